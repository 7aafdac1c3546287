/*
 * Binds dsn_attribute to the shared DAO base: one override returns the table name, the other the
 * column list; the bean is registered under its class name with prototype scope, so each lookup
 * gets a new instance.
 */
package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

/**
 * 表dsn_attribute
 */
@Repository("Dsn_AttributeDao")
@Scope("prototype")
public class Dsn_AttributeDao extends AbsDao {

	/**
	 * Sixteen columns, kept in alphabetical order; the same fixed-size list is returned to every
	 * caller, and add or remove on it throws UnsupportedOperationException.
	 */
	private static final List<String> CLM_LIST = Arrays.asList(
			"allow_mdf", "attr_integer", "attr_length", "attr_name", "attr_no", "attr_precision",
			"attr_uuid", "date_fmt", "default_value", "not_null", "patch_memo", "row_clm", "stored_field",
			"stored_tab", "ths_rs", "ui_type");

	@Override
	public List<String> getClmList() {
		return CLM_LIST;
	}

	@Override
	public String getTableName() {
		return "dsn_attribute";
	}
}
