/*
 * Wraps a policy category code; two instances are equal exactly when their codes are equal, null
 * included, and hashCode uses the same field, so instances work as set members or map keys.
 */
package com.jalnerix.entity.bo;

import java.util.Objects;

/**
 * 险种分类（责任），catCode如202短期险、904万能险
 */
public class PolicyCatBo {
    private String catCode;

    public String getCatCode() {
        return catCode;
    }

    public void setCatCode(String catCode) {
        this.catCode = catCode;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PolicyCatBo && Objects.equals(catCode, ((PolicyCatBo) o).catCode);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(catCode);
    }
}
