/*
 * Declares risk data access keyed by risk number, risk UUID, structure node or serial number. This
 * includes risk detail queries scoped by organ and product UUID, conversion between risk UUIDs and
 * Dsn_Structure nodes, and attribute lookups under a risk root node. It also includes organ
 * product lookups for a product, policy code lookups, structure and validity checks on string
 * pairs, and listing a risk's child risks.
 */
package com.jalnerix.company.dao;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Risks;

import java.util.List;
import java.util.Map;

public interface IRiskNewDao {

    List<Map<String,Object>> queryRiskDetail(Map<String,Object>params, String organId, String productPrdUuid);
    String getRiskUUIDByRiskNo(String riskNo);
    Dsn_Structure getRiskNodeNoByRiskUUID(String riskUUID);
    String getRiskDetailNodeBySerno(String serno);
    String getRiskUuidByNode(Dsn_Structure structure);
    String getRiskUuidByNodeNo(String riskNodeNo);
    Dsn_Structure queryRiskAttrByRiskRootNode(String riskRootNode);
    List<Map<String,Object>> queryRiskAttr(Map<String,Object>nodeSquList, String nodeNo);
    Map<String,Object> getFieldValueApp(List<Map<String,Object>>attrList);
    String getRiskUuid(String riskNo,String productUuid);
    List<Map<String,Object>>getOrganPrdUuid(String productUuid);
    Dsn_Structure getDsnStructureInfo(String nodeValue,String type);
    List<Sip_Risks> queryRiskStructure(List<Map<String,Object>> list);
    String ruleNodeNo(String param,String param1);
    String queryPolicyCodeBySerno(String serno);
    String queryPolicyCodeByAdd(String add);
    boolean validRiskCommon(String param,String param1);
    List<Sip_Risks>getChildRisk(String riskUuid);



}
