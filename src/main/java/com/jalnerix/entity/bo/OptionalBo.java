/*
 * Describes one optional-coverage constraint as eleven strings: plan, age range, sex, term,
 * payment and annuity settings, and occupation class. All eleven fields feed equals and hashCode,
 * so two constraints are equal only when every value matches, with null treated as equal to null.
 * This is what lets lists of constraints be compared inside DetailBo.
 */
package com.jalnerix.entity.bo;

import java.util.Objects;

public class OptionalBo {
    /**
     * The plan code has a setter but no getter, yet it still counts in equals and hashCode.
     */
    private String polCode;//主险代码
    /**
     * Both age bounds are strings, so a range check such as ageFrom <= ageTo has to be made by the
     * caller after parsing.
     */
    private String ageFrom;//起始年龄
    private String sex;//性别
    private String insurYear;//保险年期
    private String insurDur;//保险期间
    private String moneyinDur;//缴费期间

    private String payItrvlCode;//缴费频率
    private String annDrawAge;//年金领取年龄
    private String annItrvl;//年金领取间隔
    private String occClassNo;//职业类别
    private String ageTo;//终止年龄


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

    /**
     * Compares the fields one by one with Objects.equals, which treats two nulls as equal. Strings
     * compare by content, so an age of "05" and an age of "5" make two constraints unequal.
     */
    @Override
    public boolean equals(Object o) {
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

    /**
     * Uses the same eleven fields as equals. Changing any of them while the object sits in a
     * HashSet, or serves as a HashMap key, leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(polCode, ageFrom, sex, insurYear, insurDur, moneyinDur, payItrvlCode, annDrawAge, annItrvl, occClassNo, ageTo);
    }
}
