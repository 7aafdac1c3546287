/*
 * Reads one rate unit of a given type under a node: the single child of that type, that child's
 * children, and one business attribute per child. load finds the typed child and, when present,
 * fetches its children and the attribute that each child's relateFk points to. save updates the
 * attributes, then the rate node, then its children; merge combines all three fields with another
 * instance's.
 */
package com.jalnerix.product.transfer.domain.propose;

import com.jalnerix.model.Dsn_Biz_Attribute;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;
import com.jalnerix.util.string.StrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 费率单元
 */
public class RateDetail{

	private Dsn_Structure rateNode;
	/**
	 * Stays null when no rate node is found, while rateBizAttributes is always an initialised list
	 * after load.
	 */
	private List<Dsn_Structure> rateDsnStructures;
	/**
	 * Aligned with rateDsnStructures: entry i is the attribute found through child i's relateFk,
	 * so after load both lists have the same length.
	 */
	private List<Dsn_Biz_Attribute> rateBizAttributes;
	/**
	 * type selects which child is read; riskNode must be non-null because its node number is read
	 * first.
	 */
	public RateDetail load(Dsn_Structure riskNode,String type) {
		CompanyProductQueryUtils query = SpringContext.getBean(CompanyProductQueryUtils.class);
		this.rateNode = query.queryStructure(riskNode.getNodeNo(), type);
		this.rateBizAttributes = new  ArrayList<Dsn_Biz_Attribute>();
		if(!StrUtil.isNull(this.rateNode)){
			this.rateDsnStructures = query.queryStructures(this.rateNode.getNodeNo());
			for(Dsn_Structure dsn:this.rateDsnStructures){
				this.rateBizAttributes.add(query.queryBizAttribute(dsn.getRelateFk()));
			}
		}
		return this;
	}
	public void merge(RateDetail rateDetail) {
		this.rateBizAttributes = ProductEqualsUtils.merge(this.rateBizAttributes, rateDetail.getRateBizAttributes());
		this.rateNode = ProductEqualsUtils.merge(this.rateNode, rateDetail.getRateNode());
		this.rateDsnStructures = ProductEqualsUtils.merge(this.rateDsnStructures, rateDetail.getRateDsnStructures());
	}
	/**
	 * Null fields are skipped, so a detail whose rate node was not found has an empty attribute
	 * list and writes nothing.
	 */
	public void save() {
		ProductUpdateUtils dao = SpringContext.getBean(ProductUpdateUtils.class);
		if(this.rateBizAttributes != null) {
			this.rateBizAttributes.forEach(m -> dao.update(m));
		}
		if(this.rateNode!=null) {
			dao.update(this.rateNode);
		}
		if(this.rateDsnStructures != null) {
			this.rateDsnStructures.forEach(n -> dao.update(n));
		}

	}

	public Dsn_Structure getRateNode() {
		return rateNode;
	}

	public void setRateNode(Dsn_Structure rateNode) {
		this.rateNode = rateNode;
	}

	public List<Dsn_Structure> getRateDsnStructures() {
		return rateDsnStructures;
	}

	public void setRateDsnStructures(List<Dsn_Structure> rateDsnStructures) {
		this.rateDsnStructures = rateDsnStructures;
	}

	public List<Dsn_Biz_Attribute> getRateBizAttributes() {
		return rateBizAttributes;
	}

	public void setRateBizAttributes(List<Dsn_Biz_Attribute> rateBizAttributes) {
		this.rateBizAttributes = rateBizAttributes;
	}
}
