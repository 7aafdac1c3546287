package com.jalnerix.design.product;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

import com.jalnerix.cache.CacheManager;

/**
 * The design UI has the product list cache loaded (productList_toResid, this program's own
 * /product/saveProductListToRedis.do, so the program listens on a port here) and clears cache
 * entries.
 */
class ProductCacheTest extends ProductTestBase {

	@Test
	void refreshAndClearTheCache() throws Exception {
		MockHttpSession s = admin();
		String tpl = template(s, "缓存母版" + RUN);
		String a = product(s, tpl, "缓存甲" + RUN), b = product(s, tpl, "缓存乙" + RUN);
		// Both products go in one call as checkbox rows.
		assertEquals("产品缓存已启动", text(call(s, "/doClient.do",
				Map.of("checkbox", List.of(Map.of("true_product_uuid", a), Map.of("true_product_uuid", b))))));

		// Keys are a prefix, the product uuid and organ 86110000. The list key ends in RUN, so it
		// belongs to this run only.
		CacheManager.put("prdDetail:" + a + "86110000", "{}");
		CacheManager.put("prpPrdDetail:" + a + "86110000", "{}");
		CacheManager.put("prdDetail:" + b + "86110000", "{}");
		CacheManager.put("prdList:86110000" + RUN, "[]");
		// one product's detail entries
		// one message for each entry removed
		assertEquals("清理成功,清理成功", text(call(s, "/deleteReids.do", Map.of("flag", "1", "product_code", a))));
		assertEquals(Set.of(), CacheManager.keys("*" + a + "*"));
		assertEquals(Set.of("prdDetail:" + b + "86110000"), CacheManager.keys("*" + b + "*"));
		// all lists, then everything
		Map<String, Object> lists = defmap(call(s, "/deleteAllRedis.do", Map.of("delType", "list")));
		// The reply lists the removed keys under the pattern that matched them.
		assertTrue(((List<?>) lists.get("keys[prdList*]")).contains("prdList:86110000" + RUN));
		assertEquals(Set.of(), CacheManager.keys("prdList*"));
		call(s, "/deleteAllRedis.do", Map.of("delType", "all"));
		assertEquals(Set.of(), CacheManager.keys("prdDetail*"));
		// Without delType nothing is cleared.
		assertEquals("参数异常", text(call(s, "/deleteAllRedis.do", Map.of())));
	}
}
