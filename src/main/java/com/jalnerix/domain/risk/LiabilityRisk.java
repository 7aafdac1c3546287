/*
 * A risk tied to a main risk. After the usual Risk load, it fetches the Sip_Risk_Relation linking
 * the main risk's detail node to this risk's detail node. It merges that relation after the
 * inherited fields and saves it after them.
 */
package com.jalnerix.domain.risk;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Risk_Relation;
import com.jalnerix.spring.SpringContext;
import com.jalnerix.util.CompanyProductUpdateUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.util.ProductQueryUtils;
import com.jalnerix.util.string.StrUtil;

/**
 * 产品责任
 */
public class LiabilityRisk extends Risk {

	/**
	 * 主险
	 */
	private Risk mainRisk;

	/**
	 * 主附险关联
	 */
	private Sip_Risk_Relation relation;

	@Override
	public LiabilityRisk load(Dsn_Structure riskNode) {
		super.load(riskNode);
		// mainRisk has to be set before load; without it, no relation is queried.
		if (mainRisk == null) {
			return this;
		}

		if (!StrUtil.isNull(mainRisk.detailNode())) {
			// The query key pair is the main risk's detail node number first and this risk's
			// detail node number second.
			String riskUuid = detailNode().getNodeNo();
			ProductQueryUtils utils = SpringContext.getBean(ProductQueryUtils.class);
			relation = utils.queryRiskRelation(mainRisk.detailNode().getNodeNo(), riskUuid);
		}
		return this;
	}

	public void merge(LiabilityRisk liabilityRisk) {
		super.merge(liabilityRisk);
		relation = ProductEqualsUtils.merge(relation, liabilityRisk.getRelation());
	}

	@Override
	public void save() {
		super.save();
		// Only a loaded or merged relation is written; a null one is skipped.
		if (relation != null) {
			CompanyProductUpdateUtils update = SpringContext.getBean(CompanyProductUpdateUtils.class);
			update.update(relation);
		}
	}

	public Risk getMainRisk() {
		return mainRisk;
	}

	public void setMainRisk(Risk mainRisk) {
		this.mainRisk = mainRisk;
	}

	public Sip_Risk_Relation getRelation() {
		return relation;
	}

	public void setRelation(Sip_Risk_Relation relation) {
		this.relation = relation;
	}

}
