/*
 * Holds one extended attribute of a product as a plain bean: which attribute it is, which business
 * record it belongs to, its value, and the table and column where that value is stored. Field and
 * accessor names keep snake_case, as in getField_value, and no persistence or validation applies
 * here.
 */
package com.jalnerix.model;

public class ProductAttributes {

    //扩展属性的中文名称
    private String attr_name;

    //数据库存储的编码
    private String attr_no;

    private String attr_uuid;

    private String biz_type;

    //传入的产品的uuid
    private String biz_uuid;

    /**
     * The value is always held as text, whatever the column named by stored_tab and stored_field
     * holds.
     */
    private String field_value;

    //存储的字段名称
    private String stored_field;

    //存储的表
    private String stored_tab;

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public String getAttr_no() {
        return attr_no;
    }

    public void setAttr_no(String attr_no) {
        this.attr_no = attr_no;
    }

    public String getAttr_uuid() {
        return attr_uuid;
    }

    public void setAttr_uuid(String attr_uuid) {
        this.attr_uuid = attr_uuid;
    }

    public String getBiz_type() {
        return biz_type;
    }

    public void setBiz_type(String biz_type) {
        this.biz_type = biz_type;
    }

    public String getBiz_uuid() {
        return biz_uuid;
    }

    public void setBiz_uuid(String biz_uuid) {
        this.biz_uuid = biz_uuid;
    }

    public String getField_value() {
        return field_value;
    }

    public void setField_value(String field_value) {
        this.field_value = field_value;
    }

    public String getStored_field() {
        return stored_field;
    }

    public void setStored_field(String stored_field) {
        this.stored_field = stored_field;
    }

    public String getStored_tab() {
        return stored_tab;
    }

    public void setStored_tab(String stored_tab) {
        this.stored_tab = stored_tab;
    }
}
