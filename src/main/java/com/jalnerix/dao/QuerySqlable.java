/*
 * Contract for a parameterised query: SQL text with '?' placeholders, values added in placeholder
 * order, plus paging, ordering and result callbacks.
 */
package com.jalnerix.dao;

import com.jalnerix.dao.callback.FieldCallback;
import com.jalnerix.dao.callback.RowCallback;

import java.util.List;
import java.util.Map;

/**
 * 查询语句：SQL、按顺序绑定的参数、分页标志与回调
 */
public interface QuerySqlable {

	/**
	 * Appends one value; the n-th call binds the n-th '?' in the SQL.
	 */
	void add(Object param);

	void setSql(String sql);

	String getSql();

	List<Object> getParams();

	void clearParam();

	void setPaginate(boolean paginate);

	boolean isPaginate();

	void setOrderBy(String orderBy);

	String getOrderBy();

	void addRowCallback(RowCallback<Map<String, Object>> callback);

	List<RowCallback<Map<String, Object>>> getRowCallbacks();

	void addFieldCallback(String column, FieldCallback<Map<String, Object>> callback);

	Map<String, FieldCallback<Map<String, Object>>> getFieldCallbacks();
}
