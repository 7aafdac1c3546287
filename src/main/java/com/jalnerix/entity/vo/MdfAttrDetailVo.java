/*
 * Holds one option of an attribute as a JSON-mapped object with six string fields, each read and
 * written under its @JsonProperty name. The no-argument constructor and addBase both set the
 * option number, serial number and attribute uuid to empty strings, while the six-argument
 * constructor stores whatever it receives. Equality and hashing cover all six fields.
 */
package com.jalnerix.entity.vo;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import org.springframework.boot.autoconfigure.domain.EntityScan;

/**
 * @title: MdfAttrDetailVo
 * @projectName insurancePlan
 * @description: 从险种库读取属性/属性项对应实体对象
 */
@EntityScan
public class MdfAttrDetailVo {

    @JsonProperty("option_no")
    private String optionNo;
    @JsonProperty("option_value")
    private String optionValue;
    @JsonProperty("option_name")
    private String optionName;
    @JsonProperty("serno")
    private String serno;
    @JsonProperty("attr_uuid")
    private String attrUuid;
    @JsonProperty("option_order")
    private String optionOrder;

    /**
     * Leaves optionValue, optionName and optionOrder null; only the three identifier fields start
     * empty.
     */
    public MdfAttrDetailVo(){
        this.optionNo = "";
        this.serno = "";
        this.attrUuid = "";
    };

    /**
     * Resets the same three fields as the no-argument constructor, discarding values set earlier,
     * and leaves the other three untouched.
     */
    public void addBase(){
        this.optionNo = "";
        this.serno = "";
        this.attrUuid = "";
    }

    /**
     * No defaulting happens here: null arguments stay null, so an instance built here with nulls
     * differs from one made by the no-argument constructor.
     */
    public MdfAttrDetailVo(String optionNo, String optionValue, String optionName, String serno, String attrUuid, String optionOrder) {
        this.optionNo = optionNo;
        this.optionValue = optionValue;
        this.optionName = optionName;
        this.serno = serno;
        this.attrUuid = attrUuid;
        this.optionOrder = optionOrder;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getOptionNo() {
        return optionNo;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public String getSerno() {
        return serno;
    }

    public String getAttrUuid() {
        return attrUuid;
    }

    public String getOptionOrder() {
        return optionOrder;
    }

    public void setOptionNo(String optionNo) {
        this.optionNo = optionNo;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public void setSerno(String serno) {
        this.serno = serno;
    }

    public void setAttrUuid(String attrUuid) {
        this.attrUuid = attrUuid;
    }

    public void setOptionOrder(String optionOrder) {
        this.optionOrder = optionOrder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MdfAttrDetailVo that = (MdfAttrDetailVo) o;
        // Objects.equals treats an empty string and null as different, so the blanked identifiers
        // matter for equality; e.g. two instances from the no-argument constructor are equal to
        // each other.
        return Objects.equals(optionNo, that.optionNo) &&
                Objects.equals(optionValue, that.optionValue) &&
                Objects.equals(optionName, that.optionName) &&
                Objects.equals(serno, that.serno) &&
                Objects.equals(attrUuid, that.attrUuid) &&
                Objects.equals(optionOrder, that.optionOrder);
    }

    @Override
    public int hashCode() {
        return Objects.hash(optionNo, optionValue, optionName, serno, attrUuid, optionOrder);
    }
}
