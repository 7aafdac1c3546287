/*
 * Holds one row of the sys_opt_log table as a JPA entity that Jackson maps under snake_case names,
 * with fields for the called method, department, function, menu, phone code, thread and log text.
 * Each setter stores the value and then hands its Field constant to this entity's Where, which is
 * how changes are recorded; assigning a field directly skips that. checkValue runs separately,
 * before a save, and only limits lengths. Field links properties to columns and builds sort
 * orders.
 */
package com.jalnerix.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalnerix.msg.Return;
import com.jalnerix.repository.AbsModel;
import com.jalnerix.repository.ModelField;
import com.jalnerix.repository.group.GroupBy;
import com.jalnerix.repository.where.Where;
import com.jalnerix.util.string.StrUtil;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.springframework.data.domain.Sort;

@Entity
@Table(name = "sys_opt_log")
public class Sys_Opt_Log extends AbsModel {

	public Sys_Opt_Log() {
		super();
	}
	
	public Sys_Opt_Log(boolean appendWhere) {
		super(appendWhere);
	}

	/**
	 * Nothing here is required: each check only caps the length of StrUtil.trimStr's result, and
	 * all eight run even after one fails, each calling setFailMsg on the same Return. logInfo has
	 * no check, so checkValue puts no bound on its length.
	 */
	public Return checkValue() {
		Return ret = new Return();
		String call_method = StrUtil.trimStr(callMethod);
		if(call_method.length() > 1024) {
			ret.setFailMsg("[]不能超过[1024]位，实际为["+call_method.length()+"]位");
		}
		String dept_no = StrUtil.trimStr(deptNo);
		if(dept_no.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为["+dept_no.length()+"]位");
		}
		String func_no = StrUtil.trimStr(funcNo);
		// funcNo may be up to 512 characters, between the 32 of the short codes and the 1024 of
		// callMethod and patchMemo; 513 characters fails with that count in the message.
		if(func_no.length() > 512) {
			ret.setFailMsg("[]不能超过[512]位，实际为["+func_no.length()+"]位");
		}
		String log_type = StrUtil.trimStr(logType);
		if(log_type.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为["+log_type.length()+"]位");
		}
		String menu_no = StrUtil.trimStr(menuNo);
		if(menu_no.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为["+menu_no.length()+"]位");
		}
		String patch_memo = StrUtil.trimStr(patchMemo);
		if(patch_memo.length() > 1024) {
			ret.setFailMsg("[]不能超过[1024]位，实际为["+patch_memo.length()+"]位");
		}
		String phone_code = StrUtil.trimStr(phoneCode);
		if(phone_code.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为["+phone_code.length()+"]位");
		}
		String thread_no = StrUtil.trimStr(threadNo);
		if(thread_no.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为["+thread_no.length()+"]位");
		}
		
		return ret;
	}

	@JsonProperty("call_method")
	@Column(name = "call_method")
	private String callMethod;
	public void setCallMethod(String callMethod){
		this.callMethod = callMethod;
		where().setChangeColumn(Field.call_method);
	}
	
	public String getCallMethod(){
		return callMethod;
	}
	
	@JsonProperty("dept_no")
	@Column(name = "dept_no")
	private String deptNo;
	public void setDeptNo(String deptNo){
		this.deptNo = deptNo;
		where().setChangeColumn(Field.dept_no);
	}
	
	public String getDeptNo(){
		return deptNo;
	}
	
	@JsonProperty("func_no")
	@Column(name = "func_no")
	private String funcNo;
	public void setFuncNo(String funcNo){
		this.funcNo = funcNo;
		where().setChangeColumn(Field.func_no);
	}
	
	public String getFuncNo(){
		return funcNo;
	}
	
	@JsonProperty("log_info")
	@Column(name = "log_info")
	private String logInfo;
	public void setLogInfo(String logInfo){
		this.logInfo = logInfo;
		where().setChangeColumn(Field.log_info);
	}
	
	public String getLogInfo(){
		return logInfo;
	}
	
	@JsonProperty("log_type")
	@Column(name = "log_type")
	private String logType;
	public void setLogType(String logType){
		this.logType = logType;
		where().setChangeColumn(Field.log_type);
	}
	
	public String getLogType(){
		return logType;
	}
	
	@JsonProperty("menu_no")
	@Column(name = "menu_no")
	private String menuNo;
	public void setMenuNo(String menuNo){
		this.menuNo = menuNo;
		where().setChangeColumn(Field.menu_no);
	}
	
	public String getMenuNo(){
		return menuNo;
	}
	
	@JsonProperty("patch_memo")
	@Column(name = "patch_memo")
	private String patchMemo;
	public void setPatchMemo(String patchMemo){
		this.patchMemo = patchMemo;
		where().setChangeColumn(Field.patch_memo);
	}
	
	public String getPatchMemo(){
		return patchMemo;
	}
	
	@JsonProperty("phone_code")
	@Column(name = "phone_code")
	private String phoneCode;
	public void setPhoneCode(String phoneCode){
		this.phoneCode = phoneCode;
		where().setChangeColumn(Field.phone_code);
	}
	
	public String getPhoneCode(){
		return phoneCode;
	}
	
	@JsonProperty("thread_no")
	@Column(name = "thread_no")
	private String threadNo;
	public void setThreadNo(String threadNo){
		this.threadNo = threadNo;
		where().setChangeColumn(Field.thread_no);
	}
	
	public String getThreadNo(){
		return threadNo;
	}
	
	/**
	 * Transient, so JPA ignores it; bound to this instance when the object is created, it receives
	 * every setChangeColumn call from the setters.
	 */
	@Transient
	private Where<Field> where = Where.getInstance(Field.class, this);
	public Where<Field> where(){
		return where;
	}
	
	/**
	 * Transient as well; made from Field.class only and returned as is by groupBy.
	 */
	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);
	public GroupBy<Field> groupBy(){
		return groupby;
	}

	
	/**
	 * 数据库的字段名
	 */
	public enum Field implements ModelField{
		/**
		 * First argument is the property name returned by toString and property, second the column
		 * used by asc and desc, so call_method.asc() sorts ascending on call_method. Constants
		 * from serno to data_flag have no field in this class.
		 */
		call_method("callMethod","call_method"),
		dept_no("deptNo","dept_no"),
		func_no("funcNo","func_no"),
		log_info("logInfo","log_info"),
		log_type("logType","log_type"),
		menu_no("menuNo","menu_no"),
		patch_memo("patchMemo","patch_memo"),
		phone_code("phoneCode","phone_code"),
		thread_no("threadNo","thread_no"),
		serno("serno","serno"),
		crt_date("crtDate","crt_date"),
		mdf_date("mdfDate","mdf_date"),
		crt_user("crtUser","crt_user"),
		mdf_user("mdfUser","mdf_user"),
		data_flag("dataFlag","data_flag");
		private String property = "";
		private String column =  "";
		Field(String property,String column){
			this.property = property;
			this.column = column;
		}
		public String toString(){
			return this.property;
		}
		
		public Sort.Order asc(){
			return new Sort.Order(Sort.Direction.ASC,column());
		}
		
		public Sort.Order desc(){
			return new Sort.Order(Sort.Direction.DESC,column());
		}
		
		public String property() {
			return this.property;
		}
		public String column() {
			return this.column;
		}
	}

}
