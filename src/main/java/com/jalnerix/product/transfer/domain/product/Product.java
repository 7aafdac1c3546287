/*
 * Gathers a product's structure row, detail, main risk node and product rule, and loads, merges
 * and saves them as one tree. load fills every part by prdUuid, while loadPropose creates the
 * detail without loading it; both stop with every part still null when no structure row is found.
 * merge combines each part with the matching part of another Product through ProductEqualsUtils.
 * save writes the structure row only outside propose requests, then hands off to each non-null
 * part.
 */
package com.jalnerix.product.transfer.domain.product;

import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.product.transfer.domain.risk.MainRiskNode;
import com.jalnerix.product.transfer.domain.rule.Rule;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;

public class Product{
			
	//产品的配置结构信息
	private Dsn_Structure productStructure;
	//产品的详细信息
	private ProductDetail productDetail;
	//主险
	private MainRiskNode mainRisk;
	//规则
	private Rule rule;
	
	public void load(String prdUuid){
		CompanyProductQueryUtils query=SpringContext.getBean(CompanyProductQueryUtils.class);
		productStructure = query.queryStructure(prdUuid);
		if(productStructure==null){
			return;
		}
		productDetail=new ProductDetail();
		productDetail.load(prdUuid);
		mainRisk=new MainRiskNode();
		mainRisk.load(prdUuid);
		rule=new Rule();
		// The product's own rule uses type n_prd_rule, whereas attribute rules use n_rule.
		rule.load(prdUuid, "n_prd_rule");
	}
	
	public void loadPropose(String prdUuid){
		CompanyProductQueryUtils query=SpringContext.getBean(CompanyProductQueryUtils.class);
		productStructure = query.queryStructure(prdUuid);
		if(productStructure==null){
			return;
		}
		productDetail=new ProductDetail();
		// The detail is created but never loaded here, so its node, attribute list and product
		// record stay null.
		mainRisk=new MainRiskNode();
		mainRisk.load(prdUuid);
		rule=new Rule();
		rule.load(prdUuid, "n_prd_rule");
	}
	
	/**
	 * prd must not be null; each composite part is merged using its own class.
	 */
	public void merge(Product prd){
		this.productStructure=ProductEqualsUtils.merge(productStructure, prd.getProductStructure());
		this.productDetail=ProductEqualsUtils.merge(productDetail, prd.getProductDetail(),ProductDetail.class);
		this.mainRisk=ProductEqualsUtils.merge(mainRisk, prd.getMainRisk(), MainRiskNode.class);
		this.rule=ProductEqualsUtils.merge(rule, prd.getRule(), Rule.class);
	}
	
	public void save(){
		ProductUpdateUtils update = SpringContext.getBean(ProductUpdateUtils.class);
		// 获取请求来源
		String source=ThreadLocalContext.get().getRqstSource();
		// 如果请求来源不是提议接口的则需要保存到主索引
		if(productStructure != null && !ProductEqualsUtils.isPropose(source)){
			update.update(productStructure);
		}
		if (productDetail != null) {
			productDetail.save();
		}
		if (mainRisk != null) {
			mainRisk.save();
		}
		if (rule != null) {
			rule.save();
		}
	}
	
	public ProductDetail getProductDetail() {
		return productDetail;
	}

	public void setProductDetail(ProductDetail productDetail) {
		this.productDetail = productDetail;
	}

	public MainRiskNode getMainRisk() {
		return mainRisk;
	}

	public void setMainRisk(MainRiskNode mainRisk) {
		this.mainRisk = mainRisk;
	}

	public Rule getRule() {
		return rule;
	}

	public void setRule(Rule rule) {
		this.rule = rule;
	}

	public Dsn_Structure getProductStructure() {
		return productStructure;
	}

	public void setProductStructure(Dsn_Structure productStructure) {
		this.productStructure = productStructure;
	}
}
