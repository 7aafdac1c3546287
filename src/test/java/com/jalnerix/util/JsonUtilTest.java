/*
 * Checks the Jackson-based JsonUtil and the older JsonUtilOld against a bean whose field is
 * renamed by @JsonProperty. It covers name mapping both ways, unknown keys being ignored, null or
 * blank input giving null, string and number output, bad JSON failing unchecked, and
 * formatJSONArray output not depending on key order.
 */
package com.jalnerix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.json.JsonUtilOld;
import com.jalnerix.util.string.StrUtil;

class JsonUtilTest {

	/**
	 * Public, static and with an implicit no-arg constructor, so Jackson can create it; its only
	 * JSON property is snake_name.
	 */
	public static class Bean {
		@JsonProperty("snake_name")
		private String snakeName;

		public String getSnakeName() {
			return snakeName;
		}

		public void setSnakeName(String snakeName) {
			this.snakeName = snakeName;
		}
	}

	@Test
	void jsonPropertyNamesAndUnknownKeys() {
		// "rqstType" matches no property; the parse must ignore it rather than fail.
		Bean b = JsonUtil.json2Class("{\"snake_name\":\"x\",\"rqstType\":\"q\"}", Bean.class);
		assertEquals("x", b.getSnakeName());
		// Output uses the annotated name snake_name, not the field name.
		assertEquals("{\"snake_name\":\"x\"}", JsonUtil.toJson(b));
		// JsonUtilOld.objToMap must honour the same annotation.
		assertEquals("x", JsonUtilOld.objToMap(b).get("snake_name"));

		Map<String, Object> m = new HashMap<String, Object>();
		m.put("snake_name", "y");
		// "order" matches nothing in Bean and must be ignored by map2Class.
		m.put("order", "1");
		assertEquals("y", JsonUtil.map2Class(m, Bean.class).getSnakeName());
		List<Bean> list = JsonUtil.json2List("[{\"snake_name\":\"z\",\"other\":1}]", Bean.class);
		assertEquals("z", list.get(0).getSnakeName());
		// This overload takes a list of maps rather than JSON text and converts each element.
		List<Bean> parsed = JsonUtilOld.json2List(Arrays.asList(m, m), Bean.class);
		assertEquals(2, parsed.size());
		assertEquals("y", parsed.get(1).getSnakeName());
	}

	@Test
	void nullDesign() {
		assertNull(JsonUtil.toJson(null));
		assertTrue(StrUtil.isNull(JsonUtil.toJson(null)));
		assertNull(JsonUtil.json2Map(null));
		// toJson(null) yields null, and passing that on gives null again instead of throwing, so a
		// null flows through a chain of calls.
		assertNull(JsonUtil.json2Map(JsonUtil.toJson(null)));
		assertNull(JsonUtil.json2List(JsonUtil.toJson(null)));
		assertNull(JsonUtil.json2Class("  ", Bean.class));
		assertNull(JsonUtilOld.json2Map(""));
	}

	@Test
	void stringKeepsQuotes() {
		assertEquals("\"abc\"", JsonUtil.toJson("abc"));
		// A long is written as a bare number without quotes.
		assertEquals("1700000000000", JsonUtil.toJson(1700000000000L));
	}

	@Test
	void badJsonThrowsUnchecked() {
		// "P1,P2" is not JSON; the parse failure must surface as a RuntimeException, so callers
		// need no throws clause.
		assertThrows(RuntimeException.class, () -> JsonUtil.json2List("P1,P2", String.class));
	}

	@Test
	void formatJSONArrayIsDeterministic() {
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("x", 1);
		a.put("y", 2);
		Map<String, Object> b = new LinkedHashMap<String, Object>();
		b.put("y", 2);
		b.put("x", 1);
		// The same entries in different insertion order must produce identical text.
		assertEquals(JsonUtilOld.formatJSONArray(Arrays.asList(a)), JsonUtilOld.formatJSONArray(Arrays.asList(b)));
	}
}
