package com.jalnerix.design.rule.service;

import com.jalnerix.model.Reg_Rules;
import com.jalnerix.model.Reg_Rules_Param;
import com.jalnerix.model.Reg_Rules_Param_Group;
import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

/**
 * Nearly every operation takes an untyped map of request fields, so the key names are an agreement
 * with the callers that the compiler never checks. Only addRegRule and addRegRuleParam take typed
 * models. copyRule takes the source rule id as a separate argument next to the map. No method
 * declares a checked exception, so results and failures come back through the returned ReturnMsg.
 * Deletes are split by target: delRule, delRegRule for parent nodes, delRegRuleSub for child
 * nodes, and delRegRuleParam and doDelRuleParam for constants. Callers must pick the one that
 * matches what they remove.
 */
public interface IPublicRuleService{
	
    /**
   	 * 删除条款
   	 * @param dataMap
   	 * @return ReturnMsg 返回类型 
   	 */
	ReturnMsg delRule(Map<String, Object> dataMap);
	
	/** 
	 * @Title: queryRegRule 
	 * @Description: 公共规则，初始化赋值入口方法
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg queryRegRule(Map<String, Object> datas);
	
	/** 
	 * @Title: addRegRule 
	 * @Description: 公共规则列表，增加公共规则
	 * @param model
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg addRegRule(Reg_Rules model);
	
	/** 
	 * @Title: addRegRuleParam 
	 * @Description: 增加公共的规则常量
	 * @param model
	 * @param paramGroup
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg addRegRuleParam(Reg_Rules_Param model, Reg_Rules_Param_Group paramGroup);
	
	/** 
	 * @Title: addRegSubRule 
	 * @Description: 增加公共规则子节点引用
	 * @param dataMap
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg addRegSubRule(Map<String, Object> dataMap);
	
	/** 
	 * @Title: initMdfRegRuleData 
	 * @Description: 点击列表超链接时，进入修改页面并返回此方法取值
	 * @param dataMap
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg initMdfRegRuleData(Map<String, Object> dataMap);
	
	/** 
	 * @Title: queryRegRuleParamGrp4Ajax 
	 * @Description: 异步获取参数组列表，表达式中选择参数组时调用
	 * @param dataMap
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg queryRegRuleParamGrp4Ajax(Map<String, Object> dataMap);
	
	/** 
	 * @Title: setAssyMode4Inside 
	 * @Description: 设置规则赋值方式
	 * @param dataMap
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg setAssyMode4Inside(Map<String, Object> dataMap);
	
	/** 
	 * @Title: delRegRule 
	 * @Description: 删除公共规则的父节点
	 * @param dataMap
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg delRegRule(Map<String, Object> dataMap);
	
	/** 
	 * @Title: delRegRuleSub 
	 * @Description: 删除公共规则的子节点
	 * @param dataMap
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg delRegRuleSub(Map<String, Object> dataMap);
	
	/** 
	 * @Title: delRegRuleParam 
	 * @Description: 删除公共常量
	 * @param dataMap
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg delRegRuleParam(Map<String, Object> dataMap);
	
	
	/** 
	 * @Title: MdfRegRuleParam 
	 * @Description: 修改公共常量的赋值方式
	 * @param dataMap
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg MdfRegRuleParam(Map<String, Object> dataMap);
	
	/** 
	 * @Title: validateRuleName 
	 * @Description: 添加公共规则时，名称相同则不让添加
	 * @param dataMap
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg validateRuleName(Map<String, Object> dataMap);
	
	/** 
	 * @Title: queryRule 
	 * @Description: 获取规则的中文描述
	 * @param paramMap
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg queryRule(Map<String, Object> paramMap);
	
	/** 属性规则 **/
	
	/** 
	 * @Title: queryPropertyRule 
	 * @Description: 显示属性规则
	 * @param dataMap
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg queryPropertyRule(Map<String, Object> dataMap);
	
	/** 
	 * @Title: addPropertyRule 
	 * @Description: 添加属性规则
	 * @param dataMap
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg addPropertyRule(Map<String, Object> dataMap);
	
	/** 
	 * @Title: doQuerySelectedChannel 
	 * @Description: 获取选择渠道
	 * @param dataMap
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg doQuerySelectedChannel(Map<String, Object> dataMap);
	
	/** 
	 * @Title: doSaveSelectedChannel 
	 * @Description: 保存选择渠道信息
	 * @param dataMap
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg doSaveSelectedChannel(Map<String, Object> dataMap);
	
	
	/** 
	 * @Title: doMdfRuleParam 
	 * @Description: 修改常量
	 * @param dataMap
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg doMdfRuleParam(Map<String, Object> dataMap);
	
	/** 
	 * @Title: doAddRuleParam 
	 * @Description: 添加常量
	 * @param dataMap
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg doAddRuleParam(Map<String, Object> dataMap);
	
	/** 
	 * @Title: doDelRuleParam 
	 * @Description: 删除常量
	 * @param dataMap
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg doDelRuleParam(Map<String, Object> dataMap);
	
	/** 
	 * @Title: queryDistrict 
	 * @Description: 获取所有地区
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg queryDistrict();
	
	

	/** 
	 * @Title: doCopyRuleParam 
	 * @Description: 复制常量
	 * @param dataMap
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg doCopyRuleParam(Map<String, Object> dataMap);
	
	
	/** 
	 * @Title: copyRule 
	 * @Description: 复制规则
	 * @param uuid_rules
	 * @param dataMap
	 * @return ReturnMsg 返回类型 
	 */
	ReturnMsg copyRule(String uuid_rules, Map<String, Object> dataMap);
}
