/*
 * Holds three string values, a policy code, a sub-policy id and an annDrawItrvl, each stored
 * exactly as set and null until assigned.
 */
package com.jalnerix.company.entity.bo;

public class AnnDrawFactorBo {
    private String polCode;
    private String subPolId;
    private String annDrawItrvl;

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
