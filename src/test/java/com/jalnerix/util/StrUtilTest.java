/*
 * Covers StrUtil.isNull over null, strings, collections, maps, builders, arrays and numbers, plus
 * trimStr, isNum and first-letter case changes.
 */
package com.jalnerix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.jalnerix.util.string.StrUtil;

class StrUtilTest {

	@Test
	void isNullOnEachKindOfInput() {
		assertTrue(StrUtil.isNull(null));
		assertTrue(StrUtil.isNull(""));
		// Whitespace-only text counts as empty, as do an empty collection, map, CharSequence and
		// array below.
		assertTrue(StrUtil.isNull("  "));
		assertTrue(StrUtil.isNull(Collections.emptyList()));
		assertTrue(StrUtil.isNull(new HashMap<String, Object>()));
		assertTrue(StrUtil.isNull(new StringBuilder()));
		assertTrue(StrUtil.isNull(new String[0]));

		Map<String, Object> m = new HashMap<String, Object>();
		m.put("k", "v");
		assertFalse(StrUtil.isNull(m));
		assertFalse(StrUtil.isNull(Arrays.asList("a")));
		assertFalse(StrUtil.isNull(" a "));
		assertFalse(StrUtil.isNull(new StringBuilder("x")));
		// A number counts as present whatever its value, even zero.
		assertFalse(StrUtil.isNull(0));
	}

	@Test
	void trimStr() {
		// null becomes "" rather than null, so callers can chain string calls.
		assertEquals("", StrUtil.trimStr(null));
		assertEquals("abc", StrUtil.trimStr("  abc  "));
		// Only the ends are trimmed; the inner space is kept.
		assertEquals("a b", StrUtil.trimStr(" a b "));
		// Non-string values are turned into their text.
		assertEquals("12", StrUtil.trimStr(12));
	}

	@Test
	void isNum() {
		assertTrue(StrUtil.isNum(12));
		assertTrue(StrUtil.isNum(-1));
		// Surrounding spaces are allowed around a decimal number.
		assertTrue(StrUtil.isNum(" 3.25 "));
		assertFalse(StrUtil.isNum(null));
		assertFalse(StrUtil.isNum(""));
		assertFalse(StrUtil.isNum("1a"));
		// A trailing dot is rejected, so at least one digit must follow the decimal point.
		assertFalse(StrUtil.isNum("1."));
	}

	@Test
	void firstChar() {
		assertEquals("ABcD", StrUtil.uppFstChar("a") + StrUtil.uppFstChar("bc") + StrUtil.uppFstChar("d"));
		assertEquals("aBcD", StrUtil.lowFstChar("ABcD"));
		// An empty string comes back empty instead of throwing on a missing first character.
		assertEquals("", StrUtil.uppFstChar(""));
	}
}
