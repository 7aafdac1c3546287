/*
 * Describes one metadata item with an id, a name, a display type, a description and a list of
 * combo-box values, all set through plain accessors. Equality and hashing cover every field except
 * the description. As a result, two items that differ only in description count as duplicates in
 * sets and map keys, and the one kept depends on insertion.
 */
package com.jalnerix.entity.bo;

import java.util.List;
import java.util.Objects;

public class PolFactorsBo {

    private String metaDataId;

    private String metaDataName;

    private String metaDataDispType;
    private String metaDataDesc;
    /**
     * Compared with List.equals, so the values must match element by element in the same order;
     * MetaDataCombobxValueVo's own equals decides each match.
     */
    private List<MetaDataCombobxValueVo> metaDataValue;


    public String getMetaDataDesc() {
        return metaDataDesc;
    }

    public void setMetaDataDesc(String metaDataDesc) {
        this.metaDataDesc = metaDataDesc;
    }

    public String getMetaDataId() {
        return metaDataId;
    }

    public void setMetaDataId(String metaDataId) {
        this.metaDataId = metaDataId;
    }

    public String getMetaDataName() {
        return metaDataName;
    }

    public void setMetaDataName(String metaDataName) {
        this.metaDataName = metaDataName;
    }

    public String getMetaDataDispType() {
        return metaDataDispType;
    }

    public void setMetaDataDispType(String metaDataDispType) {
        this.metaDataDispType = metaDataDispType;
    }

    public List<MetaDataCombobxValueVo> getMetaDataValue() {
        return metaDataValue;
    }

    public void setMetaDataValue(List<MetaDataCombobxValueVo> metaDataValue) {
        this.metaDataValue = metaDataValue;
    }

    // metaDataDesc is deliberately not part of equality
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PolFactorsBo that = (PolFactorsBo) o;
        return Objects.equals(metaDataId, that.metaDataId) &&
                Objects.equals(metaDataName, that.metaDataName) &&
                Objects.equals(metaDataDispType, that.metaDataDispType) &&
                Objects.equals(metaDataValue, that.metaDataValue);
    }

    /**
     * Hashes the same four fields that equals compares, so equal items always get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(metaDataId, metaDataName, metaDataDispType, metaDataValue);
    }
}
