package com.jalnerix.company.entity.bo;

/**
 * Carries three string annuity factors. Each setter stores its value unchanged, and nothing here
 * links the three fields or limits their values.
 */
public class AnnuityFactorBo {
    // 年金递增周期
    private String annIncrItrvl;

    // 领取时间段
    private String drawPointType;

    // 年金类型
    private String annType;

    public String getAnnIncrItrvl() {
        return annIncrItrvl;
    }

    public void setAnnIncrItrvl(String annIncrItrvl) {
        this.annIncrItrvl = annIncrItrvl;
    }

    public String getDrawPointType() {
        return drawPointType;
    }

    public void setDrawPointType(String drawPointType) {
        this.drawPointType = drawPointType;
    }

    public String getAnnType() {
        return annType;
    }

    public void setAnnType(String annType) {
        this.annType = annType;
    }
}
