/*
 * Exercises the product configuration controllers end to end through MockMvc and call. Each test
 * checks both the views and models the pages get and the rows left in sip_products,
 * sip_products_channel, sip_products_organ, dsn_structure and the risk tables. Each test makes its
 * own template and products with names ending in RUN, so searches by name find only this run's
 * rows. The main flow is: create a template, create products from it, release them to channels,
 * put them on shelf for organs and agencies, then stop their sale. Agencies come from the fmis
 * data source, which is seeded from a stub script, and putaway writes zipped SQL under sqlPath in
 * the background.
 */
package com.jalnerix.design.product;

import static org.hamcrest.Matchers.containsString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.FileSystemResource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.mock.web.MockHttpSession;

import com.jalnerix.util.date.DateUtil;

/**
 * List, create, copy and delete products, release them to channels and put
 * them on shelf for organisations.
 */
class ProductConfigTest extends ProductTestBase {

	/**
	 * A second DataSource chosen by qualifier; here it only receives the agency stub script.
	 */
	@Autowired
	@Qualifier("fmisDataSource")
	private DataSource fmis;

	/**
	 * Root folder under which putaway writes its dated SQL zips.
	 */
	@Value("${sqlPath}")
	private String sqlPath;

	@Test
	void listSearchAndToggleOpenState() throws Exception {
		MockHttpSession s = admin();
		mvc.perform(get("/goProductQuery.do").session(s)).andExpect(view().name("newtouch/product/ProductQuery"));
		String tpl = template(s, "查询母版" + RUN);
		String a = product(s, tpl, "查询甲" + RUN), b = product(s, tpl, "查询乙" + RUN);
		// the list opens on its first page of 10, newest first
		Map<String, Object> all = call(s, "/goProductConfigQuery.do", "{}");
		// The first page holds at most 10 rows, while the total counts at least 3.
		assertTrue(data(all).size() <= 10 && ((Number) all.get("recordsTotal")).intValue() >= 3);
		// Searching by this run's name with state "S" must return only product b.
		List<Map<String, Object>> found = data(call(s, "/doProductConfigQuery.do", Map.of("product_name", "查询乙" + RUN, "state", "S")));
		assertEquals(List.of(b), column(found, "true_product_uuid"));
		// A product made from a template is not a master, shown as "否", and state S reads as
		// "设计中".
		assertEquals("否", found.get(0).get("is_master"));
		assertEquals("设计中", found.get(0).get("state_name"));

		// (no ALL here: the cache loader lists every ALL product and needs its sale channels)
		call(s, "/doMdfProductOpenState.do", Map.of("product_uuid", a, "open_state", "WAIT"));
		// row4Page of 1000 puts both products on the one page returned.
		List<Map<String, Object>> list = data(call(s, "/doMdfProductOpenState.do", Map.of("product_uuid", b, "open_state", "PART", "row4Page", "1000")));
		// WAIT reads as "待开放" and PART as "部分开放".
		assertEquals(List.of("待开放", "部分开放"), List.of(row(list, a).get("open_state_name"), row(list, b).get("open_state_name")));
		// Without product_uuid the change is refused with a message.
		assertEquals("产品编码必须传入。", text(call(s, "/doMdfProductOpenState.do", Map.of("open_state", "PART"))));
	}

	@Test
	void createTemplateAndProductsFromIt() throws Exception {
		MockHttpSession s = admin();
		mvc.perform(get("/goProductConfigParent.do").session(s)).andExpect(view().name("newtouch/product/config/ProductConfigParent"));
		mvc.perform(get("/goProductConfigAddition.do").session(s)).andExpect(view().name("newtouch/product/config/ProductConfigAddition"));
		String tpl = template(s, "新增母版" + RUN);
		// The new template's uuid must appear in the json model of the page listing templates.
		mvc.perform(get("/doFindParentProduct.do").session(s)).andExpect(view().name("newtouch/product/config/ProductConfigAddition"))
				.andExpect(model().attribute("json", containsString(tpl)));
		// The template's main risk is named "主险".
		assertEquals("主险", defmap(call(s, "/doQueryRisksName.do", Map.of("node_no", tpl))).get("main_risks_name"));

		String a = product(s, tpl, "新增甲" + RUN);
		// the engine's form answers with the service's own reply
		String b = (String) defmap(call(s, "/doProductConfigAddition.controller",
				Map.of("product_name", "新增乙" + RUN, "parent_node_no", tpl, "main_risks_name0", "新增乙" + RUN + "主险"))).get("node_no");
		// Both products, one made by the helper and one by the form controller, must come out
		// alike. Each is in state S, is not a master, has one risk detail node, has a main risk
		// named after it, and has that detail node as its only row in sip_product_risks.
		for (String p : List.of(a, b)) {
			Map<String, Object> row = jdbc.queryForMap("select product_name, state, is_master from sip_products where product_uuid = ?", p);
			assertEquals("S", row.get("state"));
			assertEquals("N", row.get("is_master"));
			// node_seq LIKE p + ".%" keeps the lookup to nodes under this product.
			String detail = jdbc.queryForObject("select node_no from dsn_structure where node_type = 'n_risk_detail' and node_seq like ?",
					String.class, p + ".%");
			assertEquals(row.get("product_name") + "主险", jdbc.queryForObject(
					"select node_name from dsn_structure where node_type = 'main_risks' and node_seq like ?", String.class, p + ".%"));
			// the copied main risk is the product's risk
			assertEquals(List.of(detail), jdbc.queryForList("select risk_uuid from sip_product_risks where product_uuid = ?", String.class, p));
		}
		// A name that is already used is refused.
		assertEquals("该产品名已存在,请重新录入", text(call(s, "/doQueryProductName.do", Map.of("product_name", "新增甲" + RUN))));
	}

	@Test
	void copyAndDeleteProducts() throws Exception {
		MockHttpSession s = admin();
		String a = product(s, template(s, "复制母版" + RUN), "复制源" + RUN);
		page(s, "/goProductConfigCopy.do?product_uuid=", a, "ProductConfigCopy");
		page(s, "/goProductConfigModify.do?product_uuid=", a, "ProductConfigGoModify");

		// The first copy is not a master; its reply is not used.
		call(s, "/doProductConfigCopy.do", Map.of("product_uuid", a, "product_name", "复制甲" + RUN, "is_master", "否"));
		// The second copy is a master; row4Page 1000 makes both copies appear in the returned
		// list.
		List<Map<String, Object>> list = data(call(s, "/doProductConfigCopy.do", Map.of("product_uuid", a, "product_name", "复制乙" + RUN, "is_master", "是", "row4Page", "1000")));
		String c1 = uuid(list, "复制甲" + RUN), c2 = uuid(list, "复制乙" + RUN);
		assertEquals("是", row(list, c2).get("is_master"));
		// The copy gets exactly one product risk row, like its source.
		assertEquals(1, count("select count(*) from sip_product_risks where product_uuid = ?", c1));

		// a product open for sale is kept
		assertEquals("开放状态为部分销售和全部销售的产品不能删除",
				text(call(s, "/doProductConfigDel.do", Map.of("checkbox", List.of(Map.of("true_product_uuid", c1, "open_state", "ALL"))))));
		// The refused delete leaves the row in place.
		assertEquals(1, count("select count(*) from sip_products where product_uuid = ?", c1));
		// An empty open state and WAIT can both be deleted, here in one batch.
		call(s, "/doProductConfigDel.do", Map.of("checkbox", List.of(Map.of("true_product_uuid", c1, "open_state", ""),
				Map.of("true_product_uuid", c2, "open_state", "WAIT"))));
		for (String c : List.of(c1, c2)) {
			assertEquals(0, count("select count(*) from sip_products where product_uuid = ?", c));
			// The product's structure node and its children go too.
			assertEquals(0, count("select count(*) from dsn_structure where up_node = ? or node_no = ?", c, c));
		}
		// The source product of the copies is kept.
		assertEquals(1, count("select count(*) from sip_products where product_uuid = ?", a));
	}

	@Test
	void releaseToChannelsAndMarkNotForSale() throws Exception {
		MockHttpSession s = admin();
		String p = product(s, template(s, "发布母版" + RUN), "发布" + RUN);
		page(s, "/goProductConfigRelease.do?product_uuid=", p, "ProductConfigRelease");
		// every chosen channel is a row of its own
		assertEquals("保存产品发布信息成功！", text(call(s, "/doProductConfigRelease.do", Map.of("product_uuid", p, "start_date", TODAY, "c1", "01", "c2", "02"))));
		// Release moves the product to state "putaway".
		assertEquals("putaway", jdbc.queryForObject("select state from sip_products where product_uuid = ?", String.class, p));
		// Releasing again to channel 01 is refused.
		assertEquals("该产品已经在选择的渠道中发布,请重新选择!", text(call(s, "/doProductConfigRelease.do", Map.of("product_uuid", p, "start_date", TODAY, "c", "01"))));
		// A past start date is refused, even for a channel not yet used.
		assertEquals("发布日期不能小于当前日期！", text(call(s, "/doProductConfigRelease.do", Map.of("product_uuid", p, "start_date", "2020-01-01", "c", "03"))));
		assertEquals("请选择发布的渠道!", text(call(s, "/doProductConfigRelease.do", Map.of("product_uuid", p, "start_date", TODAY))));
		List<Map<String, Object>> channels = data(call(s, "/doFindProductChannel.do", Map.of("product_uuid", p)));
		// Channel names are sorted because their order in the reply is not fixed.
		assertEquals(List.of("个人代理", "银行保险"), column(channels, "channel_type_name").stream().sorted().toList());

		// not for sale from a date on (the page posts a form)
		String chanl = (String) channels.get(0).get("prd_chanl_uuid");
		// An end date before the start date returns to the query view with the error message in
		// the model's json.
		mvc.perform(post("/doProductConfigInadmissibility.do").session(s).param("product_uuid", p).param("prd_chanl_uuid", chanl)
				.param("start_date", TODAY).param("end_date", "2020-01-01")).andExpect(view().name("newtouch/product/config/ProductConfigQuery"))
				.andExpect(model().attribute("json", containsString("取消发布时间不能再发布时间之前")));
		mvc.perform(post("/doProductConfigInadmissibility.do").session(s).param("product_uuid", p).param("prd_chanl_uuid", chanl)
				.param("start_date", TODAY).param("end_date", "2099-12-31")).andExpect(model().attribute("json", containsString("success")));
		// Only the chosen channel row gets an end date; date_format is the MySQL function.
		assertEquals(List.of("2099-12-31"), jdbc.queryForList("select date_format(end_date, '%Y-%m-%d') from sip_products_channel where product_uuid = ?"
				+ " and end_date is not null", String.class, p));
	}

	@Test
	void putOnShelfForOrgansAndAgenciesThenTakeOff() throws Exception {
		// The agency rows must exist in FMIS before the organ tree is asked for agencies.
		new ResourceDatabasePopulator(new FileSystemResource("stubs/fmis/t01agencyinfo.sql")).execute(fmis);
		MockHttpSession s = admin();
		mvc.perform(get("/goOrganTree.do").session(s)).andExpect(view().name("newtouch/design/tree/PublicTree"))
				.andExpect(model().attribute("json", containsString("\"organ_id\":\"1000000\"")));
		// A branch's children include its city and a node "agency.86110000" that stands for the
		// branch's agencies.
		assertTrue(column(data(call(s, "/doOrganTree.do", Map.of("organ_id", "86110000"))), "organ_id").containsAll(List.of("86110100", "agency.86110000")));
		// the branch's active agencies, from the FMIS database
		List<Map<String, Object>> agencies = data(call(s, "/doOrganTree.do", Map.of("organ_id", "agency.86110000")));
		// Agency ids are sorted since their order is not asserted.
		assertEquals(List.of("A1101001", "A1101002"), column(agencies, "organ_id").stream().sorted().toList());
		// company_name joins the agency id and its name with "-".
		assertEquals("A1101001-北京安达保险代理有限公司", row(agencies, "organ_id", "A1101001").get("company_name"));

		String p = product(s, template(s, "上架母版" + RUN), "上架" + RUN);
		call(s, "/doProductConfigRelease.do", Map.of("product_uuid", p, "start_date", TODAY, "c", "01"));
		String chanl = (String) data(call(s, "/doFindProductChannel.do", Map.of("product_uuid", p))).get(0).get("prd_chanl_uuid");
		// A branch (class 2), a city under it (class 3) and an agency (class 100).
		List<Map<String, Object>> organs = List.of(Map.of("organ_id", "86110000", "class_id", "2", "parent_id", "1000000"),
				Map.of("organ_id", "86110100", "class_id", "3", "parent_id", "86110000"),
				Map.of("organ_id", "A1101001", "class_id", "100", "parent_id", "agencyagency.86110000"));
		Map<String, Object> shelf = Map.of("product_uuid", p, "prd_chanl_uuid", chanl, "start_date", TODAY, "end_date", "2099-12-31", "checkbox", organs);
		// An empty organ list is refused first.
		assertEquals("选择的机构不能为空！", text(call(s, "/doProductConfigPutaway.do", Map.of("product_uuid", p, "checkbox", List.of()))));
		// A product made by this call, without a template, has no risks, so putting it on shelf is
		// refused.
		String bare = (String) data(call(s, "/doProductConfigParent.do", Map.of("product_name", "无险种" + RUN))).get(0).get("node_no");
		assertEquals("该产品还未配置险种信息，请完成险种的配置再操作上架！", text(call(s, "/doProductConfigPutaway.do", Map.of("product_uuid", bare, "checkbox", organs))));
		assertEquals("上架成功", text(call(s, "/doProductConfigPutaway.do", shelf)));
		// Putting the same shelf on twice is refused as a duplicate.
		assertEquals("不可上架重复内容，请检查机构，渠道，建议书、出单开始结束时间！", text(call(s, "/doProductConfigPutaway.do", shelf)));
		// the branch and the agency; the city under the chosen branch is covered by it
		List<Map<String, Object>> rows = jdbc.queryForList("select prd_organ_uuid, organ_id, class_id, shelf_flag, prd_chanl_uuid from sip_products_organ"
				+ " where product_uuid = ? order by organ_id", p);
		// Rows are sorted by organ_id; the city is not stored because its branch is chosen.
		assertEquals(List.of("86110000", "A1101001"), column(rows, "organ_id"));
		// shelf_flag "1" marks a row as on shelf.
		assertEquals(List.of("1", "1"), column(rows, "shelf_flag"));
		// The agency row also carries the chosen channel.
		assertEquals(chanl, rows.get(1).get("prd_chanl_uuid"));
		// the page lists the branch (not the agency) and the product's risks (the risk as the risk pages save it)
		String risk = jdbc.queryForObject("select risk_uuid from sip_product_risks where product_uuid = ?", String.class, p);
		// Adds the risk row that the risk pages would save, so the page can show the risk's name.
		jdbc.update("insert into sip_risks (serno, risk_uuid, risk_name, is_main_risk) values (?, ?, ?, 'M')", risk, risk, "上架主险");
		Map<String, Object> page = call(s, "/goProductConfigPutaway.do", Map.of("true_product_uuid", p));
		// The first row is the branch, and crt_user shows the admin user's name.
		assertEquals(List.of("北京分公司", "系统管理员"), List.of(data(page).get(0).get("organ_name"), data(page).get(0).get("crt_user")));
		assertTrue(String.valueOf(defmap(page).get("addedRisks")).contains("risk_name=上架主险"));
		// the putaway's SQL script is written in the background, named by the shelf start
		File zip = new File(sqlPath + "/" + DateUtil.date2String(DateUtil.sysDate(), "yyyy/MM/dd") + "/" + p + "_00-00-00.000.zip");
		// Polls at most 100 times, 100 ms apart, about 10 seconds in all.
		for (int i = 0; i < 100 && !zip.exists(); i++) {
			Thread.sleep(100);
		}
		assertTrue(zip.exists(), zip.getPath());

		// stop sale of one organ: not before its shelf start; take the rest off in a batch
		String branch = (String) rows.get(0).get("prd_organ_uuid"), agency = (String) rows.get(1).get("prd_organ_uuid");
		assertEquals("停售时间不能在上架开始时间之前",
				text(call(s, "/doSoldProduct.do", Map.of("product_uuid", p, "prd_organ_uuid", branch, "start_date", "2099-01-01"))));
		// A stop date of today is accepted.
		assertEquals("下架成功", text(call(s, "/doSoldProduct.do", Map.of("product_uuid", p, "prd_organ_uuid", branch, "start_date", TODAY))));
		// The same stop sent as a form post answers with the query view, not JSON.
		mvc.perform(post("/doSoldProduct.do").session(s).param("product_uuid", p).param("prd_organ_uuid", branch).param("start_date", TODAY))
				.andExpect(view().name("newtouch/product/config/ProductConfigQuery"));
		// The remaining agency row is taken off through the checkbox list.
		call(s, "/doSoldProduct.do", Map.of("product_uuid", p, "checkbox", List.of(Map.of("prd_organ_uuid", agency))));
		// Afterwards every organ row of the product is off shelf and has an end date.
		for (Map<String, Object> r : jdbc.queryForList("select shelf_flag, end_date from sip_products_organ where product_uuid = ?", p)) {
			assertEquals("0", r.get("shelf_flag"));
			assertNotNull(r.get("end_date"));
		}
		page(s, "/goProductConfigUnderShelf.do?true_product_uuid=", p, "ProductConfigUnderShelf");
	}

	@Test
	void productListTurnsToItsSecondPage() throws Exception {
		MockHttpSession s = admin();
		// The product list page starts its pager at page 1.
		mvc.perform(get("/goProductQuery.do").session(s)).andExpect(content().string(containsString("turnPage('pager', 1)")));
		String tpl = template(s, "分页母版" + RUN);
		// Eleven products make a second page of 10 hold just one row.
		for (int i = 1; i <= 11; i++) {
			product(s, tpl, "分页" + RUN + "-" + i);
		}
		// the page asks for the next page as the framework reads it
		Map<String, Object> second = call(s, "/doProductConfigQuery.do", Map.of("product_name", "分页" + RUN + "-", "nowPage", 2, "row4Page", 10));
		assertEquals(11, ((Number) second.get("recordsTotal")).intValue());
		// rn counts across pages, so the only row on page 2 is number 11.
		assertEquals(List.of("11"), column(data(second), "rn"));
	}

	@Test
	void putawayKeepsTheDatesOfATickedAttachedRisk() throws Exception {
		MockHttpSession s = admin();
		String p = product(s, template(s, "附加险上架母版" + RUN), "附加险上架" + RUN);
		call(s, "/doProductConfigRelease.do", Map.of("product_uuid", p, "start_date", TODAY, "c", "01"));
		String chanl = (String) data(call(s, "/doFindProductChannel.do", Map.of("product_uuid", p))).get(0).get("prd_chanl_uuid");
		String risk = jdbc.queryForObject("select risk_uuid from sip_product_risks where product_uuid = ?", String.class, p);
		// An ADDED relation whose serno is the product uuid, making the main risk the one it
		// attaches to.
		jdbc.update("insert into sip_risk_relation (serno, risk_uuid, main_risk, relation_type) values (?, ?, ?, 'ADDED')", p, "附加" + RUN, risk);
		// the page posts the dates as typed, with or without a time
		Map<String, Object> ticked = Map.of("riskRelationSerno", p, "isRequired", "Y", "proposeStartDate", TODAY,
				"proposeEndDate", "2099-12-30 10:11:12", "policyStartDate", TODAY, "policyEndDate", "2099-12-31");
		// The ticked relation rides in riskRelationSernoJson next to a single branch.
		assertEquals("上架成功", text(call(s, "/doProductConfigPutaway.do", Map.of("product_uuid", p, "prd_chanl_uuid", chanl, "start_date", TODAY,
				"end_date", "2099-12-31", "checkbox", List.of(Map.of("organ_id", "86110000", "class_id", "2")), "riskRelationSernoJson", List.of(ticked)))));
		// The date with a time keeps that time; a date alone is stored at 00:00:00.
		assertEquals(Map.of("propose_end", "2099-12-30 10:11:12", "policy_start", TODAY + " 00:00:00"), jdbc.queryForMap(
				"select date_format(propose_end_date, '%Y-%m-%d %T') propose_end, date_format(policy_start_date, '%Y-%m-%d %T') policy_start"
						+ " from sip_prd_organ_risk_relation where risk_relation_uuid = ?", p));
	}

	/** A product page as its link opens it: the view of newtouch/product/config, with the product in its json. */
	private void page(MockHttpSession s, String link, String product, String name) throws Exception {
		mvc.perform(get(link + product).session(s)).andExpect(view().name("newtouch/product/config/" + name))
				.andExpect(model().attribute("json", containsString(product)));
	}

	/**
	 * The count query must return exactly one row.
	 */
	private int count(String sql, Object... args) {
		return jdbc.queryForObject(sql, Integer.class, args);
	}

	private static Map<String, Object> row(List<Map<String, Object>> rows, String uuid) {
		return row(rows, "true_product_uuid", uuid);
	}

	private static Map<String, Object> row(List<Map<String, Object>> rows, String key, Object value) {
		// findFirst().get() throws when no row matches; value must not be null.
		return rows.stream().filter(r -> value.equals(r.get(key))).findFirst().get();
	}

	/**
	 * Finds a product's uuid by its name in a listing.
	 */
	private static String uuid(List<Map<String, Object>> rows, String name) {
		return (String) row(rows, "product_name", name).get("true_product_uuid");
	}
}
