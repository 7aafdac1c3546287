package com.jalnerix.service;

import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

/**
 * 规则接口
 *
 */
public interface IRulesService {

	/**
	 * 通过产品nodeNo下拉框展示规则信息
	 * 
	 * @param productNodeNo
	 * @return
	 */
	ReturnMsg queryRulesDropDownInfo(String productNodeNo);

	/**
	 * 根据nodeNo查询全部规则信息
	 * 
	 * @param req
	 * @return
	 */
	ReturnMsg queryAllRulesInfoByNodeNo(Map<String, Object> req);

	/**
	 * 更新规则信息
	 * 
	 * @param params
	 * @return
	 */
	ReturnMsg saveRulesInfo(Map<String, Object> params);

	/**
	 *  展示查询到的产品的规则信息
	 * 
	 * @param req
	 * @return
	 */
	ReturnMsg queryOrganRulesInfoByNodeNo(Map<String, Object> req);

	/**
	 * 	根据风险类型查询规则
	 * @param organNo
	 * @param productNo
	 * @param reqMap
	 * @param type
	 * @return
	 */
	Map<String, Object> queryRiskRule(String organNo, String productNo, Map<String, Object> reqMap, String type);
	
	/**
	 * 查询商户险种规则信息
	 * 
	 * @param req
	 * @return
	 * @throws Exception
	 */
	ReturnMsg queryProductRulesInfo(Map<String, Object> req) throws Exception;

	/**
	 * 保存商户规则信息
	 * 
	 * @param rulesInfo
	 * @return
	 */
	ReturnMsg saveOrganRulesInfoByNodeNo(Map<String, Object> rulesInfo);

	/**
	 * 	判断规则的规则算法
	 * @param req
	 * @return
	 */
	String switchRule(Map<String, Object> req,String code);

	
}
