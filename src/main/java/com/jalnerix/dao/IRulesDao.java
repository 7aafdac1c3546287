/*
 * Read-only lookups of rule records, either by node number and flag or by a request parameter map.
 */
package com.jalnerix.dao;

import com.jalnerix.model.Dsn_Rules;
import com.jalnerix.model.Sip_Organ_Rules;

import java.util.List;
import java.util.Map;

/**
 * 规则数据访问
 */
public interface IRulesDao {

	List<Dsn_Rules> queryRuleInfoList(String nodeNo,String flag);

	List<Sip_Organ_Rules> queryOrganRuleInfo(Map<String, Object> request);
}
