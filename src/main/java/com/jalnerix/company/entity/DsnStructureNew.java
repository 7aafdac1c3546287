/*
 * Extends the structure-node record with two extra string fields, a risk code and a product UUID,
 * kept alongside the inherited columns.
 */
package com.jalnerix.company.entity;

import com.jalnerix.model.Dsn_Structure;

public class DsnStructureNew extends Dsn_Structure {
	
	private String riskCode;		//险种代码
	private String productUuid;		//产品UUID
	
	public String getRiskCode() {
		return riskCode;
	}
	public void setRiskCode(String riskCode) {
		this.riskCode = riskCode;
	}
	public String getProductUuid() {
		return productUuid;
	}
	public void setProductUuid(String productUuid) {
		this.productUuid = productUuid;
	}
	
}
