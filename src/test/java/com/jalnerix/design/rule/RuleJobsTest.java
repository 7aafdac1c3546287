/*
 * Tests for the rule library, rule parameters and sub-rules, rule nodes in the design tree,
 * parameter sets per district, channel and dates, and install-rule data with its Excel round trip.
 * Before each test, fresh tree nodes with random numbers are inserted straight into dsn_structure,
 * so no two tests share a node. The node sequences are kept in memory, which lets assertions
 * compute the sequence a server-side add should produce. Requests go through small helpers that
 * post JSON with the admin session and pick the msg, defmap or data part out of the reply.
 */
package com.jalnerix.design.rule;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;

import com.jalnerix.SipTestBase;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.uuid.UniqueSeq;

/**
 * Rule library, parameters and sub-rules, rule nodes, parameter sets, install rules.
 * Each test builds its own design tree by direct inserts: prd > n_prd_rule > insure_rule;
 * prd > n_risk > main_risks > n_rule > fee_rule; main_risks > n_risk_attr > attr > n_rule > insure_rule.
 */
@SuppressWarnings("unchecked")
class RuleJobsTest extends SipTestBase {

	/**
	 * Only used to reach the JdbcTemplate, which is read before any node is inserted.
	 */
	@Autowired
	private AbsModelRepository dao;

	private JdbcTemplate jdbc;
	private MockHttpSession s;
	/**
	 * Maps each node number inserted by node() to its node_seq; "/product_root" is never put here,
	 * so its children get a sequence of just their own number and a dot.
	 */
	private final Map<String, String> seqs = new HashMap<String, String>();
	/**
	 * Rule-category nodes for the product, the main risk's fee rules and an attribute's insure
	 * rules, plus the main risk node itself; each test gets new ones.
	 */
	private String prdInsure, riskFee, attrInsure, risk;

	@BeforeEach
	void tree() throws Exception {
		jdbc = dao.getJdbcTemplate();
		s = admin();
		String prd = node("/product_root", "prd");
		prdInsure = node(node(prd, "n_prd_rule"), "insure_rule");
		risk = node(node(prd, "n_risk"), "main_risks");
		riskFee = node(node(risk, "n_rule"), "fee_rule");
		attrInsure = node(node(node(node(risk, "n_risk_attr"), "attr"), "n_rule"), "insure_rule");
	}

	/**
	 * Inserts a node under up and returns its new number; its sequence is the parent's sequence
	 * plus the number and a dot, so parent "a." and number "b" give "a.b.". The node's name equals
	 * its type, and its display order is fixed at 1.
	 */
	private String node(String up, String type) {
		String no = UniqueSeq.shortUUID();
		String seq = seqs.getOrDefault(up, "") + no + ".";
		seqs.put(no, seq);
		jdbc.update("INSERT INTO dsn_structure (serno, node_no, node_name, node_type, up_node, node_seq, display_order) VALUES (?,?,?,?,?,?,1)",
				UniqueSeq.shortUUID(), no, type, type, up, seq);
		return no;
	}

	private Map<String, Object> call(String url, Object body) throws Exception {
		return call(s, url, body);
	}

	/**
	 * Builds a mutable map from key-value pairs, so later steps can put or remove entries; keys
	 * must be Strings, and an odd count fails on the missing value.
	 */
	private static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/**
	 * Returns the value of the first entry of the first message map, whatever its key, since the
	 * server sometimes keys messages by the empty string.
	 */
	private static String msg(Map<String, Object> res) {
		return ((Map<String, Object>) ((List<?>) res.get("msg")).get(0)).values().iterator().next().toString();
	}

	private static Map<String, Object> def(Map<String, Object> res) {
		return (Map<String, Object>) res.get("defmap");
	}

	private static List<Map<String, Object>> data(Map<String, Object> res) {
		return (List<Map<String, Object>>) res.get("data");
	}

	/**
	 * Fails the test with the server's message when the add is refused, then returns the rule
	 * number the server assigned.
	 */
	private String addRule(String name) throws Exception {
		Map<String, Object> res = call("/doRegRuleAdd.do", map("rule_name", name, "rule_memo", "memo"));
		assertEquals("success", res.get("flag"), msg(res));
		return (String) def(res).get("rule_no");
	}

	/** Attaches the rule under the category node and returns the new rule node. */
	private String attach(String category, String ruleNo) throws Exception {
		// Each selected rule is one map pairing the rule number with its display name, here "r".
		call("/doSipPropertyRuleAdd.do", map("up_node_select", category, "rigthSelect", List.of(map("rigthSelect", ruleNo, "rigthSelect_name", "r"))));
		// Takes the child with the highest display order, which relies on each add placing its
		// node after existing siblings, as the product-node check with orders 1 and 2 shows.
		return jdbc.queryForObject("SELECT node_no FROM dsn_structure WHERE up_node = ? ORDER BY display_order DESC LIMIT 1", String.class, category);
	}

	/**
	 * Posts one parameter-set request to add, modify or copy; the parent node is read from the
	 * database so callers pass only the rule node.
	 */
	private Map<String, Object> paramSet(String url, String node, String ruleNo, String tab, String district, String channel,
			String start, String end) throws Exception {
		return call(url, map("node_no", node, "rule_no", ruleNo, "relate_tab", tab, "up_node", up(node),
				"district_type", district, "channel_type", channel, "start_date", start, "end_date", end));
	}

	private String up(String node) {
		return jdbc.queryForObject("SELECT up_node FROM dsn_structure WHERE node_no = ?", String.class, node);
	}

	/**
	 * queryForObject throws when no row or more than one row matches, so each call also asserts
	 * that exactly one set exists for that district and channel.
	 */
	private String riskSerno(String node, String district, String channel) {
		return jdbc.queryForObject("SELECT serno FROM sip_risk_rules WHERE risk_rule_uuid = ? AND district = ? AND rule_channels = ?",
				String.class, node, district, channel);
	}

	/**
	 * Renders a page with GET parameters given as name-value pairs converted with String.valueOf,
	 * and fails with the URL if the HTML contains the template engine's error text.
	 */
	private String page(String url, Object... params) throws Exception {
		org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder req = get(url).session(s);
		for (int i = 0; i < params.length; i += 2) {
			req.param((String) params[i], String.valueOf(params[i + 1]));
		}
		String html = mvc.perform(req).andReturn().getResponse().getContentAsString();
		assertFalse(html.contains("FreeMarker template error"), url);
		return html;
	}

	@Test
	void queryAddEditDeleteLibraryRulesAndCheckTheName() throws Exception {
		String name = "年龄" + UniqueSeq.shortUUID();
		String age = addRule(name);
		String other = addRule("保额" + UniqueSeq.shortUUID());
		Map<String, Object> dup = call("/doRegRuleAdd.do", map("rule_name", name));
		assertEquals("该规则名称已存在，请重新输入！", msg(dup));
		// The name check answers "false" for a name already taken and "true" otherwise, and needs
		// no session.
		assertEquals("false", mvc.perform(get("/validateRuleName.do").param("rule_name", name)).andReturn().getResponse().getContentAsString());
		assertEquals("true", mvc.perform(get("/validateRuleName.do").param("rule_name", name + "x")).andReturn().getResponse().getContentAsString());

		List<Map<String, Object>> found = data(call("/doRegRuleQuery.do", map("rule_name", name)));
		assertEquals(1, found.size());
		assertEquals(age, found.get(0).get("rule_no"));
		// The list page links each result to its modify page by rule number.
		assertTrue(page("/doRegRuleQuery.do", "rule_name", name).contains("/goRegRuleMdf.do?rule_no=" + age));

		call("/mdfRegRule.do", map("rule_no", age, "rule_memo", "18 至 60 岁"));
		assertEquals("18 至 60 岁", def(call("/goRegRuleMdf.do", map("rule_no", age))).get("rule_memo"));
		assertTrue(page("/goRegRuleMdf.do", "rule_no", age).contains("18 至 60 岁"));

		// a rule a node uses stays; the loop stops there and the failure undoes the deletes before it
		paramSet("/doAddRuleParam.do", attach(riskFee, age), age, "sip_risk_rules", "86", "01", "2026-01-01", "2026-12-31");
		// Deleting two rules where the second is in use by a parameter set: both rules are still
		// present afterwards.
		Map<String, Object> used = call("/doRegRulesDel.do", map("checkbox", List.of(map("rule_no", other), map("rule_no", age))));
		assertEquals(name + "该规则业务中正在使用，不能删除！", msg(used));
		assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM reg_rules WHERE rule_no = ?", Integer.class, other));
		assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM reg_rules WHERE rule_no = ?", Integer.class, age));
		// The add page resolves to its view name only.
		mvc.perform(get("/goRegRuleAdd.do").session(s)).andExpect(view().name("newtouch/rule/RegRuleAdd"));
	}

	@Test
	void addAndDeleteParametersAndSubRules() throws Exception {
		String rule = addRule("参数" + UniqueSeq.shortUUID());
		// Parameters are listed in param_order, so min_age (1) comes before max_age (2) in the
		// INPUT group list.
		call("/doRegRuleParamAdd.do", map("rule_no", rule, "group_type", "INPUT", "param_no", "min_age", "param_name", "最小年龄", "param_order", 1, "stored_field", "field_7"));
		Map<String, Object> two = call("/doRegRuleParamAdd.do", map("rule_no", rule, "group_type", "INPUT", "param_no", "max_age", "param_name", "最大年龄", "param_order", 2, "stored_field", "field_8"));
		List<Map<String, Object>> input = (List<Map<String, Object>>) def(two).get("param_INPUT_list_1");
		assertEquals(List.of("min_age", "max_age"), input.stream().map(p -> p.get("param_no")).toList());
		// The stored-field check ignores case: "FIELD_2" is refused with the lower-case name in
		// the message.
		assertEquals("存储字段不能填写field_2", msg(call("/doRegRuleParamAdd.do", map("rule_no", rule, "group_type", "INPUT", "param_no", "x", "param_name", "x", "stored_field", "FIELD_2"))));
		assertEquals("参数编码[min_age]已存在", msg(call("/doRegRuleParamAdd.do", map("rule_no", rule, "group_type", "INPUT", "param_no", "min_age", "param_name", "y", "stored_field", "field_9"))));
		// An INSIDE parameter sent without a group number starts a new group named "innerGroup1".
		Map<String, Object> inside = call("/doRegRuleParamAdd.do", map("rule_no", rule, "group_type", "INSIDE", "param_no", "age", "param_name", "年龄", "stored_field", "field_4"));
		Map<String, Object> in = ((List<Map<String, Object>>) def(inside).get("param_INSIDE_list_1")).get(0);
		assertEquals("innerGroup1", jdbc.queryForObject("SELECT group_name FROM reg_rules_param_group WHERE group_no = ?", String.class, in.get("group_no")));

		call("/doRegSubRuleAdd.do", map("rule_no", rule, "rule_type", "SQL", "rule_method", "check", "ueditor_textarea_editorValue", "select 1"));
		// Each add returns the rule's whole sub-rule list, here two after the second add.
		List<Map<String, Object>> subs = data(call("/doRegSubRuleAdd.do", map("rule_no", rule, "rule_type", "JAVA", "rule_method", "calc", "ueditor_textarea_editorValue", "age >= 18")));
		assertEquals(2, subs.size());
		// A rule may hold one sub-rule per rule type, so a second SQL sub-rule is refused.
		assertEquals("该类型的规则已经存在，请稍后再试！", msg(call("/doRegSubRuleAdd.do", map("rule_no", rule, "rule_type", "SQL", "ueditor_textarea_editorValue", "x"))));

		// deleting the only param of a group drops the group; the sub-rule list comes back refreshed
		call("/doRegRuleParamDel.do", map("checkbox", List.of(map("serno", in.get("serno"), "group_no", in.get("group_no")))));
		assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM reg_rules_param_group WHERE group_no = ?", Integer.class, in.get("group_no")));
		// an entry that names its rule is deleted as well
		call("/doRegRuleParamDel.do", map("checkbox", List.of(map("serno", input.get(0).get("serno"), "group_no", input.get(0).get("group_no"), "rule_no", rule))));
		assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM reg_rules_param WHERE serno = ?", Integer.class, input.get(0).get("serno")));
		Map<String, Object> left = call("/doRegRuleSubDel.do", map("checkbox", List.of(map("serno", subs.get(0).get("serno"), "rule_no", rule))));
		// The sub-rule delete reply lists what is left, one of the two.
		assertEquals(1, ((List<?>) def(left).get("reg_rules_sub")).size());
		String html = page("/goRegRuleMdf.do", "rule_no", rule);
		assertTrue(html.contains("最大年龄") && html.contains("param_INPUT_list_1"));
		page("/goRegRuleParamAdd.do", "rule_no", rule);
		page("/goRegSubRuleAdd.do", "rule_no", rule);
	}

	@Test
	void attachRulesToProductAndRiskNodesThenDeleteCopyAndPaste() throws Exception {
		String a = addRule("规则A" + UniqueSeq.shortUUID()), b = addRule("规则B" + UniqueSeq.shortUUID());
		// The rule picker lists library rules on the left, including the new rule a.
		Map<String, Object> list = call("/goSipPropertyRule.do", map("node_no", prdInsure));
		assertTrue(((List<Map<String, Object>>) def(list).get("left")).stream().anyMatch(r -> a.equals(r.get("rule_no"))));
		assertTrue(page("/goSipPropertyRule.do", "node_no", prdInsure).contains("value=\"" + prdInsure + "\""));

		// Two rules added in one request become two child nodes named after the selections,
		// ordered 1 and 2 in request order.
		call("/doSipPropertyRuleAdd.do", map("up_node_select", prdInsure, "rigthSelect",
				List.of(map("rigthSelect", a, "rigthSelect_name", "A"), map("rigthSelect", b, "rigthSelect_name", "B"))));
		List<Map<String, Object>> onPrd = jdbc.queryForList("SELECT * FROM dsn_structure WHERE up_node = ? ORDER BY display_order", prdInsure);
		assertEquals(List.of("A", "B"), onPrd.stream().map(r -> r.get("node_name")).toList());
		assertEquals(List.of(1, 2), onPrd.stream().map(r -> r.get("display_order")).toList());
		// The new node's sequence extends the category node's sequence, matching what node()
		// builds.
		assertEquals(seqs.get(prdInsure) + onPrd.get(0).get("node_no") + ".", onPrd.get(0).get("node_seq"));
		assertEquals("sip_risk_rules", onPrd.get(0).get("relate_tab"));
		String onRisk = attach(riskFee, a);
		// Rule nodes below an attribute store their sets in dsn_biz_attribute_rules; nodes on the
		// product and risk branches use sip_risk_rules.
		assertEquals("dsn_biz_attribute_rules", jdbc.queryForObject("SELECT relate_tab FROM dsn_structure WHERE node_no = ?", String.class, attach(attrInsure, a)));
		// An add with no selected rules is refused.
		assertEquals("请添加规则！", msg(call("/doSipPropertyRuleAdd.do", map("up_node_select", riskFee))));

		// copy a product rule node and paste it under the risk's fee rules
		MvcResult copied = mvc.perform(json("/doCopyRule.do", "{\"node_no\":\"" + onPrd.get(1).get("node_no") + "\"}").session(s)).andReturn();
		// The copy step only sets the copy_node_no cookie; the paste reads the source node from
		// that cookie.
		Cookie cookie = copied.getResponse().getCookie("copy_node_no");
		String pasted = mvc.perform(json("/doPasteRule.do", "{\"node_no\":\"" + riskFee + "\"}").session(s).cookie(cookie))
				.andReturn().getResponse().getContentAsString();
		assertEquals("success", JsonUtil.json2Map(pasted).get("flag"));
		// The fee-rule branch now holds "r" from the earlier attach and the pasted "B".
		assertEquals(List.of("B", "r"), jdbc.queryForList("SELECT node_name FROM dsn_structure WHERE up_node = ? ORDER BY node_name", String.class, riskFee));

		// The delete takes the node's structure serno along with its number, and removes only that
		// node.
		call("/doDelRule.do", map("serno", jdbc.queryForObject("SELECT serno FROM dsn_structure WHERE node_no = ?", String.class, onRisk), "node_no", onRisk));
		assertEquals(List.of("B"), jdbc.queryForList("SELECT node_name FROM dsn_structure WHERE up_node = ?", String.class, riskFee));

		// The modify action returns a URL back to the rule picker for the node, carrying the user
		// number.
		Map<String, Object> editor = call("/goMdfRule.do", map("uuid", onRisk, "user_no", "admin"));
		assertTrue(((String) def(editor).get("url")).endsWith("/goSipPropertyRule.do?node_no=" + onRisk + "&user_no=admin"));
	}

	@Test
	void copyRuleCopiesTheNodeUnderTheTargetAndNeedsBothNodes() throws Exception {
		String rule = addRule("复制" + UniqueSeq.shortUUID());
		String source = attach(prdInsure, rule);
		Map<String, Object> before = jdbc.queryForMap("SELECT * FROM dsn_structure WHERE node_no = ?", source);
		// Without the cookie nothing has been copied, so the paste is refused.
		assertEquals("请先复制规则节点。", msg(call("/doPasteRule.do", map("node_no", riskFee))));
		Cookie from = new Cookie("copy_node_no", source);
		// The checks run in order: missing target, then a target that does not exist, then a
		// source that does not exist.
		Map<String, Object> noTarget = JsonUtil.json2Map(mvc.perform(json("/doPasteRule.do", "{}").session(s).cookie(from)).andReturn().getResponse().getContentAsString());
		assertEquals("粘贴节点不能为空。", msg(noTarget));
		Map<String, Object> badTarget = JsonUtil.json2Map(mvc.perform(json("/doPasteRule.do", "{\"node_no\":\"nowhere\"}").session(s).cookie(from)).andReturn().getResponse().getContentAsString());
		assertEquals("粘贴规则父节点不存在，请重新选择。", msg(badTarget));
		Map<String, Object> badSource = JsonUtil.json2Map(mvc.perform(json("/doPasteRule.do", "{\"node_no\":\"" + riskFee + "\"}").session(s)
				.cookie(new Cookie("copy_node_no", "gone"))).andReturn().getResponse().getContentAsString());
		assertEquals("复制的规则节点不存在，请重新选择。", msg(badSource));

		// pasting twice gives two new rows; the source row stays as it was
		for (int i = 0; i < 2; i++) {
			// Replies are not checked here; the row count below shows both pastes took effect.
			mvc.perform(json("/doPasteRule.do", "{\"node_no\":\"" + riskFee + "\"}").session(s).cookie(from));
		}
		List<Map<String, Object>> copies = jdbc.queryForList("SELECT * FROM dsn_structure WHERE up_node = ?", riskFee);
		assertEquals(2, copies.size());
		for (Map<String, Object> c : copies) {
			assertNotEquals(source, c.get("node_no"));
			// Copies keep the source's related rule key and table, and only get a new number and
			// place.
			assertEquals(before.get("relate_fk"), c.get("relate_fk"));
			assertEquals("sip_risk_rules", c.get("relate_tab"));
			// the pasted node sits under the target, as node adds place it
			assertEquals(seqs.get(riskFee) + c.get("node_no") + ".", c.get("node_seq"));
		}
		// The whole source row compares equal, so pasting never writes to it.
		assertEquals(before, jdbc.queryForMap("SELECT * FROM dsn_structure WHERE node_no = ?", source));
	}

	@Test
	void parameterSetsPerDistrictChannelAndDatesAndSelectedChannels() throws Exception {
		String rule = addRule("参数集" + UniqueSeq.shortUUID());
		String node = attach(riskFee, rule);
		// The first set: district 86, channel 01, for the whole year.
		assertEquals("success", paramSet("/doAddRuleParam.do", node, rule, "sip_risk_rules", "86", "01", "2026-01-01", "2026-12-31").get("flag"));
		paramSet("/doAddRuleParam.do", node, rule, "sip_risk_rules", "11", "02", "2026-01-01", "2026-06-30");
		// The set records the main risk above the rule node as its risk_uuid.
		assertEquals(risk, jdbc.queryForObject("SELECT risk_uuid FROM sip_risk_rules WHERE risk_rule_uuid = ? AND district = '11'", String.class, node));
		// The date check runs before the set is stored; a start after the end is refused.
		assertEquals("开始时间不能晚于结束时间!", msg(paramSet("/doAddRuleParam.do", node, rule, "sip_risk_rules", "31", "01", "2026-05-01", "2026-03-01")));

		// change a set: the rule data stored under the old district and channel follows it
		String bj = riskSerno(node, "11", "02");
		// Stands in for rule data stored under the set, with channel "02" in field_5, district
		// "11" in field_6, and the set's serno as relate_fk.
		jdbc.update("INSERT INTO dsn_dynamic_data (serno, field_1, field_2, field_3, field_5, field_6, relate_fk) VALUES (?,?,?,?,?,?,?)",
				UniqueSeq.shortUUID(), "g", "min_age", "18", "02", "11", bj);
		Map<String, Object> mdf = map("serno", bj, "relate_tab", "sip_risk_rules", "node_no", node, "district_type", "44", "channel_type", "03",
				"start_date", "2026-02-01", "end_date", "2026-08-31");
		// The set moves to district 44, channel 03 with new dates; the stored end date reads back
		// as given.
		assertEquals("success", call("/doMdfRuleParam.do", mdf).get("flag"));
		assertEquals("2026-08-31", jdbc.queryForObject("SELECT date(end_date) FROM sip_risk_rules WHERE serno = ?", String.class, bj));
		// a set keeps its district and channel when only its dates change
		mdf.put("end_date", "2026-09-30");
		assertEquals("success", call("/doMdfRuleParam.do", mdf).get("flag"));
		// The data row now reads channel 03 and district 44, having followed the set through both
		// modifies.
		assertEquals("03/44", jdbc.queryForObject("SELECT concat(field_5, '/', field_6) FROM dsn_dynamic_data WHERE relate_fk = ?", String.class, bj));

		// copy a set with its data to another district and channel
		String copyPage = page("/goCopyRule.do", "node_no", node, "serno", bj, "relate_tab", "sip_risk_rules", "district", "44", "rule_channels", "03");
		// The copy form carries the source district as old_district and a copy save button.
		assertTrue(copyPage.contains("name=\"old_district\" value=\"44\"") && copyPage.contains("保存(copy)"));
		// old_district and old_rule_channels pick the source set's data; district_type and
		// channel_type give the new set, here 31 and 04.
		Map<String, Object> req = map("node_no", node, "rule_no", rule, "relate_tab", "sip_risk_rules", "up_node", riskFee, "old_district", "44",
				"old_rule_channels", "03", "district_type", "31", "channel_type", "04", "start_date", "2026-01-01", "end_date", "2026-12-31");
		assertEquals("success", call("/doCopyRuleParam.do", req).get("flag"));
		// The new set's data is stored under the new set's serno with channel 04 and district 31.
		assertEquals("04/31", jdbc.queryForObject("SELECT concat(field_5, '/', field_6) FROM dsn_dynamic_data WHERE relate_fk = ?", String.class, riskSerno(node, "31", "04")));

		call("/doDelRuleParam.do", map("checkbox", List.of(map("serno", riskSerno(node, "86", "01"), "relate_tab", "sip_risk_rules"))));
		// Of three sets, only 86/01 is deleted, leaving 44/03 and 31/04.
		assertEquals(2, jdbc.queryForObject("SELECT count(*) FROM sip_risk_rules WHERE risk_rule_uuid = ?", Integer.class, node));
		String html = page("/goMdfRuleParam.do", "node_no", node, "serno", bj, "relate_tab", "sip_risk_rules", "district", "44", "rule_channels", "03");
		// The modify form preselects the set's district.
		assertTrue(html.contains("保存(mdf)") && html.contains("value=\"44\" selected"));

		// selected channels of an attribute rule node
		String attrNode = attach(attrInsure, rule);
		paramSet("/doAddRuleParam.do", attrNode, rule, "dsn_biz_attribute_rules", "86", "01", "2026-01-01", "2026-12-31");
		paramSet("/doAddRuleParam.do", attrNode, rule, "dsn_biz_attribute_rules", "86", "02", "2026-01-01", "2026-12-31");
		// Request keys are channel codes; a code with an empty value, here "05", is not selected,
		// so only 01 and 04 come back marked.
		assertEquals("success", call("/doSaveSelectedChannel.do", map("node_no", attrNode, "01", "01", "04", "04", "05", "")).get("flag"));
		List<Map<String, Object>> channels = data(call("/doQuerySelectedChannel.do", map("node_no", attrNode)));
		assertEquals(List.of("01", "04"), channels.stream().filter(c -> Boolean.TRUE.equals(c.get("selected"))).map(c -> c.get("enum_code")).toList());
		// A node with no sets has nothing to save against and is refused.
		assertEquals("没查询到历史信息!", msg(call("/doSaveSelectedChannel.do", map("node_no", "none", "01", "01"))));
	}

	@Test
	void verifyParamNeedsChannelDistrictAndAnIncreasingDateRangeAndRefusesADuplicate() throws Exception {
		String rule = addRule("校验" + UniqueSeq.shortUUID());
		String node = attach(riskFee, rule), attrNode = attach(attrInsure, rule);
		// The channel is checked before the district, and the add, copy and modify endpoints share
		// these checks.
		assertEquals("请选择渠道!", msg(paramSet("/doAddRuleParam.do", node, rule, "sip_risk_rules", "86", "", "2026-01-01", "2026-12-31")));
		assertEquals("请选择地区!", msg(paramSet("/doAddRuleParam.do", node, rule, "sip_risk_rules", "", "01", "2026-01-01", "2026-12-31")));
		assertEquals("开始时间或者结束时间不能为空!", msg(paramSet("/doCopyRuleParam.do", node, rule, "sip_risk_rules", "86", "01", "", "2026-12-31")));
		// Equal start and end dates are refused too, so the range must strictly increase.
		assertEquals("开始时间不能晚于结束时间!", msg(paramSet("/doMdfRuleParam.do", node, rule, "sip_risk_rules", "86", "01", "2026-03-01", "2026-03-01")));
		// The duplicate check applies to both set tables: the same district and channel on one
		// node is refused whatever the dates, shown with 2027 against 2026. A different channel
		// passes.
		for (String[] t : new String[][] { { node, "sip_risk_rules" }, { attrNode, "dsn_biz_attribute_rules" } }) {
			assertEquals("success", paramSet("/doAddRuleParam.do", t[0], rule, t[1], "86", "01", "2026-01-01", "2026-12-31").get("flag"));
			// The message shows the display names of channel 01 and district 86, not their codes.
			assertEquals("该规则的渠道信息:个人代理,地区信息:全国,已存在,请重新选择",
					msg(paramSet("/doAddRuleParam.do", t[0], rule, t[1], "86", "01", "2027-01-01", "2027-12-31")));
			assertEquals("success", paramSet("/doAddRuleParam.do", t[0], rule, t[1], "86", "02", "2026-01-01", "2026-12-31").get("flag"));
		}
		// the same district and channel on another node is fine
		assertEquals("success", paramSet("/doAddRuleParam.do", attach(prdInsure, rule), rule, "sip_risk_rules", "86", "01", "2026-01-01", "2026-12-31").get("flag"));
	}

	@Test
	void enterInstallRuleDataAndInnerQueryRowsAndMoveThemThroughExcel() throws Exception {
		String rule = addRule("配置" + UniqueSeq.shortUUID());
		Map<String, Object> in = def(call("/doRegRuleParamAdd.do", map("rule_no", rule, "group_type", "INPUT", "param_no", "min_age", "param_name", "最小年龄", "param_order", 1, "stored_field", "field_7")));
		String inputGroup = (String) ((List<Map<String, Object>>) in.get("param_INPUT_list_1")).get(0).get("group_no");
		Map<String, Object> inside = def(call("/doRegRuleParamAdd.do", map("rule_no", rule, "group_type", "INSIDE", "param_no", "age", "param_name", "年龄", "param_order", 1, "stored_field", "field_4")));
		String group = (String) ((List<Map<String, Object>>) inside.get("param_INSIDE_list_1")).get(0).get("group_no");
		// Passing the group number puts the second INSIDE parameter into the group the first one
		// created.
		call("/doRegRuleParamAdd.do", map("rule_no", rule, "group_type", "INSIDE", "group_no", group, "param_no", "rate", "param_name", "费率", "param_order", 2, "stored_field", "field_5"));
		String node = attach(riskFee, rule);
		paramSet("/doAddRuleParam.do", node, rule, "sip_risk_rules", "86", "01", "2026-01-01", "2026-12-31");
		String serno = riskSerno(node, "86", "01");

		// The install page lists the node's sets with district names resolved, "全国" for 86.
		Map<String, Object> sets = call("/goInstallRule.do", map("uuid", node, "relate_tab", "sip_risk_rules", "up_uuid", riskFee));
		assertEquals("全国", data(sets).get(0).get("district_name"));
		assertEquals(rule, def(sets).get("rule_no"));
		assertTrue(page("/goInstallRule.do", "uuid", node, "relate_tab", "sip_risk_rules", "up_uuid", riskFee).contains("/doQueryRule.do?uuid=" + node));

		// outside parameters: a second save replaces the first
		Map<String, Object> save = map("up_code", node, "group_no", inputGroup, "serno", serno, "channelCode", "01", "district", "86", "min_age", "18");
		call("/doParamData.do", save);
		save.put("min_age", "20");
		call("/doParamData.do", save);
		Map<String, Object> setRule = def(call("/doQueryRule.do", map("uuid", node, "channelCode", "01", "district", "86")));
		// The saved values come back keyed by parameter number, together with the set's serno and
		// district.
		assertEquals(Map.of("min_age", "20", "serno", serno, "district", "86"), setRule.get("defmap"));
		assertTrue(page("/doQueryRule.do", "uuid", node, "channelCode", "01", "district", "86").contains("value=\"20\""));
		// The save is refused once serno is removed.
		save.remove("serno");
		assertEquals("参数唯一标识不能为空！", msg(call("/doParamData.do", save)));

		// inner query rows: add two, filter, edit one, delete one
		Map<String, Object> row = map("up_code", node, "group_no", group, "channelCode", "01", "district", "86");
		// The same mutable map is reused, so the second putAll replaces both fields before the
		// second add.
		row.putAll(map("field_4", "30", "field_5", "0.012"));
		call("/doColParamData.do", row);
		row.putAll(map("field_4", "40", "field_5", "0.018"));
		call("/doColParamData.do", row);
		// Filters for the inner rows go in a nested queryTerms map.
		Map<String, Object> query = map("up_code", node, "queryTerms", map("group_no", group, "channelCode", "01", "district", "86"));
		assertEquals(2, data(call("/doQueryInstallRule.do", query)).size());
		// A field placed beside queryTerms narrows the query, here to the row with age 40.
		query.put("field_4", "40");
		String forty = (String) data(call("/doQueryInstallRule.do", query)).get(0).get("serno");
		// The edit form returns the row's values keyed by parameter number, so field_5 appears as
		// "rate".
		Map<String, Object> mdf = call("/goColParamMdf.do", map("serno", forty, "field_1", group, "rule_no", rule));
		assertEquals("0.018", def(mdf).get("rate"));
		call("/doColParamMdf.do", map("serno", forty, "group_no", group, "field_4", "45", "field_5", "0.02"));
		assertEquals("45/0.02", jdbc.queryForObject("SELECT concat(field_4, '/', field_5) FROM dsn_dynamic_data WHERE serno = ?", String.class, forty));
		// Only the serno is needed to delete an inner row.
		assertEquals("删除成功!", msg(call("/doOutParamDel.do", map("checkbox", List.of(map("serno", forty))))));
		query.remove("field_4");
		assertEquals(1, data(call("/doQueryInstallRule.do", query)).size());
		page("/addColParam.do", "group_no", group, "rule_no", rule, "channelCode", "01", "district", "86", "up_code", node);
		// The edit form still renders inputs named by stored field after the row is gone.
		assertTrue(page("/goColParamMdf.do", "serno", forty, "field_1", group, "rule_no", rule).contains("name=\"field_4\""));

		// Excel: the exported template has the parameter names; an import replaces the rows
		byte[] xlsx = mvc.perform(get("/downloadExcel.do").param("downloadService", "installRuleServiceImp.export2excel").param("group_no", group))
				.andReturn().getResponse().getContentAsByteArray();
		try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(xlsx))) {
			Row head = wb.getSheet("sheet1").getRow(0);
			assertEquals("年龄/费率", head.getCell(0).getStringCellValue() + "/" + head.getCell(1).getStringCellValue());
		}
		// The import replaces the group's rows under the set, so the earlier 30 row is gone and
		// only 25 and 35 remain.
		assertEquals("success", upload(group, node, "25", "0.010", "35", "0.015").get("flag"));
		String imported = "SELECT field_4 FROM dsn_dynamic_data WHERE field_1 = ? AND relate_fk = ? ORDER BY field_4";
		// Imported rows are stored with the group number in field_1 and the parameter set's serno
		// as relate_fk.
		assertEquals(List.of("25", "35"), jdbc.queryForList(imported, String.class, group, serno));
		// Data rows are counted from 1 below the header; the empty age is in the second pair, so
		// it is reported as row 2.
		assertEquals("第2行导入数据存在空值", msg(upload(group, node, "25", "0.010", "", "0.015")));
		// the refused import leaves the rows it would have replaced
		assertEquals(List.of("25", "35"), jdbc.queryForList(imported, String.class, group, serno));
	}

	/**
	 * Builds a workbook with the fixed age and rate header, then posts it to the install-rule
	 * importer for the group under channel 01 and district 86.
	 */
	private Map<String, Object> upload(String group, String node, String... cells) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (XSSFWorkbook wb = new XSSFWorkbook()) {
			org.apache.poi.ss.usermodel.Sheet sheet = wb.createSheet("sheet1");
			Row head = sheet.createRow(0);
			head.createCell(0).setCellValue("年龄");
			head.createCell(1).setCellValue("费率");
			for (int i = 0; i < cells.length; i += 2) {
				// Each pair of cells becomes one data row: pair index 0 goes to row 1 under the
				// header, and pair 1 to row 2.
				Row r = sheet.createRow(i / 2 + 1);
				r.createCell(0).setCellValue(cells[i]);
				r.createCell(1).setCellValue(cells[i + 1]);
			}
			wb.write(out);
		}
		String reply = mvc.perform(multipart("/doFileUploader.do").file(new MockMultipartFile("file", "rows.xlsx", null, out.toByteArray()))
				.param("uploadService", "installRuleServiceImp.daoRuColParam").param("group_no", group).param("channelCode", "01")
				.param("district", "86").param("uuid", node).session(s)).andReturn().getResponse().getContentAsString();
		return JsonUtil.json2Map(reply);
	}
}
