/*
 * Message codes and their Chinese remarks, declared as MSG_CODE_n / MSG_REMARK_n pairs whose
 * suffix equals the code value. A caller picks a code and its text by the same number.
 */
package com.jalnerix.util;

public class ErrorConst {

	/**
	 * Throwing here, instead of leaving the constructor empty, also stops instantiation through
	 * reflection.
	 */
	private ErrorConst(){
		throw new IllegalStateException("ErrorConst class");
	}
	
	/**
	 * 2016000 is the success code. Most other codes describe a failed input check or a service
	 * error.
	 */
	public static final String MSG_CODE_2016000 = "2016000";
	public static final String MSG_REMARK_2016000 = "成功";
	
	
	public static final String MSG_CODE_2016001 = "2016001";
	public static final String MSG_REMARK_2016001 = "入参分组类型group_type为空";
	
	
	public static final String MSG_CODE_2016002 = "2016002";
	public static final String MSG_REMARK_2016002 = "AES解密入参为空content";
	
	
	/**
	 * 1016001, for a failed product list query, has a different leading digit from the 2016xxx
	 * series and is declared out of numeric order.
	 */
	public static final String MSG_CODE_1016001 = "1016001";
	public static final String MSG_REMARK_1016001 = "产品列表查询异常";

	
	public static final String MSG_CODE_2016003 = "2016003";
	public static final String MSG_REMARK_2016003 = "险种数据系统异常，请联系管理员";

	
	/**
	 * 2016004 and 2016005 cover additional-risk setup: either the main risk it points to does not
	 * exist, or the shared template's risk_no is not configured.
	 */
	public static final String MSG_CODE_2016004 = "2016004";
	public static final String MSG_REMARK_2016004 = "附加险配置的主险不存在。";

	
	public static final String MSG_CODE_2016005 = "2016005";
	public static final String MSG_REMARK_2016005 = "请联系管理员，需要配置通用附加险模板的risk_no。";

	
	public static final String MSG_CODE_2016006 = "2016006";
	public static final String MSG_REMARK_2016006 = "该机构没有可选择的产品列表";

	
	public static final String MSG_CODE_2016007 = "2016007";
	public static final String MSG_REMARK_2016007 = "产品详情节点不能为空。";

	
	/**
	 * 2016007 and 2016008 reject a product detail node that is empty or is not a List.
	 */
	public static final String MSG_CODE_2016008 = "2016008";
	public static final String MSG_REMARK_2016008 = "产品详情节点只能是List格式。";

	
	public static final String MSG_CODE_2016009 = "2016009";
	public static final String MSG_REMARK_2016009 = "请联系管理员，需要配置模板的product_no。";

	
	public static final String MSG_CODE_2016010 = "2016010";
	public static final String MSG_REMARK_2016010 = "请联系管理员，需要配置模板的risk_no。";

	
	public static final String MSG_CODE_2016011 = "2016011";
	public static final String MSG_REMARK_2016011 = "产品编码不能为空";

	
	/**
	 * The remark for 2016012 names the product configuration service that failed, inside the
	 * brackets.
	 */
	public static final String MSG_CODE_2016012 = "2016012";
	public static final String MSG_REMARK_2016012 = "产品配置服务【n3s-insure-sip】异常，请联系管理员。";

	
	public static final String MSG_CODE_2016013 = "2016013";
	public static final String MSG_REMARK_2016013 = "复制产品失败。";

	
	public static final String MSG_CODE_2016014 = "2016014";
	public static final String MSG_REMARK_2016014 = "[险种属性]节点只能是List格式。";

	
	public static final String MSG_CODE_2016015 = "2016015";
	public static final String MSG_REMARK_2016015 = "修改属性详情失败。";

	
	public static final String MSG_CODE_2016016 = "2016016";
	public static final String MSG_REMARK_2016016 = "attr_name属性名称不能为空。";

	
	public static final String MSG_CODE_2016017 = "2016017";
	public static final String MSG_REMARK_2016017 = "添加属性节点失败。";

	
	public static final String MSG_CODE_2016018 = "2016018";
	public static final String MSG_REMARK_2016018 = "复制险种模板失败。";

	
	public static final String MSG_CODE_2016019 = "2016019";
	public static final String MSG_REMARK_2016019 = "添加已复制险种失败。";

	
	public static final String MSG_CODE_2016020 = "2016020";
	public static final String MSG_REMARK_2016020 = "规则下拉选初始化发生异常";

	
	public static final String MSG_CODE_2016021 = "2016021";
	public static final String MSG_REMARK_2016021 = "分公司节点编码不能为空。";

	
	public static final String MSG_CODE_2016022 = "2016022";
	public static final String MSG_REMARK_2016022 = "该规则节点编码不存在";

	
	/**
	 * 2016023 rejects a combined product whose age ranges cannot be issued together. It is a
	 * separate code from 3016023 even though the two share a tail.
	 */
	public static final String MSG_CODE_2016023 = "2016023";
	public static final String MSG_REMARK_2016023 = "组合产品年龄范围不能组合出单，请确认后重新选择";

	
	public static final String MSG_CODE_2016024 = "2016024";
	public static final String MSG_REMARK_2016024 = "该产品已在相同机构、相同渠道下配置入库，请直接点击修改按钮进行修改";

	
	/**
	 * 3016023 reports a failure while encrypting user information.
	 */
	public static final String MSG_CODE_3016023 = "3016023";
	public static final String MSG_REMARK_3016023 = "用户信息ACE加密发生异常";
	
	
	public static final String MSG_CODE_2016025 = "2016025";
	public static final String MSG_REMARK_2016025 = "产品详情查询为空";
	
	
	public static final String MSG_CODE_2016026 = "2016026";
	public static final String MSG_REMARK_2016026 = "分公司产品信息修改保存失败";
	
	
	/**
	 * 2016027 and 2016031 are success messages for deletions, although they sit in the same series
	 * as the failures.
	 */
	public static final String MSG_CODE_2016027 = "2016027";
	public static final String MSG_REMARK_2016027 = "分公司产品策略删除成功";
	
	
	public static final String MSG_CODE_2016028 = "2016028";
	public static final String MSG_REMARK_2016028 = "分公司产品策略删除失败";
	
	
	public static final String MSG_CODE_2016029 = "2016029";
	public static final String MSG_REMARK_2016029 = "不能大于或互斥总公司配置的被保险人性别，请修改";
	
	
	/**
	 * 2016029 and 2016030 reject a branch setting for insured gender or insured age that goes
	 * outside the head office configuration.
	 */
	public static final String MSG_CODE_2016030 = "2016030";
	public static final String MSG_REMARK_2016030 = "不能小于总公司配置的最小投保年龄或大于最大投保年龄，请修改";
	
	
	public static final String MSG_CODE_2016031 = "2016031";
	public static final String MSG_REMARK_2016031 = "分公司组合产品删除成功";
	
	
	
	public static final String MSG_CODE_2016032 = "2016032";
	
	/**
	 * 2016033 and 2016034 require a usage scenario and a product list in List form.
	 */
	public static final String MSG_CODE_2016033 = "2016033";
	public static final String MSG_REMARK_2016033 = "使用场景不能为空，请选择。";
	
	public static final String MSG_CODE_2016034 = "2016034";
	public static final String MSG_REMARK_2016034 = "产品列表必须是List格式数据";
}
