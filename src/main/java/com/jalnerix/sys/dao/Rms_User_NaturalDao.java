/*
 * Names the rms_user_natural table and lists its columns for the shared DAO base by overriding two
 * methods; prototype scope gives each lookup its own instance.
 */
package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

/**
 * 表rms_user_natural
 */
@Repository("Rms_User_NaturalDao")
@Scope("prototype")
public class Rms_User_NaturalDao extends AbsDao {

	/**
	 * Four columns; the list is fixed-size, so add or remove throws UnsupportedOperationException.
	 */
	private static final List<String> CLM_LIST = Arrays.asList(
			"pk_uuid", "employee_no", "start_date", "end_date");

	@Override
	public List<String> getClmList() {
		return CLM_LIST;
	}

	@Override
	public String getTableName() {
		return "rms_user_natural";
	}
}
