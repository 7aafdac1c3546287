package com.jalnerix.company.service;

import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

public interface IRulesService {
	
	/*方案或任务规则创建 start*/
	/**
	 * 模式切换controler
	 * 规则创建与规则版本控制公用功能
	 * @param operType 操作类型：create：创建 retrieve：详情 updata：更新 delete：删除 switch：切换
	 */
	public String switchRule(Map<String, Object> param, String operType);
	
	/**
	 * 规则创建
	 * @param parentOrganNo 上级机构编号
	 * @param risk 任务或方案名称
	 */
	public Map<String, Object> queryRiskRule(String parentOrganNo, String risk, Map<String, Object> type, String ruleType);
	
	/**
	 * 保存
	 */
	public ReturnMsg saveOrganRulesInfoByNodeNo(Map<String, Object> param);
	
	/* 方案或任务规则保存   end*/

}
