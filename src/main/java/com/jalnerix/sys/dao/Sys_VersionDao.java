/*
 * Supplies AbsDao with the layout of the sys_version table: six business column names, and the six
 * base column names as a list and a comma-separated string. Each base column has an accessor that
 * returns its name.
 */
package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

@Repository("Sys_VersionDao")
@Scope("prototype")
public class Sys_VersionDao extends AbsDao {
	/**
	 * Built once in the static block and shared by all prototype instances; getClmList returns
	 * this same list.
	 */
	private static List<String> clmList = new ArrayList<String>();
	private static List<String> baseList = new ArrayList<String>();
	static{
		clmList.add("force_update");
		clmList.add("os");
		clmList.add("patch_memo");
		clmList.add("release_date");
		clmList.add("version_desc");
		clmList.add("version_no");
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
		return "sys_version";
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
	
	/**
	 * Matches baseList name for name and in the same order, so keep both in step when a base
	 * column changes.
	 */
	@Override
	public String getBaseClm4Str() {
		return "serno, crt_date, mdf_date, crt_user, mdf_user, data_flag";
	}
	 
}
