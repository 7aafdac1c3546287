/*
 * Extends a liability risk with a subtree of liability risks found under this risk's node. load,
 * merge and save each run the parent step first and then handle that subtree.
 */
package com.jalnerix.domain.risk;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.util.ProductEqualsUtils;

public class ExemptRisk extends LiabilityRisk {

	/**
	 * 责任险种N层节点数
	 */
	private LiabilityRiskNode liabilityNode;

	@Override
	public ExemptRisk load(Dsn_Structure riskNode) {
		super.load(riskNode);

		// 查出责任险种结构
		liabilityNode = new LiabilityRiskNode();
		// Must come before load, so that each child LiabilityRisk receives this base Risk as its
		// main risk and can look up its relation.
		liabilityNode.setRisk(getBaseRisk());
		liabilityNode.load(getRiskNode().getNodeNo());
		return this;
	}

	public void merge(ExemptRisk exemptRisk) {
		super.merge(exemptRisk);
		liabilityNode = ProductEqualsUtils.merge(liabilityNode, exemptRisk.getLiabilityNode(),
				LiabilityRiskNode.class);
	}

	@Override
	public void save() {
		super.save();
		if (liabilityNode != null) {
			liabilityNode.save();
		}

	}

	public LiabilityRiskNode getLiabilityNode() {
		return liabilityNode;
	}

	public void setLiabilityNode(LiabilityRiskNode liabilityNode) {
		this.liabilityNode = liabilityNode;
	}
}
