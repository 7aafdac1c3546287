/*
 * Injects ten string properties through @Value and exposes each through a getter only. None of
 * them has a default value, so application startup fails if any key is absent. Values are returned
 * exactly as configured, with no trimming or splitting.
 */
package com.jalnerix.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 产品配置：模板产品与险种编码、产品中心地址、缓存刷新与规则编辑页面地址
 */
@Component
public class ProductConfig {

	/**
	 * The next six fields share the template. prefix. The last four are top-level keys.
	 */
	@Value("${template.product_no}")
	private String product_no;

	@Value("${template.main_risk_no}")
	private String main_risk_no;

	@Value("${template.add_risk_no}")
	private String add_risk_no;

	@Value("${template.waire_risk_no}")
	private String waire_risk_no;

	@Value("${template.sub_risk_no}")
	private String sub_risk_no;

	@Value("${template.common_add_parent_risk_no}")
	private String common_add_parent_risk_no;

	/**
	 * Read from a top-level key, not under template.
	 */
	@Value("${common_prd_type}")
	private String common_prd_type;

	/**
	 * Injected as a plain string. Nothing in this class checks or normalises it.
	 */
	@Value("${china_life_product_server}")
	private String china_life_product_server;

	@Value("${productList_toResid}")
	private String productList_toResid;

	/**
	 * Like every other field here, it is resolved once at bean creation, so later property changes
	 * are not seen.
	 */
	@Value("${addrule_url}")
	private String addrule_url;

	public String getProduct_no() {
		return product_no;
	}

	public String getMain_risk_no() {
		return main_risk_no;
	}

	public String getAdd_risk_no() {
		return add_risk_no;
	}

	public String getWaire_risk_no() {
		return waire_risk_no;
	}

	public String getSub_risk_no() {
		return sub_risk_no;
	}

	public String getCommon_add_parent_risk_no() {
		return common_add_parent_risk_no;
	}

	public String getCommon_prd_type() {
		return common_prd_type;
	}

	public String getChina_life_product_server() {
		return china_life_product_server;
	}

	public String getProductList_toResid() {
		return productList_toResid;
	}

	public String getAddrule_url() {
		return addrule_url;
	}
}
