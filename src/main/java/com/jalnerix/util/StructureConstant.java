/*
 * Holds the node-type names for a product tree of products, risks, attributes, rules, rates and
 * liability nodes, plus a table-name prefix and a tree separator. A static initializer fills four
 * lists once, when the class loads: risk detail node types, risk root node types, attribute-like
 * node types and a set of special organ codes. The lists are protected, and since the only
 * constructor is private they can be reached from this package and, for the organ codes, through
 * getOrganSpecialList.
 */
package com.jalnerix.util;

import java.util.ArrayList;
import java.util.List;

public class StructureConstant {
	
	/**
	 * 树节点分隔符
	 */
	public static final String SEQ_TAG = ".";
	
	/**
	 * xml index常量
	 */
	public static final String ROOT_TAG = "/product_root";

	/**
	 * 属性节点相关
	 */
	public static final String ATTR_NO = "attr_no";
	public static final String ATTR_UUID = "attr_uuid";
	public static final String FIELD_VALUE = "field_value";

	
	/**
	 * 费率表前缀
	 */
	public static final String TABLE_PREFIX = "dsn_rate_";
	
	/**
	 * 产品节点类型
	 */
	public static final String E_NODE_TYPE_PRODUCT = "prd";
	public static final String E_NODE_TYPE_PRODUCT_DETAIL = "prd_detail";

	public static final String E_NODE_TYPE_PRODUCT_RULE = "n_prd_rule";
	
	public static final String E_NODE_TYPE_PRODUCT_GROUP = "n_prd_group";
	
	public static final String E_NODE_TYPE_SUB_PRODUCT = "sub_prd";

	/**
	 * 险种节点类型
	 */
	// 主险
	public static final String E_NODE_TYPE_MAIN_RISKS = "n_risk";
	/**
	 * The naming splits here: E_NODE_TYPE_MAIN_RISKS holds n_risk, while this _NODE constant holds
	 * main_risks, which is the value placed in RISK_ROOT_LIST.
	 */
	public static final String E_NODE_TYPE_MAIN_RISKS_NODE = "main_risks";
	/**
	 * Same value as ReqConstant.N_LIABILITY_TABLE.
	 */
	public static final String N_LIABILITY_TABLE = "n_liability_table";
	public static final String E_NODE_TYPE_RISK_DETAIL = "n_risk_detail";
	/**
	 * Chinese display text meaning risk information, not a node key like the constants around it.
	 */
	public static final String E_NODE_TYPE_RISK_NAME = "险种信息";
	/**
	 * attr_detail is also the value of E_NODE_TYPE_MAIN_WAIRE_DETAIL_ATTR and of
	 * ReqConstant.REQ_ATTR_DETAIL; n_risk_attr below is shared with E_NODE_TYPE_MAIN_WAIRE_ATTR.
	 */
	public static final String E_NODE_TYPE_RISK_ATTR_DETAIL = "attr_detail";
	public static final String E_NODE_TYPE_RISK_ATTR = "n_risk_attr";
	/**
	 * n_liability equals E_NODE_TYPE_BENEFIT_SHOW and n_rate equals E_NODE_TYPE_RATE_GROUP, so
	 * each of these values names one node type under two constants.
	 */
	public static final String E_NODE_TYPE_RISK_LIABILITY = "n_liability";
	public static final String E_NODE_TYPE_RISK_RATE = "n_rate";
	public static final String E_NODE_TYPE_RISK_ATTR_NODE = "attr";
	public static final String E_NODE_TYPE_RISK_ATTR_GROUP = "attr_group";
	// 附加险
	public static final String E_NODE_TYPE_ADD_RISK = "n_accy_risks";
	public static final String E_NODE_TYPE_ADD_RISK_NODE = "accy_risks";
	public static final String E_NODE_TYPE_ADD_DETAIL = "n_accy_detail";
	public static final String E_NODE_TYPE_ADD_ATTR = "n_accy_attr";

	// 豁免
	public static final String E_NODE_TYPE_MAIN_WAIRE = "main_exempt";
	/**
	 * For waivers the pattern is reversed: the _NODE constant carries the n_ prefix
	 * (n_main_exempt), and that is the value RISK_ROOT_LIST receives.
	 */
	public static final String E_NODE_TYPE_MAIN_WAIRE_NODE = "n_main_exempt";
	public static final String E_NODE_TYPE_MAIN_WAIRE_DETAIL = "n_exempt_detail";
	public static final String E_NODE_TYPE_MAIN_WAIRE_DETAIL_ATTR = "attr_detail";
	public static final String E_NODE_TYPE_MAIN_WAIRE_ATTR = "n_risk_attr";
	
	public static final String E_NODE_TYPE_ATTR = "attr";
	/**
	 * Same n_rule value as E_NODE_TYPE_RISK_RULE.
	 */
	public static final String E_NODE_EXECPT_TYPE_RULE = "n_rule";

	// 附加险豁免
	public static final String E_NODE_TYPE_ADD_WAIRE = "n_accy_exempt";
	public static final String E_NODE_TYPE_ADD_WAIRE_DETAIL = "n_a_exempt_detai";
	public static final String E_NODE_TYPE_ADD_WAIRE_ATTR = "n_a_exempt_attr";
	
	// 减额缴清
	public static final String E_NODE_TYPE_SUB_RISKS_LIST = "n_sub_risks";
	public static final String E_NODE_TYPE_SUB_RISKS_NODE = "sub_risks";
	public static final String E_NODE_TYPE_SUB_RISK_DETAIL = "n_sub_risks_detail";
	
	/**
	 * 规则节点类型
	 */
	public static final String E_NODE_TYPE_RISK_RULE = "n_rule";
	public static final String E_NODE_TYPE_INIT_RULE = "init_rule";
	public static final String E_NODE_TYPE_INSURANCE_RULE = "fee_rule";
	public static final String E_NODE_TYPE_INSURE_RULE = "insure_rule";
	public static final String E_NODE_TYPE_CORE_RULE = "underwrite_rule";
	public static final String E_NODE_TYPE_LINK_RULE = "linkage_rule";
	public static final String E_NODE_TYPE_BENEFIT_RULE = "liability_rule";
	public static final String E_NODE_TYPE_RULE = "rule";

	/**
	 * 费率节点类型
	 */
	public static final String E_NODE_TYPE_RATE_GROUP = "n_rate";
	public static final String E_NODE_TYPE_RATE = "rate";
	/**
	 * attr4Rate, and attr4Liability further down, are both in ATTR_ARR_LIST, so rate and liability
	 * items count as attribute-like nodes.
	 */
	public static final String E_NODE_TYPE_RATE_ATTR = "attr4Rate";
	public static final String E_NODE_TYPE_RATE_INPUT = "input";
	public static final String E_NODE_TYPE_RATE_OUTPUT = "output";
	public static final String E_NODE_TYPE_RATE_DETAIL = "rateDetail";

	/**
	 * 利益节点类型
	 */
	public static final String E_NODE_TYPE_BENEFIT_SHOW = "n_liability";
	public static final String E_NODE_TYPE_BENEFIT_ITEM = "attr4Liability";

	/**
	 * 职业类别表
	 */
	public static final String E_NODE_TYPE_TBR="tbr";
	/**
	 * The tbr, bbr and syr tables each have a base name, an _attr name and an n_..._rule name; the
	 * base and _attr names are in ATTR_ARR_LIST, and the rule names are not.
	 */
	public static final String E_NODE_TYPE_TBR_ATTR="tbr_attr";
	public static final String E_NODE_TYPE_TBR_RULE="n_tbr_rule";
	
	/**
	 * 缴费期间表
	 */
	public static final String E_NODE_TYPE_BBR="bbr";
	public static final String E_NODE_TYPE_BBR_ATTR="bbr_attr";
	public static final String E_NODE_TYPE_BBR_RULE="n_bbr_rule";
	
	/**
	 * 保险期间表
	 */
	public static final String E_NODE_TYPE_SYR="syr";
	public static final String E_NODE_TYPE_SYR_ATTR="syr_attr";
	public static final String E_NODE_TYPE_SYR_RULE="n_syr_rule";
	
	
	
	//险种集合
	protected static final List<String> RISK_DETAIL_LIST;
	//险种根节点
	protected static final List<String> RISK_ROOT_LIST;
	//属性/产品/等节点名称
	protected static final List<String> ATTR_ARR_LIST;
	
	//核保特殊机构
	protected static final List<String> ORGAN_SPECIAL_LIST;
	
	static{
		//险种信息需要拼接
		RISK_DETAIL_LIST=new ArrayList<String>();
		// Seven detail node types, including the product detail node prd_detail.
		RISK_DETAIL_LIST.add(E_NODE_TYPE_PRODUCT_DETAIL);
		RISK_DETAIL_LIST.add(E_NODE_TYPE_RISK_DETAIL);
		RISK_DETAIL_LIST.add(E_NODE_TYPE_ADD_DETAIL);
		RISK_DETAIL_LIST.add(E_NODE_TYPE_MAIN_WAIRE_DETAIL);
		RISK_DETAIL_LIST.add(E_NODE_TYPE_ADD_WAIRE_DETAIL);
		RISK_DETAIL_LIST.add(E_NODE_TYPE_SUB_RISK_DETAIL);
		// The only entry added as a literal rather than through a named constant.
		RISK_DETAIL_LIST.add("n_main_ogt_detail");
		
		//险种列表需要拼接
		RISK_ROOT_LIST=new ArrayList<String>();
		// Four root node types: the plain names for main, additional and reduced paid-up risks,
		// and the n_-prefixed name for waivers.
		RISK_ROOT_LIST.add(E_NODE_TYPE_MAIN_RISKS_NODE);
		RISK_ROOT_LIST.add(E_NODE_TYPE_ADD_RISK_NODE);
		RISK_ROOT_LIST.add(E_NODE_TYPE_MAIN_WAIRE_NODE);
		RISK_ROOT_LIST.add(E_NODE_TYPE_SUB_RISKS_NODE);
		
		//属性/产品/等节点名称
		ATTR_ARR_LIST = new ArrayList<String>();
		// Twelve entries covering attribute, table, liability, rate and product detail node types;
		// prd_detail appears both here and in RISK_DETAIL_LIST.
		ATTR_ARR_LIST.add(E_NODE_TYPE_RISK_ATTR_DETAIL);
		ATTR_ARR_LIST.add(E_NODE_TYPE_TBR);
		ATTR_ARR_LIST.add(E_NODE_TYPE_ATTR);
		ATTR_ARR_LIST.add(E_NODE_TYPE_BBR);
		ATTR_ARR_LIST.add(E_NODE_TYPE_BENEFIT_ITEM);
		ATTR_ARR_LIST.add(E_NODE_TYPE_RATE_ATTR);
		ATTR_ARR_LIST.add(E_NODE_TYPE_SYR);
		ATTR_ARR_LIST.add(E_NODE_TYPE_PRODUCT_DETAIL);
		ATTR_ARR_LIST.add(E_NODE_TYPE_BENEFIT_SHOW);
		ATTR_ARR_LIST.add(E_NODE_TYPE_TBR_ATTR);
		ATTR_ARR_LIST.add(E_NODE_TYPE_BBR_ATTR);
		ATTR_ARR_LIST.add(E_NODE_TYPE_SYR_ATTR);
		
		//核保特殊机构
		ORGAN_SPECIAL_LIST = new ArrayList<String>();
		// Five organ codes kept as strings, so a List.contains check matches only an equal String,
		// not a number or a code with extra characters.
		ORGAN_SPECIAL_LIST.add("2102");
		ORGAN_SPECIAL_LIST.add("3302");
		ORGAN_SPECIAL_LIST.add("3502");
		ORGAN_SPECIAL_LIST.add("3702");
		ORGAN_SPECIAL_LIST.add("4402");
	}
	
	/**
	 * The private constructor allows no instances and no subclass outside this class, so the
	 * protected lists are in effect package-wide.
	 */
	private StructureConstant(){}
	
	/**
	 * 机构特殊配置列表
	 * @return List<String>
	 */
	public static List<String> getOrganSpecialList(){
		// Returns the same ArrayList built in the static block, not a copy, so a caller that adds
		// or removes codes changes them for every other caller.
		return ORGAN_SPECIAL_LIST;
	}
}
