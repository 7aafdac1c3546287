/*
 * Builds and runs single-table SQL from maps. Subclasses supply the table name and the business
 * column list. addEq and addGroupBy collect pending state per thread. The next query, insert,
 * update or delete consumes that state and clears it in a finally block, even on failure. Map keys
 * are trimmed, lowercased and kept only if they appear in the business or common column lists, and
 * all values are bound as parameters. Insert fills blank common columns, and update and delete
 * refuse to run without a condition.
 */
package com.jalnerix.dao;

import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.context.pojo.User;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.util.uuid.UniqueSeq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 表DAO基类：子类给出表名与列清单。不属于本表的键被忽略（列名不区分大小写）。
 * 待执行的条件按线程保存，同一实例可被多个请求共用；每次执行后清空。
 */
public abstract class AbsDao implements IDao {

	/**
	 * Per thread and per DAO instance. LinkedHashMap keeps insertion order so WHERE placeholders
	 * and parameters line up. Adding the same column twice keeps only the last value.
	 */
	private final ThreadLocal<Map<String, Object>> eqs = ThreadLocal.withInitial(LinkedHashMap::new);

	/**
	 * Expressions are stored verbatim and not checked against the column lists.
	 */
	private final ThreadLocal<List<String>> groupBys = ThreadLocal.withInitial(ArrayList::new);

	/**
	 * Accepted by column() alongside the business columns, and selected by default.
	 */
	private static final List<String> BASE_CLM = Arrays.asList("serno", "crt_date", "mdf_date", "crt_user", "mdf_user", "data_flag");

	/** 业务列（不含公共列） */
	public abstract List<String> getClmList();

	public abstract String getTableName();

	/** 公共列 */
	public List<String> getBaseClm() {
		return BASE_CLM;
	}

	public String serno() {
		return "serno";
	}

	public String crt_date() {
		return "crt_date";
	}

	public String crt_user() {
		return "crt_user";
	}

	public String mdf_date() {
		return "mdf_date";
	}

	public String mdf_user() {
		return "mdf_user";
	}

	public String data_flag() {
		return "data_flag";
	}

	public String getBaseClm4Str() {
		// Produces "serno, crt_date, mdf_date, crt_user, mdf_user, data_flag" by default.
		return String.join(", ", getBaseClm());
	}

	@Override
	public void addEq(Map<String, Object> conditions) {
		for (Map.Entry<String, Object> entry : conditions.entrySet()) {
			addEq(entry.getKey(), entry.getValue());
		}
	}

	@Override
	public void addEq(String column, Object value) {
		// Keys not in either list are dropped silently. For example, " Serno " is stored as
		// "serno".
		String clm = column(column);
		if (clm != null) {
			eqs.get().put(clm, value);
		}
	}

	@Override
	public void addGroupBy(String expression) {
		groupBys.get().add(expression);
	}

	@Override
	public Map<String, Object> query() {
		List<Map<String, Object>> list = queryList();
		// Returns an empty map when there are no rows, never null.
		return list.isEmpty() ? new LinkedHashMap<String, Object>() : list.get(0);
	}

	@Override
	public List<Map<String, Object>> queryList() {
		return queryList(false);
	}

	@Override
	public List<Map<String, Object>> queryList(boolean paginate) {
		try {
			StringBuilder select = new StringBuilder();
			for (String expression : groupBys.get()) {
				// The alias replaces each run of other characters with "_" and strips one trailing
				// "_". For example, "max(display_order)" becomes "max_display_order_", then
				// "max_display_order".
				select.append(select.length() == 0 ? "" : ", ").append(expression).append(" AS ")
						.append(expression.replaceAll("[^A-Za-z0-9_]+", "_").replaceAll("_$", ""));
			}
			// With no group-by expressions, selects the common columns followed by the business
			// columns.
			if (select.length() == 0) {
				select.append(getBaseClm4Str());
				for (String clm : getClmList()) {
					select.append(", ").append(clm);
				}
			}
			QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
			// Queries pass required=false, so a query without conditions reads the whole table.
			query.setSql("SELECT " + select + " FROM " + getTableName() + where(query, false));
			query.setPaginate(paginate);
			return DBHandleCreator.getInstance().getDBHandle().queryList(query);
		} finally {
			// Runs even when SQL fails, so stale conditions never leak into the next call on the
			// same thread.
			reset();
		}
	}

	@Override
	public void insert(Map<String, Object> values) {
		try {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> entry : values.entrySet()) {
				String clm = column(entry.getKey());
				if (clm != null) {
					row.put(clm, entry.getValue());
				}
			}
			Date now = new Date();
			// Caller-supplied non-blank values are kept. serno gets a generated id only if it is
			// blank.
			putIfBlank(row, serno(), UniqueSeq.shortUUID());
			putIfBlank(row, crt_date(), now);
			putIfBlank(row, mdf_date(), now);
			// Null when no user is in the context, for example outside a logged-in request.
			putIfBlank(row, crt_user(), userId());
			putIfBlank(row, mdf_user(), userId());
			// data_flag defaults to "1" unless the caller gave a non-blank value.
			putIfBlank(row, data_flag(), "1");
			UpdateSqlable sql = DBHandleCreator.getInstance().getUpdateSql();
			StringBuilder marks = new StringBuilder();
			// Placeholders and parameters come from the same iteration over row, so they match the
			// column order in keySet().
			for (Object value : row.values()) {
				marks.append(marks.length() == 0 ? "?" : ", ?");
				sql.add(value);
			}
			sql.setSql("INSERT INTO " + getTableName() + " (" + String.join(", ", row.keySet()) + ") VALUES (" + marks + ")");
			DBHandleCreator.getInstance().getDBHandle().update(sql);
		} finally {
			reset();
		}
	}

	@Override
	public void update(Map<String, Object> values) {
		try {
			UpdateSqlable sql = DBHandleCreator.getInstance().getUpdateSql();
			Map<String, Object> set = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> entry : values.entrySet()) {
				String clm = column(entry.getKey());
				// serno is never written by an update, so the row key cannot be changed this way.
				if (clm != null && !clm.equals(serno())) {
					set.put(clm, entry.getValue());
				}
			}
			// If no known column remains, nothing runs. The finally block still clears the
			// conditions.
			if (set.isEmpty()) {
				return;
			}
			// mdf_date and mdf_user are set only when the caller did not give non-blank values.
			putIfBlank(set, mdf_date(), new Date());
			putIfBlank(set, mdf_user(), userId());
			StringBuilder text = new StringBuilder();
			for (Map.Entry<String, Object> entry : set.entrySet()) {
				text.append(text.length() == 0 ? "" : ", ").append(entry.getKey()).append(" = ?");
				sql.add(entry.getValue());
			}
			QuerySqlable where = DBHandleCreator.getInstance().getQuerySql();
			// SET parameters are added first, then the WHERE parameters, matching "UPDATE t SET a
			// = ?, b = ? WHERE c = ?".
			String condition = where(where, true);
			for (Object param : where.getParams()) {
				sql.add(param);
			}
			sql.setSql("UPDATE " + getTableName() + " SET " + text + condition);
			DBHandleCreator.getInstance().getDBHandle().update(sql);
		} finally {
			reset();
		}
	}

	@Override
	public void delete() {
		try {
			QuerySqlable where = DBHandleCreator.getInstance().getQuerySql();
			// Throws before any SQL is built when no condition is set, so a delete never hits the
			// whole table.
			String condition = where(where, true);
			UpdateSqlable sql = DBHandleCreator.getInstance().getUpdateSql();
			for (Object param : where.getParams()) {
				sql.add(param);
			}
			sql.setSql("DELETE FROM " + getTableName() + condition);
			DBHandleCreator.getInstance().getDBHandle().update(sql);
		} finally {
			reset();
		}
	}

	/**
	 * 待执行条件的WHERE子句，参数加入query；required为true时没有条件则拒绝执行
	 */
	private String where(QuerySqlable query, boolean required) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : eqs.get().entrySet()) {
			// Two conditions produce " WHERE a = ? AND b = ?", with values added to query in the
			// same order.
			sb.append(sb.length() == 0 ? " WHERE " : " AND ").append(entry.getKey()).append(" = ?");
			query.add(entry.getValue());
		}
		if (required && sb.length() == 0) {
			// Thrown by update and delete only. The finally blocks still clear the pending state.
			throw new BusinessException("[" + getTableName() + "]未设置条件，不允许不带条件操作");
		}
		return sb.toString();
	}

	/**
	 * 本表的列名（小写），不是本表的列返回null
	 */
	private String column(String key) {
		// A null key becomes the empty string and is then checked like any other key.
		String clm = key == null ? "" : key.trim().toLowerCase();
		return getClmList().contains(clm) || getBaseClm().contains(clm) ? clm : null;
	}

	private static void putIfBlank(Map<String, Object> row, String column, Object value) {
		Object old = row.get(column);
		// Null, or a value whose toString() is empty after trimming, counts as blank.
		if (old == null || old.toString().trim().isEmpty()) {
			row.put(column, value);
		}
	}

	private static String userId() {
		User user = ThreadLocalContext.get().getUser();
		// Reads through ThreadLocalContext, so it works both inside and outside a web request.
		return user == null ? null : user.getId();
	}

	private void reset() {
		// remove() drops the thread's map and list. The next access creates fresh empty ones.
		eqs.remove();
		groupBys.remove();
	}
}
