/*
 * JsonUtils.getUnion joins two delimited strings, keeping first-seen order, trimming items and
 * dropping duplicates and blanks; for example "a,b" with "b,c" gives "a,b,c".
 */
package com.jalnerix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class JsonUtilsTest {

	@Test
	void getUnionKeepsFirstSeenOrderWithoutDuplicatesOrBlanks() {
		assertEquals("a,b,c", JsonUtils.getUnion("a,b", "b,c", ","));
		assertEquals("x", JsonUtils.getUnion("", "x", ","));
		assertEquals("x", JsonUtils.getUnion("x", "", ","));
		assertEquals("", JsonUtils.getUnion("", "", ","));
		assertEquals("热销,新品", JsonUtils.getUnion("热销,,新品", " 新品 ,热销", ","));
		// The delimiter is used literally; split as a regex, "|" would match between every
		// character.
		assertEquals("a|b", JsonUtils.getUnion("a|b", "a", "|"));
	}
}
