/*
 * Holds everything that describes one product: identity and status, purchase limits, sales channel
 * and dates, insured age range and sex, and nested lists of its plans, sub-plan relations,
 * metadata items and user labels. Every member is a plain accessor with no checks, conversion or
 * defaults, and the list setters keep the caller's reference. The class does not override equals
 * or hashCode, so two instances compare equal only when they are the same object. DetailBo's
 * equality relies on this for its prdFactorsBo field.
 */
package com.jalnerix.entity.bo;

import java.util.List;

public class PrdFactorsBo {

    private String prdCode;//产品代码
    private String prdName;
    private String prdStatus;//产品状态
    /**
     * maxNumber and salesMaxNum are two separate strings, and setting one does not touch the
     * other.
     */
    private String maxNumber;//可购买份数，购买份数
    private String udwFlag;//核保标志
    private String salesMaxNum;//最大可投保份数
    private String orderType;//险种排序方式
    private String prdType;//产品明细类型

    private String renewFlag;//续期复效标志
    private String internetSalesType;//互联网销售类型
    /**
     * Stored as a string flag; its allowed values are not checked here.
     */
    private String isRisk;
    private String salesChannel;
    /**
     * The age bounds are strings measured in the units held by valueFromUnit and valueToUnit, so a
     * bound of "30" means nothing until it is read together with its unit.
     */
    private String ageValueFrom;
    private String ageValueTo;

    private String valueFromUnit;//投保年龄起始单位
    private String valueToUnit;//投保年龄终止单位

    private String polliciTation;//保单实名制
    private String prdDes;//产品描述

    /**
     * Both dates are kept as raw strings. No format is parsed or checked, and nothing ensures that
     * the start date comes before the end date.
     */
    private String prdEndDate;//产品停售日期
    private String prdStartDate;//产品起售时间

    /**
     * The insured person's sex is a string code with no fixed set of values, so any value is
     * accepted.
     */
    private String sex;//被保人性别

    /**
     * The nested lists start as null and are never created here. Getters return the stored list
     * itself, so callers must check for null, and any change they make is shared with this object.
     */
    private List<PolFactorsListBo> polFactorsListBo;

    private List<SubPolRelationBo> subPolRelationBo;

    /**
     * Each entry is a PolFactorsBo, whose equality ignores its description.
     */
    private List<PolFactorsBo> prdMetaData;//选配或者必配元数据

    private List<UserdLabel> userdLabel;//用户标签




    /**
     * All selling branches sit in this one string, unlike SalesBranchBo, which holds one branch
     * per object; how several codes are joined is not fixed here.
     */
    private String saleBranchs;//销售机构

    public String getValueFromUnit() {
        return valueFromUnit;
    }

    public void setValueFromUnit(String valueFromUnit) {
        this.valueFromUnit = valueFromUnit;
    }

    public String getValueToUnit() {
        return valueToUnit;
    }

    public void setValueToUnit(String valueToUnit) {
        this.valueToUnit = valueToUnit;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public List<UserdLabel> getUserdLabel() {
        return userdLabel;
    }

    public void setUserdLabel(List<UserdLabel> userdLabel) {
        this.userdLabel = userdLabel;
    }

    public String getPrdCode() {
        return prdCode;
    }

    public void setPrdCode(String prdCode) {
        this.prdCode = prdCode;
    }

    public String getIsRisk() {
        return isRisk;
    }

    public void setIsRisk(String isRisk) {
        this.isRisk = isRisk;
    }

    public String getPrdName() {
        return prdName;
    }

    public void setPrdName(String prdName) {
        this.prdName = prdName;
    }

    public String getPrdStatus() {
        return prdStatus;
    }

    public void setPrdStatus(String prdStatus) {
        this.prdStatus = prdStatus;
    }

    public String getMaxNumber() {
        return maxNumber;
    }

    public void setMaxNumber(String maxNumber) {
        this.maxNumber = maxNumber;
    }

    public String getUdwFlag() {
        return udwFlag;
    }

    public void setUdwFlag(String udwFlag) {
        this.udwFlag = udwFlag;
    }

    public String getSalesMaxNum() {
        return salesMaxNum;
    }

    public void setSalesMaxNum(String salesMaxNum) {
        this.salesMaxNum = salesMaxNum;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPrdType() {
        return prdType;
    }

    public void setPrdType(String prdType) {
        this.prdType = prdType;
    }

    public String getRenewFlag() {
        return renewFlag;
    }

    public void setRenewFlag(String renewFlag) {
        this.renewFlag = renewFlag;
    }

    public String getInternetSalesType() {
        return internetSalesType;
    }

    public void setInternetSalesType(String internetSalesType) {
        this.internetSalesType = internetSalesType;
    }

    public String getSalesChannel() {
        return salesChannel;
    }

    public void setSalesChannel(String salesChannel) {
        this.salesChannel = salesChannel;
    }

    public String getAgeValueFrom() {
        return ageValueFrom;
    }

    public void setAgeValueFrom(String ageValueFrom) {
        this.ageValueFrom = ageValueFrom;
    }

    public String getAgeValueTo() {
        return ageValueTo;
    }

    public void setAgeValueTo(String ageValueTo) {
        this.ageValueTo = ageValueTo;
    }



    public String getPolliciTation() {
        return polliciTation;
    }

    public void setPolliciTation(String polliciTation) {
        this.polliciTation = polliciTation;
    }

    public String getPrdDes() {
        return prdDes;
    }

    public void setPrdDes(String prdDes) {
        this.prdDes = prdDes;
    }

    public String getPrdEndDate() {
        return prdEndDate;
    }

    public void setPrdEndDate(String prdEndDate) {
        this.prdEndDate = prdEndDate;
    }

    public String getPrdStartDate() {
        return prdStartDate;
    }

    public void setPrdStartDate(String prdStartDate) {
        this.prdStartDate = prdStartDate;
    }

    public List<PolFactorsListBo> getPolFactorsListBo() {
        return polFactorsListBo;
    }

    public void setPolFactorsListBo(List<PolFactorsListBo> polFactorsListBo) {
        this.polFactorsListBo = polFactorsListBo;
    }

    public List<SubPolRelationBo> getSubPolRelationBo() {
        return subPolRelationBo;
    }

    public void setSubPolRelationBo(List<SubPolRelationBo> subPolRelationBo) {
        this.subPolRelationBo = subPolRelationBo;
    }

    public List<PolFactorsBo> getPrdMetaData() {
        return prdMetaData;
    }

    public void setPrdMetaData(List<PolFactorsBo> prdMetaData) {
        this.prdMetaData = prdMetaData;
    }



    public String getSaleBranchs() {
        return saleBranchs;
    }

    public void setSaleBranchs(String saleBranchs) {
        this.saleBranchs = saleBranchs;
    }
}
