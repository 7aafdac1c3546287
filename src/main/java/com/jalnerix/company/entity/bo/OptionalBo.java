/*
 * Holds one row of eleven string constraints, such as age range, sex, durations, payment interval
 * and occupation class, with value-based equality. DetailBo and IpcDerateCalResultBo keep lists of
 * these, so their equality depends on the equals method here.
 */
package com.jalnerix.company.entity.bo;

import java.util.Objects;

public class OptionalBo {

    /**
     * 险种代码
     */
    private String polCode;
    /**
     * 最小投保年龄
     */
    private String ageFrom;
    /**
     * 性别
     */
    private String sex;
    /**
     * 保险年期
     */
    private String insurYear;
    /**
     * 保险期间
     */
    private String insurDur;
    /**
     * 保险交费期间
     */
    private String moneyinDur;
    /**
     * 保险交费方式
     */
    private String payItrvlCode;
    /**
     * 开始领取年龄
     */
    private String annDrawAge;
    /**
     * 年领周期
     */
    private String annItrvl;
    /**
     * 职业类别
     */
    private String occClassNo;
    /**
     * 最大投保年龄
     */
    private String ageTo;

    public String getAgeFrom() {
        return ageFrom;
    }

    public String getSex() {
        return sex;
    }

    public String getInsurYear() {
        return insurYear;
    }

    public String getInsurDur() {
        return insurDur;
    }

    public String getMoneyinDur() {
        return moneyinDur;
    }

    public String getPayItrvlCode() {
        return payItrvlCode;
    }

    public String getAnnDrawAge() {
        return annDrawAge;
    }

    public String getAnnItrvl() {
        return annItrvl;
    }

    public String getOccClassNo() {
        return occClassNo;
    }

    public String getAgeTo() {
        return ageTo;
    }

    public void setPolCode(String polCode) {
        this.polCode = polCode;
    }

    public void setAgeFrom(String ageFrom) {
        this.ageFrom = ageFrom;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setInsurYear(String insurYear) {
        this.insurYear = insurYear;
    }

    public void setInsurDur(String insurDur) {
        this.insurDur = insurDur;
    }

    public void setMoneyinDur(String moneyinDur) {
        this.moneyinDur = moneyinDur;
    }

    public void setPayItrvlCode(String payItrvlCode) {
        this.payItrvlCode = payItrvlCode;
    }

    public void setAnnDrawAge(String annDrawAge) {
        this.annDrawAge = annDrawAge;
    }

    public void setAnnItrvl(String annItrvl) {
        this.annItrvl = annItrvl;
    }

    public void setOccClassNo(String occClassNo) {
        this.occClassNo = occClassNo;
    }

    public void setAgeTo(String ageTo) {
        this.ageTo = ageTo;
    }

    @Override
    public boolean equals(Object o) {
        // All eleven fields must match, with null equal only to null; for example, rows that are
        // the same except that one has ageTo null and the other "60" are not equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OptionalBo that = (OptionalBo) o;
        return Objects.equals(polCode, that.polCode) &&
                Objects.equals(ageFrom, that.ageFrom) &&
                Objects.equals(sex, that.sex) &&
                Objects.equals(insurYear, that.insurYear) &&
                Objects.equals(insurDur, that.insurDur) &&
                Objects.equals(moneyinDur, that.moneyinDur) &&
                Objects.equals(payItrvlCode, that.payItrvlCode) &&
                Objects.equals(annDrawAge, that.annDrawAge) &&
                Objects.equals(annItrvl, that.annItrvl) &&
                Objects.equals(occClassNo, that.occClassNo) &&
                Objects.equals(ageTo, that.ageTo);
    }

    @Override
    public int hashCode() {
        // This hash uses the same eleven fields as equals, so equal rows hash alike. Changing a
        // field after the object is placed in a HashSet or used as a HashMap key changes its hash,
        // and the entry can no longer be found.
        return Objects.hash(polCode, ageFrom, sex, insurYear, insurDur, moneyinDur, payItrvlCode, annDrawAge, annItrvl, occClassNo, ageTo);
    }
}
