/*
 * Overrides the DAO base's two methods to name the dsn_attribute_option table and list its
 * columns; prototype scope gives every Spring lookup its own instance.
 */
package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

/**
 * 表dsn_attribute_option
 */
@Repository("Dsn_Attribute_OptionDao")
@Scope("prototype")
public class Dsn_Attribute_OptionDao extends AbsDao {

	/**
	 * Six columns in alphabetical order; fixed-size, so add or remove throws
	 * UnsupportedOperationException.
	 */
	private static final List<String> CLM_LIST = Arrays.asList(
			"attr_uuid", "option_name", "option_no", "option_order", "option_value", "patch_memo");

	@Override
	public List<String> getClmList() {
		return CLM_LIST;
	}

	@Override
	public String getTableName() {
		return "dsn_attribute_option";
	}
}
