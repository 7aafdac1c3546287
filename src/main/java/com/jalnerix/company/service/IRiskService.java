/*
 * Declares risk operations: looking up one Sip_Organ_Risk_Relation from a parameter map,
 * processing a risk by name, operation and code into a list of strings, a no-argument add step,
 * and saving organ rules.
 */
package com.jalnerix.company.service;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Organ_Risk_Relation;

import java.util.List;
import java.util.Map;

public interface IRiskService {

    Sip_Organ_Risk_Relation queryRiskReational(Map<String, Object> param);

    List<String> riskDeal(String riskName, String operation, String riskCode, Map<String, Object> condition,Dsn_Structure structure,String isMoralRisk);

    void commonAddRiskDeal();

    Map<String, Object> saveOrganRule(Map<String, Object> paramMap, String oper, Map<String, Object> defaultProductRules);
}
