/*
 * Service contract for maintaining which risk types a company's merchants cover, as its own
 * comment states. It covers querying risk details, acquisition options and relation lists, and
 * saving risk relations and organ rules. Query methods return ReturnMsg for the web layer, while
 * riskDeal, saveRiskReational and saveOrganRule work with raw maps, model objects and strings. The
 * two queryRiskDetail overloads differ only by an extra query-parameter map.
 */
package com.jalnerix.service;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Organ_Risk_Relation;
import com.jalnerix.msg.ReturnMsg;

import java.util.List;
import java.util.Map;

/**
 * 
 * 险种与商户维护
 *
 */
public interface ICompanyRiskService {

	/**
	 * 查询公司商户覆盖的险种
	 * @param params
	 * @return
	 */
	ReturnMsg queryRiskDetail(Map<String,Object> params)throws Exception;

	/**
	 * 查询公司商户覆盖的险种信息
	 * @param params
	 * @param queryParam
	 * @return
	 * @throws Exception
	 */
	ReturnMsg queryRiskDetail(Map<String, Object> params, Map<String, Object> queryParam) throws Exception;

	/**
	 * 查询险种对应的获取途径列表
	 * @param params
	 * @return
	 */
	ReturnMsg queryRiskOption(Map<String,Object> params);
	
	/**
	 * 查询关联列表
	 * @param params
	 * @return
	 */
	ReturnMsg queryRelationDetail(Map<String,Object> params)throws Exception;
	
	Sip_Organ_Risk_Relation queryRiskReational(Map<String,Object> params);
	
	public List<String> riskDeal(String productNo,String organBranchCode,String riskNo, Map<String, Object> restMap, Dsn_Structure dcm, String remark);

	void commonAddRiskDeal();
    
	void saveRiskReational(Map<String,Object> params);
	
	Map<String, Object> saveOrganRule(Map<String, Object> req, String ruleName, Map<String, Object> localParams);
	
}
