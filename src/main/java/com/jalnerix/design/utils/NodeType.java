/*
 * Lists the fixed node kinds, each holding a lowercase code, a Chinese description and an adapter
 * number string, all set once by the constructors and read back through accessors. Adapter values
 * are shared across kinds, such as every rate kind carrying "16" and every benefit kind "17", so
 * the adapter groups kinds rather than naming one.
 */
package com.jalnerix.design.utils;

/**
 * 自描述类型节点
 */
public enum NodeType {
	/** 
	 * 产品名称，根节点，根据产品名称变化
	 */
	PRD("prd",    "产品名称，根节点，根据产品名称变化", "1"),
	
	/** 
	 * 产品详情节点，固定节点，无业务含义
	 */
	PRD_DETAIL("prd_detail",    "产品详情节点，固定节点，无业务含义", "2"),
	
	/** 
	 * 产品详情和险种详情下的属性节点
	 */
	ATTR_DETAIL("attr_detail",    "产品详情和险种详情下的属性节点", "3"),
	
	/** 
	 * 主险节点，固定节点，无业务含义
	 */
	N_RISK("n_risk",    "主险节点，固定节点，无业务含义", "4"),
	
	/** 
	 * 主险名称节点，具体的险种名称
	 */
	MAIN_RISKS("main_risks",    "主险名称节点，具体的险种名称", "5"),
	
	/** 
	 * 险种信息节点，固定节点，会拿这个节点的node_no当risk_uuid
	 */
	N_RISK_DETAIL("n_risk_detail",    "险种信息节点，固定节点，会拿这个节点的node_no当risk_uuid", "6"),
	
	/** 
	 * 险种属性节点，固定节点，无业务含义
	 */
	N_RISK_ATTR("n_risk_attr",    "险种属性节点，固定节点，无业务含义", "7"),
	
	/** 
	 * 属性节点，险种属性下的属性
	 */
	ATTR("attr",    "属性节点，险种属性下的属性", "8"),
	
	/** 
	 * 附加险节点，固定节点，无业务含义
	 */
	N_ACCY_RISKS("n_accy_risks",    "附加险节点，固定节点，无业务含义", "9"),
	
	/** 
	 * 附加险名称节点，具体的险种名称
	 */
	ACCY_RISKS("accy_risks",    "附加险名称节点，具体的险种名称", "10"),
	
	/** 
	 * 豁免险节点，固定节点，无业务含义
	 */
	N_EXEMPT("n_exempt",    "豁免险节点，固定节点，无业务含义", "11"),
	
	/** 
	 * 豁免险名称节点，具体的险种名称
	 */
	EXEMPT("exempt",    "豁免险名称节点，具体的险种名称", "12"),
	
	/** 
	 * 子险节点，固定节点，无业务含义
	 */
	N_SUB_RISKS("n_sub_risks",    "子险节点，固定节点，无业务含义", "13"),
	
	/** 
	 * 子险名称节点，具体的险种名称
	 */
	SUB_RISKS("sub_risks",    "子险名称节点，具体的险种名称", "14"),
	
	/** 
	 * 规则节点，固定节点
	 */
	N_RULE("n_rule",    "规则节点，固定节点", "15"),
	
	/** 
	 * 规则节点，具体的规则名称
	 */
	RULE("rule",    "规则节点，具体的规则名称", "15"),
	
	/**
	 * 费率节点，固定节点
	 */
	N_RATE("n_rate", "费率节点，固定节点", "16"),
	
	/**
	 * 费率节点，具体的费率名称
	 */
	RATE("rate", "费率名称节点", "16"),
	
	/**
	 * 费率输入节点
	 */
	INPUT("input", "费率输入节点，固定节点", "16"),
	
	/**
	 * 费率输出节点
	 */
	OUTPUT("output", "费率输出节点，固定节点", "16"),
	
	/**
	 * 费率属性节点
	 */
	ATTR4RATE("attr4rate", "费率属性节点", "16"),
	
	/**
	 * 利益演示节点，固定节点
	 */
	N_BENEFIT("n_benefit", "利益演示节点，固定节点", "17"),
	
	/**
	 * 利益演示指标，固定节点
	 */
	N_LIABILITY_TARGET("n_liability_target", "利益演示指标，固定节点", "17"),
	
	/**
	 * 保险汇总指标，固定节点
	 */
	N_SECURITY_TARGET("n_security_target", "保险汇总指标，固定节点", "17"),
	
	/**
	 * 利益演示表头，固定节点
	 */
	N_LIABILITY_TABLE("n_liability_table", "利益演示表头，固定节点", "17"),
	
	/**
	 * 利益项
	 */
	ATTR4LIABILITY("attr4Liability", "利益项", "17"),
	
	/**
	 * 投保人节点，固定节点
	 */
	N_TBR("n_tbr", "投保人节点，固定节点", "18"),
	
	/**
	 * 被保人节点，固定节点
	 */
	N_BBR("n_bbr", "被保人节点，固定节点", "19"),
	
	/**
	 * 受益人节点，固定节点
	 */
	N_SYR("n_syr", "受益人节点，固定节点", "20"),
	
	/**
	 * Holds the same code and adapter as ATTR_DETAIL, "attr_detail" and "3", so neither code() nor
	 * adapter() tells these two constants apart; only the description differs.
	 */
	A("attr_detail",    "父母", "3")
	;
	private final String code;
	private final String name;
	private final String adapter;
	/**
	 * Filled only by the four-argument constructor; every constant above uses the three-argument
	 * form, so explain() yields an empty string for each of them.
	 */
	private final String memo;
	
	private NodeType(String code, String name, String adapter) {
		this(code, name, adapter, "");
	}
	
	private NodeType(String code, String name, String adapter, String memo) {
		this.code = code;
		this.name = name;
		this.adapter = adapter;
		this.memo = memo;
	}
	
	public String code() {
		return this.code;
	}
	
	/**
	 * Enum.name() is final and returns the constant's identifier, so the description stored in the
	 * name field is read through this method instead.
	 */
	public String cname() {
		return this.name;
	}
	
	public String adapter() {
		return this.adapter;
	}
	
	public String explain() {
		return this.memo;
	}
}
