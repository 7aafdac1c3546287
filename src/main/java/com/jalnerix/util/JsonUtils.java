package com.jalnerix.util;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

import com.jalnerix.util.json.JsonUtil;

/** Small JSON/text helpers used by the product DAOs and services. */
public final class JsonUtils {

	private JsonUtils() {}

	/**
	 * Union of two {@code sep}-separated lists: items trimmed, blanks dropped, duplicates
	 * removed, first-seen order (a's items, then b's new ones), joined with {@code sep}.
	 * e.g. getUnion("a,b", "b,c", ",") = "a,b,c"; getUnion("", "x", ",") = "x".
	 */
	public static String getUnion(String a, String b, String sep) {
		// The LinkedHashSet keeps first-seen order and drops duplicates. Matching is
		// case-sensitive, so "A" and "a" are both kept.
		Set<String> items = new LinkedHashSet<>();
		add(items, a, sep);
		add(items, b, sep);
		// Two null or blank inputs give "".
		return String.join(sep, items);
	}

	/** Plain JSON of {@code o} (same as {@link JsonUtil#toJson(Object)}). */
	public static String toJSON1String(Object o) {
		return JsonUtil.toJson(o);
	}

	private static void add(Set<String> items, String list, String sep) {
		if (list == null) {
			return;
		}
		// Pattern.quote makes the separator literal. Without it, "|" or "." would be read as a
		// regex and split the wrong way.
		for (String item : list.split(Pattern.quote(sep))) {
			String t = item.trim();
			if (!t.isEmpty()) {
				items.add(t);
			}
		}
	}
}
