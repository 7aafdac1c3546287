/*
 * Tests the attribute parts of the design tree through the program's URLs and checks the results
 * in the database through jdbc. Each test builds its own product and main risk, so no two tests
 * share a tree. Most steps start from attrFolder and addSelect and then read node_no, node_seq and
 * relate_fk from the rows those return. The flows covered are copying an attribute to another
 * risk, rebuilding it, editing its options, deleting options, groups and attributes, checking
 * option uniqueness, and attaching a rule found by name.
 */
package com.jalnerix.design.attribute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.jalnerix.design.DesignTestBase;
import com.jalnerix.util.uuid.UniqueSeq;

/**
 * New and existing attributes, editing and deleting attributes, options and groups, the
 * option checks, and existing rules attached to a rule group.
 */
class AttributeTest extends DesignTestBase {

	/** the 险种属性 folder of a new main risk */
	private Map<String, Object> attrFolder() throws Exception {
		// Every call builds a new product and main risk, so two calls give the folders of two
		// different risks; the result is the folder's dsn_structure row.
		return node(subtree(addNode(node(newProduct(), "n_risk"), "main_risks", "主险")), "n_risk_attr");
	}

	/** adds a select attribute with two options under a folder; its node */
	private Map<String, Object> addSelect(Map<String, Object> folder, String name) throws Exception {
		// Posts a select attribute (biz_ui_type 5) with the options 年缴/Y/1 and 趸缴/D/2; the option
		// checks further down rely on exactly these names, values and orders.
		Map<String, Object> reply = call("/doAttriAdd.do", map("node_no", folder.get("node_no"), "node_seq", folder.get("node_seq"),
				"node_type", "attr", "attr_no", "pay", "attr_name", name, "biz_stored_tab", "dsn_dynamic_data", "biz_stored_field", "field_2",
				"biz_ui_type", "5", "biz_row_clm", "ROW", "biz_not_null", "Y", "dsn_attribute_option", List.of(
						map("option_name", "年缴", "option_value", "Y", "option_order", 1), map("option_name", "趸缴", "option_value", "D", "option_order", 2))));
		assertEquals("success", reply.get("flag"));
		// Found by parent and name, so two attributes of the same name under one folder would make
		// this lookup fail; the returned node_no is also the biz_uuid of the attribute's business
		// rows.
		return jdbc.queryForMap("SELECT * FROM dsn_structure WHERE up_node = ? AND node_name = ?", folder.get("node_no"), name);
	}

	/**
	 * Orders by option_order, so comparing with a list checks the order too; an empty list means
	 * no options are left.
	 */
	private List<String> options(Object bizUuid) {
		return jdbc.queryForList("SELECT option_name FROM dsn_biz_attribute_option WHERE biz_uuid = ? ORDER BY option_order",
				String.class, bizUuid);
	}

	/** the search page (existing attributes or rules) for a node: what it offers */
	private String offered(String url, Map<String, Object> node, String query) throws Exception {
		// Renders the search page for existing items under the node, with checked N and a name
		// filter, and expects the dsnAddExistAttr view for both attribute and rule searches; each
		// offered item appears in the text as node_no|name.
		return mvc.perform(get(url).param("up_node_select", (String) node.get("node_no")).param("checked", "N")
				.param("attr_name_query", query).session(admin))
				.andExpect(view().name("newtouch/design/tree/dsnAddExistAttr")).andReturn().getResponse().getContentAsString();
	}

	@Test
	void addNewAndExistingAttributes() throws Exception {
		String name = "缴费方式" + UniqueSeq.shortUUID();
		Map<String, Object> attr = addSelect(attrFolder(), name);
		Map<String, Object> biz = jdbc.queryForMap("SELECT * FROM dsn_biz_attribute WHERE biz_uuid = ?", attr.get("node_no"));
		assertEquals(List.of("5", "dsn_dynamic_data", "field_2", "ROW", "Y"),
				List.of(biz.get("ui_type"), biz.get("stored_tab"), biz.get("stored_field"), biz.get("row_clm"), biz.get("not_null")));
		assertEquals(List.of("年缴", "趸缴"), options(attr.get("node_no")));
		// The tree node points through relate_fk to the same attribute definition that its
		// business row names by attr_uuid.
		assertEquals(biz.get("attr_uuid"), attr.get("relate_fk"));

		// offered as existing to the same folder of another risk, and copied there with its options
		Map<String, Object> other = attrFolder();
		assertTrue(offered("/queryDsnAttrByName.do", other, name).contains(attr.get("node_no") + "|" + name));
		Map<String, Object> pick = map("rightSelect", attr.get("node_no") + "|" + name, "up_node_select", other.get("node_no"),
				"node_seq", other.get("node_seq"));
		assertEquals("success", call("/doDsnSelectAttrAdd.do", pick).get("flag"));
		Map<String, Object> copy = jdbc.queryForMap("SELECT * FROM dsn_structure WHERE up_node = ?", other.get("node_no"));
		assertEquals(List.of("年缴", "趸缴"), options(copy.get("node_no")));
		// The copy's node_seq is the folder's node_seq followed by the copy's node_no and a dot,
		// so for folder seq P and node N it is P + N + "."; the group delete below relies on this
		// prefix rule.
		assertEquals(other.get("node_seq") + "" + copy.get("node_no") + ".", copy.get("node_seq"));

		// Picking the same attribute again for the same folder is refused with a message, and an
		// empty selection gets a message of its own.
		assertEquals("[{=不能添加两种相同属性}]", text(call("/doDsnSelectAttrAdd.controller", pick)));
		assertEquals("[{=请选择要添加的属性！}]", text(call("/doDsnSelectAttrAdd.do", map("rightSelect", ""))));
	}

	@Test
	void editAndDeleteAttributesOptionsAndGroups() throws Exception {
		Map<String, Object> folder = attrFolder();
		Map<String, Object> attr = addSelect(folder, "缴费方式");
		Map<String, Object> nodeParams = map("node_no", attr.get("node_no"), "relate_fk", attr.get("relate_fk"), "node_type", "attr",
				"node_seq", attr.get("node_seq"));
		Map<String, Object> form = defmap(call("/goAttrDetailMdf.do", nodeParams));
		assertEquals("缴费方式", form.get("attr_name"));
		assertEquals(2, ((List<?>) form.get("dsn_attribute_option")).size());

		// rebuilt: a new node in the same place
		Map<String, Object> rebuild = map("attr_no", "pay", "attr_name", "缴费频率", "biz_stored_tab", "dsn_dynamic_data",
				"biz_stored_field", "field_2", "biz_ui_type", "text");
		rebuild.putAll(nodeParams);
		// A rebuild replaces the node: the folder's only child is now a node with the new name and
		// its own node_seq, and no business row remains for the old node_no.
		assertEquals("success", call("/doAttrDetailMdf.do", rebuild).get("flag"));
		Map<String, Object> rebuilt = jdbc.queryForMap("SELECT * FROM dsn_structure WHERE up_node = ?", folder.get("node_no"));
		assertEquals("缴费频率", rebuilt.get("node_name"));
		assertEquals(folder.get("node_seq") + "" + rebuilt.get("node_no") + ".", rebuilt.get("node_seq"));
		assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM dsn_biz_attribute WHERE biz_uuid = ?", Integer.class, attr.get("node_no")));

		// edited in place with options
		String node = (String) rebuilt.get("node_no");
		// The edit page of the rebuilt node reports the parent's type and gives the attr_uuid that
		// the modify call must send back.
		Map<String, Object> init = defmap(call("/attr/goAttrbuteMdf.do", map("node_no", node)));
		assertEquals("n_risk_attr", init.get("up_node_type"));
		Map<String, Object> mdf = map("node_no", node, "node_seq", rebuilt.get("node_seq"), "node_type", "attr", "up_node",
				folder.get("node_no"), "attr_no", "pay", "attr_name", "缴费频率", "display_order", 1, "ui_type", "select", "stored_tab",
				"dsn_dynamic_data", "stored_field", "field_2", "row_clm", "ROW", "not_null", "Y", "attr_uuid", init.get("attr_uuid"),
				"biz_uuid", node, "dsn_biz_attribute_option", List.of(map("option_name", "月缴", "option_value", "M", "option_order", 1),
						map("option_name", "季缴", "option_value", "Q", "option_order", 2)));
		assertEquals("success", call("/attr/doAttrbuteMdf.do", mdf).get("flag"));
		// The rebuilt text attribute had no options, so after the save it holds exactly the two
		// sent options, in option_order.
		assertEquals(List.of("月缴", "季缴"), options(node));
		// as check boxes the options are offered on the edit page as well
		mdf.put("ui_type", "checkbox");
		assertEquals("success", call("/attr/doAttrbuteMdf.do", mdf).get("flag"));
		assertEquals(2, ((List<?>) call("/attr/goAttrbuteMdf.do", map("node_no", node)).get("data")).size());
		// a stored field the table lacks is reported
		mdf.put("stored_field", "no_such_field");
		// The stored field is checked against the stored table, and the .controller form returns
		// the message as text.
		assertEquals("[{=录入的存储字段[no_such_field]在存储表[dsn_dynamic_data]中不存在，请检查表结构！}]",
				text(call("/attr/doAttrbuteMdf.controller", mdf)));

		@SuppressWarnings("unchecked")
		List<Map<String, Object>> opts = (List<Map<String, Object>>) defmap(call("/attr/doAttributeOptionQuery.do",
				map("attr_uuid", init.get("attr_uuid"), "biz_uuid", node))).get("dsn_biz_attribute_option");
		Map<String, Object> first = opts.get(0);
		// Without option_no the delete is refused; with option_no and serno, the first option in
		// order, 月缴, is removed and 季缴 is left.
		assertEquals("[{=选项编码不能为空}]", text(call("/doAttrOptionDel.do", map("serno", first.get("serno")))));
		call("/doAttrOptionDel.do", map("option_no", first.get("option_no"), "serno", first.get("serno")));
		assertEquals(List.of("季缴"), options(node));

		// an attribute group and an attribute in it go together
		Map<String, Object> group = addNode(folder, "attr_group", "属性组");
		addSelect(group, "组内属性");
		// The group is deleted by its node_seq alone; each child's node_seq starts with its
		// parent's, so a prefix count of zero shows that both the group and the attribute inside
		// it are gone.
		call("/doDelAttrGroup.do", map("node_seq", group.get("node_seq")));
		assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM dsn_structure WHERE node_seq LIKE ?", Integer.class,
				group.get("node_seq") + "%"));

		call("/doDelAttrDetail.do", map("node_no", node, "node_seq", rebuilt.get("node_seq")));
		assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM dsn_structure WHERE node_no = ?", Integer.class, node));
		// Deleting the attribute also removes its options.
		assertEquals(List.of(), options(node));
	}

	/**
	 * Sends one value and, only when uuid is not null, an attr_uuid parameter; it returns the raw
	 * body, true or false.
	 */
	private String check(String url, String key, Object uuid, Object value) throws Exception {
		MockHttpServletRequestBuilder request = get(url).param(key, value.toString()).session(admin);
		return mvc.perform(uuid == null ? request : request.param("attr_uuid", uuid.toString())).andReturn().getResponse().getContentAsString();
	}

	@Test
	void optionChecksAnswerFalseForTakenNamesValuesAndOrders() throws Exception {
		Map<String, Object> attr = addSelect(attrFolder(), "缴费方式");
		String attrUuid = (String) attr.get("relate_fk");
		Object node = attr.get("node_no");
		// The name check gets the relate_fk, while the value and order checks get the node_no
		// under the same attr_uuid key; each answers false for a value addSelect already used (年缴,
		// D, 2) and true for a new one.
		assertEquals("false", check("/validateOptionName.do", "option_name", attrUuid, "年缴"));
		assertEquals("true", check("/validateOptionName.do", "option_name", attrUuid, "月缴"));
		assertEquals("false", check("/validateOptionValue.do", "option_value", node, "D"));
		assertEquals("true", check("/validateOptionValue.do", "option_value", node, "Q"));
		assertEquals("false", check("/validateOptionOrder.do", "option_order", node, 2));
		assertEquals("true", check("/validateOptionOrder.do", "option_order", node, 3));
		// nothing to compare with: accepted
		assertEquals("true", check("/validateOptionValue.do", "option_value", null, "D"));
		// With no keys at all, the option query returns a message naming both attr_uuid and
		// biz_uuid.
		assertEquals("[{=属性主键[attr_uuid][biz_uuid]不能为空}]", text(call("/attr/doAttributeOptionQuery.do", map())));
	}

	@Test
	void findAndAttachAnExistingRule() throws Exception {
		Map<String, Object> main = addNode(node(newProduct(), "n_risk"), "main_risks", "主险");
		Map<String, Object> group = node(subtree(main), "init_rule");
		String ruleNo = "R_" + UniqueSeq.shortUUID();
		String ruleName = "年龄规则" + ruleNo;
		// The rule is written straight into reg_rules, with serno and rule_no both set to the
		// unique code, so the name search finds only this rule.
		jdbc.update("INSERT INTO reg_rules (serno, rule_no, rule_name) VALUES (?, ?, ?)", ruleNo, ruleNo, ruleName);
		call("/doSipPropertyRuleAdd.do", map("up_node_select", group.get("node_no"), "rigthSelect",
				List.of(map("rigthSelect", ruleNo, "rigthSelect_name", ruleName))));
		Map<String, Object> rule = jdbc.queryForMap("SELECT * FROM dsn_structure WHERE up_node = ?", group.get("node_no"));
		// Links the attached node to the rule; the count below shows that the copy gets one link
		// of its own.
		jdbc.update("INSERT INTO sip_risk_rules (serno, risk_rule_uuid, rule_no) VALUES (?, ?, ?)", ruleNo, rule.get("node_no"), ruleNo);

		Map<String, Object> target = node(subtree(addNode(node(newProduct(), "n_risk"), "main_risks", "主险")), "init_rule");
		assertTrue(offered("/queryDsnRuleByName.do", target, ruleNo).contains(rule.get("node_no") + "|" + ruleName));
		Map<String, Object> pick = map("rightSelect", rule.get("node_no") + "|" + ruleName, "up_node_select", target.get("node_no"),
				"node_seq", target.get("node_seq"));
		// Posted as JSON with rqstType PAGE, the add answers with the dsnAddExistRule view and not
		// with an envelope.
		mvc.perform(json("/doDsnSelectRuleAdd.do", "{\"rqstType\":\"PAGE\",\"rightSelect\":\"" + pick.get("rightSelect")
				+ "\",\"up_node_select\":\"" + target.get("node_no") + "\",\"node_seq\":\"" + target.get("node_seq") + "\"}").session(admin))
				.andExpect(view().name("newtouch/design/tree/dsnAddExistRule"));
		Map<String, Object> attached = jdbc.queryForMap("SELECT * FROM dsn_structure WHERE up_node = ?", target.get("node_no"));
		assertEquals(List.of(ruleName, "rule", rule.get("relate_fk")),
				List.of(attached.get("node_name"), attached.get("node_type"), attached.get("relate_fk")));
		assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM sip_risk_rules WHERE risk_rule_uuid = ?", Integer.class,
				attached.get("node_no")));

		// the group has it now: no longer offered, and not added twice
		assertTrue(rows(call("/queryDsnRuleByName.do", map("up_node_select", target.get("node_no"), "checked", "N",
				"attr_name_query", ruleNo))).stream().noneMatch(r -> ruleName.equals(r.get("attr_name"))));
		assertEquals("[{=不能添加两种相同规则}]", text(call("/doDsnSelectRuleAdd.do", pick)));
		assertEquals("[{=请选择要添加的规则！}]", text(call("/doDsnSelectRuleAdd.do", map("rightSelect", ""))));
	}
}
