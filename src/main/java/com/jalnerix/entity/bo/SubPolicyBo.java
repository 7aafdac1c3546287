/*
 * Carries the full description of one insurance item as a mutable bean: scalar codes, limits and
 * flags, plus nested lists of coverage entries and constituent factors. Every getter returns the
 * stored field unchanged and every setter replaces it, with no validation, defaults or copying, so
 * all fields start null until set. No equals or hashCode is defined, so two instances compare by
 * identity.
 */
package com.jalnerix.entity.bo;

import java.util.List;

/**
 * @title: SubPolicyBo
 * @projectName insurancePlan
 * @description: 险种详细内容实体对象
 */
public class SubPolicyBo {
    private String subPolCode;
    private String polCode;
    private String polNameChn;
    /**
     * The only numeric identifier here; it is a boxed Integer, so it can be null, and unboxing it
     * into an int then throws NullPointerException.
     */
    private Integer subPolId;
    /**  险种名称  */
    private String subPolName;
    private String refPolCode;
    /**
     * Both limits are kept as text, so comparing them numerically needs parsing first, and a
     * non-numeric value is not rejected here.
     */
    private String topInsurLmt;
    private String botInsurLmt;
    private String sequenceId;
    /**
     * The flag fields are plain strings rather than booleans; this class accepts any value,
     * including null, and attaches no meaning to them.
     */
    private String existFlag;
    private String isAnnFlag;
    private String isBonusFlag;
    private String bddType;
    private String isDerateFlag;
    /**
     * Multi-valued, unlike the single-string derateRange below; the list is held as given.
     */
    private List<String> derateType;
    /** 保项信息  */
    private List<CoverageInfoBo> coverageInfoBos;
    /** 传输数据险种构成因子集合  */
    private List<PolFactorsBo> polFactorsBos;
    private String derateRange;
    /** 构成因子9：销售服务区域选项id  */
    private String saleServeOption;
    /** 构成因子10：缴纳保险费来源  */
    private String ipsnTypeCode;
    /** 构成因子11：年金领取方式  */
    private List<AnnuityFactorBo> annuityFactorBos;
    /** 构成因子12：年金领取期间  */
    private List<AnnDrawFactorBo> annDrawFactorBos;
    /** 构成因子13：年金开始领取年龄  */
    private List<AnnDrawAgeBo> annDrawAgeBos;

    public String getSubPolName() {
        return subPolName;
    }

    public void setSubPolName(String subPolName) {
        this.subPolName = subPolName;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * object's contents.
     */
    public List<String> getDerateType() {
        return derateType;
    }

    /**
     * Keeps a reference to the caller's list; later changes made to that list through other
     * references show up here.
     */
    public void setDerateType(List<String> derateType) {
        this.derateType = derateType;
    }

    public List<CoverageInfoBo> getCoverageInfoBos() {
        return coverageInfoBos;
    }

    public void setCoverageInfoBos(List<CoverageInfoBo> coverageInfoBos) {
        this.coverageInfoBos = coverageInfoBos;
    }

    public String getSubPolCode() {
        return subPolCode;
    }

    public void setSubPolCode(String subPolCode) {
        this.subPolCode = subPolCode;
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

    public Integer getSubPolId() {
        return subPolId;
    }

    /**
     * Accepts null, which clears the id.
     */
    public void setSubPolId(Integer subPolId) {
        this.subPolId = subPolId;
    }

    public String getRefPolCode() {
        return refPolCode;
    }

    public void setRefPolCode(String refPolCode) {
        this.refPolCode = refPolCode;
    }

    public String getTopInsurLmt() {
        return topInsurLmt;
    }

    public void setTopInsurLmt(String topInsurLmt) {
        this.topInsurLmt = topInsurLmt;
    }

    public String getBotInsurLmt() {
        return botInsurLmt;
    }

    public void setBotInsurLmt(String botInsurLmt) {
        this.botInsurLmt = botInsurLmt;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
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

    public String getBddType() {
        return bddType;
    }

    public void setBddType(String bddType) {
        this.bddType = bddType;
    }

    public String getIsDerateFlag() {
        return isDerateFlag;
    }

    public void setIsDerateFlag(String isDerateFlag) {
        this.isDerateFlag = isDerateFlag;
    }

    public String getDerateRange() {
        return derateRange;
    }

    public void setDerateRange(String derateRange) {
        this.derateRange = derateRange;
    }

    /**
     * Returns the factor list as stored; it is null until setPolFactorsBos is called, so code
     * iterating it needs a null check.
     */
    public List<PolFactorsBo> getPolFactorsBos() {
        return polFactorsBos;
    }

    public void setPolFactorsBos(List<PolFactorsBo> polFactorsBos) {
        this.polFactorsBos = polFactorsBos;
    }

    public String getSaleServeOption() {
        return saleServeOption;
    }

    public void setSaleServeOption(String saleServeOption) {
        this.saleServeOption = saleServeOption;
    }

    public String getIpsnTypeCode() {
        return ipsnTypeCode;
    }

    public void setIpsnTypeCode(String ipsnTypeCode) {
        this.ipsnTypeCode = ipsnTypeCode;
    }

    /**
     * Same pass-through as the other list getters; the three annuity lists are independent, and
     * nothing here keeps their sizes aligned.
     */
    public List<AnnuityFactorBo> getAnnuityFactorBos() {
        return annuityFactorBos;
    }

    public void setAnnuityFactorBos(List<AnnuityFactorBo> annuityFactorBos) {
        this.annuityFactorBos = annuityFactorBos;
    }

    public List<AnnDrawFactorBo> getAnnDrawFactorBos() {
        return annDrawFactorBos;
    }

    public void setAnnDrawFactorBos(List<AnnDrawFactorBo> annDrawFactorBos) {
        this.annDrawFactorBos = annDrawFactorBos;
    }

    public List<AnnDrawAgeBo> getAnnDrawAgeBos() {
        return annDrawAgeBos;
    }

    public void setAnnDrawAgeBos(List<AnnDrawAgeBo> annDrawAgeBos) {
        this.annDrawAgeBos = annDrawAgeBos;
    }
}
