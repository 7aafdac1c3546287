/*
 * Maps rows of the sys_startup_run table to an entity with the same setter, Where and GroupBy
 * pattern as the other model. Each setter stores its value and records the matching Field constant
 * through where().setChangeColumn. checkValue applies length limits to the string properties and
 * required and numeric rules to the display order and startup number. It gathers every failure in
 * a Return instead of stopping at the first. Field maps property names to column names for
 * sorting.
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
 * 启动运行处理表Model
 */

@Entity
@Table(name = "sys_startup_run")
public class Sys_Startup_Run extends AbsModel {

	public Sys_Startup_Run() {

	}

	public Sys_Startup_Run(boolean appendWhere) {

		super(appendWhere);

	}

	/**
	 * 检查字段合法性
	 * 
	 */
	public Return checkValue() {

		// All rules run in turn, so a single call may record several failure messages.
		Return ret = new Return();

		// 类备注
		String class_memo = StrUtil.trimStr(classMemo);
		// Class memo and class name both allow 256 characters after trimming.
		if (class_memo.length() > 256) {
			ret.setFailMsg("[" + "]不能超过" + "[" + 256 + "]位，实际为" + "[" + class_memo.length() + "]位");
		}

		// 类名
		String class_name = StrUtil.trimStr(className);
		if (class_name.length() > 256) {
			ret.setFailMsg("[" + "]不能超过" + "[" + 256 + "]位，实际为" + "[" + class_name.length() + "]位");
		}

		// The display order is required; the next check adds the numeric rule.
		if (StrUtil.isNull(displayOrder)) {
			ret.setFailMsg("[" + "显示顺序" + "]不能为空");
		}

		// The numeric test runs only when a value is present, so a missing display order produces
		// just the "cannot be empty" message and not a second one.
		if (!StrUtil.isNull(displayOrder) && !StrUtil.isNum(displayOrder)) {
			ret.setFailMsg("[" + "显示顺序" + "]必须为数字，实际为" + "[" + displayOrder + "]");
		}

		// 补丁备注
		String patch_memo = StrUtil.trimStr(patchMemo);
		if (patch_memo.length() > 1024) {
			ret.setFailMsg("[" + "]不能超过" + "[" + 1024 + "]位，实际为" + "[" + patch_memo.length() + "]位");
		}

		// startupNo is tested for null first, then trimmed and limited to 32 characters, so both
		// rules apply separately.
		if (StrUtil.isNull(startupNo)) {
			ret.setFailMsg("[" + "]不能为空");
		}

		String startup_no = StrUtil.trimStr(startupNo);
		if (startup_no.length() > 32) {
			ret.setFailMsg("[" + "]不能超过" + "[" + 32 + "]位，实际为" + "[" + startup_no.length() + "]位");
		}

		return ret;
	}

	@JsonProperty("class_memo")
	@Column(name = "class_memo")
	private String classMemo; // 类备注

	public void setClassMemo(String classMemo) {

		this.classMemo = classMemo;
		where().setChangeColumn(Field.class_memo);
	}

	public String getClassMemo() {

		return classMemo;
	}

	@JsonProperty("class_name")
	@Column(name = "class_name")
	private String className; // 类名

	public void setClassName(String className) {

		this.className = className;
		where().setChangeColumn(Field.class_name);
	}

	public String getClassName() {

		return className;
	}

	/**
	 * Unlike the other columns here, the display order is held as an Integer.
	 */
	@JsonProperty("display_order")
	@Column(name = "display_order")
	private Integer displayOrder; // 显示顺序

	public void setDisplayOrder(Integer displayOrder) {

		this.displayOrder = displayOrder;
		where().setChangeColumn(Field.display_order);
	}

	public Integer getDisplayOrder() {

		return displayOrder;
	}

	@JsonProperty("patch_memo")
	@Column(name = "patch_memo")
	private String patchMemo; // 补丁备注

	public void setPatchMemo(String patchMemo) {

		this.patchMemo = patchMemo;
		where().setChangeColumn(Field.patch_memo);
	}

	public String getPatchMemo() {

		return patchMemo;
	}

	@JsonProperty("startup_no")
	@Column(name = "startup_no")
	private String startupNo; // 启动运行No

	public void setStartupNo(String startupNo) {

		this.startupNo = startupNo;
		where().setChangeColumn(Field.startup_no);
	}

	public String getStartupNo() {

		return startupNo;
	}

	// Where关联条件
	@Transient
	private Where<Field> where = Where.getInstance(Field.class, this);

	public Where<Field> where() {

		return where;
	}

	// 分组
	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);

	public GroupBy<Field> groupBy() {

		return groupby;
	}

	/**
	 * Pairs each Java property name with its column name; entries from serno onward are the common
	 * fields named by the divider comment.
	 */
	public enum Field implements ModelField {

		class_memo("classMemo", "class_memo"),
		class_name("className", "class_name"),
		display_order("displayOrder", "display_order"),
		patch_memo("patchMemo", "patch_memo"),
		startup_no("startupNo", "startup_no"),
		// ------------------ 公共定义字段 --------------------------------
		serno("serno", "serno"),
		crt_date("crtDate", "crt_date"),
		mdf_date("mdfDate", "mdf_date"),
		crt_user("crtUser", "crt_user"),
		mdf_user("mdfUser", "mdf_user"),
		data_flag("dataFlag", "data_flag"),
		// ---------------------------------------------------------------

		;

		private String property = "";
		private String column = "";

		private Field(String property, String column) {

			this.property = property;
			this.column = column;
		}

		@Override
		public String toString() {

			return property;
		}

		/**
		 * Builds the order on the column name, so display_order.asc() sorts on "display_order".
		 */
		public Sort.Order asc() {

			return new Sort.Order(Sort.Direction.ASC,
					this.column());
		}

		/**
		 * Gives the same column as asc() with the direction reversed.
		 */
		public Sort.Order desc() {

			return new Sort.Order(Sort.Direction.DESC,
					this.column());
		}

		public String property() {

			return property;
		}

		@Override
		public String column() {

			return column;
		}
	}
}
