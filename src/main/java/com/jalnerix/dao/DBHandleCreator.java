/*
 * Singleton factory that gives out fresh query and update objects on every call. It caches one
 * DBHandle per key in a concurrent map, so each data source and dialect pair shares one
 * JdbcTemplate. The default handle wraps the DataSource bean resolved by type, with the dialect
 * read from configuration.
 */
package com.jalnerix.dao;

import com.jalnerix.dao.pojo.DBTypes;
import com.jalnerix.spring.SpringContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

/**
 * SQL对象与数据源句柄的工厂。默认数据源为主数据源，方言取配置spring.datasource.dialect
 */
public class DBHandleCreator {

	private static final DBHandleCreator INSTANCE = new DBHandleCreator();

	/**
	 * Key of the default handle. Named handles always contain "#", so they never collide with it.
	 */
	private static final String DEFAULT = "";

	private final Map<String, DBHandleable> handles = new ConcurrentHashMap<String, DBHandleable>();

	private DBHandleCreator() {
	}

	public static DBHandleCreator getInstance() {
		return INSTANCE;
	}

	public QuerySqlable getQuerySql() {
		return new QuerySql();
	}

	/**
	 * Parameters are added in the order given, matching the placeholders in sql.
	 */
	public QuerySqlable getQuerySql(String sql, Object... params) {
		QuerySqlable query = new QuerySql();
		query.setSql(sql);
		for (Object param : params) {
			query.add(param);
		}
		return query;
	}

	/**
	 * Same as getQuerySql().
	 */
	public QuerySqlable getQuerySql4Calc() {
		return new QuerySql();
	}

	public UpdateSqlable getUpdateSql() {
		return new UpdateSql();
	}

	public DBHandleable getDBHandle() {
		// The data source and dialect are resolved only when the default handle is first created.
		// Later property changes do not affect the cached handle.
		return handles.computeIfAbsent(DEFAULT, k -> new DBHandle(SpringContext.getBean(DataSource.class), getDbType()));
	}

	/**
	 * 名为dataSourceName的数据源Bean上的句柄，按给定方言分页
	 */
	public DBHandleable getDBHandle(String dataSourceName, DBTypes dbType) {
		// The key combines name and dialect, so one data source can have separate handles for two
		// dialects.
		return handles.computeIfAbsent(dataSourceName + "#" + dbType,
				k -> new DBHandle((DataSource) SpringContext.getBean(dataSourceName), dbType));
	}

	public DBTypes getDbType() {
		// Defaults to MYSQL. valueOf throws IllegalArgumentException for a name that is not a
		// DBTypes constant.
		return DBTypes.valueOf(SpringContext.getProperty("spring.datasource.dialect", "MYSQL").toUpperCase());
	}
}
