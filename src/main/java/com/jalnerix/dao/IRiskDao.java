/*
 * Declares risk data access. Lookups take risk numbers, UUIDs, node numbers or parameter maps, and
 * return strings, row maps or Dsn_Structure and Sip_Risks objects. Behaviour depends on the
 * implementing class.
 */
package com.jalnerix.dao;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Risks;

import java.util.List;
import java.util.Map;

/**
 * 险种数据访问
 */
public interface IRiskDao {

	/**
	 * Same parameters as queryRiskDetailInfo, which returns a single map instead of a list.
	 */
	List<Map<String, Object>> queryRiskDetail(Map<String, Object> param, String nodeNo, String type);

	Map<String, Object> queryRiskDetailInfo(Map<String, Object> param, String nodeNo, String type);

	List<Map<String, Object>> queryRiskLiability(String nodeNo, String type);

	/**
	 * The only method here that declares a checked Exception, so callers must handle or propagate
	 * it.
	 */
	List<Map<String, Object>> queryRiskRate(String nodeNo, String type) throws Exception;

	/**
	 * Same signature as the method of this name in IProductDao.
	 */
	Map<String, Object> getFieldValueApp(List<Map<String, Object>> attrList);

	String getRiskUUIDByRiskNo(String riskNo);

	Dsn_Structure getRiskNodeNoByRiskUUID(String riskUUID);

	String getPrduuidByRiskUUID(String mainRiskUUID);

	Sip_Risks queryRiskByRiskNo(String riskNo);

	Dsn_Structure queryRiskRootNode(String upNodeSeq, String riskUuid);

	String getRiskDetailNodeBySerno(String newRiskSerno);

	String getRiskUuidByNode(Dsn_Structure riskNode);

	String getRiskUuidByNodeNo(String upRiskNodeNo);

	Dsn_Structure queryRiskAttrByRiskRootNode(String riskNodeNo);

	List<Map<String, Object>> queryRiskAttr(Map<String, Object> param, String nodeNo);

	List<Map<String, Object>> queryRiskAttrOption(String subUuid, String key);

	String getRiskUuid(String productUuid, String riskNo);

	List<Map<String, Object>> getOrganPrdUuid(String productUuid);

	/**
	 * Same as getOrganPrdUuid with two more string filters.
	 */
	List<Map<String, Object>> getOrganPrdUuidByChannel(String productUuid, String channelNo, String organId);

	List<Map<String, Object>> queryOrganPrd(String orgPrdUuid);

	Dsn_Structure getDsnStructureInfo(String nodeNo, String type);

	List<Sip_Risks> queryRiskStructure(List<Map<String, Object>> riskList);

	List<Dsn_Structure> queryNewRiskUuid(String upNode);

	String ruleNodeNo(String productUuid, String type);

	String queryPolicyCodeBySerno(String serno);

	String queryPolicyCodeByAdd(String nodeNo);

	/**
	 * Returns a plain boolean, so no detail about why the check fails reaches the caller.
	 */
	boolean validRiskCommon(String addNodeNo, String mainNodeNo);

	/**
	 * Both queryRiskByRiskClassify methods take no arguments and return a list of Sip_Risks.
	 */
	List<Sip_Risks> queryRiskByRiskClassify();

	List<Sip_Risks> queryRiskByRiskClassify2();

	List<Map<String, Object>> queryRiskAttrForNodeNo(String nodeNo);
}
