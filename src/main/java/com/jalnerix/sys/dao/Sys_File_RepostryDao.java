/*
 * Gives AbsDao the column layout of the sys_file_repostry table: eleven business column names, and
 * the six base column names as a list and a comma-separated string. Each base column has an
 * accessor that returns its name.
 */
package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

@Repository("Sys_File_RepostryDao")
@Scope("prototype")
public class Sys_File_RepostryDao extends AbsDao {
	/**
	 * Static lists are built once at class load and shared by every prototype instance. getClmList
	 * returns this list itself, so changes made by a caller reach every instance.
	 */
	private static List<String> clmList = new ArrayList<String>();
	private static List<String> baseList = new ArrayList<String>();
	static{
		clmList.add("file_name");
		clmList.add("file_no");
		clmList.add("file_path");
		clmList.add("file_size");
		clmList.add("file_suffix");
		clmList.add("file_type");
		clmList.add("local_path");
		clmList.add("new_file_name");
		clmList.add("patch_memo");
		clmList.add("table_no");
		clmList.add("upload_date");
		// These are the same six base columns, in the same order, that getBaseClm4Str returns.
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
		return "sys_file_repostry";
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
