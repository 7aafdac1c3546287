/*
 * Exports the configuration SQL of two products and follows each mailed link to the zip. A
 * GreenMail SMTP server runs on a free port, and the app's JavaMailSenderImpl points at it only
 * for the test; its port is restored in finally. Each export call answers at once, and a mail
 * later carries a link whose product and start date LINK extracts. Each link is checked against
 * the file on disk, the prepare check and the downloaded SQL. Only the first product has the added
 * select attribute, so only its SQL may hold that attribute's option row.
 */
package com.jalnerix.design.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mock.web.MockHttpSession;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.jalnerix.util.json.JsonUtil;

/**
 * A product's configuration SQL is zipped under sqlPath in the background and the download
 * link is mailed (GreenMail plays the mail server); the link downloads the zip.
 */
class ProductSqlExportTest extends ProductTestBase {

	/**
	 * Group 1 is the product uuid, made of word characters; group 2 is the URL-encoded start date,
	 * running up to the next whitespace.
	 */
	private static final Pattern LINK = Pattern.compile("/doDownloadSql\\.do\\?product_uuid=(\\w+)&start_date=(\\S+)");

	@Autowired
	private JavaMailSenderImpl mailSender;

	@Value("${sqlPath}")
	private String sqlPath;

	@Test
	void exportSqlByMailAndDownloadIt() throws Exception {
		GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		mail.start();
		// The old port is kept so it can be put back afterwards.
		int port = mailSender.getPort();
		mailSender.setPort(mail.getSmtp().getPort());
		try {
			MockHttpSession s = admin();
			String tpl = template(s, "导出母版" + RUN);
			String first = product(s, tpl, "导出甲" + RUN);
			// a select attribute of the first product's main risk: its option rows belong to the attribute
			Map<String, Object> folder = jdbc.queryForMap("select node_no, node_seq from dsn_structure where node_type = 'n_risk_attr' and node_seq like ?", first + ".%");
			// A select attribute with biz_ui_type 5, stored in dsn_dynamic_data field_2, with one
			// option row.
			call(s, "/doAttriAdd.do", Map.of("node_no", folder.get("node_no"), "node_seq", folder.get("node_seq"), "node_type", "attr", "attr_no", "pay",
					"attr_name", "缴费方式", "biz_stored_tab", "dsn_dynamic_data", "biz_stored_field", "field_2", "biz_ui_type", "5",
					"dsn_attribute_option", List.of(Map.of("option_name", "年缴", "option_value", "Y", "option_order", 1))));
			// The new attribute's attr_uuid, the key its option row refers to.
			String attr = jdbc.queryForObject("select b.attr_uuid from dsn_biz_attribute b join dsn_structure n on n.node_no = b.biz_uuid where n.up_node = ?",
					String.class, folder.get("node_no"));
			Set<String> products = Set.of(first, product(s, tpl, "导出乙" + RUN));
			for (String p : products) {
				// The export only starts here; the SQL and the mail come later in the background.
				assertEquals("已开始生成产品配置，请稍候查收邮件通知", text(call(s, "/doExportConfigFile.do?email_address=designer@example.com",
						Map.of("file_export_model", Map.of("product_uuid", p)))));
			}
			// Waits up to 20 seconds for 2 mails, one per product.
			assertTrue(mail.waitForIncomingEmail(20000, 2));
			Set<String> mailed = new HashSet<String>();
			for (MimeMessage m : mail.getReceivedMessages()) {
				// The mail goes to the email_address given in the export URL.
				assertEquals("designer@example.com", m.getAllRecipients()[0].toString());
				Matcher link = LINK.matcher((String) m.getContent());
				assertTrue(link.find(), (String) m.getContent());
				// start comes back as "yyyy-MM-dd HH:mm:ss.SSS" once URL-decoded.
				String p = link.group(1), start = URLDecoder.decode(link.group(2), StandardCharsets.UTF_8.name());
				mailed.add(p);
				// the zip is where the link points: <sqlPath>/yyyy/MM/dd/<product>_<HH-mm-ss.SSS>.zip
				String[] dateTime = start.split(" ");
				// The date's '-' become folder '/' and the time's ':' become '-' in the file name.
				assertTrue(new File(sqlPath + "/" + dateTime[0].replace('-', '/') + "/" + p + "_" + dateTime[1].replace(':', '-') + ".zip").isFile());
				// The exact start date passes the pre-download check.
				assertEquals("success", prepare(p, start).get("flag"));
				// The download needs no session here.
				byte[] zip = mvc.perform(get("/doDownloadSql.do").param("product_uuid", p).param("start_date", start))
						.andReturn().getResponse().getContentAsByteArray();
				try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
					// Only the first zip entry is read.
					in.getNextEntry();
					String sql = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					assertTrue(sql.contains("INSERT INTO sip_products") && sql.contains(p), sql);
					// the option row of dsn_attribute_option: attr_uuid, option_name
					assertEquals(p.equals(first), sql.contains("'" + attr + "', '年缴'"), sql);
				}
				// The same day with another time is not found.
				assertTrue(text(prepare(p, dateTime[0] + " 00:00:00.001")).endsWith("未找到！"));
			}
			// Each product was mailed exactly once, so the mailed set equals the products.
			assertEquals(products, mailed);
		} finally {
			// Restores the port and stops the server even when an assertion fails.
			mailSender.setPort(port);
			mail.stop();
		}
	}

	/** The page's check before a download posts form fields. */
	private Map<String, Object> prepare(String product, String start) throws Exception {
		// The check posts form fields and parses the JSON reply.
		return JsonUtil.json2Map(mvc.perform(post("/prepareDoDownloadSql.do").param("product_uuid", product).param("start_date", start))
				.andReturn().getResponse().getContentAsString());
	}
}
