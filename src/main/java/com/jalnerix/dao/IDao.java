/*
 * Map-based contract for one table, where conditions and group-by expressions are set first and
 * cleared by the next operation that runs.
 */
package com.jalnerix.dao;

import java.util.List;
import java.util.Map;

/**
 * 按表的Map式数据访问：先addEq设置条件，再执行query/queryList/insert/update/delete。
 * 每次执行后条件清空。
 */
public interface IDao {

	void addEq(Map<String, Object> conditions);

	/**
	 * In AbsDao, a column outside the table's lists is ignored and not rejected.
	 */
	void addEq(String column, Object value);

	/**
	 * 聚合查询列，如 max(display_order)，结果键为 max_display_order
	 */
	void addGroupBy(String expression);

	Map<String, Object> query();

	List<Map<String, Object>> queryList();

	/**
	 * In AbsDao, true takes one page using the paging state of the current context.
	 */
	List<Map<String, Object>> queryList(boolean paginate);

	void insert(Map<String, Object> values);

	/**
	 * In AbsDao, this throws when no condition is set and does nothing when no known column is
	 * given.
	 */
	void update(Map<String, Object> values);

	/**
	 * In AbsDao, this throws when no condition is set.
	 */
	void delete();
}
