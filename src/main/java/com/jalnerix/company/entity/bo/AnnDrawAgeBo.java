/*
 * Holds six plain string values for an annuity draw-age entry. Every setter stores its value as
 * given with no checks, and every field starts null until it is set.
 */
package com.jalnerix.company.entity.bo;

public class AnnDrawAgeBo {
    private String poLCode;
    private String subPolId;
    private String sex;
    /**
     * This is kept as a string, so no numeric range or format is enforced here.
     */
    private String annDrawAge;
    private String durUnit;
    private String subpPolCode;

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
