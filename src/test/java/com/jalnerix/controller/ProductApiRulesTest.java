package com.jalnerix.controller;

import static com.jalnerix.controller.ProductApiTest.map;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;

import com.jalnerix.SipTestBase;
import com.jalnerix.cache.CacheManager;
import com.jalnerix.entity.bo.DetailBo;
import com.jalnerix.service.IConvertService;
import com.jalnerix.util.json.JsonUtil;

/**
 * The rules the product API rests on: the organ fallback of the cached product lists, the ages of
 * a composite product, and the conversion of a product centre message.
 */
@SuppressWarnings("unchecked")
class ProductApiRulesTest extends SipTestBase {

	@Autowired
	private IConvertService convertService;

	/** An organ's list overlays head office (86000000); without one its city (4 digits + 00), then
	 *  its province (2 digits + 0000) is used, except for the special cities (2102...). */
	@Test
	void cachedListsFallBackToTheParentOrgan() throws Exception {
		// A channel unique to this run keeps these prdList keys apart from other tests and from
		// older runs in the shared cache.
		String ch = "T" + System.nanoTime();
		put("86000000" + ch, "A", "总公司A", "B", "总公司B");
		put("110000" + ch, "B", "北京B");
		put("110100" + ch, "C", "北京市C");
		put("210000" + ch, "D", "辽宁D");
		put("210200" + ch, "E", "大连E");
		put("330000" + ch, "F", "浙江F");
		// 110000 has its own list, so B overlays head office. 110201 has no city list (110200), so
		// it falls back to the province's B.
		assertEquals("{A=总公司A, B=北京B}", list("110000", ch));
		assertEquals("{A=总公司A, B=北京B}", list("110201", ch));
		// City 110100 has a list, so its C is added and the province's B is not used.
		assertEquals("{A=总公司A, B=总公司B, C=北京市C}", list("110101", ch));
		// City 210300 has no list, so province 210000 supplies D.
		assertEquals("{A=总公司A, B=总公司B, D=辽宁D}", list("210301", ch));
		// 2102 is special: its own city 210200 supplies E.
		assertEquals("{A=总公司A, B=总公司B, E=大连E}", list("210201", ch));
		assertEquals("{A=总公司A, B=总公司B, F=浙江F}", list("330301", ch));
		// Province 330000 is not used here: 3302 falls back to its city only, and that city has no
		// list.
		assertEquals("{A=总公司A, B=总公司B}", list("330201", ch));
		// An organ with no list anywhere falls back to head office only.
		assertEquals("{A=总公司A, B=总公司B}", list("310000", ch));
	}

	/** The combined age range is the largest minimum and the smallest maximum, days (D) below years (A). */
	@Test
	void compositeAgesAreTheNarrowestRange() throws Exception {
		MockHttpSession s = admin();
		// max(30D, 18A) = 18A and min(60A, 55A) = 55A.
		assertEquals(Arrays.asList("18A", "55A"), composite(s, "30D", "60A", "18A", "55A"));
		assertEquals(Arrays.asList("20D", "80D"), composite(s, "10D", "100D", "20D", "80D"));
		// 30D is above 0D, and 17A is below 50A.
		assertEquals(Arrays.asList("30D", "17A"), composite(s, "30D", "17A", "0D", "50A"));
		// 18A..60A and 30D..17A leave a minimum of 18A above a maximum of 17A. That range is empty
		// and the save is refused.
		Map<String, Object> bad = call(s, "/product/saveCompositeProduct.do", map("organ_id", "110000", "channel_type", "PA",
				"product_name", "x", "dataList", Arrays.asList(map("min_age", "18A", "max_age", "60A"), map("min_age", "30D", "max_age", "17A"))));
		assertEquals("[{2016023=组合产品年龄范围不能组合出单，请确认后重新选择}]", bad.get("msg").toString());
	}

	/** The product centre message of the stand-in becomes the message saveFrom3rd takes. */
	@Test
	void productCentreMessageIsConverted() throws Exception {
		// The path is relative, so the test must run with the project root as working directory.
		DetailBo bo = JsonUtil.json2Class(new String(Files.readAllBytes(Paths.get("stubs/product-centre/data/P0000001.json")),
				StandardCharsets.UTF_8), DetailBo.class);
		Map<String, Object> msg = convertService.transReqMap(bo);
		Map<String, Object> product = ((List<Map<String, Object>>) msg.get("product_detail")).get(0);
		assertEquals("P0000001", product.get("product_no"));
		assertEquals(Arrays.asList("30D", "60A", "WAIT", "hot,life", "guoshouankangzhongshenshouxian"), Arrays.asList(
				product.get("min_age"), product.get("max_age"), product.get("open_state"), product.get("product_tip"),
				product.get("product_name_pinyin")));
		List<Map<String, Object>> risks = (List<Map<String, Object>>) product.get("risk_detail");
		assertEquals(risks, msg.get("riskList"));
		Map<String, Object> main = risks.get(0);
		assertEquals(Arrays.asList("101", "M", "101"), Arrays.asList(main.get("policy_code"), main.get("is_main_risk"), main.get("risk_classify")));
		Map<String, Object> add = ((List<Map<String, Object>>) main.get("additional_risk")).get(0);
		assertEquals(Arrays.asList("201", "A"), Arrays.asList(add.get("policy_code"), add.get("is_main_risk")));

		Map<String, Object> plan = ((List<Map<String, Object>>) main.get("pol_sub_risk")).get(0);
		assertEquals(Arrays.asList("10101", "S", "DEATH"), Arrays.asList(plan.get("policy_code"), plan.get("is_main_risk"), plan.get("duty_type")));
		Map<String, Object> attrs = attrs(plan);
		assertEquals("[calc_mode, insured_amount, occupation, payment_duration, period_duration]", attrs.keySet().toString());
		assertEquals("[10年=10, 20年=20]", attrs.get("payment_duration").toString());
		assertEquals("[105周岁=105]", attrs.get("period_duration").toString());
		assertEquals("[保额算保费=faceAmnt, 保费算保额=premium]", attrs.get("calc_mode").toString());
		assertEquals("[一类=1, 二类=2]", attrs.get("occupation").toString());
		// a short-term risk (category 202) is only calculated from the amount
		assertEquals("[保额算保费=faceAmnt]", attrs(((List<Map<String, Object>>) add.get("pol_sub_risk")).get(0)).get("calc_mode").toString());

		// an additional risk listed before its main risk still hangs under it
		Collections.reverse(bo.getPrdFactorsBo().getPolFactorsListBo());
		Map<String, Object> reversed = ((List<Map<String, Object>>) convertService.transReqMap(bo).get("riskList")).get(0);
		assertEquals("201", ((List<Map<String, Object>>) reversed.get("additional_risk")).get(0).get("policy_code"));
	}

	/**
	 * Maps attr_no to "option_name=option_value" strings. The TreeMap sorts the keys, so the
	 * keySet string can be compared as a literal.
	 */
	private Map<String, Object> attrs(Map<String, Object> risk) {
		Map<String, Object> m = new TreeMap<String, Object>();
		for (Map<String, Object> a : (List<Map<String, Object>>) risk.get("attr_detail")) {
			m.put(a.get("attr_no").toString(), ((List<Map<String, Object>>) a.get("dsn_biz_attribute_option")).stream()
					.map(o -> o.get("option_name") + "=" + o.get("option_value")).collect(Collectors.toList()));
		}
		return m;
	}

	/**
	 * Saves a composite of two age ranges, reads its stored ages back, and deletes it, so repeated
	 * calls leave no products behind.
	 */
	private List<Object> composite(MockHttpSession s, String min1, String max1, String min2, String max2) throws Exception {
		Map<String, Object> res = call(s, "/product/saveCompositeProduct.do", map("organ_id", "110000", "channel_type", "PA",
				"product_name", "组合", "dataList", Arrays.asList(map("min_age", min1, "max_age", max1), map("min_age", min2, "max_age", max2))));
		String no = ((Map<String, Object>) res.get("defmap")).get("productNo").toString();
		Map<String, Object> product = ((List<Map<String, Object>>) call(s, "/product/queryProductDetailList.do",
				map("productNo", Arrays.asList(no))).get("data")).get(0);
		call(s, "/product/deleteCompositeProduct.do", map("product_no", no, "organ_id", "110000", "channel_no", "PA"));
		return Arrays.asList(product.get("min_age"), product.get("max_age"));
	}

	/**
	 * Arguments come in pairs of product number and name. An odd count throws at noName[i + 1].
	 */
	private static void put(String organChannel, String... noName) {
		StringBuilder json = new StringBuilder("[");
		for (int i = 0; i < noName.length; i += 2) {
			json.append(i == 0 ? "" : ",").append("{\"product_no\":\"").append(noName[i]).append("\",\"product_name\":\"")
					.append(noName[i + 1]).append("\"}");
		}
		// Same key shape as "prdList:" + organ + channel, which the list lookup reads.
		CacheManager.put("prdList:" + organChannel, json.append("]").toString());
	}

	private String list(String organ, String channel) throws Exception {
		List<Map<String, Object>> rows = (List<Map<String, Object>>) call(admin(), "/product/queryProductListCache.do",
				map("organ_id", organ, "channel_no", channel)).get("data");
		Map<String, Object> m = new TreeMap<String, Object>();
		// The TreeMap orders the rows by product number, so the result can be compared as a
		// literal.
		rows.forEach(r -> m.put(r.get("product_no").toString(), r.get("product_name")));
		return m.toString();
	}
}
