/*
 * Builds parameterised INSERT and DELETE statements for a model, taking the table from @Table
 * through ModelFieldCache and the values from its mapped fields or its Where.
 */
package com.jalnerix.repository.util;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.UpdateSqlable;
import com.jalnerix.repository.AbsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 由模型生成SQL语句（用于导出脚本）
 */
public class SqlUtil {

	/**
	 * 模型全部映射列的INSERT，与查询条件无关
	 */
	public static UpdateSqlable getInsertSql(AbsModel model) {
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		UpdateSqlable sql = DBHandleCreator.getInstance().getUpdateSql();
		// Every mapped column is listed, nulls included, and each value is added in placeholder
		// order. For example, columns serno and crt_date give "(serno, crt_date) VALUES (?, ?)".
		for (ModelFieldCache.Field field : ModelFieldCache.getInstance().getFieldMapper(model.getClass())) {
			columns.append(columns.length() == 0 ? "" : ", ").append(field.getColumn());
			marks.append(marks.length() == 0 ? "?" : ", ?");
			sql.add(field.get(model));
		}
		sql.setSql("INSERT INTO " + ModelFieldCache.getInstance().getTableName(model.getClass()) + " (" + columns + ") VALUES (" + marks + ")");
		return sql;
	}

	/**
	 * 按模型当前查询条件的DELETE
	 */
	public static UpdateSqlable getDeleteSql(AbsModel model) {
		List<Object> params = new ArrayList<Object>();
		// toSql fills params in placeholder order. With no conditions at all, the statement has no
		// WHERE and covers the whole table.
		String where = model.where().toSql(params);
		UpdateSqlable sql = DBHandleCreator.getInstance().getUpdateSql();
		for (Object param : params) {
			sql.add(param);
		}
		sql.setSql("DELETE FROM " + ModelFieldCache.getInstance().getTableName(model.getClass()) + (where.isEmpty() ? "" : " WHERE " + where));
		return sql;
	}
}
