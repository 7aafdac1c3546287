/*
 * Loads exactly as ExemptRisk does, narrowing load's return type to AccyRisk.
 */
package com.jalnerix.domain.risk;

import com.jalnerix.model.Dsn_Structure;

public class AccyRisk extends ExemptRisk {

	@Override
	public AccyRisk load(Dsn_Structure riskNode) {
		super.load(riskNode);
		return this;
	}
}
