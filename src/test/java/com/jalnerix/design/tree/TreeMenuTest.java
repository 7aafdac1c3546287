/*
 * Checks the design tree's menu actions on rule, rate, indicator and benefit nodes, using the same
 * fields and keys that the tree page sends. Each test builds a product and a main risk through
 * RiskTreeTestBase helpers and reads the node as the tree holds it from /doQueryMainRisk.do. It
 * checks both the mapping in the menu rows and the JavaScript on the tree page that turns a node
 * into request keys. Then it calls the action with those keys and verifies the result in the
 * database or on disk.
 */
package com.jalnerix.design.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.jalnerix.design.RiskTreeTestBase;
import com.jalnerix.util.path.PathFactory;

/**
 * The design tree's menus on rule, rate, indicator and benefit nodes, as the tree page
 * (PublicTree.ftl) sends them: the node rows of the tree, the menu rows, and the keys the page
 * builds from them.
 */
@SuppressWarnings("unchecked")
class TreeMenuTest extends RiskTreeTestBase {

	/**
	 * The tree page's HTML is read as text so that tests can check the JavaScript it embeds for
	 * menu actions.
	 */
	private String treePage(String prd) throws Exception {
		return mvc.perform(get("/tree/goPublicTreeMdf.do").param("product_uuid", prd).session(session)).andReturn().getResponse()
				.getContentAsString();
	}

	/** The node as the tree holds it (a risk's subtree comes from /doQueryMainRisk.do). */
	private Map<String, Object> treeNode(String mainRisk, String nodeNo) throws Exception {
		// findFirst().get() throws if the node is not in the main risk's subtree, so a missing
		// node fails the test here.
		return ((List<Map<String, Object>>) call(session, "/doQueryMainRisk.do", Map.of("node_no", mainRisk)).get("data")).stream()
				.filter(n -> nodeNo.equals(n.get("node_no"))).findFirst().get();
	}

	/** The fields the tree page sends of a node (its nodeBody). */
	private static Map<String, Object> nodeBody(Map<String, Object> node) {
		// A HashMap is used because keys absent from the node are put as null, which an immutable
		// Map would refuse.
		Map<String, Object> body = new HashMap<>();
		for (String k : List.of("node_no", "node_name", "node_type", "node_seq", "up_node", "serno", "relate_fk")) {
			body.put(k, node.get(k));
		}
		return body;
	}

	private List<Object> menu(String nodeType) throws Exception {
		return ((List<Map<String, Object>>) call(session, "/tree/doTreeMenuQuery.do", Map.of("node_type", nodeType)).get("data")).stream()
				.map(m -> m.get("request_mapping")).collect(Collectors.toList());
	}

	private static String text(Map<String, Object> reply) {
		// Only the first value of the first message is returned, so an exact message can be
		// compared.
		return ((List<Map<String, Object>>) reply.get("msg")).get(0).values().iterator().next().toString();
	}

	@Test
	void ruleNodeOpensItsInstallRulePageParameterSetAndEditor() throws Exception {
		String prd = product("规则树"), mainRisk = mainRisk(prd, code());
		// The rule is hung on the fee_rule folder under the main risk's n_rule.
		String fee = child(child(mainRisk, "n_rule"), "fee_rule");
		String ruleNo = (String) ((Map<String, Object>) call(session, "/doRegRuleAdd.do", Map.of("rule_name", "树" + code())).get("defmap")).get("rule_no");
		// Attaching the registered rule to fee_rule creates the rule node that is read in the next
		// line.
		call(session, "/doSipPropertyRuleAdd.do", Map.of("up_node_select", fee, "rigthSelect", List.of(Map.of("rigthSelect", ruleNo, "rigthSelect_name", "r"))));
		Map<String, Object> rule = treeNode(mainRisk, child(fee, "rule"));
		// The first parameter set is saved with channel 01 for the whole year.
		call(session, "/doAddRuleParam.do", Map.of("node_no", rule.get("node_no"), "rule_no", ruleNo, "relate_tab", "sip_risk_rules", "up_node", fee,
				"district_type", "86", "channel_type", "01", "start_date", "2026-01-01", "end_date", "2026-12-31"));
		assertTrue(menu("rule").containsAll(List.of("/goInstallRule.do", "/goMdfRuleParam.do", "/goMdfRule.do")));
		String page = treePage(prd);
		// The page builds the rule actions' keys from the node as uuid, relate_tab and up_uuid,
		// and the call below uses those same keys.
		assertTrue(page.contains("{uuid: n.node_no, relate_tab: n.relate_tab, up_uuid: n.up_node}"));

		// 规则配置 and the parameter sets of 规则参数: the node, its rule table and its parent
		Map<String, Object> sets = call(session, "/goInstallRule.do", Map.of("uuid", rule.get("node_no"), "relate_tab", rule.get("relate_tab"), "up_uuid", rule.get("up_node")));
		assertEquals(ruleNo, ((Map<String, Object>) sets.get("defmap")).get("rule_no"));
		Map<String, Object> set = ((List<Map<String, Object>>) sets.get("data")).get(0);
		// The set's serno picks which parameter set is changed. Here the channel moves from 01 to
		// 02 and the end date to the end of June.
		Map<String, Object> save = Map.of("node_no", rule.get("node_no"), "rule_no", ruleNo, "relate_tab", rule.get("relate_tab"), "serno", set.get("serno"),
				"district_type", "86", "channel_type", "02", "start_date", "2026-01-01", "end_date", "2026-06-30");
		assertEquals("success", call(session, "/doMdfRuleParam.do", save).get("flag"));
		// The channel is stored in the rule_channels column of the rule's own table.
		assertEquals("02", jdbc.queryForObject("SELECT rule_channels FROM sip_risk_rules WHERE serno = ?", String.class, set.get("serno")));

		// 编辑规则: the node and the logged-in user's number
		assertTrue(page.contains("var USER_NO = 'admin'"));
		// The editor reply gives a URL whose query carries the node and the user number.
		Map<String, Object> editor = call(session, "/goMdfRule.do", Map.of("uuid", rule.get("node_no"), "user_no", "admin"));
		assertTrue(((String) ((Map<String, Object>) editor.get("defmap")).get("url")).endsWith("?node_no=" + rule.get("node_no") + "&user_no=admin"));
	}

	@Test
	void rateAndIndicatorAreDeletedAfterTheQuestion() throws Exception {
		String prd = product("删除树"), mainRisk = mainRisk(prd, code());
		// The rate group gets its own database table, which deleting the rate must drop.
		String rate = rate(mainRisk, code()), table = table(rate);
		String indicator = node(child(child(mainRisk, "n_liability"), "n_liability_target"), "attr4Liability", "保单年度");
		assertTrue(menu("rate").contains("/goDropRateTables.do") && menu("attr4Liability").contains("/doDelTargeData.do"));
		String page = treePage(prd);
		// The page maps each question action to the action that does the delete: the rate one goes
		// to a second mapping, and the indicator one calls itself again with flag 1.
		assertTrue(page.contains("'/goDropRateTables.do': ['/doDelRateData.do']") && page.contains("'/doDelTargeData.do': ['/doDelTargeData.do', {flag: '1'}]"));

		Map<String, Object> rateNode = nodeBody(treeNode(mainRisk, rate));
		assertEquals("该操作将会删除该节点所在的费率信息<br />确认删除吗?", text(call(session, "/goDropRateTables.do", rateNode)));
		// The delete removes the rate node and its children and drops its table.
		call(session, "/doDelRateData.do", rateNode);
		assertTrue(jdbc.queryForList("SELECT node_no FROM dsn_structure WHERE node_no = ? OR up_node = ?", rate, rate).isEmpty());
		assertTrue(jdbc.queryForList("SHOW TABLES LIKE '" + table + "'").isEmpty());

		Map<String, Object> indicatorNode = nodeBody(treeNode(mainRisk, indicator));
		// With flag 1 the call only asks the question, and the indicator node is left in place.
		indicatorNode.put("flag", "1");
		assertEquals("该操作将会删除该节点所在的指标信息<br />确认删除吗?", text(call(session, "/doDelTargeData.do", indicatorNode)));
		assertEquals(1, jdbc.queryForList("SELECT node_no FROM dsn_structure WHERE node_no = ?", indicator).size());
		// Without the flag the same mapping does the deletion.
		indicatorNode.remove("flag");
		assertEquals("利益演示指标删除成功", text(call(session, "/doDelTargeData.do", indicatorNode)));
		assertTrue(jdbc.queryForList("SELECT node_no FROM dsn_structure WHERE node_no = ?", indicator).isEmpty());
	}

	@Test
	void benefitPageListsTheAttributesAndGroupsAddedFromItsMenu() throws Exception {
		String liability = child(mainRisk(product("利益页面"), code()), "n_liability");
		assertTrue(menu("n_liability").containsAll(List.of("/doAttriAdd.do", "/tree/goDefNodeAdd.do")));
		// One attribute goes straight on the liability and one goes into an attribute group. The
		// page must show both, along with the group's heading.
		call(session, "/doAttriAdd.do", Map.of("node_no", liability, "node_seq", seq(liability), "node_type", "attr", "attr_no", "bxnd", "attr_name", "保险年度"));
		String group = node(liability, "attr_group", "保障责任");
		call(session, "/doAttriAdd.do", Map.of("node_no", group, "node_seq", seq(group), "node_type", "attr", "attr_no", "sgbx", "attr_name", "身故保险金"));

		assertEquals("success", call(session, "/doBuildBenfitPage.do", Map.of("node_no", liability)).get("flag"));
		// The benefit page is written under the PathFactory root as riskHtml/benefit/<liability
		// node_no>.html.
		String html = Files.readString(Path.of(PathFactory.getProperty() + "riskHtml/benefit/" + liability + ".html"), StandardCharsets.UTF_8);
		assertTrue(html.contains("<li>保险年度") && html.contains("<h2>保障责任</h2>") && html.contains("<li>身故保险金"), html);
	}
}
