/*
 * Maps one row of sys_data_change_track as a JPA entity whose string columns record a change: the
 * table, row, column, menu and function it concerns, the old and new value, a thread_uuid and memo
 * text. Each setter stores its value and then passes the matching Field constant to this
 * instance's Where through setChangeColumn, so the Where sees which columns were assigned. The
 * Field enum ties each Java property name to its column name and builds Spring Data sort orders.
 * checkValue applies presence and length rules and reports them through a Return.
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

/**
 *  sys_data_change_track
 */
@Entity
@Table(name="sys_data_change_track")
public class Sys_Data_Change_Track extends AbsModel {

	@Column(name = "code_track")
	@JsonProperty("code_track")
	private String codeTrack;

	@Column(name = "column_no")
	@JsonProperty("column_no")
	/**
	 * 列名
	 */
	private String columnNo;

	@Column(name = "func_no")
	@JsonProperty("func_no")
	/**
	 * 功能名
	 */
	private String funcNo;

	@Column(name = "menu_no")
	@JsonProperty("menu_no")
	/**
	 * 菜单名
	 */
	private String menuNo;

	@Column(name = "new_value")
	@JsonProperty("new_value")
	/**
	 * 新值
	 */
	private String newValue;

	@Column(name = "old_value")
	@JsonProperty("old_value")
	/**
	 * 旧值
	 */
	private String oldValue;

	@Column(name = "patch_memo")
	@JsonProperty("patch_memo")
	/**
	 * patch_memo
	 */
	private String patchMemo;

	@Column(name = "row_no")
	@JsonProperty("row_no")
	/**
	 * row_no
	 */
	private String rowNo;

	@Column(name = "table_no")
	@JsonProperty("table_no")
	/**
	 * table_no
	 */
	private String tableNo;

	@Column(name = "thread_uuid")
	@JsonProperty("thread_uuid")
	/**
	 * 线程UUID
	 */
	private String threadUuid;

	/**
	 * No-arg constructor, which JPA needs in order to instantiate the entity when loading rows.
	 */
	public Sys_Data_Change_Track() {		
	}
	
	/**
	 * Passes appendWhere unchanged to the AbsModel constructor.
	 */
	public Sys_Data_Change_Track(boolean appendWhere) {	
		super(appendWhere);	
	}
	
	/**
	 * 检查字段格式合法性，格式不合法时在返回结果中记录原因
	 * @return Return 
	 */
	public Return checkValue() {
		// Every check below runs in turn with no early return, so one call may call setFailMsg
		// several times; how those messages combine is up to Return.
		Return ret = new Return();
		String code_track = StrUtil.trimStr(codeTrack);
		// Lengths are taken from the value StrUtil.trimStr returns, not the raw field. Limits are
		// 1024 for code_track, new_value, old_value and patch_memo, 32 for column_no, func_no,
		// menu_no, row_no and table_no, and 8 for thread_uuid.
		if (code_track.length() > 1024) {
			ret.setFailMsg("[]不能超过[1024]位，实际为["+code_track.length()+"]位");		
		}
		// columnNo is the only field that must be present; every other field here is checked for
		// length only.
		if (StrUtil.isNull(columnNo)) {
			ret.setFailMsg("[列名]不能为空");
		}
		String column_no = StrUtil.trimStr(columnNo);
		// Example: a 40-character columnNo fails here, and the message reports an actual length of
		// 40.
		if (column_no.length() > 32) {
			ret.setFailMsg("[列名]不能超过[32]位，实际为["+column_no.length()+"]位");		
		}
		String func_no = StrUtil.trimStr(funcNo);
		if (func_no.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为["+func_no.length()+"]位");		
		}
		String menu_no = StrUtil.trimStr(menuNo);
		if (menu_no.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为["+menu_no.length()+"]位");		
		}
		String new_value = StrUtil.trimStr(newValue);
		if (new_value.length() > 1024) {
			ret.setFailMsg("[]不能超过[1024]位，实际为["+new_value.length()+"]位");		
		}
		String old_value = StrUtil.trimStr(oldValue);
		if (old_value.length() > 1024) {
			ret.setFailMsg("[]不能超过[1024]位，实际为["+old_value.length()+"]位");		
		}
		String patch_memo = StrUtil.trimStr(patchMemo);
		if (patch_memo.length() > 1024) {
			ret.setFailMsg("[]不能超过[1024]位，实际为["+patch_memo.length()+"]位");		
		}
		String row_no = StrUtil.trimStr(rowNo);
		if (row_no.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为["+row_no.length()+"]位");		
		}
		String table_no = StrUtil.trimStr(tableNo);
		if (table_no.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为["+table_no.length()+"]位");		
		}
		String thread_uuid = StrUtil.trimStr(threadUuid);
		if (thread_uuid.length() > 8) {
			ret.setFailMsg("[]不能超过[8]位，实际为["+thread_uuid.length()+"]位");		
		}
		return ret;
	}	
	
	/**
	 * Setter pattern used by every field: assign first, then call setChangeColumn with the field's
	 * constant. A field written directly, not through its setter, is never reported to the Where.
	 */
	public void setCodeTrack(String codeTrack) {
		this.codeTrack=codeTrack;
		this.where().setChangeColumn(Field.code_track);
	}
	public String getCodeTrack() {
		return this.codeTrack;
	}	

	public void setColumnNo(String columnNo) {
		this.columnNo=columnNo;
		this.where().setChangeColumn(Field.column_no);
	}
	public String getColumnNo() {
		return this.columnNo;
	}	

	public void setFuncNo(String funcNo) {
		this.funcNo=funcNo;
		this.where().setChangeColumn(Field.func_no);
	}
	public String getFuncNo() {
		return this.funcNo;
	}	

	public void setMenuNo(String menuNo) {
		this.menuNo=menuNo;
		this.where().setChangeColumn(Field.menu_no);
	}
	public String getMenuNo() {
		return this.menuNo;
	}	

	public void setNewValue(String newValue) {
		this.newValue=newValue;
		this.where().setChangeColumn(Field.new_value);
	}
	public String getNewValue() {
		return this.newValue;
	}	

	public void setOldValue(String oldValue) {
		this.oldValue=oldValue;
		this.where().setChangeColumn(Field.old_value);
	}
	public String getOldValue() {
		return this.oldValue;
	}	

	public void setPatchMemo(String patchMemo) {
		this.patchMemo=patchMemo;
		this.where().setChangeColumn(Field.patch_memo);
	}
	public String getPatchMemo() {
		return this.patchMemo;
	}	

	public void setRowNo(String rowNo) {
		this.rowNo=rowNo;
		this.where().setChangeColumn(Field.row_no);
	}
	public String getRowNo() {
		return this.rowNo;
	}	

	public void setTableNo(String tableNo) {
		this.tableNo=tableNo;
		this.where().setChangeColumn(Field.table_no);
	}
	public String getTableNo() {
		return this.tableNo;
	}	

	public void setThreadUuid(String threadUuid) {
		this.threadUuid=threadUuid;
		this.where().setChangeColumn(Field.thread_uuid);
	}
	public String getThreadUuid() {
		return this.threadUuid;
	}	

	/**
	 * 字段枚举
	 */
	public enum Field implements ModelField {
		/**
		 * Each constant pairs the Java property name (first argument) with the database column
		 * name (second), so where() and groupBy() can address columns by constant.
		 */
		code_track("codeTrack","code_track"),
		column_no("columnNo","column_no"),
		func_no("funcNo","func_no"),
		menu_no("menuNo","menu_no"),
		new_value("newValue","new_value"),
		old_value("oldValue","old_value"),
		patch_memo("patchMemo","patch_memo"),
		row_no("rowNo","row_no"),
		table_no("tableNo","table_no"),
		thread_uuid("threadUuid","thread_uuid"),			
		/**
		 * These six constants name properties this class does not declare itself, letting
		 * conditions, grouping and sorting also use serno, crt_date, mdf_date, crt_user, mdf_user
		 * and data_flag.
		 */
		serno("serno","serno"),
		crt_date("crtDate","crt_date"),
		mdf_date("mdfDate","mdf_date"),
		crt_user("crtUser","crt_user"),
		mdf_user("mdfUser","mdf_user"),
		data_flag("dataFlag","data_flag")
		;
	
		private String property = "";
		private String column = "";
		Field(String property,String column){
			this.property = property;
			this.column = column;
		}
		/**
		 * Returns the property name, not the column, so concatenating column_no into a string
		 * yields "columnNo".
		 */
		public String toString() {
			return this.property;
		}
		/**
		 * Sort orders use the column name: Field.table_no.asc() gives ascending order on
		 * "table_no", and desc() gives the same column in descending direction.
		 */
		public Sort.Order asc() {
			return new Sort.Order(Sort.Direction.ASC, column());
		}
		public Sort.Order desc() {
			return new Sort.Order(Sort.Direction.DESC, column());
		}
		public String property() {
			return this.property;
		}
		public String column() {
			return this.column;
		}
	}
	
	@Transient
	private Where<Field> where = Where.getInstance(Field.class, this);
	public Where<Field> where(){
		return this.where;
	}
	/**
	 * Per-instance GroupBy typed on Field, also excluded from persistence; unlike the Where it is
	 * built without a reference to the entity.
	 */
	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);
	public GroupBy<Field> groupBy() {
		return this.groupby;
	}
}
