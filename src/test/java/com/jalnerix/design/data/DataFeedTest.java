/*
 * Seeds product, channel, organ and risk relation rows directly with JdbcTemplate, then reads them
 * back through the product feed and markdown endpoints. RiskTreeTestBase supplies the session,
 * mvc, jdbc and the helpers that build products and main risks. onShelf ties an organ row to a
 * channel row through one shared uuid. feed sends its parameters as a GET query string, while call
 * sends a JSON body, so the tests cover both ways mdf_date can arrive. The feed's mdf_date is the
 * newest organ row's date for the requested organ and channel, and a request carrying that same
 * date gets a message instead of data.
 */
package com.jalnerix.design.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.jalnerix.design.RiskTreeTestBase;
import com.jalnerix.util.json.JsonUtil;

/**
 * The product feed of an organ and channel, and the markdown texts of a risk.
 */
class DataFeedTest extends RiskTreeTestBase {

	/**
	 * One fresh code serves as serno, prd_chanl_uuid and prd_organ_uuid, so the organ row links to
	 * the channel row inserted just before it. mdfDate is stored exactly as given.
	 */
	private void onShelf(String prd, String organ, String channel, String mdfDate) {
		String uuid = code();
		jdbc.update("INSERT INTO sip_products_channel (serno, channel_type, prd_chanl_uuid, product_uuid) VALUES (?, ?, ?, ?)", uuid, channel, uuid, prd);
		jdbc.update("INSERT INTO sip_products_organ (serno, prd_organ_uuid, product_uuid, prd_chanl_uuid, organ_id, mdf_date) VALUES (?, ?, ?, ?, ?, ?)",
				uuid, uuid, prd, uuid, organ, mdfDate);
	}

	/**
	 * params are name and value pairs in turn; an odd count makes params[i + 1] read past the end
	 * of the array.
	 */
	private Map<String, Object> feed(String... params) throws Exception {
		var req = get("/doGetProductData.do").session(session);
		for (int i = 0; i < params.length; i += 2) {
			req.param(params[i], params[i + 1]);
		}
		// The raw response body is parsed into a map here, rather than going through call.
		return JsonUtil.json2Map(mvc.perform(req).andReturn().getResponse().getContentAsString());
	}

	@Test
	@SuppressWarnings("unchecked")
	void productFeedByOrganAndChannel() throws Exception {
		String organ = code(), riskA = code(), riskB = code();
		String prdA = product("渠道产品甲"), prdB = product("渠道产品乙");
		// mainA and mainB are main-risk nodes; riskUuid turns them into the risk uuids used by the
		// relation rows.
		String mainA = mainRisk(prdA, riskA), mainB = mainRisk(prdB, riskB);
		onShelf(prdA, organ, "01", "2026-01-01 10:00:00");
		onShelf(prdB, organ, "01", "2026-02-01 11:00:00");
		onShelf(prdB, organ, "02", "2026-03-01 12:00:00");
		// risk A is an additional risk of B's main risk in this organ
		String prdOrganB = jdbc.queryForObject("SELECT prd_organ_uuid FROM sip_products_organ WHERE product_uuid = ? AND organ_id = ? AND mdf_date < '2026-03-01'", String.class, prdB, organ);
		// The organ code is reused as serno of both relation rows; that serno is what the feed's
		// sip_risk_relation list returns below.
		jdbc.update("INSERT INTO sip_risk_relation (serno, risk_uuid, main_risk, relation_type) VALUES (?, ?, ?, 'A')", organ, riskUuid(mainA), riskUuid(mainB));
		jdbc.update("INSERT INTO sip_prd_organ_risk_relation (serno, prd_organ_uuid, risk_relation_uuid) VALUES (?, ?, ?)", organ, prdOrganB, organ);

		Map<String, Object> data = (Map<String, Object>) call(session, "/doGetProductData.do", Map.of("organ_id", organ, "channel_type", "01")).get("defmap");
		// The channel 01 rows are dated 2026-01-01 (A) and 2026-02-01 (B), so the newest,
		// 2026-02-01 11:00:00, is reported; the channel 02 row of 2026-03-01 does not count.
		assertEquals("2026-02-01 11:00:00", data.get("mdf_date"));
		assertEquals(Set.of("渠道产品甲", "渠道产品乙"), names(data.get("sip_product_risks"), "product_name"));
		assertEquals(Set.of(riskA, riskB), names(data.get("sip_risks"), "risk_no"));
		assertEquals(Set.of(organ), names(data.get("sip_risk_relation"), "serno"));

		// The same mdf_date sent as a query parameter gets the "same mdfDate" message instead of
		// data.
		assertEquals("[{=请求的mdfDate相同，不返回数据}]", feed("organ_id", organ, "channel_type", "01", "mdf_date", "2026-02-01 11:00:00").get("msg").toString());
		// a JSON body's mdf_date reaches the service as a Date
		Map<String, Object> older = call(session, "/doGetProductData.do", Map.of("organ_id", organ, "channel_type", "01", "mdf_date", "2026-01-02 03:04:05"));
		// An older date still gets the full feed, stamped with the current newest date.
		assertEquals("2026-02-01 11:00:00", ((Map<String, Object>) older.get("defmap")).get("mdf_date"));
		assertEquals("[{=请求的mdfDate相同，不返回数据}]",
				call(session, "/doGetProductData.do", Map.of("organ_id", organ, "channel_type", "01", "mdf_date", "2026-02-01 11:00:00")).get("msg").toString());
		// Channel 03 has no organ rows in this organ, so the not-found message comes back.
		assertEquals("[{=在sip_products_organ表中未查询到记录！}]", feed("organ_id", organ, "channel_type", "03").get("msg").toString());
		// Leaving channel_type out gives the missing-channel message.
		assertEquals("[{=没有获取到渠道类型！}]", feed("organ_id", organ).get("msg").toString());

		// the relation is of channel 01: channel 02 serves none
		data = (Map<String, Object>) call(session, "/doGetProductData.do", Map.of("organ_id", organ, "channel_type", "02")).get("defmap");
		// The relation is linked only to B's channel 01 organ row, so channel 02 gets an empty
		// relation list.
		assertEquals(Set.of(), names(data.get("sip_risk_relation"), "serno"));
		// a product put on shelf later is served at once, not the answer cached before it
		onShelf(product("渠道产品丙"), organ, "01", "2026-04-01 09:00:00");
		data = (Map<String, Object>) call(session, "/doGetProductData.do", Map.of("organ_id", organ, "channel_type", "01")).get("defmap");
		// The new product's organ row is dated 2026-04-01, later than all others, so it becomes
		// the feed's mdf_date on the very next request.
		assertEquals("2026-04-01 09:00:00", data.get("mdf_date"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void markdownTextsOfARisk() throws Exception {
		String prd = product("说明产品"), riskNo = code();
		// Markdown texts attach to the main risk's detail node.
		String detail = riskUuid(mainRisk(prd, riskNo));
		// A HashMap copy is needed because Map.of is immutable and the loop adds one entry per
		// attribute.
		Map<String, Object> texts = new HashMap<>(Map.of("current_node_no", detail, "root_node_no", prd, "risk_no", riskNo,
				"risk_name", "说明险", "is_main_risk", "M", "is_benefit", "N", "is_dividend", "N"));
		// Each triple is attr_no, attr_name and the text saved for it.
		for (String[] a : new String[][] { { "tbxz", "投保须知", "年满18周岁<br>身体健康" }, { "bxzr", "保险责任", "身故保险金" } }) {
			call(session, "/doAttriAdd.do", Map.of("node_no", detail, "node_seq", seq(detail), "node_type", "attr_detail", "attr_no", a[0], "attr_name", a[1], "node_name", a[1]));
			// Finds the biz_uuid of the attribute just added under the detail node with this
			// attr_no.
			String biz = jdbc.queryForObject("SELECT b.biz_uuid FROM dsn_biz_attribute b JOIN dsn_structure s ON s.node_no = b.biz_uuid WHERE s.up_node = ? AND b.attr_no = ?", String.class, detail, a[0]);
			// Only attributes whose ui_type is markdown are expected back from the markdown
			// endpoint.
			jdbc.update("UPDATE dsn_biz_attribute SET ui_type = 'markdown' WHERE biz_uuid = ?", biz);
			// saveRiskInfo takes each attribute's value keyed by its biz_uuid.
			texts.put(biz, a[2]);
		}
		call(session, "/saveRiskInfo.do", texts);

		List<Map<String, Object>> rows = (List<Map<String, Object>>) call(session, "/doGetMarkDownData.do", Map.of("risk_no", riskNo)).get("data");
		// The "<br>" in the saved text comes back as a newline.
		assertEquals(Set.of("年满18周岁\n身体健康", "身故保险金"), names(rows, "text_value"));
		rows = (List<Map<String, Object>>) call(session, "/doGetMarkDownData.do", Map.of("risk_no", riskNo, "attr_no", "bxzr")).get("data");
		// Giving attr_no narrows the rows to that one attribute.
		assertEquals(Set.of("保险责任"), names(rows, "attr_name"));
		// An empty risk_no yields both messages, empty and not found, in that order.
		assertEquals("[{=险种编码不能为空，请输入险种编码}, {=险种编码不存在，请输入正确的险种编码}]",
				call(session, "/doGetMarkDownData.do", Map.of("risk_no", "")).get("msg").toString());
	}

	@SuppressWarnings("unchecked")
	private static Set<Object> names(Object rows, String key) {
		// Collects into a Set, so row order and duplicate values are ignored; rows must be a List
		// of maps.
		return ((List<Map<String, Object>>) rows).stream().map(r -> r.get(key)).collect(Collectors.toSet());
	}
}
