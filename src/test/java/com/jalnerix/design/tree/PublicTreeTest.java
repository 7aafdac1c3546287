/*
 * Opens a new product's design tree and checks what the tree and menu endpoints return: the order
 * of node types, the menu mappings and which parts of a risk are loaded up front. It also adds
 * nodes through the prepare-then-save pair of calls. It checks the node_seq rule of parent seq +
 * node_no + "." and that display_order rises with each add. Nodes come from the DesignTestBase
 * helpers, and every call uses the admin session.
 */
package com.jalnerix.design.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;

import com.jalnerix.design.DesignTestBase;

/**
 * Opening and reloading the tree and its menu, adding and copying nodes, and how the tree is built.
 */
class PublicTreeTest extends DesignTestBase {

	@Test
	void openReloadTreeAndMenu() throws Exception {
		List<Map<String, Object>> tree = newProduct();
		Map<String, Object> prd = node(tree, "prd");
		// The edit page for a product must render the product node's name.
		mvc.perform(get("/tree/goPublicTreeMdf.do").param("product_uuid", (String) prd.get("node_no")).session(admin))
				.andExpect(view().name("newtouch/design/tree/PublicTree"))
				.andExpect(content().string(Matchers.containsString((String) prd.get("node_name"))));

		Map<String, Object> reload = call("/tree/doReloadTree.do", map("prdUUID4NodeNo", prd.get("node_no")));
		assertEquals(prd.get("node_no"), defmap(reload).get("prdUUID4NodeNo"));
		// The reload returns the product's first-level node types in this fixed order.
		assertEquals(List.of("prd", "prd_detail", "n_risk", "init_rule", "insure_rule", "fee_rule", "underwrite_rule", "linkage_rule",
				"n_prd_rule"), rows(reload).stream().map(n -> n.get("node_type")).collect(Collectors.toList()));

		// For n_risk and the admin user the menu has two entries, the generic node add and the
		// risk add.
		Map<String, Object> menu = call("/tree/doTreeMenuQuery.do", map("node_type", "n_risk", "user_no", "admin"));
		assertEquals(List.of("/tree/goDefNodeAdd.do", "/goRiskAdd.do"),
				rows(menu).stream().map(m -> m.get("request_mapping")).collect(Collectors.toList()));
		// no node type, no menu
		assertTrue(rows(call("/tree/doTreeMenuQuery.do", map("node_type", ""))).isEmpty());
	}

	@Test
	void riskSubtreesAreLoadedApartAndChildrenComeBeforeTheirNode() throws Exception {
		Map<String, Object> nRisk = node(newProduct(), "n_risk");
		Map<String, Object> main = addNode(nRisk, "main_risks", "主险");
		// The root is the first segment of the dotted node_seq; for a seq of the form R.X. it is
		// R.
		String root = ((String) nRisk.get("node_seq")).split("\\.")[0];

		List<Map<String, Object>> tree = rows(call("/tree/goPublicTree.do", map("node_no", root)));
		assertTrue(tree.stream().anyMatch(n -> main.get("node_no").equals(n.get("node_no"))));
		// The main risk is listed, but none of its children are, because a risk's subtree is
		// loaded on its own.
		assertTrue(tree.stream().noneMatch(n -> main.get("node_no").equals(n.get("up_node"))));
		// isParent comes back as the string true and not as a boolean, so n_risk can still be
		// opened even though its children are missing from this list.
		assertEquals("true", node(tree, "n_risk").get("isParent"));
		List<String> types = tree.stream().map(n -> (String) n.get("node_type")).collect(Collectors.toList());
		// Children come before their node in the list, so main_risks appears ahead of n_risk.
		assertTrue(types.indexOf("main_risks") < types.indexOf("n_risk"));

		List<Map<String, Object>> sub = subtree(main);
		// A new main risk gets these six folders directly under it, in this order.
		assertEquals(List.of("n_risk_detail", "n_risk_attr", "n_rule", "n_accy_risks", "main_exempt", "n_sub_risks"), sub.stream()
				.filter(n -> main.get("node_no").equals(n.get("up_node"))).map(n -> n.get("node_type")).collect(Collectors.toList()));
		assertEquals(main.get("node_seq") + "" + node(sub, "n_risk_detail").get("node_no") + ".", node(sub, "n_risk_detail").get("node_seq"));
	}

	@Test
	void addNodeAndPrepareCopy() throws Exception {
		Map<String, Object> nRisk = node(newProduct(), "n_risk");
		Map<String, Object> menuInfo = map("menu_no", "main_risks", "menu_name", "新增主险", "node_type", "main_risks");
		// Preparing the add fills a form whose default name is the menu name followed by 名称, with
		// the clicked node as up_node.
		Map<String, Object> form = defmap(call("/tree/goDefNodeAdd.do", map("node_no", nRisk.get("node_no"), "node_seq",
				nRisk.get("node_seq"), "node_type", "n_risk", "menu_info", menuInfo)));
		assertEquals("新增主险名称", form.get("node_name"));
		assertEquals(nRisk.get("node_no"), form.get("up_node"));

		form.put("node_name", "主险一");
		Map<String, Object> first = defmap(call("/tree/doDefNodeAdd.do", form));
		form.put("node_name", "主险二");
		Map<String, Object> second = defmap(call("/tree/doDefNodeAdd.controller", form));
		// Each add sets display_order to one more than the last, giving 1 and then 2 here.
		assertEquals(nRisk.get("node_seq") + "" + first.get("node_no") + ".", first.get("node_seq"));
		assertEquals(1, first.get("display_order"));
		assertEquals(2, second.get("display_order"));

		// A JSON request with rqstType PAGE returns the copy page in place of data.
		mvc.perform(json("/tree/goDefNodeCopy.do", "{\"rqstType\":\"PAGE\",\"node_no\":\"" + first.get("node_no")
				+ "\",\"menu_info\":{\"node_type\":\"main_risks\",\"menu_name\":\"复制险种\"}}").session(admin))
				.andExpect(view().name("newtouch/design/tree/NodeCopyAdd"))
				.andExpect(content().string(Matchers.containsString("复制险种名称")));

		// a liability node with its three targets and a rate group beside it
		call("/addLiability.do", map("node_no", first.get("node_no"), "node_seq", first.get("node_seq")));
		// Adding a liability puts its three target nodes, the liability table and a rate group
		// into the risk's subtree.
		List<String> types = subtree(first).stream().map(n -> (String) n.get("node_type")).collect(Collectors.toList());
		assertTrue(types.containsAll(List.of("n_liability", "n_liability_target", "n_security_target", "n_liability_table", "n_rate")));

		// no menu given: nothing to prepare
		assertNull(call("/tree/goDefNodeAdd.do", map("node_no", nRisk.get("node_no"))).get("defmap"));
	}
}
