package com.jalnerix.company.entity.bo;

import com.jalnerix.entity.bo.MetaDataCombobxValueVo;

import java.util.List;
import java.util.Objects;

/**
 * Describes one selectable factor: an id, a name, a display type, a description and a list of
 * combo-box values. Equality and hashing use the id, name, display type and value list, but not
 * the description.
 */
public class PolFactorsBo {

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

    /**
     * The fields are declared after the accessors, but this has no effect on behaviour.
     */
    private String metaDataId;              //系统选择因子id
    private String metaDataName;              //系统选择因子名
    private String metaDataDispType;              //系统选择因子类型
    private String metaDataDesc;
    /**
     * Setting this stores the caller's list reference; the getter returns that same list, so edits
     * through either one affect this object.
     */
    private List<MetaDataCombobxValueVo> metaDataValue;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PolFactorsBo that = (PolFactorsBo) o;
        // metaDataDesc is left out, so two factors that differ only in description are equal; the
        // value lists are compared element by element through MetaDataCombobxValueVo's equals.
        return Objects.equals(metaDataId, that.metaDataId) &&
                Objects.equals(metaDataName, that.metaDataName) &&
                Objects.equals(metaDataDispType, that.metaDataDispType) &&
                Objects.equals(metaDataValue, that.metaDataValue);
    }

    @Override
    public int hashCode() {
        // This hash covers the same four fields as equals, which keeps equal objects in the same
        // hash bucket.
        return Objects.hash(metaDataId, metaDataName, metaDataDispType, metaDataValue);
    }

}
