/*
 * One test takes a rate from creation to removal through the web layer and checks the database
 * after each step. It makes a main risk with two rates, uploads rows into the first rate's table
 * through the upload dispatcher, and queries, edits and deletes them. It then exports the template
 * and drops the rate while the second rate is left in place. The steps depend on order: the query
 * needs the successful upload, the deleted row is the one that query found, and the final checks
 * compare the dropped table with the one still standing.
 */
package com.jalnerix.design.rate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;

import com.jalnerix.design.RiskTreeTestBase;

/**
 * Define a rate, load its table from Excel, view,
 * edit the rate and delete rows, export the template, drop the rate with its table.
 */
class RateTest extends RiskTreeTestBase {

	@Test
	@SuppressWarnings("unchecked")
	void rateTableFromExcelToDrop() throws Exception {
		String mainRisk = mainRisk(product("费率产品"), null);
		String code = code();
		String rate = rate(mainRisk, code);
		// A second rate under the same risk gives a code that collides on edit and a table that
		// must survive the drop.
		String other = rate(mainRisk, code());
		String table = table(rate);
		// The table name is "dsn_rate_", then the risk's uuid, an underscore and the rate code in
		// lower case; a code "AB1" would end the name with "_ab1".
		assertEquals("dsn_rate_" + riskUuid(mainRisk) + "_" + code.toLowerCase(), table);

		// The detail page carries the table name in its model and renders one filter input per
		// non-rate column, here the sex column as "xb".
		mvc.perform(get("/goRateDetail.do").param("node_no", rate).session(session))
				.andExpect(model().attribute("conditonMap", Matchers.hasEntry("tableName", table)))
				.andExpect(content().string(Matchers.containsString("<label>性别 <input name=\"xb\"></label>")));

		// two rows through the dispatcher; a row with an empty cell is refused
		Map<String, Object> bad = upload(xlsx(new Object[] { "年龄", "性别", "费率" }, new Object[] { 30, "", 1.2 }),
				"uploadService", "rateServiceImp.importAttribute", "tableName", table);
		// Rows are counted from the first data row below the header, so the empty cell in the only
		// data row is reported as row 1; the reply's msg is a list holding one map with an empty
		// key.
		assertEquals("[{=第1行导入数据存在空值}]", bad.get("msg").toString());
		// the requests name only upload and download services, no other bean method
		assertEquals("[{=不支持的上传服务:userServiceImp.queryUser}]", upload(xlsx(new Object[] { "年龄" }),
				"uploadService", "userServiceImp.queryUser").get("msg").toString());
		// A download naming a service outside the allowed ones answers with the refusal text in
		// the page body instead of a file.
		mvc.perform(get("/downloadExcel.do").param("downloadService", "userServiceImp.queryUser").session(session))
				.andExpect(content().string(Matchers.containsString("不支持的下载服务:userServiceImp.queryUser")));
		// Extra request parameters such as "cbsuc" come back unchanged in the reply's defmap.
		Map<String, Object> ok = upload(xlsx(new Object[] { "年龄", "性别", "费率" }, new Object[] { 30, "M", 1.2 }, new Object[] { 40, "F", 2 }),
				"uploadService", "rateServiceImp.importAttribute", "tableName", table, "cbsuc", "done");
		assertEquals("success", ok.get("flag"));
		assertEquals("done", ((Map<String, Object>) ok.get("defmap")).get("cbsuc"));

		// Filtering on xb = "F" leaves only the second uploaded row; numeric cells come back as
		// strings, so 40 reads as "40" and 2 as "2".
		List<Map<String, Object>> rows = (List<Map<String, Object>>) call(session, "/doRateDetail.do", Map.of("tableName", table, "xb", "F")).get("data");
		assertEquals(1, rows.size());
		assertEquals("40", rows.get(0).get("nl"));
		assertEquals("2", rows.get(0).get("fl"));
		// Without a filter the page lists every row, with each row's serno as a checkbox value.
		mvc.perform(get("/doRateDetail.do").param("tableName", table).session(session))
				.andExpect(content().string(Matchers.containsString("value=\"" + rows.get(0).get("serno") + "\"")));
		// An unknown table name gives an error message keyed by the empty string rather than an
		// empty list.
		assertEquals("费率表不存在！", ((Map<String, Object>) ((List<?>) call(session, "/doRateDetail.do", Map.of("tableName", "dsn_rate_x")).get("msg")).get(0)).get(""));

		// edit the rate: its code may not be another rate's
		mvc.perform(get("/goAttrMdf.do").param("node_no", rate).session(session))
				.andExpect(content().string(Matchers.containsString("value=\"" + code + "\"")));
		// The other rate's code is read back from its modify form, so the test does not rely on
		// what code() returned.
		String otherCode = (String) ((Map<String, Object>) call(session, "/goRateModify.do", Map.of("node_no", other)).get("defmap")).get("rate_code");
		// The code check excludes the rate being saved: another rate's code is refused, while the
		// rate's own code at the next call passes.
		assertEquals("[{=费率编码已存在，不能重复}]", call(session, "/doRateSelfAdd.do",
				Map.of("node_no", rate, "rate_code", otherCode, "rate_name", "改", "biz_type", "费率编辑")).get("msg").toString());
		assertEquals("success", call(session, "/doRateSelfAdd.do", Map.of("node_no", rate, "rate_code", code, "rate_name", "基础费率", "biz_type", "费率编辑")).get("flag"));

		// Rows are deleted by the serno values in the checkbox list; only the row found by the
		// filter goes.
		call(session, "/doAttrDel.do", Map.of("tableName", table, "checkbox", List.of(Map.of("serno", rows.get(0).get("serno")))));
		assertEquals(List.of("30"), jdbc.queryForList("SELECT nl FROM " + table, String.class));

		// The exported header keeps the upload's column order, with age in column 0 and the rate
		// in column 2.
		byte[] xls = mvc.perform(get("/downloadExcel.do").param("downloadService", "rateServiceImp.exportExcel").param("tableName", table).session(session))
				.andReturn().getResponse().getContentAsByteArray();
		try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(xls))) {
			Row head = wb.getSheet("sheet1").getRow(0);
			assertEquals("年龄", head.getCell(0).getStringCellValue());
			assertEquals("费率", head.getCell(2).getStringCellValue());
		}

		// drop: asked first, then the rate, its nodes, code and table go; the other rate stays
		Map<String, Object> node = Map.of("node_no", rate, "up_node", child(mainRisk, "n_rate"), "node_type", "rate");
		// The first drop endpoint only returns a confirmation message and deletes nothing.
		assertEquals("[{=该操作将会删除该节点所在的费率信息<br />确认删除吗?}]", call(session, "/goDropRateTables.do", node).get("msg").toString());
		assertEquals("success", call(session, "/doDelRateData.do", node).get("flag"));
		// The LIKE pattern matches every node whose sequence passes through the rate below the
		// main risk.
		assertTrue(jdbc.queryForList("SELECT node_no FROM dsn_structure WHERE node_seq LIKE ?", seq(mainRisk) + "%." + rate + ".%").isEmpty());
		assertTrue(jdbc.queryForList("SELECT serno FROM dsn_dynamic_data WHERE relate_fk = ?", rate).isEmpty());
		assertTrue(jdbc.queryForList("SHOW TABLES LIKE '" + table + "'").isEmpty());
		// The second rate's table still exists, so the drop is limited to the one rate.
		assertFalse(jdbc.queryForList("SHOW TABLES LIKE '" + table(other) + "'").isEmpty());
	}
}
