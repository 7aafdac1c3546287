/*
 * Contract for running queries and updates on one data source, with access to the underlying
 * JdbcTemplate and dialect.
 */
package com.jalnerix.dao;

import com.jalnerix.dao.pojo.DBTypes;

import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 数据源上的SQL执行句柄
 */
public interface DBHandleable {

	/**
	 * In DBHandle, whether a page is taken comes from the query's own paginate flag.
	 */
	List<Map<String, Object>> queryList(QuerySqlable query);

	/**
	 * 第一行，无数据时为空Map
	 */
	Map<String, Object> query(QuerySqlable query);

	/**
	 * DBHandle returns the affected row count.
	 */
	int update(UpdateSqlable update);

	JdbcTemplate getJdbcTemplate();

	DBTypes getDbType();
}
