/*
 * Gathers the string constants shared across this code: keys and node names for product, risk and
 * rule data, tags for the result map, types of attribute controls, a date pattern and a few
 * Chinese texts shown to users. Every member is public static final, and the private constructor
 * blocks instances, so the class is used only through its static fields. Several names carry the
 * same value, so code comparing against one also matches the other; each such pair is noted beside
 * the later field.
 */
package com.jalnerix.util;

public class ReqConstant {

	public static final String RISKLIST = "riskList";

	public static final String REQ_PRODUCT_DETAIL = "product_detail";

//	产品关联
	public static final String MERGE = "merge";
	public static final String UPDATE_FLAG = "update_flag";
	public static final String SCENE = "use_scene";
	public static final String PROPOSE = "propose";
	public static final String ALL = "all";
	public static final String INSURE = "insure";
	public static final String MIN_AGE = "min_age";
	public static final String MAX_AGE = "max_age";
	public static final String PRODUCT_UUID = "product_uuid";
	/**
	 * Uses a hyphen, unlike the underscore keys around it, so it must be matched exactly as
	 * written.
	 */
	public static final String COMMON_ADD = "common-add";

	//产品字段
	public static final String PRODUCT_NO = "product_no";

	public static final String POLICY_CODE = "policy_code";
	public static final String PRODUCT_SHELF_DATE = "shelf_date";
	public static final String PRODUCT_SHELF_YEAR = "shelf_year";
	/**
	 * These start and end keys mark a shelf-date range and are separate from the single shelf_date
	 * and shelf_year keys above.
	 */
	public static final String PRODUCT_SHELF_DATE_START = "shelf_date_start";
	public static final String PRODUCT_SHELF_DATE_END = "shelf_date_end";
	public static final String PRODUCT_TYPE = "product_type";
	public static final String PRODUCT_SALE_CHANNEL = "product_sale_channel";
	public static final String CHANNEL_NO = "channel_no";
	public static final String STATE = "state";
	public static final String BIZ_UUID = "biz_uuid";
	public static final String DATA_FLAG = "data_flag";
	/**
	 * Start and end keys come in two pairs, prp_ and pol_, with distinct values, so reading one
	 * date range must use both keys from the same pair.
	 */
	public static final String PRP_START = "prp_start_date";
	public static final String PRP_END = "prp_end_date";
	public static final String POL_START = "pol_start_date";
	public static final String POL_END = "pol_end_date";
	public static final String PAYMENT = "payment_duration";
	public static final String PERIOD = "period_duration";
	public static final String PAY_MODEL = "payment_mode";
	public static final String ORGAN_PRD_UUID = "organ_prd_uuid";
	public static final String REQ_RISK_DETAIL = "risk_detail";


	
	//险种属性字段
	public static final String REQ_ATTR_DETAIL = "attr_detail";
	/**
	 * Unlike the keys around it, this looks like a table-style name with the dsn_ prefix, also
	 * seen in DEF_STORED_TAB and StructureConstant.TABLE_PREFIX.
	 */
	public static final String REQ_ATTR_OPTIONS = "dsn_biz_attribute_option";
	
	// 主险、附加险、豁免险、减额缴清险
	public static final String REQ_ADD_RISK = "additional_risk"; // 附加险
	/**
	 * Same value as POL_WAIVER_RISK below.
	 */
	public static final String REQ_WAIVER_RISK = "pol_waiver_risk"; // 豁免险
	/**
	 * The value pol_sub_risk differs from SUB_RISK, which is sub_risk, so the two names cannot be
	 * swapped.
	 */
	public static final String REQ_SUB_RISK = "pol_sub_risk"; // 减额缴清险

	public static final String PRODUCT_NAME = "product_name";
	/**
	 * Same value as RISK_UUID below.
	 */
	public static final String REQ_RISK_UUID = "risk_uuid";
	
	/**
	 * The camelCase value riskDetail differs from the underscore key risk_detail held by
	 * REQ_RISK_DETAIL.
	 */
	public static final String RISK_DETAIL = "riskDetail";
	public static final String SERNO = "serno";
	public static final String REQ_SOURCE_APP = "app";
	public static final String REQ_SOURCE_ORGAN = "organ";
	public static final String REQ_SOURCE_RULE = "rule";
	public static final String REQ_SOURCE_RELATION = "relation";
	/**
	 * 访问来源
	 */
	public static final String REQ_SOURCE = "source";
	
	
	/**
	 * The name says channel type but the value is branch_id, while CHANNEL_TYPE1 holds
	 * channel_type, so choose the constant by the key string you need, not by its name.
	 */
	public static final String CHANNEL_TYPE = "branch_id";
	public static final String CHANNEL_TYPE1 = "channel_type";
	
	// 险种相关字段
	public static final String REQ_NODE_NO = "node_no";
	public static final String REQ_NODE_SEQ = "node_seq";
	public static final String REQ_NODE_NAME = "node_name";
	public static final String REQ_NODE_TYPE = "node_type";
	public static final String REQ_UP_NODE = "up_node";
	public static final String REQ_RISK_NO = "risk_no";
	public static final String REQ_RISK_CODE = "risk_code";
	/**
	 * Single-letter risk type codes. RISK_TYPE_M to RISK_TYPE_S below hold the same four letters,
	 * and the comments there name them main, additional, waiver and reduced paid-up risk.
	 */
	public static final String REQ_RISK_TYPE_M = "M";
	public static final String REQ_RISK_TYPE_A = "A";
	public static final String REQ_RISK_TYPE_W = "W";
	public static final String REQ_RISK_TYPE_S = "S";

	// 产品详细(险种)
	public static final String RISK_TYPE_M = "M"; // 主险
	public static final String RISK_TYPE_A = "A"; // 附加险
	public static final String RISK_TYPE_W = "W"; // 豁免险
	public static final String RISK_TYPE_S = "S"; // 减额缴清险
	public static final String REQ_RISK_TYPE_KEY = "is_main_risk";
	/**
	 * Same value as MAIN_RISK below; REQ_MAIN_RISKS differs from it only by the trailing s.
	 */
	public static final String REQ_MAIN_RISK = "main_risk";
	public static final String REQ_MAIN_RISKS = "main_risks";
		
	public static final String REQ_ACCY_RISKS = "accy_risks";
	
	// 主附险关联接口
	public static final String REQ_RISK_RELATION = "riskRelation";
	public static final String ADD_MAIN_RATE = "add_main_rate"; // 附加险费率是否基于主险费率
	public static final String ADD_ACCY_RATE = "add_accy_rate"; // 豁免/减额缴清险费率是否基于主附险费率

	public static final String REQ_COM_RELATION = "companyRelation";
	
	/**
	 * 结果节点tags
	 */
	public static final String RESULT_MAP_NODE_TAG = "defmap";
	public static final String RESULT_DATA_NODE_TAG = "data";
	public static final String RESULT_FLAG_NODE_TAG = "flag";
	public static final String RESULT_FLAG_SUCCESS = "success";
	
	/**
	 * 属性控件类型
	 */
	public static final String CON_UI_TYPE_DATE = "date";
	public static final String CON_UI_TYPE_FILE = "file";
	public static final String CON_UI_TYPE_TEXT = "text";
	public static final String CON_UI_TYPE_RADIO = "radio";
	public static final String CON_UI_TYPE_HIDDEN = "hidden";
	public static final String CON_UI_TYPE_NUMBER = "number";
	public static final String CON_UI_TYPE_SELECT = "select";
	public static final String CON_UI_TYPE_CHECKBOX = "checkbox ";
	public static final String CON_UI_TYPE_MARKDOWN = "markdown";
	public static final String CON_UI_TYPE_READONLY = "readonly";
	
	
	
	/**
	 * The value faceAmnt is camelCase while the three below use underscores; FACT_AMNT_LIST
	 * extends it to faceAmntList.
	 */
	public static final String FACT_AMNT = "faceAmnt";
	public static final String INSURED_AMOUNT = "insured_amount";
	public static final String ANNUITY_START_AGE = "annuity_start_age";
	public static final String INITIAL_PREMIUM = "initial_premium";
	
	/**
	 * 字段名称
	 */
	//公用配置
	public static final String RISK_RULE = "riskRule";
	public static final String RISK_ATTR = "riskAttr";
	public static final String RISK_RELATION = "riskRelation";
	
	//main_risk
	public static final String MAIN_RISK = "main_risk";
	public static final String POL_WAIVER_RISK = "pol_waiver_risk";
	public static final String SUB_RISK = "sub_risk";
	public static final String RISK_UUID = "risk_uuid";
	

	public static final String SOURCE = "source";
	
	
	/**
	 * 投保单
	 */
	public static final String HEAD_RULE_INFO = "headRuleInfo"; //险种规则
	/**
	 * A sibling of headRuleInfo on the line above; both are camelCase keys.
	 */
	public static final String ORGAN_RULE_INFO = "organRuleInfo";
	public static final String RULE_NO = "rule_no"; //准则编码
	public static final String RULE_NAME = "rule_name"; //准则名称
	public static final String END_DATE = "end_date"; //结束日期
	public static final String START_DATE = "start_date";//开始日期
	/**
	 * Date pattern in the SimpleDateFormat and DateTimeFormatter letter syntax: a four-digit year,
	 * a two-digit month and a two-digit day joined by hyphens. Uppercase MM means month; lowercase
	 * mm would mean minutes.
	 */
	public static final String YYYY_MM_DD = "yyyy-MM-dd";//日期格式
	public static final String RULE_INFO = "rule_info"; //规则内容
	public static final String FACT_AMNT_LIST = "faceAmntList";//保额、保险金额
	public static final String CALC_MODE = "calcMode ";//计算码
	public static final String PREMIUM = "premium";//保费
	public static final String OCCCLASSNO = "occClassNo";//职业类别
	public static final String RENEWFLAG = "renewFlag";//续保标志
	public static final String APPLAGERANGE = "applAgeRange";//适用年龄
	public static final String RULES = "rules";//准则
	/**
	 * 通配
	 */
	public static final String STATUS = "status";
	
	/**
	 * 动态表格常用字段
	 */
	public static final String DEF_STORED_TAB = "dsn_dynamic_data";
	/**
	 * Same serno value as SERNO above.
	 */
	public static final String DEF_STORED_FIELD = "serno";
	public static final String PRODUCT_CODE = "product_code";
	public static final String ORGAN_ID = "organ_id";
	public static final String PRODUCT_STATE = "product_state";
	public static final String PRDLIST = "prdList";
	public static final String PRDDETAIL = "prdDetail";
	public static final String PRPPRDDETAIL = "prpPrdDetail";
	/**
	 * This lowercase name has the same value as RISKLIST at the top.
	 */
	public static final String riskList = "riskList";
	/**
	 * Same prpPrdDetail value as PRPPRDDETAIL on the line above.
	 */
	public static final String PRPDETAIL = "prpPrdDetail";

	
	/**
	 * Chinese user-facing text meaning that the node code cannot be empty. MESSAGE_2 says the
	 * insured age cannot be empty, and the three labels between them read product image, proposal
	 * start time and proposal end time.
	 */
	public static final String MESSAGE_1 = "节点编码不能为空。";
	public static final String PRODUCT_IMAGE = "产品图片";
	public static final String PRP_START_DATE = "建议书开始时间";
	public static final String PRP_END_DATE = "建议书结束时间";
	public static final String MESSAGE_2 = "投保年龄不能为空";

	public static final String LIAB_GROUP = "liab_group";
	/**
	 * Same value as StructureConstant.N_LIABILITY_TABLE.
	 */
	public static final String N_LIABILITY_TABLE = "n_liability_table";
	
	
	/**
	 * 私有化构造方法
	 */
	private ReqConstant(){}
	
}
