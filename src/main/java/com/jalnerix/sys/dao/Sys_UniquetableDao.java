/*
 * Gives AbsDao the layout of the sys_uniquetable table: ten business column names, including four
 * numbered space columns, and the six base column names as a list and a comma-separated string.
 * Each base column has an accessor that returns its name.
 */
package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

@Repository("Sys_UniquetableDao")
@Scope("prototype")
public class Sys_UniquetableDao extends AbsDao {
	/**
	 * Static and returned by reference, so a caller that changes the list from getClmList changes
	 * it for every instance.
	 */
	private static List<String> clmList = new ArrayList<String>();
	private static List<String> baseList = new ArrayList<String>();
	static{
		clmList.add("patch_memo");
		clmList.add("unique_name");
		clmList.add("unique_no");
		clmList.add("unique_prefix");
		clmList.add("unique_space1");
		clmList.add("unique_space2");
		clmList.add("unique_space3");
		clmList.add("unique_space4");
		clmList.add("unique_suffix");
		clmList.add("unique_type");
		// Base columns are added in the order that getBaseClm4Str spells out.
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
		return "sys_uniquetable";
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
