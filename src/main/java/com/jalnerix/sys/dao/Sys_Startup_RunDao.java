/*
 * Describes the sys_startup_run table to AbsDao through its column lists and per-column accessors,
 * and adds checkValue for incoming rows. checkValue requires class_memo, class_name and
 * startup_no, caps their lengths, and also caps patch_memo. Each failure is collected in a new
 * Return that it hands back.
 */
package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;
import com.jalnerix.msg.Return;
import com.jalnerix.util.string.StrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

@Repository("Sys_Startup_RunDao")
@Scope("prototype")
public class Sys_Startup_RunDao extends AbsDao {
	/**
	 * Static: built once at class load and shared by every prototype instance.
	 */
	private static List<String> clmList = new ArrayList<String>();
	private static List<String> baseList = new ArrayList<String>();
	static{
		clmList.add("class_memo");
		clmList.add("class_name");
		clmList.add("patch_memo");
		clmList.add("startup_no");
		clmList.add("display_order");
		baseList.add("serno");
		baseList.add("crt_date");
		baseList.add("mdf_date");
		baseList.add("crt_user");
		baseList.add("mdf_user");
		baseList.add("data_flag");
	}
	
	/**
	 * No check stops the ones after it, so a missing required field still goes on to its length
	 * check, which uses the trimStr result. Limits are 256 for class_memo and class_name, 32 for
	 * startup_no, and 1024 for patch_memo.
	 */
	public Return checkValue(Map<String, Object> param){
		Return ret = new Return();
		if(StrUtil.isNull(param.get("class_memo"))) {
			ret.setFailMsg("[类说明]不能为空");
		}
		String class_memo = StrUtil.trimStr(param.get("class_memo"));
		if(class_memo.length()>256) {
			ret.setFailMsg("[类说明]不能超过[256]位，实际为["+class_memo.length()+"]位");
		}
		if(StrUtil.isNull(param.get("class_name"))) {
			// This bracketed text is the label the message shows for class_name.
			ret.setFailMsg("[需要与spring对应的类名一致]不能为空");
		}
		String class_name = StrUtil.trimStr(param.get("class_name"));
		if(class_name.length()>256) {
			ret.setFailMsg("[需要与spring对应的类名一致]不能超过[256]位，实际为["+class_name.length()+"]位");
		}
		String patch_memo = StrUtil.trimStr(param.get("patch_memo"));
		if(patch_memo.length()>1024) {
			ret.setFailMsg("[10.数补备注]不能超过[1024]位，实际为["+patch_memo.length()+"]位");
		}
		if(StrUtil.isNull(param.get("startup_no"))) {
			ret.setFailMsg("[启动编码]不能为空");
		}
		String startup_no = StrUtil.trimStr(param.get("startup_no"));
		// For example, a startup_no of 33 characters fails here and the message reports 33.
		if(startup_no.length()>32) {
			ret.setFailMsg("[启动编码]不能超过[32]位，实际为["+startup_no.length()+"]位");
		}
		
		return ret;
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
		return "sys_startup_run";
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
