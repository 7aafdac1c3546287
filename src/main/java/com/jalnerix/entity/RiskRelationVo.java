/*
 * Extends Sip_Risk_Relation with one extra string, riskCode, which is stored and returned through
 * a plain getter and setter alongside the inherited fields.
 */
package com.jalnerix.entity;

import com.jalnerix.model.Sip_Risk_Relation;

public class RiskRelationVo extends Sip_Risk_Relation {
    private String riskCode;

    public String getRiskCode() {
        return riskCode;
    }

    public void setRiskCode(String riskCode) {
        this.riskCode = riskCode;
    }
}
