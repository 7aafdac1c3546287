/*
 * Drives the risk screens through their URLs with the admin session and then checks the database
 * tables, the files on disk and the rendered views. Each test first calls productWithMainRisk,
 * which fills the prd, nRisk, main, mainSub and detail fields. The helpers after it read those
 * fields, so nothing else may call them before it. Sub-risks, copies and links are then made under
 * that main risk or under a second product. The sernos taken from copy replies or from nodes are
 * fed back into /doRiskAdd.do. Deleting and cancelling are checked against the risk's node rows
 * and its sip_risk_relation rows.
 */
package com.jalnerix.design.risk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

import com.jalnerix.design.DesignTestBase;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.path.PathFactory;

/**
 * Adding and copying risks, risk information with a file, channels, required flags, cancel and
 * delete, and the risk's page.
 */
class RiskTest extends DesignTestBase {

	/** product tree, its main risk and the main risk's subtree, with the main risk's information saved */
	private Map<String, Object> prd, nRisk, main, detail;

	private List<Map<String, Object>> mainSub;

	/**
	 * Order matters: the main risk is added under n_risk, its subtree is loaded to find the detail
	 * node, and only then is its information saved. Type M and an empty parent risk mark it as a
	 * main risk, and the call must report success.
	 */
	private void productWithMainRisk(String name) throws Exception {
		List<Map<String, Object>> tree = newProduct();
		prd = node(tree, "prd");
		nRisk = node(tree, "n_risk");
		main = addNode(nRisk, "main_risks", name);
		mainSub = subtree(main);
		detail = node(mainSub, "n_risk_detail");
		assertEquals("success", saveRisk(detail, (String) prd.get("node_no"), "M", "", name).get("flag"));
	}

	/** a risk of a type under a folder of the main risk, its information saved; the risk node and its detail */
	private Map<String, Object>[] subRisk(String folder, String type, String detailType, String kind) throws Exception {
		// The folder is looked up in mainSub, so the main risk has to exist first. The sub-risk's
		// information names the main risk's detail node as its parent risk.
		Map<String, Object> risk = addNode(node(mainSub, folder), type, kind + "险");
		Map<String, Object> riskDetail = node(subtree(risk), detailType);
		saveRisk(riskDetail, (String) prd.get("node_no"), kind, (String) detail.get("node_no"), kind + "险");
		// Java cannot create an array of a generic type, so a raw Map array is built and the
		// unchecked warning is silenced.
		@SuppressWarnings("unchecked")
		Map<String, Object>[] pair = new Map[] {risk, riskDetail};
		return pair;
	}

	@Test
	void addMainAccessoryAndWaiverRisksAndCopyOne() throws Exception {
		// Both the accessory (kind A, under n_accy_risks) and the waiver (kind W, under
		// main_exempt) hang off the main risk's own folders.
		productWithMainRisk("主险甲");
		Map<String, Object>[] accy = subRisk("n_accy_risks", "accy_risks", "n_accy_detail", "A");
		Map<String, Object>[] waiver = subRisk("main_exempt", "n_main_exempt", "n_exempt_detail", "W");

		// A second product receives the copy, so the copied nodes can be told apart from the
		// original ones.
		List<Map<String, Object>> other = newProduct();
		String otherPrd = (String) node(other, "prd").get("node_no");
		// a copy of the main risk waits at the root until it is added
		Map<String, Object> copy = call("/doRiskCopy.controller", map("node_no", main.get("node_no"), "node_seq", main.get("node_seq"),
				"node_type", "main_risks", "node_name", "主险甲副本"));
		assertEquals("[{=复制成功，请从【已有险种】列表中进行添加。}]", text(copy));
		Map<String, Object> otherRisks = node(other, "n_risk");
		// The copy's serno comes from the copy reply's defmap. Each selected entry is a map that
		// carries the rigthSelect key again.
		Map<String, Object> added = call("/doRiskAdd.do", map("node_no", otherRisks.get("node_no"), "node_type", "main_risks",
				"rigthSelect", List.of(map("rigthSelect", defmap(copy).get("serno")))));
		assertEquals("[{=添加险种成功！}]", text(added));
		// queryForMap fails unless exactly one row matches, so this also checks that the add made
		// exactly one main risk under the other product.
		Map<String, Object> copied = jdbc.queryForMap("SELECT * FROM dsn_structure WHERE up_node = ? AND node_type = 'main_risks'",
				otherRisks.get("node_no"));
		assertEquals("主险甲副本", copied.get("node_name"));
		// The copied risk is tied to the other product through its copied detail node, and not
		// through the original detail node.
		String copiedDetail = (String) node(subtree(copied), "n_risk_detail").get("node_no");
		assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM sip_product_risks WHERE product_uuid = ? AND risk_uuid = ?",
				Integer.class, otherPrd, copiedDetail));

		// the accessory (a copy) and the waiver (the risk itself) go under the copied main risk
		List<Map<String, Object>> copiedSub = subtree(copied);
		// This test reaches the same actions under both the .do and the .controller suffixes.
		Map<String, Object> accyCopy = call("/doRiskCopy.do", map("node_no", accy[0].get("node_no"), "node_seq",
				accy[0].get("node_seq"), "node_type", "accy_risks", "node_name", "附加险副本"));
		call("/doRiskAdd.controller", map("node_no", node(copiedSub, "n_accy_risks").get("node_no"), "node_type", "accy_risks",
				"rigthSelect", List.of(map("rigthSelect", defmap(accyCopy).get("serno")))));
		// The waiver is added under its own serno with no copy made first, so the same waiver ends
		// up linked under the copied main risk.
		call("/doRiskAdd.do", map("node_no", node(copiedSub, "main_exempt").get("node_no"), "node_type", "n_main_exempt",
				"rigthSelect", List.of(map("rigthSelect", serno(waiver[0])))));
		// Sorting by relation_type makes the order fixed: the accessory link ADDED comes before
		// the waiver link EXEMPT.
		assertEquals(List.of("ADDED", "EXEMPT"), jdbc.queryForList(
				"SELECT relation_type FROM sip_risk_relation WHERE main_risk = ? ORDER BY relation_type", String.class, copiedDetail));

		// An empty selection list is turned away with a prompt to choose a risk.
		assertEquals("[{=请选择要添加的险种！}]", text(call("/doRiskAdd.do", map("node_no", otherRisks.get("node_no"), "rigthSelect", List.of()))));
		mvc.perform(get("/doRiskQuery.do").session(admin)).andExpect(view().name("newtouch/product/risk/RiskAdd"));
	}

	@Test
	void editRiskInformationWithAFile() throws Exception {
		productWithMainRisk("主险乙");
		String detailNo = (String) detail.get("node_no");
		String seq = (String) detail.get("node_seq");
		// Three attributes are defined on the detail node: a text stored in sip_risks.risk_name,
		// an option list (ui type 4) with the single option M, and a file kept in
		// sys_file_repostry.
		call("/doAttriAdd.do", map("node_no", detailNo, "node_seq", seq, "node_type", "attr_detail", "attr_no", "risk_name", "attr_name",
				"险种名称", "biz_stored_tab", "sip_risks", "biz_stored_field", "risk_name", "biz_ui_type", "text", "biz_row_clm", "ROW"));
		call("/doAttriAdd.do", map("node_no", detailNo, "node_seq", seq, "node_type", "attr_detail", "attr_no", "is_main_risk", "attr_name",
				"主附险类型", "biz_stored_tab", "sip_risks", "biz_stored_field", "is_main_risk", "biz_ui_type", "4", "dsn_attribute_option",
				List.of(map("option_name", "主险", "option_value", "M", "option_order", 1))));
		call("/doAttriAdd.do", map("node_no", detailNo, "node_seq", seq, "node_type", "attr_detail", "attr_no", "clause", "attr_name",
				"条款", "biz_stored_tab", "sys_file_repostry", "biz_stored_field", "file_name", "biz_ui_type", "file"));
		// The clause attribute's biz_uuid is found among the detail node's children. It is later
		// used as the file_node_no of the upload and as the file_no in the repository.
		String fileNo = jdbc.queryForObject("SELECT biz_uuid FROM dsn_biz_attribute WHERE attr_no = 'clause' AND biz_uuid IN "
				+ "(SELECT node_no FROM dsn_structure WHERE up_node = ?)", String.class, detailNo);

		// the file goes to the local store under the attribute's key
		byte[] bytes = "clause".getBytes(StandardCharsets.UTF_8);
		// The size parameter 6 is the byte length of the word clause in UTF-8.
		String upload = mvc.perform(multipart("/doFileUploader.do").file(new MockMultipartFile("file", "clause.txt", "text/plain", bytes))
				.param("uploadService", "riskServiceImp.saveFile").param("file_node_no", fileNo).param("size", "6").session(admin))
				.andReturn().getResponse().getContentAsString();
		assertEquals("success", JsonUtil.json2Map(upload).get("flag"));
		String path = jdbc.queryForObject("SELECT file_path FROM sys_file_repostry WHERE file_no = ?", String.class, fileNo);
		// The stored file_path is joined directly onto the PathFactory root, so it is kept
		// relative to that root.
		assertEquals("clause", Files.readString(Paths.get(PathFactory.getProperty() + path)));
		// The content type is still text/plain, so the upload is refused only because of the .exe
		// extension.
		String bad = mvc.perform(multipart("/doFileUploader.do").file(new MockMultipartFile("file", "x.exe", "text/plain", bytes))
				.param("uploadService", "riskServiceImp.saveFile").param("file_node_no", fileNo).session(admin))
				.andReturn().getResponse().getContentAsString();
		assertTrue(bad.contains("只能上传扩展名为"));

		// The page shows both the uploaded file's name and the risk name saved earlier.
		mvc.perform(get("/goRiskInfo.do").param("node_no", detailNo).param("node_seq", seq).session(admin))
				.andExpect(view().name("freemarker/RiskInfo"))
				.andExpect(model().attribute("product_node_no", prd.get("node_no")))
				.andExpect(content().string(Matchers.containsString("clause.txt")))
				.andExpect(content().string(Matchers.containsString("value=\"主险乙\"")));

		// Saving under a new name changes both sip_risks and the main risk's tree node, as the two
		// checks below show.
		mvc.perform(post("/saveRiskInfo.do").param("current_node_no", detailNo).param("root_node_no", (String) prd.get("node_no"))
				.param("is_main_risk", "M").param("risk_name", "主险乙改").param("risk_no", "R2").param("is_benefit", "Y")
				.param("is_dividend", "N").session(admin))
				.andExpect(view().name("newtouch/risk/RiskInfo"));
		assertEquals("主险乙改", jdbc.queryForObject("SELECT risk_name FROM sip_risks WHERE risk_uuid = ?", String.class, detailNo));
		assertEquals("主险乙改", jdbc.queryForObject("SELECT node_name FROM dsn_structure WHERE node_no = ?", String.class, main.get("node_no")));

		// the risk type must be given
		Map<String, Object> noType = call("/saveRiskInfo.controller", map("current_node_no", detailNo, "risk_name", "x", "risk_no", "R",
				"is_benefit", "N", "is_dividend", "N"));
		// The reply names the missing field together with its label.
		assertEquals("[{=【是否主险】|主附险类型必须设置！}]", text(noType));
	}

	@Test
	void chooseChannelsRequiredFlagsCancelAndDelete() throws Exception {
		productWithMainRisk("主险丙");
		Map<String, Object>[] accy = subRisk("n_accy_risks", "accy_risks", "n_accy_detail", "A");
		// The body carries the same node fields the tree sends for the accessory node, and it is
		// reused for every call below.
		Map<String, Object> body = map("node_no", accy[0].get("node_no"), "node_type", "accy_risks", "up_node", accy[0].get("up_node"),
				"node_seq", accy[0].get("node_seq"));

		mvc.perform(get("/tree/goChooseChannel.do").param("node_no", (String) accy[0].get("node_no")).session(admin))
				.andExpect(view().name("newtouch/design/tree/RiskChooseChannel"));
		// The channel codes go in as keys with the value Y and are merged into the node body. The
		// reply names the linked channel.
		Map<String, Object> channels = map("01", "Y", "03", "Y");
		channels.putAll(body);
		assertTrue(text(call("/tree/doChooseChannel.do", channels)).contains("渠道:团体保险 关联成功!"));
		// With no channel keys in the body, the call asks for a channel to be chosen.
		assertEquals("[{=请选择渠道!}]", text(call("/tree/doChooseChannel.do", body)));
		assertEquals(5, rows(call("/doQueryChannel.do", map())).size());

		Map<String, Object> required = map("is_required", "Y");
		required.putAll(body);
		// The required flag is read back through /doQueryRelation.do. The accessory detail has
		// exactly one relation row.
		call("/tree/doChooseRequired.do", required);
		assertEquals("Y", defmap(call("/doQueryRelation.do", body)).get("is_required"));
		assertEquals(1, jdbc.queryForObject("SELECT count(*) FROM sip_risk_relation WHERE risk_uuid = ?", Integer.class,
				accy[1].get("node_no")));

		// This call only asks the confirmation question. The deletion itself happens in the next
		// call, which removes both the node and its relation row.
		assertTrue(text(call("/tree/goDefRisks.do", body)).contains("确认删除吗?"));
		call("/tree/doDelRisks.do", body);
		assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM dsn_structure WHERE node_no = ?", Integer.class, accy[0].get("node_no")));
		assertEquals(0, jdbc.queryForObject("SELECT count(*) FROM sip_risk_relation WHERE risk_uuid = ?", Integer.class,
				accy[1].get("node_no")));

		// a waiver made in place is no link to cancel; linked under a second main risk, the link is cancelled once
		Map<String, Object>[] waiver = subRisk("main_exempt", "n_main_exempt", "n_exempt_detail", "W");
		// The serno here is the waiver node's own serno, so this is the risk itself and not a link
		// to it.
		Map<String, Object> inPlace = map("node_no", waiver[0].get("node_no"), "node_type", "n_main_exempt", "up_node",
				waiver[0].get("up_node"), "node_seq", waiver[0].get("node_seq"), "serno", serno(waiver[0]));
		assertEquals("[{=该险种是新增险种,不可取消险种关系!}]", text(call("/tree/doDelCancelRisks.do", inPlace)));
		// A second main risk is added to the same product, and the existing waiver is linked into
		// that main risk's main_exempt folder.
		Map<String, Object> exempt2 = node(subtree(addNode(nRisk, "main_risks", "主险戊")), "main_exempt");
		call("/doRiskAdd.do", map("node_no", exempt2.get("node_no"), "node_type", "n_main_exempt",
				"rigthSelect", List.of(map("rigthSelect", serno(waiver[0])))));
		// This map only carries the waiver node and its new parent, which is what serno needs to
		// find the link's serno.
		Map<String, Object> link = map("node_no", waiver[0].get("node_no"), "up_node", exempt2.get("node_no"));
		// The node_seq follows the tree's rule of parent seq + node_no + ".", so it points at the
		// waiver's place under the second main risk.
		Map<String, Object> cancel = map("node_no", waiver[0].get("node_no"), "node_type", "n_main_exempt", "up_node",
				exempt2.get("node_no"), "node_seq", exempt2.get("node_seq") + "" + waiver[0].get("node_no") + ".", "serno", serno(link));
		assertEquals("success", call("/tree/doDelCancelRisks.do", cancel).get("flag"));
		// The link no longer exists after the first cancel, so the same request a second time
		// fails.
		assertEquals("fail", call("/tree/doDelCancelRisks.do", cancel).get("flag"));
	}

	@Test
	void buildTheRisksPage() throws Exception {
		productWithMainRisk("主险丁");
		// The attribute goes on the main risk's n_risk_attr folder and must show up as a list item
		// on the built page.
		call("/doAttriAdd.do", map("node_no", node(mainSub, "n_risk_attr").get("node_no"), "node_seq",
				node(mainSub, "n_risk_attr").get("node_seq"), "node_type", "attr", "attr_no", "pay", "attr_name", "缴费方式"));
		mvc.perform(get("/doBuildRiskPage.do").param("node_no", (String) main.get("node_no"))
				.param("node_seq", (String) main.get("node_seq")).session(admin))
				.andExpect(view().name("newtouch/product/risk/test"));
		// The page is written under the PathFactory root with this fixed name, whichever risk it
		// was built for.
		String page = Files.readString(Paths.get(PathFactory.getProperty() + "buildPage/Risk未知.html"));
		assertTrue(page.contains("<h1>主险丁</h1>") && page.contains("<li>缴费方式</li>"), page);
		// The built page is recorded in dsn_dynamic_data, where field_1 holds the repository
		// file_no and relate_fk holds the risk's detail node.
		String fileNo = jdbc.queryForObject("SELECT field_1 FROM dsn_dynamic_data WHERE relate_tab = 'sys_file_repostry' AND relate_fk = ?",
				String.class, detail.get("node_no"));
		assertEquals(detail.get("node_no") + ".html", jdbc.queryForObject("SELECT file_name FROM sys_file_repostry WHERE file_no = ?",
				String.class, fileNo));

		// a risk without information has no page
		Map<String, Object> bare = addNode(node(newProduct(), "n_risk"), "main_risks", "无信息");
		mvc.perform(get("/doBuildRiskPage.do").param("node_no", (String) bare.get("node_no")).session(admin))
				.andExpect(view().name("newtouch/risk/page/MainRisk"))
				.andExpect(content().string(Matchers.containsString("数据库中未查询到记录！")));
	}
}
