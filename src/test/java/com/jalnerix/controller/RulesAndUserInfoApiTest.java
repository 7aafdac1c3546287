/*
 * Drives the rules and user endpoints with an admin session through call() and checks the maps
 * they answer with. The first test reads the insure drop-down tree and then saves rules to a node
 * that is new for each run. It reads those rules back and checks that refused saves leave the
 * node's stored rules untouched. The second test round-trips a JSON string through the encrypt and
 * decrypt endpoints. Error replies are compared through the toString of the msg value, so the
 * exact code and text in those strings are part of what is checked.
 */
package com.jalnerix.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static com.jalnerix.controller.ProductApiTest.map;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

import com.jalnerix.SipTestBase;

/**
 * The rule component API (drop-downs, a node's rules) and the user info (AES).
 */
@SuppressWarnings("unchecked")
class RulesAndUserInfoApiTest extends SipTestBase {

	/** Component drop-downs per group type, and saving and reading a node's rules. */
	@Test
	void ruleComponentsAndNodeRules() throws Exception {
		MockHttpSession s = admin();
		List<Map<String, Object>> insure = (List<Map<String, Object>>) ((Map<String, Object>) call(s,
				"/rules/queryRulesDropDownInfo.do", map("group_type", "insure")).get("defmap")).get("rulesConfig");
		// The order of the drop-down values is asserted, not just their presence.
		assertEquals(Arrays.asList("age", "insured_amount", "sex"), insure.stream().map(c -> c.get("value")).collect(Collectors.toList()));
		assertEquals("age_unit", ((List<Map<String, Object>>) insure.get(0).get("children")).get(0).get("value"));
		assertEquals(Arrays.asList("min", "max"), ((List<Map<String, Object>>) insure.get(0).get("paramList")).stream()
				.map(p -> p.get("param_no")).collect(Collectors.toList()));
		// Without group_type the reply carries an error message with code 2016001 instead of a
		// defmap.
		assertEquals("[{=2016001:入参分组类型group_type为空}]", call(s, "/rules/queryRulesDropDownInfo.do", map()).get("msg").toString());

		// The current millisecond makes the node number new on each run, so rules from earlier
		// runs never mix into the lists read below.
		String node = "rt" + System.currentTimeMillis();
		List<Map<String, Object>> rules = Arrays.asList(rule("最低保额", "1", 2), rule("最大年龄", "0", 1));
		// The two rules differ in status ("1" and "0") and schedule order.
		List<Map<String, Object>> saved = (List<Map<String, Object>>) call(s, "/rules/saveRulesInfo.do",
				map("node_no", node, "user_no", "admin", "rules", rules)).get("data");
		// The save reply's data holds only the rule built with status "1".
		assertEquals(Arrays.asList("最低保额"), saved.stream().map(r -> r.get("rule_name")).collect(Collectors.toList()));
		List<Map<String, Object>> all = (List<Map<String, Object>>) call(s, "/rules/queryNodeAllRulesInfo.do",
				map("node_no", node, "flag", "1")).get("data");
		// With flag "1" both rules are listed, and the one built with order 1 comes first.
		assertEquals(Arrays.asList("最大年龄", "最低保额"), all.stream().map(r -> r.get("rule_name")).collect(Collectors.toList()));
		// The end_date sent in milliseconds is read back as a yyyy-MM-dd string.
		assertEquals("2099-12-31", all.get(0).get("end_date"));
		Map<String, Object> noScene = rule("x", "1", 1);
		// Removing use_scene triggers code 2016033; the save targets node + "x", so the node used
		// above is not involved.
		noScene.remove("use_scene");
		assertEquals("[{2016033=使用场景不能为空，请选择。}]", call(s, "/rules/saveRulesInfo.do",
				map("node_no", node + "x", "rules", Arrays.asList(noScene))).get("msg").toString());
		// a refused constant key fails the save, and the node keeps its rules
		Map<String, Object> reserved = rule("y", "1", 1);
		// The constMap is replaced by one whose key the save refuses.
		reserved.put("constMap", map("####", "x"));
		assertEquals("[{=:常量规则保存入参错误}]", call(s, "/rules/saveRulesInfo.do",
				map("node_no", node, "rules", Arrays.asList(reserved))).get("msg").toString());
		// The node still holds exactly the 2 rules saved earlier, so the failed save did not
		// replace them.
		assertEquals(2, ((List<?>) call(s, "/rules/queryNodeAllRulesInfo.do", map("node_no", node, "flag", "1")).get("data")).size());
		assertEquals("[{=节点编码不能为空。}]", call(s, "/rules/queryNodeAllRulesInfo.do", map()).get("msg").toString());
	}

	/** User info encrypted and decrypted with the aesPassword setting. */
	@Test
	void encryptsAndDecryptsUserInfo() throws Exception {
		MockHttpSession s = admin();
		Map<String, Object> enc = call(s, "/user/queryEncryptUserInfo.do", map("content", "{\"user_no\":\"u01\",\"name\":\"张三\"}"));
		String cipher = ((Map<String, Object>) enc.get("defmap")).get("userInfo").toString();
		// The cipher text must not contain the plain user_no.
		assertTrue(!cipher.contains("u01"));
		Map<String, Object> dec = call(s, "/user/queryUserInfo.do", map("content", cipher));
		// Decryption answers with the parsed JSON object, equal to the fields of the original
		// string.
		assertEquals(map("user_no", "u01", "name", "张三"), ((Map<String, Object>) dec.get("defmap")).get("userInfo"));
		// Content that does not decrypt gives a message containing code 3016023; only that code is
		// checked.
		assertTrue(call(s, "/user/queryUserInfo.do", map("content", "bm90IGEgY2lwaGVy")).get("msg").toString().contains("3016023"));
		// A missing content parameter is refused with code 2016002 before any encryption.
		assertEquals("[{=2016002:AES解密入参为空content}]", call(s, "/user/queryEncryptUserInfo.do", map()).get("msg").toString());
	}

	/**
	 * Builds one rule map: rule_no and rule_name both take the name, use_scene is "all", start and
	 * end dates are fixed millisecond values, and constMap holds two entries. Callers remove and
	 * add keys on the result, so they rely on map() returning a mutable map.
	 */
	private static Map<String, Object> rule(String name, String status, int order) {
		return map("rule_no", name, "rule_name", name, "status", status, "use_scene", "all", "schedule_order", order,
				"start_date", 1546300800000L, "end_date", 4102358400000L, "memo", "",
				"rule_info", map("name", name), "constMap", map("c.prd_details.max_age", "max_age", "c.risk.min_amount", "min_amount"));
	}
}
