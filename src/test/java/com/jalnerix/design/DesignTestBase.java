package com.jalnerix.design;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;

import com.jalnerix.SipTestBase;
import com.jalnerix.util.uuid.UniqueSeq;

/**
 * Design tree jobs on products made through the program: a template product
 * (/doProductConfigParent.do), nodes added from the tree (/tree/doDefNodeAdd.do), their subtrees
 * (/doQueryMainRisk.do).
 */
public abstract class DesignTestBase extends SipTestBase {

	/**
	 * Lets tests read and check the design tables directly.
	 */
	@Autowired
	protected JdbcTemplate jdbc;

	protected MockHttpSession admin;

	/**
	 * Runs before every test, so each test works in a fresh admin session.
	 */
	@BeforeEach
	void logIn() throws Exception {
		admin = admin();
	}

	protected Map<String, Object> call(String url, Object body) throws Exception {
		return call(admin, url, body);
	}

	/**
	 * Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException, and a
	 * non-String key throws ClassCastException. A later duplicate key overwrites the earlier one.
	 */
	protected static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			m.put((String) keyValues[i], keyValues[i + 1]);
		}
		return m;
	}

	@SuppressWarnings("unchecked")
	protected static List<Map<String, Object>> rows(Map<String, Object> reply) {
		return (List<Map<String, Object>>) reply.get("data");
	}

	@SuppressWarnings("unchecked")
	protected static Map<String, Object> defmap(Map<String, Object> reply) {
		return (Map<String, Object>) reply.get("defmap");
	}

	protected static String text(Map<String, Object> reply) {
		return reply.get("msg").toString();
	}

	/** The node of a type among rows (the first one). */
	protected static Map<String, Object> node(List<Map<String, Object>> nodes, String type) {
		// Fails with an AssertionError naming the type when no row has it.
		return nodes.stream().filter(n -> type.equals(n.get("node_type"))).findFirst().orElseThrow(() -> new AssertionError(type));
	}

	/** A new template product; its tree. */
	protected List<Map<String, Object>> newProduct() throws Exception {
		// The random suffix keeps product names distinct across tests and runs.
		Map<String, Object> reply = call("/doProductConfigParent.do", map("product_name", "测试产品" + UniqueSeq.shortUUID()));
		assertEquals("success", reply.get("flag"));
		return rows(reply);
	}

	/** Adds a node of a type under a parent as the tree's "new" menu does; the new node. */
	protected Map<String, Object> addNode(Map<String, Object> parent, String type, String name) throws Exception {
		// The parent's node_no and node_seq place the new node; the new node's fields come back in
		// defmap.
		Map<String, Object> reply = call("/tree/doDefNodeAdd.do",
				map("node_no", parent.get("node_no"), "node_seq", parent.get("node_seq"), "node_type", type, "node_name", name));
		assertEquals("success", reply.get("flag"));
		return defmap(reply);
	}

	/** The loaded subtree of a risk node. */
	protected List<Map<String, Object>> subtree(Map<String, Object> risk) throws Exception {
		return rows(call("/doQueryMainRisk.do", map("node_no", risk.get("node_no"))));
	}

	/** Saves a risk's information through /saveRiskInfo.controller. */
	protected Map<String, Object> saveRisk(Map<String, Object> detail, String productNo, String type, String parentDetail, String name)
			throws Exception {
		// A fresh risk_no each call. Benefit and dividend are always "N".
		return call("/saveRiskInfo.controller", map("current_node_no", detail.get("node_no"), "root_node_no", productNo,
				"is_main_risk", type, "parent_risk_uuid", parentDetail, "risk_name", name, "risk_no", "R" + UniqueSeq.shortUUID(),
				"is_benefit", "N", "is_dividend", "N"));
	}

	/**
	 * queryForObject throws unless exactly one row matches node_no and up_node.
	 */
	protected String serno(Map<String, Object> node) {
		return jdbc.queryForObject("SELECT serno FROM dsn_structure WHERE node_no = ? AND up_node = ?", String.class,
				node.get("node_no"), node.get("up_node"));
	}
}
