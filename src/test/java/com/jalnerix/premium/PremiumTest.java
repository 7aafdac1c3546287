/*
 * Sets up two products through the risk tree: each main risk gets a rate table loaded from an xlsx
 * and a premium rule. The rule looks up the rate fl by the insured person's age and sex, then sets
 * premium = fl * insured_amount / 1000. The tests price both products in one request, call the
 * rate lookup directly, and check the per-polCode summary rows that sum premiums.
 */
package com.jalnerix.premium;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.jalnerix.design.RiskTreeTestBase;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.premium.services.IPremiumCalcService;
import com.jalnerix.premium.utils.PremiumCalc;

/**
 * Premiums of an insured person for two products, each priced by its risk's premium rule
 * from its rate table; the rate lookup and the group totals the result rests on.
 */
class PremiumTest extends RiskTreeTestBase {

	@Autowired
	private IPremiumCalcService service;

	@Autowired
	private PremiumCalc calc;

	/** A product whose main risk is priced fl * insured_amount / 1000 from its rate table; returns {risk_uuid, rate code}. */
	private String[] pricedProduct(Object[]... rates) throws Exception {
		// Each call makes a new product, so tests don't share tables or rules.
		String mainRisk = mainRisk(product("算费产品"), code());
		String code = code();
		String rate = rate(mainRisk, code);
		Object[][] rows = new Object[rates.length + 1][];
		rows[0] = new Object[] { "年龄", "性别", "费率" };
		System.arraycopy(rates, 0, rows, 1, rates.length);
		// The rows are imported into the rate node's own table; the first row holds the headers
		// 年龄, 性别 and 费率.
		upload(xlsx(rows), "uploadService", "rateServiceImp.importAttribute", "tableName", table(rate));
		String rule = node(child(child(mainRisk, "n_rule"), "fee_rule"), "rule", "保费计算");
		// The rule fires when nl is at least 18. Its action passes calcPremium the rate code, the
		// formula, the field to store the rate in (fl) and the field for the result (premium).
		Map<String, Object> info = Map.of("conditions", Map.of("and", List.of(Map.of("fact", "nl", "operator", "greaterThanInclusive", "value", "18"))),
				"onSuccess", List.of(Map.of("fact", "$prem", "operator", "calcPremium", "value", List.of(code, "fl*insured_amount/1000", "fl", "premium"))));
		call(session, "/rules/saveRulesInfo.do", Map.of("node_no", rule, "rules", List.of(Map.of("rule_no", code, "rule_name", "保费", "start_date", 1704067200000L,
				"end_date", 4102358400000L, "status", "1", "use_scene", "1", "schedule_order", "1", "rule_info", info))));
		return new String[] { riskUuid(mainRisk), code };
	}

	/**
	 * Mutable so the service can add fields. The one code doubles as polCode, mainRiskCode and
	 * subPolName, so each product forms its own group.
	 */
	private static Map<String, Object> risk(String polCode, String riskUuid, String amount) {
		return new HashMap<>(Map.of("polCode", polCode, "mainRiskCode", polCode, "risk_uuid", riskUuid, "subPolName", polCode, "insured_amount", amount));
	}

	@Test
	@SuppressWarnings("unchecked")
	void premiumOfTwoProducts() throws Exception {
		String a = pricedProduct(new Object[] { 30, "M", 1.2 }, new Object[] { 30, "F", 1 })[0];
		String b = pricedProduct(new Object[] { 30, "M", 3 }, new Object[] { 40, "M", 4.5 })[0];

		Map<String, Object> res = call(session, "/calc/premium.do", Map.of("lCInsured", List.of(Map.of("nl", "30", "xb", "M")),
				"prdList", List.of(risk("A", a, "100000"), risk("B", b, "50000"))));
		assertEquals("success", res.get("flag"));
		List<Map<String, Object>> rows = (List<Map<String, Object>>) res.get("data");
		// Rate 1.2 for 30/M: 1.2 * 100000 / 1000 = 120.0.
		assertEquals(120.0, rows.get(0).get("premium"));
		// Rate 3 for 30/M in product B: 3 * 50000 / 1000 = 150.0.
		assertEquals(150.0, rows.get(1).get("premium"));
		// The summary row carries the total premium and amount as strings.
		assertEquals(Map.of("mainRiskCode", "A", "polCode", "A", "totalPrem", "120.0", "totalAmnt", "100000"), totals(rows).get("A"));
		assertEquals(Map.of("mainRiskCode", "B", "polCode", "B", "totalPrem", "150.0", "totalAmnt", "50000"), totals(rows).get("B"));

		res = call(session, "/calc/premium.do", Map.of("lCInsured", List.of(Map.of("nl", "30", "xb", "M")), "prdList", List.of(risk("C", "", "1000"))));
		// A risk without risk_uuid is refused, with its polCode named in the message.
		assertEquals("[{=C的risk_uuid不能为空}]", res.get("msg").toString());
	}

	@Test
	void rateLookupMatchesEveryInput() throws Exception {
		String code = pricedProduct(new Object[] { 30, "M", 1.2 }, new Object[] { 30, "F", 1.23456 })[1];
		Map<String, Object> context = new HashMap<>(Map.of("nl", "30", "xb", "F", "insured_amount", "10000"));
		calc.calcPremium(context, code, "fl*insured_amount/1000", "fl", "premium");
		// The matching rate is stored in the context as a string.
		assertEquals("1.23456", context.get("fl"));
		// 1.23456 * 10000 / 1000 = 12.3456, rounded to 12.35.
		assertEquals(12.35, context.get("premium"));

		context.put("nl", "31");
		// There is no row for age 31, and a rate is found only when every input column matches.
		BusinessException e = assertThrows(BusinessException.class, () -> calc.calcPremium(context, code, "fl", "fl", "premium"));
		assertEquals("未查找到费率", e.getMessage());
	}

	@Test
	@SuppressWarnings("unchecked")
	void totalsSumPremiumsAndKeepTheLargestAmountPerGroup() {
		// With calc_premium "N" no rate is looked up; the given premium, or initial_premium when
		// premium is absent, is used as it stands.
		List<Map<String, Object>> risks = new ArrayList<>(List.of(
				new HashMap<>(Map.of("mainRiskCode", "A", "polCode", "A", "calc_premium", "N", "premium", "100", "faceAmnt", "1000")),
				new HashMap<>(Map.of("mainRiskCode", "A", "polCode", "A", "calc_premium", "N", "initial_premium", "50.5", "insured_amount", "3000")),
				new HashMap<>(Map.of("mainRiskCode", "A", "polCode", "W", "calc_premium", "N", "premium", "7"))));
		List<Map<String, Object>> rows = service.calcPremium(new HashMap<>(), risks).getDataList();
		// The three risks come back along with one summary row each for polCode A and W.
		assertEquals(5, rows.size());
		Map<String, Map<String, Object>> totals = totals(rows);
		// A's premiums add up: 100 + 50.5 = 150.5.
		assertEquals("150.5", totals.get("A").get("totalPrem"));
		// The amount is the largest of A's amounts, here insured_amount 3000 against faceAmnt
		// 1000.
		assertEquals("3000", totals.get("A").get("totalAmnt"));
		assertEquals("7", totals.get("W").get("totalPrem"));
		// W shares mainRiskCode A but is grouped on its own polCode; with no amount given, its
		// total amount is "0".
		assertEquals("0", totals.get("W").get("totalAmnt"));
	}

	/** The summary entries (they carry totalPrem) by polCode. */
	private static Map<String, Map<String, Object>> totals(List<Map<String, Object>> rows) {
		Map<String, Map<String, Object>> totals = new HashMap<>();
		// Only summary rows carry totalPrem; if two share a polCode, the later one is kept.
		rows.stream().filter(r -> r.containsKey("totalPrem")).forEach(r -> totals.put((String) r.get("polCode"), r));
		return totals;
	}
}
