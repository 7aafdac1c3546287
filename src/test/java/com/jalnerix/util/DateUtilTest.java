/*
 * Tests DateUtil parsing, formatting, truncation, comparison and differences. The local helper
 * builds each expected Date in the default time zone, so the expectations hold in whatever zone
 * the tests run.
 */
package com.jalnerix.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.date.DateUtil.DateType;

class DateUtilTest {

	/**
	 * mon is 1-based and is shifted to Calendar's 0-based month, so local(2024, 3, ...) is March.
	 * clear() zeroes the milliseconds, so equality with parsed values is exact.
	 */
	private static Date local(int y, int mon, int d, int h, int mi, int s) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, mon - 1, d, h, mi, s);
		return c.getTime();
	}

	@Test
	void string2DateFormats() {
		assertEquals(local(2024, 3, 5, 0, 0, 0), DateUtil.string2Date("2024-03-05"));
		assertEquals(local(2024, 3, 5, 13, 45, 0), DateUtil.string2Date("2024-03-05 13:45"));
		// Leading and trailing spaces around the text must be accepted.
		assertEquals(local(2024, 3, 5, 13, 45, 30), DateUtil.string2Date(" 2024-03-05 13:45:30 "));
		// Date.toString() form, as produced by trimStr on a Date
		Date d = local(2024, 3, 5, 13, 45, 30);
		// Date.toString() drops milliseconds, so this round trip only matches because local leaves
		// them at zero.
		assertEquals(d, DateUtil.string2Date(d.toString()));
	}

	@Test
	void string2DatePassThroughBlankAndBadText() {
		Date d = new Date();
		// A Date argument comes back as the same instance, not a copy.
		assertSame(d, DateUtil.string2Date(d));
		assertNull(DateUtil.string2Date(""));
		assertNull(DateUtil.string2Date("  "));
		assertNull(DateUtil.string2Date(null));
		assertThrows(RuntimeException.class, () -> DateUtil.string2Date("abc"));
		// Month 13 must be rejected, not rolled over into the next year, so parsing is strict.
		assertThrows(RuntimeException.class, () -> DateUtil.string2Date("2024-13-45"));
		assertThrows(RuntimeException.class, () -> DateUtil.string2Date("x", "yyyy-MM-dd"));
		// With an explicit pattern only the matching prefix is read; the trailing time is ignored
		// and the result is midnight.
		assertEquals(local(2024, 3, 5, 0, 0, 0), DateUtil.string2Date("2024-03-05 10:00", "yyyy-MM-dd"));
	}

	@Test
	void isValidDate() {
		assertTrue(DateUtil.isValidDate("2024-03-05"));
		// A millisecond count is not accepted as a date.
		assertFalse(DateUtil.isValidDate("1700000000000"));
		assertFalse(DateUtil.isValidDate(""));
		assertFalse(DateUtil.isValidDate("abc"));
	}

	@Test
	void truncAndFormat() {
		assertEquals(local(2024, 3, 5, 0, 0, 0), DateUtil.trunc(local(2024, 3, 5, 23, 59, 59)));
		assertNull(DateUtil.trunc(null));
		assertEquals("2024-03-05", DateUtil.date2String(local(2024, 3, 5, 8, 0, 0)));
		assertEquals("", DateUtil.date2String(null, "yyyy-MM-dd HH:mm:ss"));
		// maxDate() is 31 December 2099 at midnight.
		assertEquals("2099-12-31 00:00:00", DateUtil.date2String(DateUtil.maxDate(), "yyyy-MM-dd HH:mm:ss"));
	}

	@Test
	void compareDate() {
		Date a = local(2024, 3, 5, 0, 0, 0);
		Date b = local(2024, 3, 6, 0, 0, 0);
		// compareDate returns exactly -1, 0 or 1, not an arbitrary signed difference.
		assertEquals(-1, DateUtil.compareDate(a, b));
		assertEquals(1, DateUtil.compareDate(b, a));
		assertEquals(0, DateUtil.compareDate(a, new Date(a.getTime())));
	}

	@Test
	void dateBetween() {
		Date start = local(2024, 3, 5, 10, 0, 0);
		// 90,999 ms gives 90 seconds: the difference is the first date minus the second, truncated
		// toward zero, not rounded.
		assertEquals(90L, DateUtil.dateBetween(new Date(start.getTime() + 90_999L), start, DateType.SS));
		assertEquals(-90L, DateUtil.dateBetween(start, new Date(start.getTime() + 90_999L), DateType.SS));
		// DAY compares calendar days: 23:59 yesterday is one day back, not zero
		assertEquals(-1L, DateUtil.dateBetween(local(2024, 3, 4, 23, 59, 0), local(2024, 3, 5, 0, 1, 0), DateType.DAY));
		assertEquals(0L, DateUtil.dateBetween(local(2024, 3, 5, 0, 0, 0), local(2024, 3, 5, 23, 0, 0), DateType.DAY));
		// 7 March 00:00 minus 5 March 23:00 is only 25 hours, yet DAY gives 2 because whole
		// calendar days are counted.
		assertEquals(2L, DateUtil.dateBetween(local(2024, 3, 7, 0, 0, 0), local(2024, 3, 5, 23, 0, 0), DateType.DAY));
	}
}
