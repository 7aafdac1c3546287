/*
 * Gives the shared DAO base the table name rms_resources_auth and its column list through two
 * overrides; the bean is registered by class name with prototype scope, so each lookup gets a
 * fresh instance.
 */
package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

/**
 * 表rms_resources_auth
 */
@Repository("Rms_Resources_AuthDao")
@Scope("prototype")
public class Rms_Resources_AuthDao extends AbsDao {

	/**
	 * Fourteen columns, returned in this order by getClmList; the list is fixed-size, so add or
	 * remove throws UnsupportedOperationException.
	 */
	private static final List<String> CLM_LIST = Arrays.asList(
			"relate_tab", "relate_field", "relate_fk", "res_data_no", "resource_type", "data_auth_child",
			"is_half_check", "is_display", "start_date", "end_date", "data_auth_no", "data_auth_type",
			"object_no", "object_type");

	@Override
	public List<String> getClmList() {
		return CLM_LIST;
	}

	@Override
	public String getTableName() {
		return "rms_resources_auth";
	}
}
