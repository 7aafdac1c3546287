/*
 * Loads a detail structure of a given type under a parent node, one Attribute for each structure
 * below it, and the Sip_Risks row for the detail node. merge combines all three through
 * ProductEqualsUtils. save writes the detail node, then the attributes, then the Sip_Risks row,
 * skipping null parts.
 */
package com.jalnerix.domain.risk;

import com.jalnerix.domain.attribute.Attribute;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.spring.SpringContext;
import com.jalnerix.util.CompanyProductUpdateUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.util.ProductQueryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 险种细节节点
 */
public class RiskDetail {
	/**
	 * 新险种细分节点
	 */
	private Dsn_Structure newRiskDetail;

	/**
	 * 险种属性
	 */
	private List<Attribute> attributeList = new ArrayList<>();

	/**
	 * 业务险种
	 */
	private Sip_Risks risk;

	public RiskDetail load(String upNode) {
		// Defaults the detail type to n_risk_detail, the same value Risk passes in.
		return load(upNode,"n_risk_detail");
	}

	public RiskDetail load(String upNode,String detailType) {
		ProductQueryUtils utils = SpringContext.getBean(ProductQueryUtils.class);
		// 查询新险种细分节点
		newRiskDetail = utils.queryStructure(upNode, detailType);
		// Without a detail node neither attributes nor the Sip_Risks row are queried, so risk
		// stays null on a new object.
		if (newRiskDetail == null) {
			return this;
		}
		// 查询细分节点下的属性节点
		utils.queryStructures(newRiskDetail.getNodeNo()).forEach(dsnAttr -> {
			Attribute attr = new Attribute();
			attr.load(dsnAttr);
			attributeList.add(attr);

		});
		// 查询业务险种：sip_risks
		risk = utils.queryRisk(newRiskDetail.getNodeNo());
		return this;
	}

	public void merge(RiskDetail detail) {
		newRiskDetail = ProductEqualsUtils.merge(newRiskDetail, detail.getRiskDetail());
		attributeList = ProductEqualsUtils.merge(attributeList, detail.getAttributeList(), Attribute.class);
		risk = ProductEqualsUtils.merge(risk, detail.getRisk());
	}

	public void save() {
		CompanyProductUpdateUtils update = SpringContext.getBean(CompanyProductUpdateUtils.class);

		if (newRiskDetail != null) {
			update.update(newRiskDetail);
		}
		if (attributeList != null) {
			// Each Attribute saves itself through getSave, in list order, before the Sip_Risks row
			// is written.
			attributeList.forEach(RiskDetail::getSave);
		}
		if (risk != null) {
			update.update(risk);
		}

	}
	
	private static void getSave(Attribute attr){
		attr.save();
	}

	public Dsn_Structure getRiskDetail() {
		return newRiskDetail;
	}

	public void setRiskDetail(Dsn_Structure newRiskDetail) {
		this.newRiskDetail = newRiskDetail;
	}

	public List<Attribute> getAttributeList() {
		return attributeList;
	}

	public void setAttributeList(List<Attribute> attributeList) {
		this.attributeList = attributeList;
	}

	public Sip_Risks getRisk() {
		return risk;
	}

	public void setRisk(Sip_Risks risk) {
		this.risk = risk;
	}

}
