/*
 * Holds the factors of one insurance product as a plain mutable bean. Coded values, limits, age
 * bounds and dates are all kept as String, and nested data sits in four lists plus a sale-branch
 * string. Nothing here parses, validates or sets a default, so whoever reads the bean must
 * interpret values such as the 0/1 flags and the Y/M/D age units. Each setter stores the given
 * reference and each getter returns it as is, so a list obtained from a getter is the list the
 * bean holds, and edits to it show up here.
 */
package com.jalnerix.company.entity.bo;

import com.jalnerix.entity.bo.SubPolRelationBo;
import com.jalnerix.entity.bo.UserdLabel;

import java.util.List;

/*
*  保险产品要素
* */
public class PrdFactorsBo {
    /**
     * 保险产品ID
     * */
    private String prdCode;
    /**
     * 保险产品名称
     * */
    private String prdName;
    /**
     * 保险产品状态
     * */
    private String prdStatus;
    /**
     * 总归档份数上限
     * */
    private String maxNumber;
    /**
     * 核保标志
     * */
    private String udwFlag;
    /**
     * 销售上限
     * */
    private String salesMaxNum;
    /**
     * 处理逻辑：0-销售类业务抽取产品；1-理赔类业务抽取产品；2-可结余类业务抽取产品
     * */
    private String orderType;
    /**
     * 产品类型：0-主险，1-附加险
     * */
    private String prdType;
    /**
     * 是否可续保：0-不可续保，1-可续保
     * */
    private String renewFlag;
    /**
     * 互联网销售类型：0-不可销售，1-可网销，2-只可二级渠道网销
     * */
    private String internetSalesType;
    /**
     * 是否为保险产品：0-责任/险种；1-保险产品
     * */
    private String isRisk;
    /**
     * 销售渠道：1-个险，银保，团险，5-统筹，6-企划，7-互动，8-网销
     * */
    private String salesChannel;
    /**
     * 被保险人投保年龄(从)：取值范围由AGE_VALUE_FROM_n控制。 当取值为月（AGE_VALUE_FROM_n=M）时按实际月份填写取值范围由AGE_VALUE_TO_n控制。 当取值为天（AGE_VALUE_FROM_n=D）时按实际天数填写
     * */
    private String ageValueFrom;
    /**
     * 被保险人投保年龄(至)：同上条说明
     * */
    private String ageValueTo;
    /**
     * 被保险人投保年龄类型(从)：Y:岁；M：月；D：天
     * */
    private String valueFromUnit;
    /**
     * 被保险人投保年龄类型(至)：Y：岁；M：月；D：天
     * */
    private String valueToUnit;
    /**
     * 投保人要求：1-不要求，2-法人，3-自然人，4-自然人/法人；
     * */
    private String polliciTation;
    /**
     * 产品描述
     * */
    private String prdDes;
    /**
     * 产品止期，空表示不限制
     * */
    private String prdEndDate;

    /**
     * 产品起期，空表示不限制
     * */
    private String prdStartDate;

    /**
     * 被保险人性别要求：1-男，2-女，3-不限
     * */
    private String sex;

    /**
     * All four lists start as null, not empty, so callers must set them or check for null before
     * iterating.
     */
    private List<PolFactorsListBo> polFactorsListBo;
    private List<SubPolRelationBo> subPolRelationBo;
    /**
     * Element type here is PolFactorsBo, which differs from the PolFactorsListBo elements held in
     * polFactorsListBo.
     */
    private List<PolFactorsBo> prdMetaData;
    private List<UserdLabel> userdLabel;
    /**
     * A single String rather than a list; this class neither splits nor checks it.
     */
    private String saleBranchs;

    /**
     * This unit applies only to ageValueFrom; the upper bound has its own unit in valueToUnit.
     */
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

    /**
     * Because the getter is named getIsRisk, the bean property name is isRisk, which matters for
     * any mapping done by property name.
     */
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

    /**
     * maxNumber and salesMaxNum are strings, so a numeric limit check must convert them first, and
     * an empty or non-numeric value fails such a conversion.
     */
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

    /**
     * Compare the two age bounds only after bringing both to one unit, e.g. 30 with unit D against
     * 2 with unit Y; compared as text, "9" also sorts after "10".
     */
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

    /**
     * The property name keeps the field's spelling polliciTation, so any mapping by property name
     * must use it exactly.
     */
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

    /**
     * Both product dates stay raw strings, so no format check or start-before-end check happens in
     * this class.
     */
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

    /**
     * Returns the held list itself, which may be null.
     */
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
