/*
 * Defines two text attributes on a template's product detail node, builds a product from the
 * template and checks the detail form against sip_products. The page lists the attributes with the
 * product's current values. The save URLs write the posted fields into the columns the attributes
 * name, and they also rename the product node when product_name changes. The results are read
 * straight from sip_products and dsn_structure.
 */
package com.jalnerix.design.product;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.web.servlet.ModelAndView;

/**
 * The product details form shows the attributes of the product's detail node with their
 * values, and saves them into the tables the attributes name.
 */
class ProductDetailsTest extends ProductTestBase {

	@Test
	@SuppressWarnings("unchecked")
	void editProductDetails() throws Exception {
		MockHttpSession s = admin();
		String tpl = template(s, "详情母版" + RUN);
		// The attributes go on the template's detail node before the product is made, and the
		// product's own detail page then lists them.
		Map<String, Object> tplDetail = node(tpl, "prd_detail");
		attribute(s, tplDetail, "产品简称", "product_slogan", 1);
		attribute(s, tplDetail, "产品名称", "product_name", 2);
		String p = product(s, tpl, "详情" + RUN);
		String detail = (String) node(p, "prd_detail").get("node_no");

		ModelAndView page = mvc.perform(get("/tree/goDefDetailMdf.do").param("node_no", detail).session(s))
				.andExpect(view().name("freemarker/ProductDetails")).andExpect(model().attribute("product_uuid", p))
				.andExpect(content().string(containsString("name=\"product_slogan\""))).andReturn().getModelAndView();
		List<Map<String, Object>> rows = (List<Map<String, Object>>) page.getModel().get("data");
		assertEquals(List.of("产品简称", "产品名称"), column(rows, "attr_name"));
		// The second row is 产品名称, whose value is the name the product was made with.
		assertEquals("详情" + RUN, rows.get(1).get("field_value"));

		// the form: both values are stored, and the new name is the tree's too
		mvc.perform(post("/saveProductDetails.do").session(s).param("current_node_no", detail).param("product_uuid", p)
				.param("product_slogan", "保障全面").param("product_name", "详情新名" + RUN))
				.andExpect(view().name("newtouch/product/details/ProductDetails"));
		assertEquals(List.of("保障全面", "详情新名" + RUN), List.of(value(p, "product_slogan"), value(p, "product_name")));
		assertEquals("详情新名" + RUN, jdbc.queryForObject("select node_name from dsn_structure where node_no = ?", String.class, p));
		// the engine's JSON form
		assertEquals("success", call(s, "/saveProductDetails.controller", Map.of("current_node_no", detail, "product_uuid", p, "product_slogan", "再改")).get("flag"));
		assertEquals("再改", value(p, "product_slogan"));
		// Without current_node_no, the JSON save is refused with this message.
		assertEquals("[产品详情]节点编码不能为空。", text(call(s, "/saveProductDetails.controller", Map.of("product_uuid", p, "product_slogan", "x"))));
	}

	/** An attribute of a detail node, stored in sip_products, added and defined through the design URLs. */
	private void attribute(MockHttpSession s, Map<String, Object> detail, String name, String field, int order) throws Exception {
		// Adds the attribute with attr_no equal to the column name, then looks up its node and
		// attr_uuid so the modify call can set the stored table and field.
		call(s, "/doAttriAdd.do", Map.of("node_no", detail.get("node_no"), "node_seq", detail.get("node_seq"), "node_type", "attr_detail",
				"node_name", name, "attr_no", field, "attr_name", name, "biz_ui_type", "1"));
		String node = jdbc.queryForObject("select node_no from dsn_structure where up_node = ? and node_name = ?", String.class,
				detail.get("node_no"), name);
		String attrUuid = jdbc.queryForObject("select attr_uuid from dsn_biz_attribute where biz_uuid = ?", String.class, node);
		// Map.of takes at most ten pairs, so the map is copied into a HashMap and the two
		// remaining keys are put afterwards.
		Map<String, Object> mdf = new java.util.HashMap<String, Object>(Map.of("node_no", node, "up_node", detail.get("node_no"), "attr_name", name,
				"attr_no", field, "display_order", order, "ui_type", "text", "stored_tab", "sip_products", "stored_field", field, "row_clm", "row"));
		mdf.put("not_null", "N");
		mdf.put("attr_uuid", attrUuid);
		// Points the attribute at sip_products and the given column as a text input; display
		// orders 1 and 2 match the order in which the page lists the rows.
		assertEquals("success", call(s, "/attr/doAttrbuteMdf.do", mdf).get("flag"));
	}

	private String value(String product, String field) {
		// Reads one column of a product row, where field is a column name such as product_slogan.
		return jdbc.queryForObject("select " + field + " from sip_products where product_uuid = ?", String.class, product);
	}
}
