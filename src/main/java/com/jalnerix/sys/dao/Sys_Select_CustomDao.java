package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

@Repository("Sys_Select_CustomDao")
@Scope("prototype")
public class Sys_Select_CustomDao extends AbsDao {
	private static List<String> clmList = new ArrayList<String>();
	private static List<String> baseList = new ArrayList<String>();
	static{
		clmList.add("const_prefix");
		clmList.add("custom_name");
		clmList.add("custom_no");
		clmList.add("mapping_code");
		clmList.add("mapping_name");
		clmList.add("mapping_no");
		clmList.add("mapping_order");
		clmList.add("mapping_parent");
		clmList.add("mapping_rule");
		clmList.add("mapping_tab");
		clmList.add("mapping_type");
		clmList.add("patch_memo");
		clmList.add("rep_prefix");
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
		return "sys_select_custom";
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
