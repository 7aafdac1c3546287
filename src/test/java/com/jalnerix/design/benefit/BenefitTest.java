/*
 * Drives a main risk's benefit table through the program's URLs and checks the table, the pages
 * and the written files directly. The table is named dsn_benefit_ followed by the risk's
 * n_risk_detail node. Its columns come from the attr4Liability nodes under n_liability_target, so
 * those nodes are added before the benefit page is opened. The row URLs carry no node, and the
 * two-risk test shows that they act on the table of the benefit page last opened in the session.
 */
package com.jalnerix.design.benefit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;

import com.jalnerix.design.RiskTreeTestBase;
import com.jalnerix.util.path.PathFactory;

/**
 * The benefit table of a risk built from its indicator nodes, rows
 * imported, viewed, edited, deleted and the template exported; the benefit page generated.
 */
class BenefitTest extends RiskTreeTestBase {

	@Test
	@SuppressWarnings("unchecked")
	void benefitRowsAndPage() throws Exception {
		String mainRisk = mainRisk(product("利益产品"), code());
		String liability = child(mainRisk, "n_liability");
		node(child(liability, "n_liability_target"), "attr4Liability", "保单年度");
		node(child(liability, "n_liability_target"), "attr4Liability", "现金价值");
		String table = "dsn_benefit_" + riskUuid(mainRisk);

		// Opening the page names the table and shows an input named xjjz for 现金价值, the column that
		// the later queries use.
		mvc.perform(get("/goBenefitDetail.do").param("node_no", liability).param("node_seq", seq(liability)).session(session))
				.andExpect(content().string(Matchers.containsString("利益演示表：" + table)))
				.andExpect(content().string(Matchers.containsString("<label>现金价值 <input name=\"xjjz\"></label>")));

		// An empty cell in the second data row fails the whole upload, since later only the rows
		// of the next upload are found.
		assertEquals("[{=第2行导入数据存在空值}]", upload(xlsx(new Object[] { "保单年度", "现金价值" }, new Object[] { 1, 1000 },
				new Object[] { 2, "" }), "uploadService", "benefitServiceImp.importAttribute").get("msg").toString());
		assertEquals("success", upload(xlsx(new Object[] { "保单年度", "现金价值" }, new Object[] { 1, 1000 },
				new Object[] { 2, 2100.5 }), "uploadService", "benefitServiceImp.importAttribute").get("flag"));
		// A query with xjjz 2100 finds the row holding 2100.5 and not the one holding 1000, and an
		// empty bdnd leaves that match in place, so exactly one row comes back.
		List<Map<String, Object>> rows = (List<Map<String, Object>>) call(session, "/doBenefitDetail.do",
				Map.of("queryTerms", Map.of("bdnd", "", "xjjz", "2100"))).get("data");
		assertEquals(1, rows.size());
		String serno = (String) rows.get(0).get("serno");
		assertEquals("2", rows.get(0).get("bdnd"));

		mvc.perform(get("/goBenefitAttrMdf.do").param("serno", serno).session(session))
				.andExpect(content().string(Matchers.containsString("<label>现金价值 <input name=\"xjjz\" value=\"2100.5\"></label>")));
		// Sent with an existing serno, the add URL updates that row, and the stored value reads
		// back as the string 2200.
		assertEquals("success", call(session, "/doBenefitAttrAdd.do", Map.of("serno", serno, "bdnd", "2", "xjjz", "2200")).get("flag"));
		assertEquals("2200", jdbc.queryForObject("SELECT xjjz FROM " + table + " WHERE serno = ?", String.class, serno));
		call(session, "/doBenefitAttrDel.do", Map.of("checkbox", List.of(Map.of("serno", serno))));
		// Deleting by serno in a checkbox list leaves only the first row.
		assertEquals(List.of("1"), jdbc.queryForList("SELECT bdnd FROM " + table, String.class));

		byte[] xls = mvc.perform(get("/downloadExcel.do").param("downloadService", "benefitServiceImp.exportExcel").session(session))
				.andReturn().getResponse().getContentAsByteArray();
		try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(xls))) {
			Row head = wb.getSheet("sheet1").getRow(0);
			// The header is compared as a set, so the order of the template's header cells does
			// not matter.
			assertEquals(Set.of("保单年度", "现金价值"), Set.of(head.getCell(0).getStringCellValue(), head.getCell(1).getStringCellValue()));
		}

		// the page lists the attributes under the benefit node
		call(session, "/doAttriAdd.do", Map.of("node_no", liability, "node_seq", seq(liability), "node_type", "attr", "attr_no", "bxnd", "attr_name", "保险年度", "node_name", "保险年度"));
		assertEquals("success", call(session, "/doBuildBenfitPage.do", Map.of("node_no", liability)).get("flag"));
		// The generated page is written under riskHtml/benefit in the directory that PathFactory
		// gives and is named after the benefit node; one dynamic data row of the node refers to a
		// stored file.
		String html = Files.readString(Path.of(PathFactory.getProperty() + "riskHtml/benefit/" + liability + ".html"), StandardCharsets.UTF_8);
		assertTrue(html.contains("<li>保险年度"), html);
		assertEquals(1, jdbc.queryForList("SELECT d.serno FROM dsn_dynamic_data d JOIN sys_file_repostry f ON f.file_no = d.field_1 WHERE d.relate_fk = ?", liability).size());
	}

	@Test
	@SuppressWarnings("unchecked")
	void benefitTablesOfTwoRisksKeepTheirOwnColumnsAndRows() throws Exception {
		String prd = product("两险利益");
		String[][] risks = { { mainRisk(prd, code()), "现金价值", "1000" }, { mainRisk(prd, code()), "身故金", "5000" } };
		for (String[] r : risks) {
			String liability = child(r[0], "n_liability");
			node(child(liability, "n_liability_target"), "attr4Liability", "保单年度");
			node(child(liability, "n_liability_target"), "attr4Liability", r[1]);
		}
		// one after the other, and the first again: each opens, takes its rows and lists them
		for (String[] r : new String[][] { risks[0], risks[1], risks[0] }) {
			String liability = child(r[0], "n_liability");
			mvc.perform(get("/goBenefitDetail.do").param("node_no", liability).param("node_seq", seq(liability)).session(session))
					.andExpect(content().string(Matchers.containsString("利益演示表：dsn_benefit_" + riskUuid(r[0]))));
			upload(xlsx(new Object[] { "保单年度", r[1] }, new Object[] { 1, Integer.valueOf(r[2]) }), "uploadService", "benefitServiceImp.importAttribute");
			List<Map<String, Object>> rows = (List<Map<String, Object>>) call(session, "/doBenefitDetail.do", Map.of("queryTerms", Map.of("bdnd", ""))).get("data");
			// Each listing matches its own table's row count, so the rows went into the table of
			// the page just opened.
			assertEquals(jdbc.queryForObject("SELECT count(*) FROM dsn_benefit_" + riskUuid(r[0]), Integer.class), rows.size());
		}
		assertEquals(2, jdbc.queryForObject("SELECT count(*) FROM dsn_benefit_" + riskUuid(risks[0][0]), Integer.class));
		assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM dsn_benefit_" + riskUuid(risks[1][0]), Integer.class));
	}

	@Test
	void riskInformationMustBeSavedFirst() throws Exception {
		// A null riskNo skips saving the risk information, so the page answers with a fail
		// envelope instead.
		String liability = child(mainRisk(product("利益产品"), null), "n_liability");
		String reply = mvc.perform(get("/goBenefitDetail.do").param("node_no", liability).param("node_seq", seq(liability)).session(session))
				.andReturn().getResponse().getContentAsString();
		assertTrue(reply.contains("\"flag\":\"fail\"") && reply.contains("请先配置并保存险种信息！"), reply);
	}
}
