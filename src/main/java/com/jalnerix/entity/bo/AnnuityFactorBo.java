/*
 * Groups three annuity settings as strings: the growth interval, the draw starting point and the
 * annuity type. Values are stored exactly as set with no defaults, so an unset field reads back as
 * null.
 */
package com.jalnerix.entity.bo;

public class AnnuityFactorBo {
    private String annIncrItrvl;//年金增长时间间隔
    private String drawPointType;//领取起始点
    private String annType;//年金因子（年金类型）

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
