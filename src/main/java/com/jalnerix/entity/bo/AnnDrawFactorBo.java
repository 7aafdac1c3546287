/*
 * Carries the main plan, the sub plan and the annuity draw interval as three unchecked strings,
 * each read and written through a plain getter and setter.
 */
package com.jalnerix.entity.bo;

public class AnnDrawFactorBo {
    private String polCode;//主险计划
    private String subPolId;//子险计划
    /**
     * The interval is stored raw; no unit or range is enforced here.
     */
    private String annDrawItrvl;//年金领取间隔
    public String getPolCode() {
        return polCode;
    }

    public void setPolCode(String polCode) {
        this.polCode = polCode;
    }

    public String getSubPolId() {
        return subPolId;
    }

    public void setSubPolId(String subPolId) {
        this.subPolId = subPolId;
    }

    public String getAnnDrawItrvl() {
        return annDrawItrvl;
    }

    public void setAnnDrawItrvl(String annDrawItrvl) {
        this.annDrawItrvl = annDrawItrvl;
    }
}
