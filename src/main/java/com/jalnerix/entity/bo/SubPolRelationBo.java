/*
 * Mutable value object of four string identifiers whose equality and hash code cover every field,
 * so instances built from the same values match in hash-based collections. Fill it through the
 * all-args constructor or the setters.
 */
package com.jalnerix.entity.bo;

import java.util.Objects;

/**
 *
 * 单主附从下主附、主附从、副附从、单主从校验赔付条件结果属性构建实体
 *
 */
public class SubPolRelationBo {
    private String subPolId;
    private String sMCode;
    private String sMGroupId;
    private String polCode;

    public SubPolRelationBo(String subPolId, String sMCode, String sMGroupId, String polCode) {
        this.subPolId = subPolId;
        this.sMCode = sMCode;
        this.sMGroupId = sMGroupId;
        this.polCode = polCode;
    }

    public SubPolRelationBo() {
    }

    public String getSubPolId() {
        return subPolId;
    }

    public String getsMCode() {
        return sMCode;
    }

    public String getsMGroupId() {
        return sMGroupId;
    }

    public String getPolCode() {
        return polCode;
    }

    public void setSubPolId(String subPolId) {
        this.subPolId = subPolId;
    }

    public void setsMCode(String sMCode) {
        this.sMCode = sMCode;
    }

    public void setsMGroupId(String sMGroupId) {
        this.sMGroupId = sMGroupId;
    }

    public void setPolCode(String polCode) {
        this.polCode = polCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals one of
        // this class; Objects.equals below treats two null fields as equal.
        if (o == null || getClass() != o.getClass()) return false;
        SubPolRelationBo that = (SubPolRelationBo) o;
        return Objects.equals(subPolId, that.subPolId) &&
                Objects.equals(sMCode, that.sMCode) &&
                Objects.equals(sMGroupId, that.sMGroupId) &&
                Objects.equals(polCode, that.polCode);
    }

    @Override
    public int hashCode() {
        // Changing any field through a setter after the object is stored as a HashSet element or
        // HashMap key changes this value, and later lookups for it miss.
        return Objects.hash(subPolId, sMCode, sMGroupId, polCode);
    }
}
