/*
 * Collects the settings of one insurance plan: its code and Chinese name, several string flags and
 * type codes, its payment frequencies, insurance periods, responsibilities and sub-plans, and its
 * risk and transfer codes. It holds no logic. Every member is a plain getter or setter, and the
 * list setters keep the caller's list reference. PrdFactorsBo holds a list of these per product,
 * and RiskDetailBo pairs one of them with a list of optional constraints.
 */
package com.jalnerix.entity.bo;

import java.util.List;

public class PolFactorsListBo {

    private String polCode;
    private String polNameChn;
    private String bddType;//边界管理
    private String derateType;//选配删减
    private String existFlag;//存量（存量标识）
    /**
     * The is-flags are strings rather than booleans, so the spellings of yes and no come from
     * whoever fills them, and an unset flag reads as null.
     */
    private String isAnnFlag;//是否年金
    private String isBonusFlag;//是否红利
    private String isDerateFlag;//是否删减
    private String mrCode;//劳动标识
    /**
     * Holds another plan's code as a plain string; no link is made here to a loaded
     * PolFactorsListBo for that plan.
     */
    private String refPolCode;//关联险种


    /**
     * The four lists are never created in this class and start as null, so readers must check for
     * null before iterating.
     */
    private List<IprMoneyInfoBo> iprMoneyInfoBos;//缴费频率
    private List<PolicyDurBo> policyDurBos;//保险期间
    private List<PolicyCatBo> policyCatBos;//责任
    private List<SubPolicyBo> subPolicyBos;//子计划
    private String faceAmntCode;//险种基本保额计算类型
    /**
     * The derate range is held here as a single string, whereas IpcDerateCalResultBo keeps its
     * derate range as a list of OptionalBo.
     */
    private String derateRange;//删减范围
    private String unionCode;//风险代码（核心风险）
    private String transferCode;//转保代码

    public String getFaceAmntCode() {
        return faceAmntCode;
    }

    public void setFaceAmntCode(String faceAmntCode) {
        this.faceAmntCode = faceAmntCode;
    }

    public String getDerateRange() {
        return derateRange;
    }

    public void setDerateRange(String derateRange) {
        this.derateRange = derateRange;
    }

    public String getRefPolCode() {
        return refPolCode;
    }

    public void setRefPolCode(String refPolCode) {
        this.refPolCode = refPolCode;
    }

    /**
     * Returns the stored list itself, so edits made by the caller change this object's sub-plans.
     */
    public List<SubPolicyBo> getSubPolicyBos() {
        return subPolicyBos;
    }

    public void setSubPolicyBos(List<SubPolicyBo> subPolicyBos) {
        this.subPolicyBos = subPolicyBos;
    }

    public String getPolCode() {
        return polCode;
    }

    public void setPolCode(String polCode) {
        this.polCode = polCode;
    }

    public String getPolNameChn() {
        return polNameChn;
    }

    public void setPolNameChn(String polNameChn) {
        this.polNameChn = polNameChn;
    }

    public String getBddType() {
        return bddType;
    }

    public void setBddType(String bddType) {
        this.bddType = bddType;
    }

    public String getDerateType() {
        return derateType;
    }

    public void setDerateType(String derateType) {
        this.derateType = derateType;
    }

    public String getExistFlag() {
        return existFlag;
    }

    public void setExistFlag(String existFlag) {
        this.existFlag = existFlag;
    }

    public String getIsAnnFlag() {
        return isAnnFlag;
    }

    public void setIsAnnFlag(String isAnnFlag) {
        this.isAnnFlag = isAnnFlag;
    }

    public String getIsBonusFlag() {
        return isBonusFlag;
    }

    public void setIsBonusFlag(String isBonusFlag) {
        this.isBonusFlag = isBonusFlag;
    }

    public String getIsDerateFlag() {
        return isDerateFlag;
    }

    public void setIsDerateFlag(String isDerateFlag) {
        this.isDerateFlag = isDerateFlag;
    }

    public String getMrCode() {
        return mrCode;
    }

    public void setMrCode(String mrCode) {
        this.mrCode = mrCode;
    }

    public List<IprMoneyInfoBo> getIprMoneyInfoBos() {
        return iprMoneyInfoBos;
    }

    public void setIprMoneyInfoBos(List<IprMoneyInfoBo> iprMoneyInfoBos) {
        this.iprMoneyInfoBos = iprMoneyInfoBos;
    }

    public List<PolicyDurBo> getPolicyDurBos() {
        return policyDurBos;
    }

    public void setPolicyDurBos(List<PolicyDurBo> policyDurBos) {
        this.policyDurBos = policyDurBos;
    }

    public List<PolicyCatBo> getPolicyCatBos() {
        return policyCatBos;
    }

    public void setPolicyCatBos(List<PolicyCatBo> policyCatBos) {
        this.policyCatBos = policyCatBos;
    }

    public String getUnionCode() {
        return unionCode;
    }

    public void setUnionCode(String unionCode) {
        this.unionCode = unionCode;
    }

    public String getTransferCode() {
        return transferCode;
    }

    public void setTransferCode(String transferCode) {
        this.transferCode = transferCode;
    }
}
