/*
 * Contract for rule parameter setup: query and save input parameters, maintain column parameters,
 * build Excel titles, and import and export data.
 */
package com.jalnerix.design.product.service;

import com.jalnerix.msg.ReturnMsg;

import java.io.IOException;
import java.util.Map;

/**
 * 规则参数设置服务
 */
public interface IInstallRuleService {

	/**
	 * Each method takes the request parameters as a map; most answer with a ReturnMsg, and the two
	 * title methods return String arrays.
	 */
	ReturnMsg queryRuleParam(Map<String, Object> param);

	ReturnMsg saveInputParam(Map<String, Object> param);

	ReturnMsg queryInsideQueryData(Map<String, Object> param);

	ReturnMsg queryInsideColParam(Map<String, Object> param);

	ReturnMsg addColParam(Map<String, Object> param);

	ReturnMsg initColParamMdf(Map<String, Object> param);

	ReturnMsg colParamMdf(Map<String, Object> param);

	ReturnMsg delColParamData(Map<String, Object> param);

	String[] getExcelTitle(Map<String, Object> paramMap);

	String[] getExcelTitleName(Map<String, Object> paramMap);

	ReturnMsg daoRuColParam(Map<String, Object> paramMap) throws IOException;

	ReturnMsg export2excel(Map<String, Object> paramMap);

	ReturnMsg queryRuleDetail(Map<String,Object> param);
}
