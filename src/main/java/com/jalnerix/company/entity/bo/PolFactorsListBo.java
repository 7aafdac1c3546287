/*
 * Gathers one policy's summary codes and flags, plus four nested lists: money info, durations,
 * categories and sub-policies. Every field is a plain string or list reference, stored by its
 * setter with no copy or check. There is no equals override, so instances compare by identity.
 */
package com.jalnerix.company.entity.bo;

import com.jalnerix.entity.bo.PolicyCatBo;
import com.jalnerix.entity.bo.SubPolicyBo;

import java.util.List;

public class PolFactorsListBo {

    // 险种代码
    private String polCode;
    // 险种名称
    private String polNameChn;
    // 基本险标记
    private String bddType;
    // 减额缴清形式
    private String derateType;
    // 险种存续状态
    private String existFlag;
    // 年金标识
    private String isAnnFlag;
    // 分红标识
    private String isBonusFlag;
    // 减额缴清标识
    private String isDerateFlag;
    // 系统分类
    private String mrCode;
    // 保全算法代码
    private String refPolCode;
    // 年金信息
    private List<IprMoneyInfoBo> iprMoneyInfoBos;
    // 基本保险期间
    private List<PolicyDurBo> policyDurBos;
    // 险种分类
    private List<PolicyCatBo> policyCatBos;
    // 险种组合带出子级
    private List<SubPolicyBo> subPolicyBos;
    // 保费档次
    private String faceAmntCode;
    // 减额缴清范围
    private String derateRange;
    // 子险种联动主险
    private String unionCode;
    private String transferCode;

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
     * The getters return the stored list itself, so a caller that adds or removes entries changes
     * this object directly.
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
