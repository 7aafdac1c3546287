package com.jalnerix.util;

import java.util.Locale;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * First letters of the pinyin of Chinese text. The result names SQL columns and map keys (rate
 * and benefit tables), so it must be stable: the same text gives the same result at table
 * creation and at lookup.
 */
public final class PinYin4J {

	private PinYin4J() {}

	/**
	 * First pinyin letter of each Chinese character, lower-case; other characters are kept (and
	 * lower-cased), e.g. "保险金额" → "bxje", "年龄(岁)" → "nl(s)". Phrases are read with jpinyin's
	 * dictionary, so polyphonic characters get their in-word reading ("银行" → "yh").
	 * {@code null} gives "".
	 */
	public static String converterToFirstSpell(String chinese) {
		// Empty text returns at once without calling the library.
		if (chinese == null || chinese.isEmpty()) {
			return "";
		}
		try {
			// Locale.ROOT keeps lower-casing the same on every default locale. A locale-specific
			// rule, such as the Turkish dotless i, would give different column names at creation
			// and at lookup.
			return PinyinHelper.getShortPinyin(chinese).toLowerCase(Locale.ROOT);
		} catch (PinyinException e) {
			// The checked exception is rethrown as unchecked, with the text in the message.
			throw new IllegalArgumentException("Cannot convert to pinyin: " + chinese, e);
		}
	}
}
