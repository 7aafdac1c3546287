/*
 * Holds SQL text and positional parameters, and can render them as one literal SQL string for
 * display.
 */
package com.jalnerix.dao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 更新语句
 */
class UpdateSql implements UpdateSqlable {

	private String sql = "";

	private final List<Object> params = new ArrayList<Object>();

	@Override
	public void add(Object param) {
		params.add(param);
	}

	@Override
	public void setSql(String sql) {
		this.sql = sql;
	}

	@Override
	public String getSql() {
		return sql;
	}

	@Override
	public List<Object> getParams() {
		return params;
	}

	/**
	 * Walks the text one character at a time; each '?' takes the next parameter, and any '?' past
	 * the last parameter stays as is. E.g. "a = ? AND b = ?" with [1, "x'y"] gives "a = 1 AND b =
	 * 'x''y'".
	 */
	@Override
	public String getPrintSql() {
		StringBuilder out = new StringBuilder();
		int index = 0;
		for (char c : sql.toCharArray()) {
			if (c == '?' && index < params.size()) {
				out.append(literal(params.get(index++)));
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	private static String literal(Object value) {
		if (value == null) {
			return "NULL";
		}
		if (value instanceof Number) {
			return value.toString();
		}
		String text = value instanceof Date ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value) : value.toString();
		// Backslashes are doubled before quotes, so the quote escapes added afterwards are not
		// altered again.
		return "'" + text.replace("\\", "\\\\").replace("'", "''") + "'";
	}
}
