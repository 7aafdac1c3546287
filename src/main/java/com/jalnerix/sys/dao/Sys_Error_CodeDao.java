/*
 * Maps the sys_error_code table for AbsDao: five business column names, and the six base column
 * names in list and string form. Each base column has an accessor that returns the column's own
 * name.
 */
package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

@Repository("Sys_Error_CodeDao")
@Scope("prototype")
public class Sys_Error_CodeDao extends AbsDao {
	/**
	 * The list object is static and getClmList returns it directly, so all instances and callers
	 * see the same list.
	 */
	private static List<String> clmList = new ArrayList<String>();
	private static List<String> baseList = new ArrayList<String>();
	static{
		clmList.add("call_layer");
		clmList.add("error_msg");
		clmList.add("error_no");
		clmList.add("error_type");
		clmList.add("patch_memo");
		// serno comes first among the base columns, which matches both serno() and the start of
		// getBaseClm4Str.
		baseList.add("serno");
		baseList.add("crt_date");
		baseList.add("mdf_date");
		baseList.add("crt_user");
		baseList.add("mdf_user");
		baseList.add("data_flag");
	}
	
	@Override
	public List<String> getClmList() {
		return clmList;
	}
	
	@Override
	public List<String> getBaseClm() {
		return baseList;
	}
	
	@Override
	public String getTableName() {
		return "sys_error_code";
	}
	@Override
	public String serno() {
		return "serno";
	}
	@Override
	public String crt_date() {
		return "crt_date";
	}
	@Override
	public String crt_user() {
		return "crt_user";
	}
	@Override
	public String mdf_date() {
		return "mdf_date";
	}
	@Override
	public String mdf_user() {
		return "mdf_user";
	}
	@Override
	public String data_flag() {
		return "data_flag";
	}
	
	@Override
	public String getBaseClm4Str() {
		return "serno, crt_date, mdf_date, crt_user, mdf_user, data_flag";
	}
	 
}
