/*
 * Describes the sys_opt_log table to AbsDao through its column lists and per-column accessors. It
 * also adds checkValue, which checks the length of eight incoming log fields against fixed limits.
 * checkValue reads each field from the parameter map by column name and passes it through
 * StrUtil.trimStr. When a value is too long, it records a failure message in a new Return, which
 * it hands back to the caller.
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

@Repository("Sys_Opt_LogDao")
@Scope("prototype")
public class Sys_Opt_LogDao extends AbsDao {
	/**
	 * Static column list, shared by all instances of this prototype bean.
	 */
	private static List<String> clmList = new ArrayList<String>();
	private static List<String> baseList = new ArrayList<String>();
	static{
		clmList.add("call_method");
		clmList.add("dept_no");
		clmList.add("func_no");
		clmList.add("log_info");
		clmList.add("log_type");
		clmList.add("menu_no");
		clmList.add("patch_memo");
		clmList.add("phone_code");
		clmList.add("thread_no");
		baseList.add("serno");
		baseList.add("crt_date");
		baseList.add("mdf_date");
		baseList.add("crt_user");
		baseList.add("mdf_user");
		baseList.add("data_flag");
	}
	
	/**
	 * Every check runs even after an earlier one fails, so one call can pass several oversize
	 * fields to setFailMsg. No field here is required. Limits are 1024 for call_method and
	 * patch_memo, 512 for func_no, and 32 for the rest.
	 */
	public Return checkValue(Map<String, Object> param){
		Return ret = new Return();
		String call_method = StrUtil.trimStr(param.get("call_method"));
		if(call_method.length()>1024) {
			ret.setFailMsg("[调用类]不能超过[1024]位，实际为["+call_method.length()+"]位");
		}
		String dept_no = StrUtil.trimStr(param.get("dept_no"));
		// Lengths are measured on the string returned by trimStr. For example, a 40-character
		// dept_no fails its limit of 32, and the message reports 40.
		if(dept_no.length()>32) {
			ret.setFailMsg("[部门编码]不能超过[32]位，实际为["+dept_no.length()+"]位");
		}
		String func_no = StrUtil.trimStr(param.get("func_no"));
		if(func_no.length()>512) {
			ret.setFailMsg("[按钮编号]不能超过[512]位，实际为["+func_no.length()+"]位");
		}
		String log_type = StrUtil.trimStr(param.get("log_type"));
		if(log_type.length()>32) {
			ret.setFailMsg("[日志类型]不能超过[32]位，实际为["+log_type.length()+"]位");
		}
		String menu_no = StrUtil.trimStr(param.get("menu_no"));
		if(menu_no.length()>32) {
			ret.setFailMsg("[菜单编号]不能超过[32]位，实际为["+menu_no.length()+"]位");
		}
		String patch_memo = StrUtil.trimStr(param.get("patch_memo"));
		if(patch_memo.length()>1024) {
			ret.setFailMsg("[10.数补备注]不能超过[1024]位，实际为["+patch_memo.length()+"]位");
		}
		String phone_code = StrUtil.trimStr(param.get("phone_code"));
		if(phone_code.length()>32) {
			// The long bracketed label is the field description, used as the field's name in the
			// message; the limit is still 32.
			ret.setFailMsg("[Android设备号是指IMEI或者MEID，iOS6.0以下设备号是指OpenUDID，6.0及以上是指IFA。如果设备无WIFI模块，直接用设备号标识用户]不能超过[32]位，实际为["+phone_code.length()+"]位");
		}
		String thread_no = StrUtil.trimStr(param.get("thread_no"));
		if(thread_no.length()>32) {
			ret.setFailMsg("[线程编号]不能超过[32]位，实际为["+thread_no.length()+"]位");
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
		return "sys_opt_log";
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
