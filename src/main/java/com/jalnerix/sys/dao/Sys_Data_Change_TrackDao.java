/*
 * Describes the sys_data_change_track table to AbsDao. It gives ten business column names and six
 * base column names, both as a list and as one comma-separated string. It also has one accessor
 * per base column that returns that column's name.
 */
package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

@Repository("Sys_Data_Change_TrackDao")
@Scope("prototype")
public class Sys_Data_Change_TrackDao extends AbsDao {
	/**
	 * Static, so every prototype instance shares this one list. A caller that modifies the
	 * returned list changes it for all instances.
	 */
	private static List<String> clmList = new ArrayList<String>();
	private static List<String> baseList = new ArrayList<String>();
	static{
		clmList.add("code_track");
		clmList.add("column_no");
		clmList.add("func_no");
		clmList.add("menu_no");
		clmList.add("new_value");
		clmList.add("old_value");
		clmList.add("patch_memo");
		clmList.add("row_no");
		clmList.add("table_no");
		clmList.add("thread_uuid");
		// The base columns are added in the same order that getBaseClm4Str writes them.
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
		return "sys_data_change_track";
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
