package com.jalnerix.design;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.request.MockMultipartHttpServletRequestBuilder;

import com.jalnerix.SipTestBase;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.uuid.UniqueSeq;

/**
 * Builds design trees through the program's own URLs: a template product (/doProductConfigParent.do),
 * a main risk (/tree/doDefNodeAdd.do, /saveRiskInfo.do), the benefit and rate group (/addLiability.do),
 * rate nodes with their code and attributes (/doRateSelfAdd.do, /doAttriAdd.do).
 */
public abstract class RiskTreeTestBase extends SipTestBase {

	@Autowired
	protected JdbcTemplate jdbc;

	protected MockHttpSession session;

	@BeforeEach
	void logIn() throws Exception {
		session = admin();
	}

	/** A fresh code, also usable in table names. */
	protected static String code() {
		// The leading letter lets the code begin a table name. The result is 9 characters, e.g.
		// "t" plus the first 8 of the short UUID.
		return "t" + UniqueSeq.shortUUID().substring(0, 8);
	}

	@SuppressWarnings("unchecked")
	protected String product(String name) throws Exception {
		// Map.of rejects nulls, so name must not be null.
		Map<String, Object> res = call(session, "/doProductConfigParent.do", Map.of("node_name", name, "node_type", "prd", "product_name", name));
		// The product node is taken from the first row of data.
		return (String) ((Map<String, Object>) ((List<?>) res.get("data")).get(0)).get("node_no");
	}

	/** The only child of the given type. */
	protected String child(String upNode, String nodeType) {
		// queryForObject throws on zero or several matches, so there must be exactly one child of
		// that type.
		return jdbc.queryForObject("SELECT node_no FROM dsn_structure WHERE up_node = ? AND node_type = ?", String.class, upNode, nodeType);
	}

	protected String seq(String nodeNo) {
		return jdbc.queryForObject("SELECT node_seq FROM dsn_structure WHERE node_no = ?", String.class, nodeNo);
	}

	/** Adds a node of the given type under upNode; returns its node_no. */
	@SuppressWarnings("unchecked")
	protected String node(String upNode, String nodeType, String name) throws Exception {
		// The parent's node_seq is read from the table first, because the add needs it.
		Map<String, Object> res = call(session, "/tree/doDefNodeAdd.do", Map.of("node_no", upNode, "node_seq", seq(upNode), "node_type", nodeType, "node_name", name));
		return (String) ((Map<String, Object>) res.get("defmap")).get("node_no");
	}

	/** A main risk of the product; its risk information is saved when riskNo is given. Returns the main risk node. */
	protected String mainRisk(String prd, String riskNo) throws Exception {
		// A main risk goes under the product's n_risk folder.
		String mainRisk = node(child(prd, "n_risk"), "main_risks", "主险" + riskNo);
		// Map.of would reject a null riskNo. Skipping the save leaves a risk without risk
		// information.
		if (riskNo != null) {
			call(session, "/saveRiskInfo.do", Map.of("current_node_no", child(mainRisk, "n_risk_detail"), "root_node_no", prd,
					"risk_no", riskNo, "risk_name", "主险" + riskNo, "is_main_risk", "M", "is_benefit", "N", "is_dividend", "N", "flag", "1"));
		}
		// This creates the benefit and rate groups; later steps look up n_liability and n_rate
		// under the main risk.
		call(session, "/addLiability.do", Map.of("node_no", mainRisk, "node_seq", seq(mainRisk)));
		return mainRisk;
	}

	/** The risk_uuid of a main risk: its 险种信息 node. */
	protected String riskUuid(String mainRisk) {
		return child(mainRisk, "n_risk_detail");
	}

	/** A rate of the main risk with inputs nl, xb and output fl; returns the rate node (its table is built). */
	protected String rate(String mainRisk, String rateCode) throws Exception {
		String rate = node(child(mainRisk, "n_rate"), "rate", rateCode);
		// rate_index "nl" names the input attribute added next.
		call(session, "/doRateSelfAdd.do", Map.of("node_no", rate, "rate_code", rateCode, "rate_name", "费率" + rateCode, "rate_index", "nl", "biz_type", "费率新增"));
		attr(child(rate, "input"), "nl", "年龄");
		attr(child(rate, "input"), "xb", "性别");
		attr(child(rate, "output"), "fl", "费率");
		// The response is ignored; only opening the detail page matters, which builds the rate
		// table.
		mvc.perform(get("/goRateDetail.do").param("node_no", rate).session(session));
		return rate;
	}

	protected void attr(String upNode, String attrNo, String attrName) throws Exception {
		call(session, "/doAttriAdd.do", Map.of("node_no", upNode, "node_seq", seq(upNode), "node_type", "attr4Rate", "attr_no", attrNo, "attr_name", attrName));
	}

	protected String table(String nodeNo) {
		return jdbc.queryForObject("SELECT relate_tab FROM dsn_structure WHERE node_no = ?", String.class, nodeNo);
	}

	/** An .xlsx with a header row and data rows (numbers as numeric cells). */
	protected static byte[] xlsx(Object[]... rows) throws Exception {
		// Both the workbook and the stream are closed on every exit.
		try (Workbook wb = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			Sheet sheet = wb.createSheet("sheet1");
			for (int r = 0; r < rows.length; r++) {
				Row row = sheet.createRow(r);
				for (int c = 0; c < rows[r].length; c++) {
					// Numbers are written as doubles, e.g. 1000 becomes 1000.0. Any other type is
					// cast to String and throws if it is not one.
					if (rows[r][c] instanceof Number) {
						row.createCell(c).setCellValue(((Number) rows[r][c]).doubleValue());
					} else {
						row.createCell(c).setCellValue((String) rows[r][c]);
					}
				}
			}
			wb.write(out);
			return out.toByteArray();
		}
	}

	/** Posts a file with form fields to /doFileUploader.do and returns the envelope. */
	protected Map<String, Object> upload(byte[] excel, String... fields) throws Exception {
		MockMultipartHttpServletRequestBuilder req = multipart("/doFileUploader.do")
				.file(new MockMultipartFile("file", "data.xlsx", "application/octet-stream", excel));
		// Fields alternate name and value; an odd count throws.
		for (int i = 0; i < fields.length; i += 2) {
			req.param(fields[i], fields[i + 1]);
		}
		// The body is parsed as JSON whatever the HTTP status.
		return JsonUtil.json2Map(mvc.perform(req.session(session)).andReturn().getResponse().getContentAsString());
	}
}
