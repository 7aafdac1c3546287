/*
 * Loads one rate entry: its structure node, its dynamic data, and an input and an output
 * RateDetail read from beneath the same node. Both details get the same riskNode and differ only
 * in the type passed, input or output. save writes the output detail, then the input detail, then
 * the dynamic data, then the structure node, skipping any null field. merge combines all four
 * fields with another instance's.
 */
package com.jalnerix.product.transfer.domain.propose;

import com.jalnerix.model.Dsn_Dynamic_Data;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;

/**
 * 费率信息
 */
public class RateInfo implements Comparable {
	private Dsn_Structure rateInfoDsnStru;

	private Dsn_Dynamic_Data rateDynamicData;

	/**
	 * Rate unit read from the child of type input.
	 */
	private RateDetail inputRate;

	/**
	 * Rate unit read from the child of type output.
	 */
	private RateDetail ouputRate;

	/**
	 * riskNode must be non-null; its node number drives the structure lookup, the dynamic-data
	 * lookup and both rate details.
	 */
	public RateInfo load(Dsn_Structure riskNode) {
		CompanyProductQueryUtils query = SpringContext.getBean(CompanyProductQueryUtils.class);
		this.rateInfoDsnStru = query.queryStructure(riskNode.getNodeNo());
		this.inputRate = new RateDetail();
		// RateDetail.load returns the same instance, so reassigning keeps the loaded detail.
		this.inputRate = this.inputRate.load(riskNode, "input");
		this.ouputRate = new RateDetail();
		this.ouputRate = this.ouputRate.load(riskNode, "output");
		this.rateDynamicData = query.queryDynamic(riskNode.getNodeNo());
		return this;
	}

	public void merge(RateInfo rateInfo) {
		this.rateDynamicData = ProductEqualsUtils.merge(this.rateDynamicData, rateInfo.getRateDynamicData());
		this.ouputRate = ProductEqualsUtils.merge(this.ouputRate, rateInfo.getOuputRate(), RateDetail.class);
		this.inputRate = ProductEqualsUtils.merge(this.inputRate, rateInfo.getInputRate(), RateDetail.class);
		this.rateInfoDsnStru = ProductEqualsUtils.merge(this.rateInfoDsnStru, rateInfo.getRateInfoDsnStru());
	}

	public void save() {
		ProductUpdateUtils dao = SpringContext.getBean(ProductUpdateUtils.class);
		if(this.ouputRate!=null) {
			this.ouputRate.save();
		}
		if(this.inputRate!=null) {
			this.inputRate.save();
		}
		if(this.rateDynamicData != null) {
			dao.update(this.rateDynamicData);
		}
		if(this.rateInfoDsnStru != null) {
			dao.update(this.rateInfoDsnStru);
		}
	}

	/**
	 * Returns 0 for any argument, so all instances compare as equal and a stable sort keeps their
	 * existing order.
	 */
	@Override
	public int compareTo(Object o) {
		return 0;
	}

	public Dsn_Structure getRateInfoDsnStru() {
		return rateInfoDsnStru;
	}

	public void setRateInfoDsnStru(Dsn_Structure rateInfoDsnStru) {
		this.rateInfoDsnStru = rateInfoDsnStru;
	}

	public RateDetail getInputRate() {
		return inputRate;
	}

	public void setInputRate(RateDetail inputRate) {
		this.inputRate = inputRate;
	}

	public RateDetail getOuputRate() {
		return ouputRate;
	}

	public void setOuputRate(RateDetail ouputRate) {
		this.ouputRate = ouputRate;
	}

	public Dsn_Dynamic_Data getRateDynamicData() {
		return rateDynamicData;
	}

	public void setRateDynamicData(Dsn_Dynamic_Data rateDynamicData) {
		this.rateDynamicData = rateDynamicData;
	}
}
