/*
 * Pairs a list of optional-coverage constraints with the product factors returned for them.
 * Equality and hashing use both fields, so instances can be compared or deduplicated by value.
 */
package com.jalnerix.entity.bo;

import java.util.List;
import java.util.Objects;

public class DetailBo {
    //选配责任
    List<OptionalBo> constraint;

    //选配责任引擎返回的因子列表
    PrdFactorsBo prdFactorsBo;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public DetailBo() {}

    /**
     * Stores the given list reference as it is, so later changes to the caller's list show through
     * here.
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

    /**
     * Equal only for the same class with both fields matching by Objects.equals. The list compares
     * element by element in order, using OptionalBo's field-wise equals. PrdFactorsBo does not
     * override equals, so that field matches only when both hold the same instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DetailBo detailBo = (DetailBo) o;
        return Objects.equals(constraint, detailBo.constraint) &&
                Objects.equals(prdFactorsBo, detailBo.prdFactorsBo);
    }

    /**
     * Hashes the same two fields that equals compares. Changing either field after the object is
     * placed in a hash set or map changes its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(constraint, prdFactorsBo);
    }
    }
