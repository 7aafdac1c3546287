/*
 * Premium calculation contract: one method prices a whole risk list for an insured person, and the
 * other prices a single risk and records any failure in a shared Return.
 */
package com.jalnerix.premium.services;

import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.premium.utils.PremiumCalc;

import java.util.List;
import java.util.Map;

public interface IPremiumCalcService {

    ReturnMsg calcPremium(Map<String, Object> bbr, List<Map<String, Object>> riskList);

    void calcPremium(Map<String, Object> bbr, PremiumCalc calcPrem, Return msg,
                     Map<String, Object> aRisk, List<Map<String, Object>> allRisk);
}
