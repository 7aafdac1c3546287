/*
 * Bundles the result of a derate calculation: a list of optional entries giving the removal range,
 * and a product-factor object.
 */
package com.jalnerix.entity.bo;

import java.util.List;

public class IpcDerateCalResultBo {

    //删减范围BO
    List<OptionalBo> derateRange;

    /**
     * Holds a full PrdFactorsBo object, which is set and returned by reference.
     */
    PrdFactorsBo coverageNo;

    public List<OptionalBo> getDerateRange() {
        return derateRange;
    }

    public void setDerateRange(List<OptionalBo> derateRange) {
        this.derateRange = derateRange;
    }

    public PrdFactorsBo getCoverageNo() {
        return coverageNo;
    }

    public void setCoverageNo(PrdFactorsBo coverageNo) {
        this.coverageNo = coverageNo;
    }
}
