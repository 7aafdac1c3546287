/*
 * Prices a list of risks by running each risk's configured rules through a rule engine, and
 * handles waiver risks in a second pass once the risks they waive have premiums. The rules for a
 * risk are found by walking the structure tree from the risk node through its n_rule, fee_rule and
 * rule nodes, then pruned to the condition keys before an engine Rule is built. Risk maps are
 * changed in place: the insured's fields and engine results go into them, and the list itself
 * grows with mock waiver rows and per-group total rows before it becomes the message's data list.
 */
package com.jalnerix.premium.services.impl;

import com.jalnerix.cache.CacheManager;
import com.jalnerix.model.Dsn_Rules;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.premium.services.IPremiumCalcService;
import com.jalnerix.premium.utils.PremiumCalc;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.rule.engine.Engine;
import com.jalnerix.rule.engine.Rule;
import com.jalnerix.spring.SpringContext;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.string.StrUtil;
import com.uniapis.logger.Ulog;
import com.uniapis.utils.ClassUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PremiumCalcServiceImpl implements IPremiumCalcService {

	@Autowired
	private AbsModelRepository dao;
	

	@Override
	public ReturnMsg calcPremium(Map<String, Object> bbr, List<Map<String, Object>> riskList) {
		// The same PremiumCalc bean is handed to every engine as the $prem function.
		PremiumCalc calcPrem = SpringContext.getBean(PremiumCalc.class);
		Return msg = new Return();
		// Only risks priced in the first loop are entered here, keyed by trimmed polCode, so a
		// waiver can only target risks found in this map; a duplicate polCode keeps the later
		// risk.
		Map<String, Map<String, Object>> allListMap = new HashMap<>();
		List<Map<String, Object>> waiverList = new ArrayList<>();
		for (Map<String, Object> aRisk : riskList) {
			// Risks flagged calc_premium = N are neither priced nor waived, but they stay in
			// riskList and are still counted by sumPremium.
			if("N".equals(aRisk.get("calc_premium"))) {
				continue;
			}
			// Any non-empty waiver_type defers the risk until every non-waiver risk has a premium.
			if (!StrUtil.isNull(aRisk.get("waiver_type"))) {
				waiverList.add(aRisk);
				continue;
			}
			//保费计算
			calcPremium(bbr, calcPrem, msg, aRisk, null);
			allListMap.put(StrUtil.trimStr(aRisk.get("polCode")), aRisk);
		}
		for(Map<String, Object> aRisk : waiverList) {
			// A waiver targets its mainRiskCode unless waiver_risk is set, which replaces it with
			// a comma-separated list of polCodes, e.g. "A,B" gives one calculation for each of A
			// and B that was priced.
			String waiverRisk = StrUtil.trimStr(aRisk.get("mainRiskCode"));
			if(!StrUtil.isNull(aRisk.get("waiver_risk"))) {
				waiverRisk = StrUtil.trimStr(aRisk.get("waiver_risk"));
			}
			for(String polCode : waiverRisk.split(",")) {
				Map<String, Object> mainRisk = allListMap.get(polCode);
				if(mainRisk != null) {
					Map<String, Object> newRisk = ClassUtils.cloneMap(aRisk);
					// For the waiver's own main risk, a clone is priced and its results are copied
					// back onto the original waiver row.
					if(polCode.equals(aRisk.get("mainRiskCode"))) {
						calcPremium(bbr, calcPrem, msg, newRisk, riskList);
						aRisk.putAll(newRisk);
					}else {
						// For any other listed risk, a synthetic row is built: the priced risk's
						// fields overwrite the clone, the waiver's identity fields are restored,
						// and mainRiskCode points at the other risk, so the waiver is priced
						// against it and added as an extra row marked mockRisk.
						newRisk.putAll(mainRisk);
						newRisk.put("mainRiskCode", polCode);
						newRisk.put("risk_classify", aRisk.get("risk_classify"));
						newRisk.put("risk_uuid", aRisk.get("risk_uuid"));
						newRisk.put("polCode", aRisk.get("polCode"));
						newRisk.put("subPolId", aRisk.get("subPolId"));
						newRisk.put("subPolName", aRisk.get("subPolName"));
						newRisk.put("subPolCode", aRisk.get("subPolCode"));
						newRisk.put("waiver_risk", aRisk.get("waiver_risk"));
						newRisk.put("mockRisk", true);

						calcPremium(bbr, calcPrem, msg, newRisk, riskList);
						// riskList must be mutable; the caller's list grows by these rows here and
						// by the total rows in sumPremium.
						riskList.add(newRisk);
					}
				}
			}
		}
		// Runs after both passes so that the totals include waiver and mock rows.
		sumPremium(riskList);
		msg.setDataList(riskList);
		return msg.msg();
	}

	/**
	 * Prices one risk and records a missing risk_uuid, missing rules or any engine exception in
	 * msg rather than throwing. Passing allRisk marks a waiver calculation, which exposes bbr and
	 * allRisk to the rules for that run only.
	 */
	@Override
	public void calcPremium(Map<String, Object> bbr, PremiumCalc calcPrem, Return msg,
			Map<String, Object> aRisk, List<Map<String, Object>> allRisk) {
		// An empty map is skipped without recording a failure.
		if(aRisk.isEmpty()) {
			return;
		}
		// The insured's fields overwrite same-named risk fields unless spouse_uuid is set.
		if(StrUtil.isNull(aRisk.get("spouse_uuid"))) {
			aRisk.putAll(bbr);
		}
		String riskUuid = StrUtil.trimStr(aRisk.get("risk_uuid"));
		if (StrUtil.isNull(riskUuid)) {
			msg.setFailMsg(aRisk.get("subPolName") + "的risk_uuid不能为空");
			return;
		}
		// The rule lookup runs outside the try block, so an exception thrown while loading rules
		// leaves this method instead of going into msg.
		List<Rule> ruleList = queryInsuranceRule(riskUuid);
		if(ruleList.isEmpty()) {
			msg.setFailMsg(aRisk.get("subPolName") + "保费计算规则未配置");
			return;
		}
		Engine engine = new Engine(ruleList);
		engine.addFunction("$prem", calcPrem);
		try {
			Object obj = null;
			//非豁免险种直接计算
			if(allRisk == null) {
				obj = engine.run(aRisk);
			}else {
				// These factors are temporary; the finally removes them even if the run fails, so
				// the returned row does not carry the insured or the whole risk list.
				aRisk.put("bbr", bbr);
				aRisk.put("allRisk", allRisk);
				try {
					obj = engine.run(aRisk);
				} finally {
					//删除公共因子
					aRisk.remove("bbr");
					aRisk.remove("allRisk");
				}
			}
			// The engine's return value is only logged and is not passed back to the caller.
			Ulog.info(JsonUtil.toJson(obj));
		} catch (Exception e) {
			// A failure for one risk is recorded, and the caller goes on pricing the next risk.
			msg.setFailMsg(e.getMessage());
		}
	}

	private void maxAmount() {
	}

	/**
	 * Groups rows by trimmed mainRiskCode concatenated with polCode and appends one row per group
	 * with totalPrem, totalAmnt, mainRiskCode and polCode. Each row adds premium, or else
	 * initial_premium, or else 0, e.g. a group with premiums 100 and 50.5 gets totalPrem 150.5.
	 * The groups are fully collected before forEach runs, so the appended rows are not regrouped.
	 * A non-numeric premium makes BigDecimal throw, and the whole request fails.
	 */
	private void sumPremium(List<Map<String, Object>> riskList) {
		riskList.stream().collect(Collectors.groupingBy(
				map -> StrUtil.trimStr(map.get("mainRiskCode")) + StrUtil.trimStr(map.get("polCode"))))
				.forEach((polCode, listMap) -> {
					// The empty identity map adds 0 through the "0" fallback, so a one-row group
					// totals that row's premium.
					Map risks = listMap.stream().reduce(new HashMap(), (map1, map2) -> {
						Object map1Prem = Stream.of(map1.get("premium"), map1.get("initial_premium"), "0")
								.filter(v -> !StrUtil.isNull(v)).findFirst().get();
						Object map2Prem = Stream.of(map2.get("premium"), map2.get("initial_premium"), "0")
								.filter(v -> !StrUtil.isNull(v)).findFirst().get();
						BigDecimal prem1 = new BigDecimal(map1Prem.toString());
						BigDecimal prem2 = new BigDecimal(map2Prem.toString());
						prem1 = prem1.add(prem2);
						Map map2Copy = new HashMap();
						map2Copy.putAll(map2);
						map2Copy.putAll(map1);
						map2Copy.put("premium", prem1.toString());

						Object faceAmnt = Stream.of(StrUtil.trimStr(map1.get("faceAmnt")),
								StrUtil.trimStr(map1.get("insured_amount")), StrUtil.trimStr(map2Copy.get("faceAmnt")),
								StrUtil.trimStr(map2Copy.get("insured_amount")), "0").filter(v -> !StrUtil.isNull(v))
								.max(Comparator.comparing(Double::parseDouble))
								.get();
						map2Copy.put("faceAmnt", faceAmnt);
						return map2Copy;
					});
					Map<String, Object> mainRisk = new HashMap<>();
					mainRisk.put("mainRiskCode", risks.get("mainRiskCode"));
					mainRisk.put("totalAmnt", risks.get("faceAmnt"));
					mainRisk.put("totalPrem", risks.get("premium"));
					mainRisk.put("polCode", risks.get("polCode"));
					riskList.add(mainRisk);
				});
	}

	private static final String INSURANCE_RULE = PremiumCalcServiceImpl.class.getName() + "." + "queryInsuranceRule";
	
	/**
	 * Descends the tree one level per lookup, starting from the risk node's parent, and loads
	 * every Dsn_Rules row under the final rule node. Each rule's pruned ruleInfo is merged into
	 * otherProperty and ruleInfo is cleared before the whole rule is serialized into an engine
	 * Rule.
	 */
	private List<Rule> queryInsuranceRule(String riskUuid) {
		Dsn_Structure xianZhongXinXi = new Dsn_Structure(true);
		xianZhongXinXi.setNodeNo(riskUuid);
		xianZhongXinXi = dao.findOne(xianZhongXinXi);
		Dsn_Structure xianZhongGuiZe = findNode4UpNode(xianZhongXinXi.getUpNode(), "n_rule");
		Dsn_Structure baoFeiJiSuan = findNode4UpNode(xianZhongGuiZe.getNodeNo(), "fee_rule");
		Dsn_Structure guiZe = findNode4UpNode(baoFeiJiSuan.getNodeNo(), "rule");
		
		Dsn_Rules rule = new Dsn_Rules(true);
		rule.setNodeNo(guiZe.getNodeNo());
		List<Dsn_Rules> ruleList = dao.findAll(rule);
		List<Rule> retList = new ArrayList<>();
		ruleList.forEach(aRule -> {
			Map<String, Object> ruleMap = cutDownRule(aRule.getRuleInfo());
			aRule.getOtherProperty().putAll(ruleMap);
			aRule.setRuleInfo("");
			retList.add(new Rule(JsonUtil.toJson(aRule)));
		});
		// The JSON list is stored in CacheManager under the class-qualified key plus riskUuid.
		CacheManager.put(INSURANCE_RULE + "." + riskUuid, JsonUtil.toJson(retList));
		return retList;
	}

	private Map<String, Object> cutDownRule(String ruleInfo) {
		Map<String, Object> ruleMap = JsonUtil.json2Map(ruleInfo);
		return copyKey(ruleMap);
	}

	private Set<String> keySet = new HashSet<>(Arrays.asList("conditions", "and", "or", "onSuccess", "onFailure", "fact", "operator", "value"));

	/**
	 * Keeps only keys in keySet, recursing into nested maps and into maps inside lists. Other list
	 * elements and scalars are copied as they are, and a key outside the set drops its whole
	 * subtree. For example, {conditions:{and:[{fact:x, operator:eq, value:1, path:p}]}, name:n}
	 * becomes {conditions:{and:[{fact:x, operator:eq, value:1}]}}.
	 */
	private Map<String, Object> copyKey(Map<String, Object> map) {
		Map<String, Object> newMap = new HashMap<>();
		for(Map.Entry<String, Object> entry : map.entrySet()) {
			if(!keySet.contains(entry.getKey())) {
				continue;
			}
			if(entry.getValue() instanceof Map) {
				newMap.put(entry.getKey(), copyKey(((Map<String, Object>)entry.getValue())));
			}
			else if(entry.getValue() instanceof List) {
				List newList = new ArrayList();
				List<Object> list = ((List<Object>) entry.getValue());
				for(Object o : list) {
					if(o instanceof Map) {
						Map<String, Object> no = (Map<String, Object>) o;
						newList.add(copyKey(no));
					}else {
						newList.add(o);
					}
				}
				newMap.put(entry.getKey(), newList);
			}else {
				newMap.put(entry.getKey(), entry.getValue());
			}
		}
		return newMap;
	}

	/**
	 * Returns the single node with this parent and node type; callers chain it to go down one
	 * level at a time.
	 */
	private Dsn_Structure findNode4UpNode(String upNode, String nodeType) {
		Dsn_Structure node = new Dsn_Structure(true);
		node.setUpNode(upNode);
		node.setNodeType(nodeType);
		return dao.findOne(node);
	}
}
