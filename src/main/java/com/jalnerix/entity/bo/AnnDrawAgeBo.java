/*
 * Holds six strings describing an annuity draw-age entry: main plan, sub plan, sex, draw age,
 * duration unit and a signing main-plan code. Each field has a plain getter and setter. Nothing is
 * checked or converted, so null and empty strings pass through unchanged.
 */
package com.jalnerix.entity.bo;

public class AnnDrawAgeBo {
    private String poLCode;//主险计划
    private String subPolId;//子险计划
    private String sex;//性别
    /**
     * The draw age is kept as a string rather than a number, so any parsing into an age is left to
     * the caller.
     */
    private String annDrawAge;//年金领取年龄
    private String durUnit;//保险期间单位
    private String subpPolCode;//签单主险代码

    public String getPoLCode() {
        return poLCode;
    }

    public void setPoLCode(String poLCode) {
        this.poLCode = poLCode;
    }

    public String getSubPolId() {
        return subPolId;
    }

    public void setSubPolId(String subPolId) {
        this.subPolId = subPolId;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAnnDrawAge() {
        return annDrawAge;
    }

    public void setAnnDrawAge(String annDrawAge) {
        this.annDrawAge = annDrawAge;
    }

    public String getDurUnit() {
        return durUnit;
    }

    public void setDurUnit(String durUnit) {
        this.durUnit = durUnit;
    }

    public String getSubpPolCode() {
        return subpPolCode;
    }

    public void setSubpPolCode(String subpPolCode) {
        this.subpPolCode = subpPolCode;
    }
}
