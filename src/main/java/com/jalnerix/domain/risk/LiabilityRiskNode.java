/*
 * Holds the n_sub_risks structure node under a parent node, plus one LiabilityRisk for each child
 * structure beneath it. load builds that list and ties each child to the risk given through
 * setRisk, so setRisk has to be called first. merge combines the node and the list through
 * ProductEqualsUtils. save writes the node and then has each child save itself.
 */
package com.jalnerix.domain.risk;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.spring.SpringContext;
import com.jalnerix.util.CompanyProductUpdateUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.util.ProductQueryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 责任险种子级节点
 */
public class LiabilityRiskNode {
	/**
	 * 责任险种节点
	 */
	private Dsn_Structure liabilityRisk;
	/**
	 * 责任险种集合
	 */
	private List<LiabilityRisk> liabilityRiskList = new ArrayList<>();

	/**
	 * Main risk handed to every child at load; JsonIgnore keeps it out of this node's JSON form.
	 */
	@JsonIgnore
	private Risk risk;

	public LiabilityRiskNode load(String upNode) {
		ProductQueryUtils utils = SpringContext.getBean(ProductQueryUtils.class);
		// 查出责任险种结构 n_sub_risks
		liabilityRisk = utils.queryStructure(upNode, "n_sub_risks");
		// With no n_sub_risks node the list is left as it was, which is empty on a new object.
		if (liabilityRisk != null) {
			// 查出责任险种集合
			List<Dsn_Structure> liabilityRiskList = utils.queryStructures(liabilityRisk.getNodeNo());
			liabilityRiskList.forEach(liabilityRisk -> {
				LiabilityRisk risk = new LiabilityRisk();
				// Set before risk.load, because LiabilityRisk.load reads mainRisk to query its
				// relation.
				risk.setMainRisk(this.risk);
				risk.load(liabilityRisk);
				this.liabilityRiskList.add(risk);
			});
		}
		return this;
	}

	public void merge(LiabilityRiskNode liabilityRiskNode) {
		liabilityRisk = ProductEqualsUtils.merge(liabilityRisk, liabilityRiskNode.getLiabilityRisk());
		// List entries are paired and merged as LiabilityRisk objects, so each child's own merge
		// combines its relation too.
		liabilityRiskList = ProductEqualsUtils.merge(liabilityRiskList, liabilityRiskNode.getLiabilityRiskList(),
				LiabilityRisk.class);
	}

	public void save() {
		CompanyProductUpdateUtils update = SpringContext.getBean(CompanyProductUpdateUtils.class);
		update.update(liabilityRisk);
		if (liabilityRiskList != null) {
			// Each child writes its node, detail, attributes and relation through its own save.
			liabilityRiskList.stream().forEach(risk -> {
				risk.save();
			});
		}

	}

	public void setRisk(Risk risk) {
		this.risk = risk;
	}

	public Dsn_Structure getLiabilityRisk() {
		return liabilityRisk;
	}

	public void setLiabilityRisk(Dsn_Structure liabilityRisk) {
		this.liabilityRisk = liabilityRisk;
	}

	public List<LiabilityRisk> getLiabilityRiskList() {
		return liabilityRiskList;
	}

	public void setLiabilityRiskList(List<LiabilityRisk> liabilityRiskList) {
		this.liabilityRiskList = liabilityRiskList;
	}

	public Risk getRisk() {
		return risk;
	}

}
