/*
 * Overrides the DAO base's two methods to name the rms_roles table and list its columns; prototype
 * scope gives each lookup a new instance.
 */
package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

/**
 * 表rms_roles
 */
@Repository("Rms_RolesDao")
@Scope("prototype")
public class Rms_RolesDao extends AbsDao {

	/**
	 * Five columns; fixed-size, so add or remove throws UnsupportedOperationException.
	 */
	private static final List<String> CLM_LIST = Arrays.asList(
			"role_no", "role_name", "role_type", "start_date", "end_date");

	@Override
	public List<String> getClmList() {
		return CLM_LIST;
	}

	@Override
	public String getTableName() {
		return "rms_roles";
	}
}
