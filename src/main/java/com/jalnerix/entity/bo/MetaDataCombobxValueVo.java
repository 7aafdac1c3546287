/*
 * Holds one drop-down entry as a key and value pair with value equality, so identical entries can
 * be removed from sets or found in lists.
 */
package com.jalnerix.entity.bo;

import java.util.Objects;

/**
 * 下拉选项：key为显示名称，value为选项值
 */
public class MetaDataCombobxValueVo {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null; both fields are compared with Objects.equals, so two null
        // fields count as equal, and hashCode hashes the same two fields.
        if (!(o instanceof MetaDataCombobxValueVo)) {
            return false;
        }
        MetaDataCombobxValueVo other = (MetaDataCombobxValueVo) o;
        return Objects.equals(key, other.key) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, value);
    }
}
