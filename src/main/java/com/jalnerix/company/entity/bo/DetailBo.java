package com.jalnerix.company.entity.bo;

import java.util.List;
import java.util.Objects;

/**
 * Pairs a list of OptionalBo constraints with one PrdFactorsBo. Both fields have package access,
 * so same-package code can read or replace them without the accessors.
 */
public class DetailBo {

    List<OptionalBo> constraint;

    PrdFactorsBo prdFactorsBo;

    public DetailBo() {
    }

    /**
     * Stores both references as given, without copying, so later changes to the passed list show
     * through this object.
     */
    public DetailBo(List<OptionalBo> constraint, PrdFactorsBo prdFactorsBo) {
        this.constraint = constraint;
        this.prdFactorsBo = prdFactorsBo;
    }

    public void setConstraint(List<OptionalBo> constraint) {
        this.constraint = constraint;
    }

    public List<OptionalBo> getConstraint() {
        return constraint;
    }

    public PrdFactorsBo getPrdFactorsBo() {
        return prdFactorsBo;
    }

    public void setPrdFactorsBo(PrdFactorsBo prdFactorsBo) {
        this.prdFactorsBo = prdFactorsBo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because the check uses getClass, a subclass instance never equals a plain DetailBo.
        if (o == null || getClass() != o.getClass()) return false;
        DetailBo detailBo = (DetailBo) o;
        // The constraint lists compare element by element in order through OptionalBo.equals, and
        // either field may be null on both sides.
        return Objects.equals(constraint, detailBo.constraint) &&
                Objects.equals(prdFactorsBo, detailBo.prdFactorsBo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(constraint, prdFactorsBo);
    }
}
