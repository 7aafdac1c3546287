/*
 * Adds one riskCode string to the inherited risk-relation record.
 */
package com.jalnerix.company.entity;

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
