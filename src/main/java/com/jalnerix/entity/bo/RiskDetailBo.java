/*
 * Pairs a list of optional constraints with the factor list of one plan, the plan-level
 * counterpart of DetailBo. Unlike DetailBo, it declares no constructors, equals or hashCode, so
 * instances compare by identity.
 */
package com.jalnerix.entity.bo;

import java.util.List;

public class RiskDetailBo {
    //选配责任
    List<OptionalBo> constraint;

    //选配责任引擎返回的因子列表
    PolFactorsListBo polFactorsListBo;

    public List<OptionalBo> getConstraint() {
        return constraint;
    }

    public void setConstraint(List<OptionalBo> constraint) {
        this.constraint = constraint;
    }

    public PolFactorsListBo getPolFactorsListBo() {
        return polFactorsListBo;
    }

    public void setPolFactorsListBo(PolFactorsListBo polFactorsListBo) {
        this.polFactorsListBo = polFactorsListBo;
    }
}
