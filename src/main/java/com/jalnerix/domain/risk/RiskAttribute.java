/*
 * Loads the n_risk_attr structure under a risk node and one Attribute for each child structure
 * below it. merge combines both through ProductEqualsUtils. save writes the structure, then lets
 * each Attribute save itself, skipping null parts.
 */
package com.jalnerix.domain.risk;

import com.jalnerix.domain.attribute.Attribute;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.spring.SpringContext;
import com.jalnerix.util.CompanyProductUpdateUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.util.ProductQueryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 险种属性结构
 */
public class RiskAttribute {
	/**
	 * 险种属性层级结构节点
	 */
	private Dsn_Structure riskAttr;

	/**
	 * 险种属性集合
	 */
	private List<Attribute> attributeList = new ArrayList<>();

	public RiskAttribute load(String upNode) {
		ProductQueryUtils utils = SpringContext.getBean(ProductQueryUtils.class);
		// 查询险种属性
		riskAttr = utils.queryStructure(upNode, "n_risk_attr");
		// With no n_risk_attr node, riskAttr stays null and the list stays empty on a new object.
		if (riskAttr == null) {
			return this;
		}
		// Each child structure becomes an Attribute that loads its own relation, attribute and
		// option rows.
		utils.queryStructures(riskAttr.getNodeNo()).stream().forEach(dsnAttr -> {
			Attribute attribute = new Attribute();
			attribute.load(dsnAttr);
			attributeList.add(attribute);
		});
		return this;
	}

	public void merge(RiskAttribute attribute) {
		riskAttr = ProductEqualsUtils.merge(riskAttr, attribute.getRiskAttr());
		// Entries are merged as Attribute objects, so each pair combines all five of its parts.
		attributeList = ProductEqualsUtils.merge(attributeList, attribute.getAttributeList(), Attribute.class);
	}

	public void save() {
		CompanyProductUpdateUtils update = SpringContext.getBean(CompanyProductUpdateUtils.class);
		if (riskAttr != null) {
			update.update(riskAttr);
		}

		if (attributeList != null) {
			attributeList.forEach(Attribute::save);
		}
	}

	public Dsn_Structure getRiskAttr() {
		return riskAttr;
	}

	public void setRiskAttr(Dsn_Structure riskAttr) {
		this.riskAttr = riskAttr;
	}

	public List<Attribute> getAttributeList() {
		return attributeList;
	}

}
