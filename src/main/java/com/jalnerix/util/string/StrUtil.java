package com.jalnerix.util.string;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 字符串工具类（全部为静态方法）
 */
public final class StrUtil {

	/** 整数或带小数的数字，可带负号 */
	private static final Pattern NUM = Pattern.compile("-?\\d+(\\.\\d+)?");

	private StrUtil() {}

	/**
	 * 判断是否为空：
	 * null、空白字符序列、空集合、空Map、长度为0的数组为空；
	 * 其他对象以 toString().trim() 是否为空判断。
	 */
	public static boolean isNull(Object o) {
		if (o == null) {
			return true;
		}
		if (o instanceof CharSequence) {
			return o.toString().trim().isEmpty();
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		if (o instanceof Map) {
			return ((Map<?, ?>) o).isEmpty();
		}
		if (o.getClass().isArray()) {
			return Array.getLength(o) == 0;
		}
		String s = o.toString();
		return s == null || s.trim().isEmpty();
	}

	/**
	 * 去除首尾空格；null 返回 ""，非字符串对象取 toString()。
	 * java.util.Date（如请求中以 date 结尾的键）取 yyyy-MM-dd HH:mm:ss，有毫秒时加 .SSS；
	 * java.sql.Date、Timestamp 的 toString() 已是这种文本，不变。
	 */
	public static String trimStr(Object o) {
		if (o == null) {
			return "";
		}
		if (o.getClass() == Date.class) {
			Date d = (Date) o;
			return new SimpleDateFormat(d.getTime() % 1000 == 0 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm:ss.SSS")
					.format(d);
		}
		String s = o.toString();
		return s == null ? "" : s.trim();
	}

	/**
	 * 是否为数字（对 trimStr 后的文本判断）：可带负号的整数或小数，如 "12"、"-3"、"1.50"。
	 * null 或空白返回 false。
	 */
	public static boolean isNum(Object o) {
		if (o == null) {
			return false;
		}
		return NUM.matcher(trimStr(o)).matches();
	}

	/**
	 * 首字母大写，其余不变；null 或 "" 原样返回。
	 */
	public static String uppFstChar(String s) {
		if (s == null || s.isEmpty()) {
			return s;
		}
		return s.substring(0, 1).toUpperCase(Locale.ROOT) + s.substring(1);
	}

	/**
	 * 首字母小写，其余不变；null 或 "" 原样返回。
	 */
	public static String lowFstChar(String s) {
		if (s == null || s.isEmpty()) {
			return s;
		}
		return s.substring(0, 1).toLowerCase(Locale.ROOT) + s.substring(1);
	}
}
