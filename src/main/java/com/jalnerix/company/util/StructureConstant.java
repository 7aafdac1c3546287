/*
 * Holds string constants that name node types, attribute keys and path tags in a product
 * structure, plus three lookup lists that group some of those node-type names. The class only
 * stores data: the private constructor prevents instances, the constants are compile-time strings,
 * and the lists are filled once in the static initializer when the class loads. Several constants
 * share a value, so code comparing node types by string cannot tell those pairs apart.
 */
package com.jalnerix.company.util;

import java.util.ArrayList;
import java.util.List;

public class StructureConstant {
	/**
	 * Private so the class is used only through its static members and is never instantiated.
	 */
	private StructureConstant() {
	}

	public static final String SEQ_TAG = ".";

	public static final String ROOT_TAG = "/product_root";

	public static final String ATTR_NO = "attr_no";

	public static final String ATTR_UUID = "attr_uuid";

	public static final String FIELD_VALUE = "field_value";

	public static final String E_NODE_TYPE_PRODUCT = "prd";

	public static final String E_NODE_TYPE_PRODUCT_DETAIL = "prd_detail";

	public static final String E_NODE_TYPE_PRODUCT_RULE = "n_prd_rule";

	public static final String E_NODE_TYPE_PRODUCT_GROUP = "n_prd_group";

	public static final String E_NODE_TYPE_SUB_PRODUCT = "sub_prd";

	public static final String E_NODE_TYPE_MAIN_RISKS = "n_risk";

	public static final String E_NODE_TYPE_MAIN_RISKS_NODE = "main_risks";

	public static final String E_NODE_TYPE_RISK_DETAIL = "n_risk_detail";

	/**
	 * Shares its value with E_NODE_TYPE_MAIN_WAIRE_DETAIL_ATTR; only this name is added to
	 * ATTR_ARR_LIST, but a contains check matches both.
	 */
	public static final String E_NODE_TYPE_RISK_ATTR_DETAIL = "attr_detail";

	/**
	 * Shares its value with E_NODE_TYPE_MAIN_WAIRE_ATTR.
	 */
	public static final String E_NODE_TYPE_RISK_ATTR = "n_risk_attr";

	/**
	 * Equal to E_NODE_TYPE_ATTR, so a contains check on ATTR_ARR_LIST succeeds for either name.
	 */
	public static final String E_NODE_TYPE_RISK_ATTR_NODE = "attr";

	public static final String E_NODE_TYPE_RISK_ATTR_GROUP = "attr_group";

	public static final String E_NODE_TYPE_ADD_RISK = "n_accy_risks";

	public static final String E_NODE_TYPE_ADD_RISK_NODE = "accy_risks";

	public static final String E_NODE_TYPE_ADD_DETAIL = "n_accy_detail";

	public static final String E_NODE_TYPE_ADD_ATTR = "n_accy_attr";

	public static final String E_NODE_TYPE_MAIN_WAIRE = "main_exempt";

	public static final String E_NODE_TYPE_MAIN_WAIRE_NODE = "n_main_exempt";

	public static final String E_NODE_TYPE_MAIN_WAIRE_DETAIL = "n_exempt_detail";

	public static final String E_NODE_TYPE_MAIN_WAIRE_DETAIL_ATTR = "attr_detail";

	public static final String E_NODE_TYPE_MAIN_WAIRE_ATTR = "n_risk_attr";

	public static final String E_NODE_TYPE_ATTR = "attr";

	/**
	 * Same value as E_NODE_TYPE_RISK_RULE, so a comparison against either matches the same nodes.
	 */
	public static final String E_NODE_EXECPT_TYPE_RULE = "n_rule";

	public static final String E_NODE_TYPE_ADD_WAIRE = "n_accy_exempt";

	public static final String E_NODE_TYPE_ADD_WAIRE_DETAIL = "n_a_exempt_detai";

	public static final String E_NODE_TYPE_ADD_WAIRE_ATTR = "n_a_exempt_attr";

	public static final String E_NODE_TYPE_SUB_RISKS_LIST = "n_sub_risks";

	public static final String E_NODE_TYPE_SUB_RISKS_NODE = "sub_risks";

	public static final String E_NODE_TYPE_SUB_RISK_DETAIL = "n_sub_risks_detail";

	public static final String E_NODE_TYPE_RISK_RULE = "n_rule";

	public static final String E_NODE_TYPE_INIT_RULE = "init_rule";

	public static final String E_NODE_TYPE_INSURANCE_RULE = "fee_rule";

	public static final String E_NODE_TYPE_INSURE_RULE = "insure_rule";

	public static final String E_NODE_TYPE_CORE_RULE = "underwrite_rule";

	public static final String E_NODE_TYPE_LINK_RULE = "linkage_rule";

	public static final String E_NODE_TYPE_BENEFIT_RULE = "liability_rule";

	public static final String E_NODE_TYPE_RULE = "rule";

	public static final String E_NODE_TYPE_RATE_GROUP = "n_rate";

	public static final String E_NODE_TYPE_RATE = "rate";

	public static final String E_NODE_TYPE_RATE_ATTR = "attr4Rate";

	public static final String E_NODE_TYPE_RATE_INPUT = "input";

	public static final String E_NODE_TYPE_RATE_OUTPUT = "output";

	public static final String E_NODE_TYPE_BENEFIT_SHOW = "n_liability";

	public static final String E_NODE_TYPE_BENEFIT_ITEM = "attr4Liability";

	public static final String E_NODE_TYPE_TBR = "tbr";

	public static final String E_NODE_TYPE_TBR_ATTR = "tbr_attr";

	public static final String E_NODE_TYPE_TBR_RULE = "n_tbr_rule";

	public static final String E_NODE_TYPE_BBR = "bbr";

	public static final String E_NODE_TYPE_BBR_ATTR = "bbr_attr";

	public static final String E_NODE_TYPE_BBR_RULE = "n_bbr_rule";

	public static final String E_NODE_TYPE_SYR = "syr";

	public static final String E_NODE_TYPE_SYR_ATTR = "syr_attr";

	public static final String E_NODE_TYPE_SYR_RULE = "n_syr_rule";

	/**
	 * Node types grouped as detail nodes; seven entries, created at declaration and filled in the
	 * static block below.
	 */
	protected static final List<String> RISK_DETAIL_LIST = new ArrayList<>();

	/**
	 * Four node-type names, assigned in the static block; final fixes only the reference, so the
	 * list contents stay modifiable.
	 */
	protected static final List<String> RISK_ROOT_LIST;

	/**
	 * Twelve node-type names, assigned in the static block; protected access lets classes in this
	 * package read it directly.
	 */
	protected static final List<String> ATTR_ARR_LIST;

	static {
		// The strings used here are compile-time constants, so they already hold their values when
		// this block runs, whatever their declaration order.
		RISK_DETAIL_LIST.add(E_NODE_TYPE_PRODUCT_DETAIL);
		RISK_DETAIL_LIST.add(E_NODE_TYPE_RISK_DETAIL);
		RISK_DETAIL_LIST.add(E_NODE_TYPE_ADD_DETAIL);
		RISK_DETAIL_LIST.add(E_NODE_TYPE_MAIN_WAIRE_DETAIL);
		RISK_DETAIL_LIST.add(E_NODE_TYPE_ADD_WAIRE_DETAIL);
		RISK_DETAIL_LIST.add(E_NODE_TYPE_SUB_RISK_DETAIL);
		// Added as a literal; no constant in this class carries this value.
		RISK_DETAIL_LIST.add("n_main_ogt_detail");

		RISK_ROOT_LIST = new ArrayList<>();

		RISK_ROOT_LIST.add(E_NODE_TYPE_MAIN_RISKS_NODE);

		RISK_ROOT_LIST.add(E_NODE_TYPE_ADD_RISK_NODE);

		RISK_ROOT_LIST.add(E_NODE_TYPE_MAIN_WAIRE_NODE);

		RISK_ROOT_LIST.add(E_NODE_TYPE_SUB_RISKS_NODE);
	
		ATTR_ARR_LIST = new ArrayList<>();

		ATTR_ARR_LIST.add(E_NODE_TYPE_RISK_ATTR_DETAIL);
		ATTR_ARR_LIST.add(E_NODE_TYPE_TBR);
		ATTR_ARR_LIST.add(E_NODE_TYPE_RISK_ATTR_NODE);
		ATTR_ARR_LIST.add(E_NODE_TYPE_BBR);
		ATTR_ARR_LIST.add(E_NODE_TYPE_BENEFIT_ITEM);
		ATTR_ARR_LIST.add(E_NODE_TYPE_RATE_ATTR);
		ATTR_ARR_LIST.add(E_NODE_TYPE_SYR);

		// E_NODE_TYPE_PRODUCT_DETAIL is also in RISK_DETAIL_LIST, so a node of that type matches
		// both lists.
		ATTR_ARR_LIST.add(E_NODE_TYPE_PRODUCT_DETAIL);
		ATTR_ARR_LIST.add(E_NODE_TYPE_BENEFIT_SHOW);
		ATTR_ARR_LIST.add(E_NODE_TYPE_TBR_ATTR);
		ATTR_ARR_LIST.add(E_NODE_TYPE_BBR_ATTR);
		ATTR_ARR_LIST.add(E_NODE_TYPE_SYR_ATTR);
	}
	
}
