/*
 * Supplies the table name rms_user and its column list to the DAO base through two overrides;
 * every Spring lookup of this prototype bean builds a new instance.
 */
package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

/**
 * 表rms_user
 */
@Repository("Rms_UserDao")
@Scope("prototype")
public class Rms_UserDao extends AbsDao {

	/**
	 * Nine columns shared by all instances; fixed-size, so add or remove throws
	 * UnsupportedOperationException.
	 */
	private static final List<String> CLM_LIST = Arrays.asList(
			"pk_uuid", "user_no", "user_name", "user_pwd", "dept_no", "person_no", "state", "start_date",
			"end_date");

	@Override
	public List<String> getClmList() {
		return CLM_LIST;
	}

	@Override
	public String getTableName() {
		return "rms_user";
	}
}
