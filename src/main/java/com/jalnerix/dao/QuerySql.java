/*
 * A query statement that reuses UpdateSql's SQL text and ordered parameter list, and adds a
 * pagination flag, an order-by clause and row and field callbacks. Parameters stay after
 * execution, so reusing an instance needs clearParam between runs.
 */
package com.jalnerix.dao;

import com.jalnerix.dao.callback.FieldCallback;
import com.jalnerix.dao.callback.RowCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询语句（SQL与参数同更新语句），默认不分页；执行后参数保留，需调用clearParam清除
 */
class QuerySql extends UpdateSql implements QuerySqlable {

	private boolean paginate = false;

	private String orderBy = "";

	/**
	 * Callbacks are kept in the order they were added, and getRowCallbacks hands out this live
	 * list rather than a copy.
	 */
	private final List<RowCallback<Map<String, Object>>> rowCallbacks = new ArrayList<RowCallback<Map<String, Object>>>();

	/**
	 * LinkedHashMap keeps registration order, and adding a second callback for the same column
	 * replaces the first.
	 */
	private final Map<String, FieldCallback<Map<String, Object>>> fieldCallbacks = new LinkedHashMap<String, FieldCallback<Map<String, Object>>>();

	@Override
	public void clearParam() {
		getParams().clear();
	}

	@Override
	public void setPaginate(boolean paginate) {
		this.paginate = paginate;
	}

	@Override
	public boolean isPaginate() {
		return paginate;
	}

	@Override
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}

	@Override
	public String getOrderBy() {
		return orderBy;
	}

	@Override
	public void addRowCallback(RowCallback<Map<String, Object>> callback) {
		rowCallbacks.add(callback);
	}

	@Override
	public List<RowCallback<Map<String, Object>>> getRowCallbacks() {
		return rowCallbacks;
	}

	@Override
	public void addFieldCallback(String column, FieldCallback<Map<String, Object>> callback) {
		fieldCallbacks.put(column, callback);
	}

	@Override
	public Map<String, FieldCallback<Map<String, Object>>> getFieldCallbacks() {
		return fieldCallbacks;
	}
}
