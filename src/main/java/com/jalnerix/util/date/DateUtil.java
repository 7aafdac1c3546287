/*
 * Parses, formats, truncates, compares and subtracts dates in the JVM default time zone.
 * string2Date(Object) is the central parser, and obj2Timestamp, object2Date, str2Timestamp and
 * isValidDate all go through it. It tries ISO_LIKE first and then the Date.toString() layout, and
 * both paths build the result in toDate, so an impossible field fails the same way in each. Every
 * SimpleDateFormat is created inside the call that uses it.
 */
package com.jalnerix.util.date;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期工具类（全部为静态方法，使用 JVM 默认时区）
 * <p>
 * 所有方法只抛出非受检异常：无法解析的文本抛出 IllegalArgumentException。
 */
public final class DateUtil {

	/** 时间单位 */
	public enum DateType {
		/**
		 * Units for dateBetween; SS is used when the unit passed is null.
		 */
		YEAR, MONTH, DAY, HH, MI, SS
	}

	/** date2String(Date) 的默认格式 */
	public static final String DEFAULT_PATTERN = "yyyy-MM-dd";

	/** yyyy-MM-dd[ HH:mm[:ss[.SSS...]]]，日期与时间之间可用空格或 T */
	private static final Pattern ISO_LIKE = Pattern.compile(
			"(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[ T](\\d{1,2}):(\\d{1,2})(?::(\\d{1,2})(?:\\.(\\d{1,9}))?)?)?");

	/** Date.toString() 的格式：EEE MMM dd HH:mm:ss zzz yyyy（如 Excel 日期单元格） */
	private static final Pattern DATE_TO_STRING = Pattern.compile(
			"[A-Za-z]{3} ([A-Za-z]{3}) (\\d{1,2}) (\\d{1,2}):(\\d{1,2}):(\\d{1,2}) \\S+ (\\d{4})");

	/**
	 * English three-letter month names as Date.toString() prints them; monthOf maps index i to
	 * month i + 1.
	 */
	private static final String[] MONTHS = {
			"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec" };

	private DateUtil() {}

	/** 当前时间 */
	public static Date sysDate() {
		return new Date();
	}

	/** 当前时间（含毫秒） */
	public static Timestamp sysTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	/** 最大日期 2099-12-31 00:00:00，用于“永久有效”的结束日期 */
	public static Date maxDate() {
		Calendar c = Calendar.getInstance();
		// clear() zeroes every field, including milliseconds, which getInstance() would otherwise
		// carry over from the current time.
		c.clear();
		c.set(2099, Calendar.DECEMBER, 31, 0, 0, 0);
		return c.getTime();
	}

	/** 按 yyyy-MM-dd 格式化；null 返回 "" */
	public static String date2String(Date d) {
		return date2String(d, DEFAULT_PATTERN);
	}

	/** 按指定格式格式化；null 返回 ""，格式为空时用 yyyy-MM-dd */
	public static String date2String(Date d, String pattern) {
		if (d == null) {
			return "";
		}
		String p = (pattern == null || pattern.trim().isEmpty()) ? DEFAULT_PATTERN : pattern;
		// A new SimpleDateFormat per call, because instances of that class must not be shared
		// between threads.
		return new SimpleDateFormat(p).format(d);
	}

	/**
	 * 转为日期：
	 * Date 原样返回；Number 视为毫秒数；null 或空白返回 null；
	 * 文本支持 yyyy-MM-dd、yyyy-MM-dd HH:mm、yyyy-MM-dd HH:mm:ss（可带小数秒，如 Timestamp.toString()）
	 * 以及 Date.toString() 的格式（按本地时区读取）。纯数字文本不是日期。
	 *
	 * @throws IllegalArgumentException 无法解析时
	 */
	public static Date string2Date(Object s) {
		if (s == null) {
			return null;
		}
		if (s instanceof Date) {
			return (Date) s;
		}
		if (s instanceof Number) {
			return new Date(((Number) s).longValue());
		}
		String text = s.toString().trim();
		if (text.isEmpty()) {
			return null;
		}
		Matcher m = ISO_LIKE.matcher(text);
		if (m.matches()) {
			int nanos = 0;
			if (m.group(7) != null) {
				// Right-pads the fraction to nine digits, so ".5" becomes 500000000 ns and ".123"
				// becomes 123000000 ns; the pattern allows at most nine digits.
				String f = (m.group(7) + "000000000").substring(0, 9);
				nanos = Integer.parseInt(f);
			}
			// Missing time groups count as zero, so "2024-03-05" gives local midnight; an
			// impossible day such as 2023-02-30 fails inside toDate.
			return toDate(text, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
					Integer.parseInt(m.group(3)), intOrZero(m.group(4)), intOrZero(m.group(5)),
					intOrZero(m.group(6)), nanos);
		}
		m = DATE_TO_STRING.matcher(text);
		if (m.matches()) {
			// Groups are month name, day, hour, minute, second, year; the zone token is matched
			// but not used, so the time is read as local.
			int month = monthOf(m.group(1));
			if (month > 0) {
				return toDate(text, Integer.parseInt(m.group(6)), month, Integer.parseInt(m.group(2)),
						Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)),
						Integer.parseInt(m.group(5)), 0);
			}
		}
		// Also reached for all-digit text such as "20240305" and for an unknown month name.
		throw new IllegalArgumentException("日期格式不正确[" + text + "]");
	}

	/**
	 * 按指定格式解析（同 SimpleDateFormat.parse(String)，多余的尾部文本忽略）；null 或空白返回 null。
	 *
	 * @throws IllegalArgumentException 无法解析时
	 */
	public static Date string2Date(String s, String pattern) {
		if (s == null || s.trim().isEmpty()) {
			return null;
		}
		String p = (pattern == null || pattern.trim().isEmpty()) ? DEFAULT_PATTERN : pattern;
		try {
			// SimpleDateFormat is lenient by default, so month 13 rolls into January of the next
			// year instead of failing.
			return new SimpleDateFormat(p).parse(s.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException("日期格式不正确[" + s + "]，应为[" + p + "]", e);
		}
	}

	/** 截取到当天 00:00:00.000（本地时区）；null 返回 null */
	public static Date trunc(Date d) {
		if (d == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/**
	 * 比较日期：a 晚于 b 返回 1，早于返回 -1，相等返回 0。
	 * null 视为早于任何日期（两者都为 null 时返回 0）。
	 */
	public static int compareDate(Date a, Date b) {
		if (a == null || b == null) {
			return a == b ? 0 : (a == null ? -1 : 1);
		}
		return Long.signum(Long.compare(a.getTime(), b.getTime()));
	}

	/**
	 * 日期差 a - b，以 unit 为单位，向零取整（如 SS 为经过的整秒数）。
	 * DAY 比较两者截取到当天后的日历天数；MONTH/YEAR 为完整的月/年数。
	 * 任一参数为 null 时返回 0。
	 */
	public static long dateBetween(Date a, Date b, DateType unit) {
		if (a == null || b == null) {
			return 0L;
		}
		// Long division truncates toward zero, so -1500 ms gives -1 at SS and 59999 ms gives 0 at
		// MI.
		long diff = a.getTime() - b.getTime();
		switch (unit == null ? DateType.SS : unit) {
		case SS:
			return diff / 1000L;
		case MI:
			return diff / 60000L;
		case HH:
			return diff / 3600000L;
		case DAY:
			// Time of day is dropped first, so 23:59 and 00:01 on the next day are one day apart.
			return ChronoUnit.DAYS.between(toLocal(b).toLocalDate(), toLocal(a).toLocalDate());
		case MONTH:
			// Counts whole months between full date-times: 01-31 10:00 to 02-28 10:00 gives 0.
			return ChronoUnit.MONTHS.between(toLocal(b), toLocal(a));
		case YEAR:
			return ChronoUnit.YEARS.between(toLocal(b), toLocal(a));
		default:
			throw new IllegalArgumentException("不支持的时间单位[" + unit + "]");
		}
	}

	/** 转为 Timestamp：Date 转换，其他按 string2Date(Object) 解析；null 或空白返回 null */
	public static Timestamp obj2Timestamp(Object o) {
		if (o instanceof Timestamp) {
			// A Timestamp keeps its nanoseconds; any other input is parsed and rebuilt at
			// millisecond precision.
			return (Timestamp) o;
		}
		Date d = string2Date(o);
		return d == null ? null : new Timestamp(d.getTime());
	}

	/** 转为日期，同 string2Date(Object) */
	public static Date object2Date(Object o) {
		return string2Date(o);
	}

	/**
	 * 解析 yyyy-MM-dd HH:mm:ss 为 Timestamp；null 或空白返回 null。
	 *
	 * @throws IllegalArgumentException 无法解析时
	 */
	public static Timestamp str2Timestamp(String s) {
		// Accepts every text that string2Date(Object) accepts, not only the yyyy-MM-dd HH:mm:ss
		// layout.
		return obj2Timestamp(s);
	}

	/** string2Date(s) 能解析出日期时为 true；空白、纯数字（毫秒数）和无法解析的文本为 false */
	public static boolean isValidDate(String s) {
		try {
			// The one-argument call resolves to string2Date(Object); any parse failure becomes
			// false.
			return string2Date(s) != null;
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static int intOrZero(String s) {
		return s == null ? 0 : Integer.parseInt(s);
	}

	private static int monthOf(String name) {
		// Compared case-insensitively; -1 means unknown, and string2Date then throws.
		String n = name.toLowerCase(Locale.ROOT);
		for (int i = 0; i < MONTHS.length; i++) {
			if (MONTHS[i].equals(n)) {
				return i + 1;
			}
		}
		return -1;
	}

	private static Date toDate(String text, int year, int month, int day, int hour, int minute, int second,
			int nanos) {
		try {
			LocalDateTime ldt = LocalDateTime.of(year, month, day, hour, minute, second, nanos);
			// LocalDateTime.of rejects out-of-range fields; atZone moves a local time that falls
			// in a daylight-saving gap forward by the length of the gap.
			return Date.from(ldt.atZone(ZoneId.systemDefault()).toInstant());
		} catch (DateTimeException e) {
			throw new IllegalArgumentException("日期不合法[" + text + "]", e);
		}
	}

	private static LocalDateTime toLocal(Date d) {
		// java.sql.Date 不支持 toInstant()，用毫秒数转换
		return LocalDateTime.ofInstant(Instant.ofEpochMilli(d.getTime()), ZoneId.systemDefault());
	}
}
