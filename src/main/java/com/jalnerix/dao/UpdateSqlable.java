/*
 * Contract for an insert, update or delete statement whose values bind to '?' in the order they
 * were added.
 */
package com.jalnerix.dao;

import java.util.List;

/**
 * 更新语句（insert/update/delete）：SQL与按顺序绑定的参数
 */
public interface UpdateSqlable {

	void add(Object param);

	void setSql(String sql);

	String getSql();

	List<Object> getParams();

	/**
	 * 参数以字面量代入后的可执行SQL（不带结尾分号）
	 */
	String getPrintSql();
}
