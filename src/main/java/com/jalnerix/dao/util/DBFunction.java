/*
 * Singleton that emits dialect-specific SQL fragments, choosing Oracle or MySQL syntax.
 */
package com.jalnerix.dao.util;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.pojo.DBTypes;

/**
 * 按数据库方言生成SQL片段
 */
public class DBFunction {

	private static final DBFunction INSTANCE = new DBFunction();

	public static DBFunction getInstance() {
		return INSTANCE;
	}

	/**
	 * 子查询中限制行数的片段，接在where条件之后
	 */
	public String limit(int rows) {
		// The dialect comes from the global DBHandleCreator; e.g. limit(5) gives " AND ROWNUM <=
		// 5" on Oracle and " LIMIT 5" otherwise.
		if (DBHandleCreator.getInstance().getDbType() == DBTypes.ORACLE) {
			return " AND ROWNUM <= " + rows;
		}
		return " LIMIT " + rows;
	}

	/**
	 * 将 yyyy-MM-dd HH:mm:ss（或 yyyy-MM-dd）文本转为时间的SQL表达式
	 */
	public String timestamp(String dateTime, DBTypes dbType) {
		// Quotes are doubled so the text stays one literal. Only the trimmed length picks the
		// mask: 10 characters (yyyy-MM-dd) get the date mask, and longer text gets the datetime
		// mask.
		String text = dateTime.replace("'", "''");
		boolean time = text.trim().length() > 10;
		if (dbType == DBTypes.ORACLE) {
			return "TO_DATE('" + text + "','" + (time ? "yyyy-mm-dd hh24:mi:ss" : "yyyy-mm-dd") + "')";
		}
		return "STR_TO_DATE('" + text + "','" + (time ? "%Y-%m-%d %H:%i:%s" : "%Y-%m-%d") + "')";
	}
}
