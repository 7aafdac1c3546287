/*
 * Groups a derate range, given as a list of OptionalBo, with a PrdFactorsBo under the name
 * coverageNo. There is no equals override, so two instances compare by identity.
 */
package com.jalnerix.company.entity.bo;

import java.util.List;

public class IpcDerateCalResultBo {
    List<OptionalBo> derateRange;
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
