/*
 * Names the rms_password_hist table and lists its columns for the shared DAO base; prototype scope
 * gives every lookup its own instance.
 */
package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

/**
 * 表rms_password_hist
 */
@Repository("Rms_Password_HistDao")
@Scope("prototype")
public class Rms_Password_HistDao extends AbsDao {

	/**
	 * Two columns; fixed-size, so add or remove throws UnsupportedOperationException.
	 */
	private static final List<String> CLM_LIST = Arrays.asList(
			"pk_uuid", "user_pwd");

	@Override
	public List<String> getClmList() {
		return CLM_LIST;
	}

	@Override
	public String getTableName() {
		return "rms_password_hist";
	}
}
