/*
 * Integration tests that drive the product API through session-bound calls, against a
 * product-centre process launched from stubs/product-centre with data files rewritten under
 * product and risk codes unique to this run. importProducts copies the data files, starts the
 * process, waits for its port, imports P1 and P2, records their uuids and sets their open states
 * to ALL and PART, which later tests depend on. stopCentre ends the process. The tests share
 * session, uuid1 and uuid2. Tests that re-import or resync a product restore its open state
 * afterwards. Helpers build request maps and pick values out of the nested data, defmap and
 * riskDetail replies.
 */
package com.jalnerix.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpSession;

import com.jalnerix.SipTestBase;
import com.jalnerix.cache.CacheManager;
import com.jalnerix.util.json.JsonUtil;

/**
 * The product API for the channel apps and the product centre sync, with the
 * program listening on a port (its API calls its own *.controller URLs) and the product centre
 * stand-in (stubs/product-centre) started as a process. Each run imports products under new codes.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
@SuppressWarnings("unchecked")
class ProductApiTest extends SipTestBase {

	/**
	 * Port the product-centre process is told to listen on, taken from the test base.
	 */
	private static final int CENTRE = CENTRE_PORT;
	/** P0000000 + run number: the prefix /product/deleteAllReids.do clears */
	private static final String RUN = String.valueOf(System.currentTimeMillis() / 1000 % 10000000);
	private static final String P1 = "P0000000" + RUN + "1";
	private static final String P2 = "P0000000" + RUN + "2";
	private static final String P3 = "P0000000" + RUN + "3";
	/**
	 * Policy codes the tests expect once copy has appended RUN to the data files' risk codes. P3
	 * gets RUN + "c" instead, hence ANNUITY + "c" in syncsAProductFromTheDesignPage.
	 */
	private static final String MAIN = "101" + RUN, ADD = "201" + RUN, ANNUITY = "301" + RUN;
	/** organs: a province, its city and a county; 2102 is a special city (falls back to 210200 only) */
	private static final String BJ = "110000", SPECIAL = "210200";

	/**
	 * Started in importProducts, and destroyed in stopCentre when it was created.
	 */
	private Process centre;
	private MockHttpSession session;
	private String uuid1, uuid2;

	@BeforeAll
	void importProducts() throws Exception {
		// P3 is built from P2's file with suffix RUN + "c", so its risk codes differ from P2's
		// while its structure is the same.
		Path data = Files.createTempDirectory("product-centre");
		Path own = Paths.get("stubs/product-centre/data");
		copy(own.resolve("P0000001.json"), data.resolve(P1 + ".json"), "P0000001", P1, RUN);
		copy(own.resolve("P0000002.json"), data.resolve(P2 + ".json"), "P0000002", P2, RUN);
		copy(own.resolve("P0000002.json"), data.resolve(P3 + ".json"), "P0000002", P3, RUN + "c");
		// Starts the centre's single source file with the java launcher of the running JVM,
		// passing the port and the data directory. All output goes to centre.log in that
		// directory.
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		centre = new ProcessBuilder(java, "stubs/product-centre/ProductCentre.java", String.valueOf(CENTRE), data.toString())
				.redirectErrorStream(true).redirectOutput(new File(data.toFile(), "centre.log")).start();
		// Polls up to 100 times at 200 ms, about 20 seconds. The loop ends without error if the
		// port never opens, and the imports below then fail.
		for (int i = 0; i < 100 && !listening(CENTRE); i++) {
			Thread.sleep(200);
		}
		session = admin();
		// Both imports must report success before uuids can be read back by product code.
		assertEquals("success", api("/product/saveFrom3rdChinaLife.do", map("prdCode", P1)).get("flag"));
		assertEquals("success", api("/product/saveFrom3rdChinaLife.do", map("prdCode", P2)).get("flag"));
		uuid1 = product(P1).get("product_uuid").toString();
		uuid2 = product(P2).get("product_uuid").toString();
		// ALL for P1 and PART for P2 give the two open states that the list tests tell apart.
		api("/doMdfProductOpenState.do", map("product_uuid", uuid1, "open_state", "ALL"));
		api("/doMdfProductOpenState.do", map("product_uuid", uuid2, "open_state", "PART"));
	}

	@AfterAll
	void stopCentre() {
		// Null when setup failed before the process started.
		if (centre != null) {
			centre.destroy();
		}
	}

	/** Products from the product centre by code (new and again) and from a 3rd-party message. */
	@Test
	void importsFromTheProductCentreAndFromAMessage() throws Exception {
		// liveDetail reads organ 310000 on channel PA, which has no branch strategy, so the
		// centre's values come through.
		Map<String, Object> p1 = liveDetail(P1);
		assertEquals("30D", p1.get("min_age"));
		assertEquals("60A", p1.get("max_age"));
		Map<String, Object> main = first(p1.get("pol_policy_risk"));
		String mainUuid = riskDetail(main).get("risk_uuid").toString();
		assertEquals(MAIN, riskDetail(main).get("policy_code"));
		assertEquals(ADD, riskDetail(first(main.get("additional_risk"))).get("policy_code"));
		// attrNos sorts the attribute numbers, so the order the API returns them in does not
		// matter.
		assertEquals(Arrays.asList("calc_mode", "insured_amount", "occupation", "payment_duration", "period_duration"),
				attrNos(first(main.get("sub_risk"))));
		// again: the old risk tree stays, no second main risk
		assertEquals("success", api("/product/saveFrom3rdChinaLife.do", map("prdCode", P1)).get("flag"));
		// The risk uuid is compared with the one from the first import to show the tree was kept,
		// not rebuilt.
		List<Map<String, Object>> risks = (List<Map<String, Object>>) liveDetail(P1).get("pol_policy_risk");
		assertEquals(1, risks.size());
		assertEquals(mainUuid, riskDetail(risks.get(0)).get("risk_uuid"));
		// the import takes the centre's open state again; the other tests list P1 as open to all
		api("/doMdfProductOpenState.do", map("product_uuid", uuid1, "open_state", "ALL"));

		// A product coded T + RUN whose one main risk carries one sub risk with one selectable
		// attribute. Its policy codes are unique to this run too.
		String code = "T" + RUN;
		Map<String, Object> sub = map("policy_code", code + "01", "risk_no", code + "01", "risk_name", "第三方主险计划",
				"is_main_risk", "S", "is_benefit", "N", "is_dividend", "N", "attr_detail", Arrays.asList(map("attr_no",
						"insured_amount", "attr_name", "保险金额", "ui_type", "select", "dsn_biz_attribute_option",
						Arrays.asList(map("option_name", "10万", "option_value", "100000", "option_order", "1")))));
		Map<String, Object> risk = map("policy_code", code, "risk_no", code, "risk_name", "第三方主险", "is_main_risk", "M",
				"is_benefit", "N", "is_dividend", "N", "additional_risk", new ArrayList<>(), "pol_sub_risk", Arrays.asList(sub));
		Map<String, Object> prd = map("product_no", code, "product_name", "第三方产品", "min_age", "0D", "max_age", "65A",
				"risk_detail", Arrays.asList(risk));
		// riskList names the main risk by policy code, with an empty list of additional risks.
		assertEquals("success", api("/product/saveFrom3rd.do", map("product_detail", Arrays.asList(prd), "riskList",
				Arrays.asList(map("policy_code", code, "additional_risk", new ArrayList<>())))).get("flag"));
		Map<String, Object> third = first(liveDetail(code).get("pol_policy_risk"));
		assertEquals(code, riskDetail(third).get("policy_code"));
		assertEquals(Arrays.asList("insured_amount"), attrNos(first(third.get("sub_risk"))));
		// a product without a code is refused
		prd.remove("product_no");
		// The refusal is read from the msg field, since the flag alone does not say which check
		// failed.
		assertEquals("[{=2016011:产品编码不能为空}]", api("/product/saveFrom3rd.do",
				map("product_detail", Arrays.asList(prd), "riskList", new ArrayList<>())).get("msg").toString());
	}

	/** The design page syncs a product from the product centre by its code. */
	@Test
	void syncsAProductFromTheDesignPage() throws Exception {
		// The design page must contain the sync URL that the next call uses.
		mvc.perform(get("/goProductFrom3rd.do").session(session))
				.andExpect(org.springframework.test.web.servlet.result.MockMvcResultMatchers.content()
						.string(org.hamcrest.Matchers.containsString("/doGetProductFromChinaLife.do")));
		// P3's main risk comes back with the RUN + "c" suffix written by copy.
		assertEquals("[{=产品同步成功}]", api("/doGetProductFromChinaLife.do", map("prd_code", P3)).get("msg").toString());
		assertEquals(ANNUITY + "c", riskDetail(first(liveDetail(P3).get("pol_policy_risk"))).get("policy_code"));
		assertEquals("[{=产品同步成功}]", api("/doGetProductFromChinaLife.do", map("prd_code", P2)).get("msg").toString());
		// Syncing P2 again must leave exactly one main risk, as re-importing P1 did.
		assertEquals(1, ((List<?>) liveDetail(P2).get("pol_policy_risk")).size());
		// Restores PART for P2, which listsProducts expects.
		api("/doMdfProductOpenState.do", map("product_uuid", uuid2, "open_state", "PART"));
		// PX + RUN has no data file in the centre's directory, so the sync fails and the message
		// carries the 404 status.
		Map<String, Object> unknown = api("/doGetProductFromChinaLife.do", map("prd_code", "PX" + RUN));
		assertEquals("fail", unknown.get("flag"));
		assertTrue(unknown.get("msg").toString().contains("404"));
	}

	/** Product lists for an organ and channel. */
	@Test
	void listsProducts() throws Exception {
		// Without a state filter, both imported products are listed for BJ on channel PA.
		assertTrue(nos(api("/product/queryProductList.do", map("organ_id", BJ, "channel_type", "PA"))).containsAll(Arrays.asList(P1, P2)));
		// With state PART, only P2 (set to PART during setup) appears.
		List<String> part = nos(api("/product/queryProductList.do", map("organ_id", BJ, "channel_type", "PA", "state", "PART")));
		assertTrue(part.contains(P2) && !part.contains(P1));
		// a filter holds for products of every open state
		assertTrue(!nos(api("/product/queryProductList.do", map("organ_id", BJ, "channel_type", "PA", "product_sale_channel", "X" + RUN))).contains(P2));
		// the PC list holds products with a dividend (903) or universal (904) main risk
		List<String> pc = nos(api("/product/queryPcProductList.do", map("organ_id", BJ, "product_no", RUN)));
		assertTrue(pc.contains(P2) && !pc.contains(P1));
		// Fills the cache for organ 86000000 before the propose list reads it.
		api("/product/saveProductListToRedis.do", map("organ_id", "86000000"));
		assertTrue(nos(api("/product/queryProposeProductList.do", map("organ_id", BJ, "channel_no", "PA"))).contains(P1));
		// Each product code is wrapped in its own single-entry map.
		List<Map<String, Object>> withRisks = (List<Map<String, Object>>) api("/product/queryProductAndRiskInfo.do",
				map("product_no", Arrays.asList(map("a", P1), map("b", P2)))).get("data");
		// P1 lists two risks and P2 one, in the order requested.
		assertEquals(Arrays.asList(2, 1), withRisks.stream().map(p -> ((List<?>) p.get("riskList")).size()).collect(Collectors.toList()));
		List<Map<String, Object>> details = (List<Map<String, Object>>) api("/product/queryProductDetailList.do",
				map("productNo", Arrays.asList(P1, P2))).get("data");
		// Details come back in the order of productNo, so index 0 is P1 and index 1 is P2.
		assertEquals(ADD, ((List<Map<String, Object>>) first(details.get(0).get("mainRiskInfo")).get("addRiskInfo")).get(0).get("policy_code"));
		assertEquals(ANNUITY, first(details.get(1).get("mainRiskInfo")).get("policy_code"));
	}

	/** Lists and details from the cache, warming and clearing it. */
	@Test
	void servesTheCache() throws Exception {
		// Gives BJ its own product name so that cached replies can be told apart from the centre's
		// name.
		String organPrd = saveStrategy(BJ, "国寿安康(北京)");
		assertEquals("success", api("/product/saveProductListToRedis.do", map("organ_id", "86000000")).get("flag"));
		// Caches BJ's strategy for P1 on top of the list cached for 86000000 just before.
		api("/product/saveProductListToRedis.do", map("organ_id", BJ, "organ_prd_uuid", organPrd, "product_no", P1));
		// County 110101 is under BJ and gets BJ's strategy name. 310000 has no strategy and gets
		// the centre's name.
		Map<String, Object> county = named(api("/product/queryProductListCache.do", map("organ_id", "110101", "channel_no", "PA")));
		assertEquals("国寿安康(北京)", county.get(P1));
		assertEquals("国寿安康终身寿险", named(api("/product/queryProductListCache1.do", map("organId", "310000", "channelNo", "PA"))).get(P1));
		// A missing organ_id is refused with a message, not an empty list.
		assertEquals("[{=产品列表查询，入参机构编码organ_id为空！}]",
				api("/product/queryProductListCache.do", map("channel_no", "PA")).get("msg").toString());

		Map<String, Object> q = map("product_code", P1, "organ_id", "110100", "channel_no", "PA", "source_flag", "1", "use_scene", "insure");
		assertEquals("国寿安康(北京)", first(api("/product/queryProductDetailFromRedis.do", q).get("data")).get("product_name"));
		assertEquals(P1, first(api("/product/doGetRiskDetail.json", q).get("data")).get("product_code"));
		q.put("organ_id", "310000");
		assertEquals("国寿安康终身寿险", first(api("/product/doGetRiskDetail.serv", q).get("data")).get("product_name"));
		// The detail calls above left more than one prdDetail key for P1, one per organ and
		// channel combination queried.
		assertTrue(CacheManager.keys("prdDetail:" + P1 + "*").size() > 1);
		// Flag 1 clears by product code, so every key for P1 must be gone.
		api("/product/deleteReids.do", map("flag", "1", "product_code", P1));
		assertTrue(CacheManager.keys("prdDetail:" + P1 + "*").isEmpty());
		// Flag 2 takes a main-risk code, flag 3 an additional-risk code, and flag 3 replies with
		// the products that use it.
		assertEquals("[{=批量清理关联产品}]", api("/product/deleteReids.do", map("flag", "2", "product_code", MAIN)).get("msg").toString());
		assertEquals(P1, first(api("/product/deleteReids.do", map("flag", "3", "product_code", ADD)).get("data")).get("product_no"));
		// Puts a key back so that deleteAllReids has an entry to report.
		api("/product/doGetRiskDetail.json", q);
		String cleared = mvc.perform(json("/product/deleteAllReids.do", "{}")).andReturn().getResponse().getContentAsString();
		// The reply lists the cleared keys. Passing the body as the message makes a failure show
		// all of them.
		assertTrue(cleared.contains("prdDetail:" + P1 + "86000000PA"), cleared);
		// Removes BJ's strategy, since savesABranchStrategy must be able to save one for BJ again.
		api("/product/deleteOrganProduct.do", map("organ_prd_uuid", organPrd, "product_no", P1));
	}

	/** Live product and risk detail, risk relations, attribute options and rules. */
	@Test
	void showsLiveDetails() throws Exception {
		Map<String, Object> res = api("/product/queryProductDetailInfo.do", map("product_uuid", uuid1));
		// data is a flat attribute list, and one of its entries must hold P1's code as its value.
		assertTrue(((List<Map<String, Object>>) res.get("data")).stream().anyMatch(a -> P1.equals(a.get("field_value"))));
		assertEquals(1, ((List<?>) ((Map<String, Object>) res.get("defmap")).get("riskInfo")).size());
		assertEquals(P2, first(api("/product/queryProductDetailInfo.do", map("product_uuid", uuid2, "source", "app")).get("data")).get("product_no"));

		// The main risk's node_no is passed as risk_uuid to the risk detail call below.
		String mainNode = ((Map<String, Object>) ((List<?>) ((Map<String, Object>) res.get("defmap")).get("riskInfo")).get(0)).get("node_no").toString();
		Map<String, Object> risk = defmap(api("/risk/queryRiskDetailInfo.do", map("risk_uuid", mainNode, "source", "app")));
		assertEquals(MAIN, ((Map<String, Object>) risk.get("riskDetail")).get("risk_code"));
		assertEquals(1, ((List<?>) risk.get("sub_risk")).size());
		// the additional risk lists the waivers under it: it has none
		assertEquals(0, ((List<?>) first(risk.get("additional_risk")).get("pol_waiver_risk")).size());
		List<Map<String, Object>> organ = (List<Map<String, Object>>) defmap(api("/risk/queryRiskDetailInfo.do",
				map("risk_uuid", mainNode, "source", "organ"))).get("riskDetail");
		// The organ view returns only the attributes a branch may override, sorted here so order
		// does not matter.
		assertEquals(Arrays.asList("min_amount", "risk_name", "risk_no"), organ.stream().map(a -> a.get("attr_no")).sorted().collect(Collectors.toList()));

		Map<String, Object> relation = first(defmap(api("/risk/queryRiskReational.do", map("product_uuid", uuid1, "source", "relation"))).get("riskRelation"));
		Map<String, Object> added = first(relation.get("additional_risk"));
		// Before any branch relation is saved, the additional risk is not required.
		// savesABranchStrategy changes this for BJ only.
		assertEquals("N", ((Map<String, Object>) added.get("riskRelation")).get("is_required"));

		String subDetail = riskDetail(first(risk.get("sub_risk"))).get("risk_uuid").toString();
		// params is a comma-separated list. The sub-risk uuid is third for smc and second for
		// nsmac, with the attribute number last. The other entries are only placeholders.
		Map<String, Object> options = api("/risk/queryRiskOption.do", map("fun_name", "smc", "params", "a,b," + subDetail + ",period_duration"));
		assertEquals("105", first(options.get("data")).get("option_value"));
		assertEquals("105", first(api("/risk/queryRiskOption.do", map("fun_name", "nsmac", "params",
				"a," + subDetail + ",b,c,d,period_duration")).get("data")).get("option_value"));

		// The rule tree carries the product's insure rule and the underwrite rule of its first
		// risk.
		Map<String, Object> rules = defmap(api("/rules/queryProductRulesInfo.do", map("product_uuid", uuid1, "source", "rule")));
		assertTrue(((Map<String, Object>) rules.get("productRules")).containsKey("insureRule"));
		assertTrue(((Map<String, Object>) first(rules.get("riskRules")).get("riskRule")).containsKey("underwriteRule"));
	}

	/** A branch's product strategy, risk relations and organ rules, saved and deleted. */
	@Test
	void savesABranchStrategy() throws Exception {
		// Two strategies for P1, one for BJ and one for the special city, both on channel PA.
		String bj = saveStrategy(BJ, "国寿安康(北京)");
		String dl = saveStrategy(SPECIAL, "国寿安康(大连)");
		// A second save for BJ without organ_prd_uuid is refused as a duplicate. The same save
		// with BJ's uuid updates the name.
		assertEquals("[{2016024=该产品已在相同机构、相同渠道下配置入库，请直接点击修改按钮进行修改}]", api("/product/updateProductDetailInfo.do",
				strategy(BJ, "x", null)).get("msg").toString());
		assertEquals("success", api("/product/updateProductDetailInfo.do", strategy(BJ, "国寿安康(北京2)", bj)).get("flag"));
		// Both organs are listed for P1, BJ first.
		assertEquals(Arrays.asList(BJ, SPECIAL), ((List<Map<String, Object>>) api("/branch/productOragnQuery.do",
				map("product_uuid", uuid1)).get("data")).stream().map(o -> o.get("organ_id")).collect(Collectors.toList()));
		assertTrue(((List<?>) api("/branch/queryOrganData.do", map()).get("data")).size() >= 2);
		assertTrue(((List<?>) api("/branch/queryOrganData1.do", map()).get("data")).size() >= 2);
		assertEquals("success", api("/branch/saveBranchConfigInfo.do", map()).get("flag"));

		// The live detail for BJ reflects the updated name and the main risk's minimum amount from
		// strategy().
		Map<String, Object> live = first(api("/product/queryProductDetail.do", map("product_code", P1, "organ_id", BJ,
				"channel_no", "PA", "source", "app")).get("data"));
		Map<String, Object> main = first(live.get("pol_policy_risk"));
		assertEquals("国寿安康(北京2)", live.get("product_name"));
		assertEquals("20000", riskDetail(main).get("min_amount"));
		String mainRisk = riskDetail(main).get("risk_uuid").toString();
		String addRisk = riskDetail(first(main.get("additional_risk"))).get("risk_uuid").toString();
		// Makes the additional risk required and recommended for BJ on PA. The query below, with
		// BJ's organ_prd_uuid, then shows Y where the plain query in showsLiveDetails shows N.
		assertEquals("[{2016000=成功}]", api("/risk/saveRiskReational.do", map("product_uuid", uuid1, "channel_type", "PA",
				"organ_id", BJ, "riskRelation", Arrays.asList(map("risk_uuid", addRisk, "main_risk", mainRisk,
						"is_required", "Y", "is_recommend", "Y", "flag", "1", "pol_start_date", "2025-01-01")))).get("msg").toString());
		Map<String, Object> relation = first(defmap(api("/risk/queryRiskReational.do", map("product_uuid", uuid1,
				"organ_prd_uuid", bj, "source", "relation"))).get("riskRelation"));
		assertEquals("Y", ((Map<String, Object>) first(relation.get("additional_risk")).get("riskRelation")).get("is_required"));

		// Rules are attached to the main risk's insure_rule node, found through the tree tables.
		String insureRule = ruleNode(mainRisk, "insure_rule");
		List<Map<String, Object>> rules = Arrays.asList(organRule(insureRule, "北京最低保额"), organRule(insureRule, "北京最大年龄"));
		assertEquals("success", api("/rules/saveOrganRulesInfo.do", map("organ_prd_uuid", bj, "rules", rules)).get("flag"));
		assertEquals(2, ((List<?>) api("/rules/queryOrganRulesInfo.do", map("node_no", insureRule, "organ_prd_uuid", bj)).get("data")).size());
		Map<String, Object> insure = (Map<String, Object>) ((Map<String, Object>) first(first(api("/product/queryProductDetail.do",
				map("product_code", P1, "organ_id", BJ, "channel_no", "PA", "source", "app")).get("data")).get("pol_policy_risk"))
				.get("riskRule")).get("insureRule");
		// Both organ rules appear under the main risk's insure rule in BJ's live detail.
		assertEquals(2, ((List<?>) insure.get("organRuleInfo")).size());
		// A missing organ_prd_uuid is refused before any rule is saved.
		assertEquals("[{2016021=分公司节点编码不能为空。}]", api("/rules/saveOrganRulesInfo.do", map("rules", rules)).get("msg").toString());

		// Deleting BJ's strategy also removes its organ rules, checked below. Deleting the special
		// city's strategy leaves P1 with no organs.
		assertEquals("[{2016027=分公司产品策略删除成功}]", api("/product/deleteOrganProduct.do", map("organ_prd_uuid", bj, "product_no", P1)).get("msg").toString());
		api("/product/deleteOrganProduct.do", map("organ_prd_uuid", dl, "product_no", P1));
		assertTrue(((List<?>) api("/branch/productOragnQuery.do", map("product_uuid", uuid1)).get("data")).isEmpty());
		assertTrue(((List<?>) api("/rules/queryOrganRulesInfo.do", map("node_no", insureRule, "organ_prd_uuid", bj)).get("data")).isEmpty());
	}

	/** A composite product of the two, listed for its organ and deleted. */
	@Test
	void savesAndDeletesACompositeProduct() throws Exception {
		// Combines P1 and P2 for BJ on PA, each with its own age range. The reply's defmap carries
		// the new product number.
		Map<String, Object> saved = defmap(api("/product/saveCompositeProduct.do", map("organ_id", BJ, "channel_type", "PA",
				"product_name", "组合" + RUN, "dataList", Arrays.asList(map("product_uuid", uuid1, "min_age", "30D", "max_age", "60A"),
						map("product_uuid", uuid2, "min_age", "18A", "max_age", "55A")))));
		String no = saved.get("productNo").toString();
		Map<String, Object> listed = ((List<Map<String, Object>>) api("/product/queryProductList.do", map("organ_id", BJ,
				"channel_type", "PA", "state", "PART")).get("data")).stream().filter(p -> no.equals(p.get("product_no"))).findFirst().get();
		assertEquals("18A", listed.get("min_age"));
		// riskCode is a comma-separated list in no fixed order, so it is compared as a set: the
		// main risks of P1 and P2.
		assertEquals(new java.util.TreeSet<>(Arrays.asList(MAIN, ANNUITY)), new java.util.TreeSet<>(Arrays.asList(listed.get("riskCode").toString().split(","))));
		// compose is compared as a set of single-key maps, one per member product.
		assertEquals(new java.util.HashSet<>(Arrays.asList(map("product_no", P1), map("product_no", P2))), new java.util.HashSet<>((List<?>) listed.get("compose")));
		assertEquals("[{2016031=分公司组合产品删除成功}]", api("/product/deleteCompositeProduct.do", map("product_no", no,
				"organ_id", BJ, "channel_no", "PA")).get("msg").toString());
		// After deletion the composite no longer appears in the same list.
		assertTrue(!nos(api("/product/queryProductList.do", map("organ_id", BJ, "channel_type", "PA", "state", "PART"))).contains(no));
	}

	/** Saves P1's strategy for an organ on channel PA (name, max age, main risk minimum amount). */
	private String saveStrategy(String organ, String name) throws Exception {
		// The reply text is the assertion message, so a refusal shows its code and text.
		Map<String, Object> res = api("/product/updateProductDetailInfo.do", strategy(organ, name, null));
		assertEquals("success", res.get("flag"), res.toString());
		return defmap(res).get("organ_prd_uuid").toString();
	}

	private Map<String, Object> strategy(String organ, String name, String organPrd) throws Exception {
		// Reads P1's live main risk on every call to get its current risk_uuid.
		Map<String, Object> main = first(liveDetail(P1).get("pol_policy_risk"));
		Map<String, Object> organProduct = map("organ_id", organ, "channel_no", "PA", "product_uuid", uuid1, "flag", "0",
				"pol_start_date", "2025-01-01", "pol_end_date", "2030-12-31", "prp_start_date", "2025-01-01", "prp_end_date", "2030-12-31");
		// With no organPrd a new strategy is saved. With one, the existing strategy is updated.
		if (organPrd != null) {
			organProduct.put("organ_prd_uuid", organPrd);
		}
		Map<String, Object> info = map("product_uuid", uuid1, "product_no", P1, "product_name", name, "sex", "B",
				"min_age", "30D", "max_age", "50A", "product_type", "1", "product_sale_channel", "", "open_state", "ALL");
		Map<String, Object> risk = map("risk_uuid", riskDetail(main).get("risk_uuid"), "risk_no", MAIN,
				"risk_name", "国寿安康终身寿险", "min_amount", "20000");
		return map("organProduct", organProduct, "productInfo", info, "risk", Arrays.asList(risk), "sub_risk", new ArrayList<>());
	}

	private static Map<String, Object> organRule(String node, String name) {
		// rule_no and rule_name are both set to the given name. The start, end and status values
		// are fixed for every rule.
		return map("node_no", node, "rule_no", name, "rule_name", name, "start_date", 1546300800000L, "end_date", 4102358400000L,
				"status", "1", "rule_info", map("name", name));
	}

	/** The rule group node of a risk (by its detail uuid), e.g. insure_rule: read from the tree tables. */
	private String ruleNode(String riskDetail, String type) {
		// d is the risk detail node, n is a node of type n_rule under the same parent, and r is a
		// child of n of the requested type. d must not sit directly under root, and the first
		// match is taken.
		return jdbc.queryForObject("select r.node_no from dsn_structure d join dsn_structure n on n.up_node = d.up_node"
				+ " and n.node_type = 'n_rule' join dsn_structure r on r.up_node = n.node_no and r.node_type = ?"
				+ " where d.node_no = ? and d.up_node <> 'root' limit 1", String.class, type, riskDetail);
	}

	@Autowired
	private JdbcTemplate jdbc;

	private Map<String, Object> liveDetail(String code) throws Exception {
		// Organ 310000 has no branch strategy in these tests, so values come straight from the
		// imported product.
		return first(api("/product/queryProductDetail.do", map("product_code", code, "organ_id", "310000",
				"channel_no", "PA", "source", "app", "use_scene", "insure")).get("data"));
	}

	private Map<String, Object> product(String code) throws Exception {
		// The product list by code, used only in setup to read the product_uuid.
		return first(api("/product/queryProductDetailList.do", map("productNo", Arrays.asList(code))).get("data"));
	}

	private Map<String, Object> api(String url, Object body) throws Exception {
		// Every request uses the admin session created in importProducts.
		return call(session, url, body);
	}

	/** A map of key, value, key, value ... */
	static Map<String, Object> map(Object... kv) {
		// Keys and values alternate. An odd count throws ArrayIndexOutOfBoundsException, and a
		// repeated key keeps its last value.
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i].toString(), kv[i + 1]);
		}
		return m;
	}

	private static Map<String, Object> first(Object list) {
		// Throws on an empty list, so a missing reply fails the test at this point.
		return ((List<Map<String, Object>>) list).get(0);
	}

	private static Map<String, Object> defmap(Map<String, Object> res) {
		return (Map<String, Object>) res.get("defmap");
	}

	private static Map<String, Object> riskDetail(Map<String, Object> risk) {
		return (Map<String, Object>) risk.get("riskDetail");
	}

	private static List<Object> attrNos(Map<String, Object> risk) {
		// Sorted so that comparisons do not depend on the order in which the API returns
		// attributes.
		return ((List<Map<String, Object>>) risk.get("riskAttr")).stream().map(a -> a.get("attr_no")).sorted().collect(Collectors.toList());
	}

	private static List<String> nos(Map<String, Object> res) {
		// String.valueOf turns a missing product_no into "null" rather than throwing.
		return ((List<Map<String, Object>>) res.get("data")).stream().map(p -> String.valueOf(p.get("product_no"))).collect(Collectors.toList());
	}

	/** product_no → product_name of a list reply */
	private static Map<String, Object> named(Map<String, Object> res) {
		// If a product_no repeats, the later entry's name is kept.
		Map<String, Object> m = new HashMap<String, Object>();
		((List<Map<String, Object>>) res.get("data")).forEach(p -> m.put(String.valueOf(p.get("product_no")), p.get("product_name")));
		return m;
	}

	/** A stand-in data file under another product code, its risk codes made unique for this run. */
	private static void copy(Path from, Path to, String code, String newCode, String suffix) throws Exception {
		// First replaces every occurrence of the old code as plain text. Then, only where the key
		// is followed by exactly ": " and a word, appends the suffix to polCode, refPolCode and
		// subPolCode values. For example, "polCode": "X1" with suffix 4567890 becomes "polCode":
		// "X14567890".
		String text = new String(Files.readAllBytes(from), StandardCharsets.UTF_8).replace(code, newCode)
				.replaceAll("(\"(?:polCode|refPolCode|subPolCode)\": \")(\\w+)\"", "$1$2" + suffix + "\"");
		Files.write(to, text.getBytes(StandardCharsets.UTF_8));
	}

	private static boolean listening(int port) {
		// A successful connect means the port is open. Any exception counts as not listening, and
		// the socket is closed by try-with-resources.
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
