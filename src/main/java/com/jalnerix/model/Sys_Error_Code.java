/*
 * Holds one row of the sys_error_code table as a JPA entity that Jackson reads and writes under
 * the snake_case column names. Each setter stores its value and then reports the matching Field
 * constant to this object's Where, so changes are tracked only when callers go through the setters
 * instead of assigning fields. checkValue is a separate step a caller runs before saving; it
 * collects failures into one Return and changes no fields. Field ties every Java property name to
 * its column and supplies sort orders.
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
@Table(name = "sys_error_code")
public class Sys_Error_Code extends AbsModel {

	public Sys_Error_Code() {
		super();
	}
	
	public Sys_Error_Code(boolean appendWhere) {
		super(appendWhere);
	}

	/**
	 * Runs every check in order with no early exit, so one call can reach setFailMsg several times
	 * on the same Return; lengths are measured on StrUtil.trimStr's result, not on the raw field.
	 * errorNo is the only value required here, and callLayer is tested as numeric only when
	 * StrUtil.isNull does not report it empty.
	 */
	public Return checkValue() {
		Return ret = new Return();
		if(!StrUtil.isNull(callLayer)){
			if(!StrUtil.isNum(callLayer))
			ret.setFailMsg("[调用类层数]必须为数字，实际为["+callLayer+"]");
		}
		String error_msg = StrUtil.trimStr(errorMsg);
		if(error_msg.length() > 1024) {
			ret.setFailMsg("[]不能超过[1024]位，实际为["+error_msg.length()+"]位");
		}
		// The empty check and the 128 limit below both run, so the caller sees each one that
		// fails.
		if(StrUtil.isNull(errorNo)) {
			ret.setFailMsg("[]不能为空");
		}
		String error_no = StrUtil.trimStr(errorNo);
		if(error_no.length() > 128) {
			ret.setFailMsg("[]不能超过[128]位，实际为["+error_no.length()+"]位");
		}
		String error_type = StrUtil.trimStr(errorType);
		if(error_type.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为["+error_type.length()+"]位");
		}
		String patch_memo = StrUtil.trimStr(patchMemo);
		if(patch_memo.length() > 1024) {
			ret.setFailMsg("[]不能超过[1024]位，实际为["+patch_memo.length()+"]位");
		}
		
		return ret;
	}

	@JsonProperty("call_layer")
	@Column(name = "call_layer")
	private Integer callLayer;
	public void setCallLayer(Integer callLayer){
		this.callLayer = callLayer;
		where().setChangeColumn(Field.call_layer);
	}
	
	public Integer getCallLayer(){
		return callLayer;
	}
	
	@JsonProperty("error_msg")
	@Column(name = "error_msg")
	private String errorMsg;
	public void setErrorMsg(String errorMsg){
		this.errorMsg = errorMsg;
		where().setChangeColumn(Field.error_msg);
	}
	
	public String getErrorMsg(){
		return errorMsg;
	}
	
	@JsonProperty("error_no")
	@Column(name = "error_no")
	private String errorNo;
	public void setErrorNo(String errorNo){
		this.errorNo = errorNo;
		where().setChangeColumn(Field.error_no);
	}
	
	public String getErrorNo(){
		return errorNo;
	}
	
	@JsonProperty("error_type")
	@Column(name = "error_type")
	private String errorType;
	public void setErrorType(String errorType){
		this.errorType = errorType;
		where().setChangeColumn(Field.error_type);
	}
	
	public String getErrorType(){
		return errorType;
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
	
	/**
	 * Marked Transient so JPA does not map it; built once per instance with this entity, and every
	 * setter above feeds it.
	 */
	@Transient
	private Where<Field> where = Where.getInstance(Field.class, this);
	public Where<Field> where(){
		return where;
	}
	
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
		 * Each constant pairs the bean property name with the column; toString returns the
		 * property, while asc and desc sort by the column, so crt_date.desc() orders descending by
		 * crt_date. The last six constants have no field declared in this class.
		 */
		call_layer("callLayer","call_layer"),
		error_msg("errorMsg","error_msg"),
		error_no("errorNo","error_no"),
		error_type("errorType","error_type"),
		patch_memo("patchMemo","patch_memo"),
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
