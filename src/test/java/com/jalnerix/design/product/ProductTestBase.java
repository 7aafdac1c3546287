package com.jalnerix.design.product;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;

import com.jalnerix.SipTestBase;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.uuid.UniqueSeq;

/**
 * Products made the way a designer makes them: a template (母版) with a main risk, and products
 * created from it, all through the program's URLs.
 */
abstract class ProductTestBase extends SipTestBase {

	/** Names carry this, so runs on the same database do not meet. */
	protected static final String RUN = UniqueSeq.shortUUID().substring(0, 6);

	/**
	 * Taken once when the class loads, so every test in one run sees the same date string, even if
	 * the run crosses midnight.
	 */
	protected static final String TODAY = DateUtil.date2String(DateUtil.sysDate());

	@Autowired
	protected JdbcTemplate jdbc;

	/** A template with one main risk; returns its product_uuid (the root node). */
	protected String template(MockHttpSession s, String name) throws Exception {
		// The reply lists the new template's nodes. findFirst().get() throws
		// NoSuchElementException when no n_risk node comes back.
		List<Map<String, Object>> tree = data(call(s, "/doProductConfigParent.do", Map.of("product_name", name)));
		Map<String, Object> risks = tree.stream().filter(n -> "n_risk".equals(n.get("node_type"))).findFirst().get();
		call(s, "/tree/doDefNodeAdd.do", Map.of("node_no", risks.get("node_no"), "node_seq", risks.get("node_seq"),
				"node_type", "main_risks", "node_name", "主险"));
		// The first node of the reply is taken as the root. Its node_no is the product_uuid.
		return (String) tree.get(0).get("node_no");
	}

	/** A product from the template, its main risk named name + "主险"; returns its product_uuid. */
	protected String product(MockHttpSession s, String template, String name) throws Exception {
		Map<String, Object> res = call(s, "/doProductConfigAddition.do",
				Map.of("product_name", name, "parent_node_no", template, "main_risks_name0", name + "主险"));
		// The first data row of the reply is the new product's root node.
		return (String) data(res).get(0).get("node_no");
	}

	/** The product's node of the given type (first level). */
	protected Map<String, Object> node(String product, String nodeType) {
		// queryForMap needs exactly one row. It throws when the product has none, or several, of
		// that type directly under it.
		return jdbc.queryForMap("select node_no, node_seq from dsn_structure where up_node = ? and node_type = ?", product, nodeType);
	}

	@SuppressWarnings("unchecked")
	protected static List<Map<String, Object>> data(Map<String, Object> res) {
		return (List<Map<String, Object>>) res.get("data");
	}

	@SuppressWarnings("unchecked")
	protected static Map<String, Object> defmap(Map<String, Object> res) {
		return (Map<String, Object>) res.get("defmap");
	}

	/** The texts of the reply's messages. */
	@SuppressWarnings("unchecked")
	protected static String text(Map<String, Object> res) {
		// Joins every value of every message map with commas. An empty message list gives "".
		return ((List<Map<String, Object>>) res.get("msg")).stream().flatMap(m -> m.values().stream()).map(String::valueOf)
				.collect(Collectors.joining(","));
	}

	protected static List<Object> column(List<Map<String, Object>> rows, String key) {
		return rows.stream().map(r -> r.get(key)).collect(Collectors.toList());
	}
}
