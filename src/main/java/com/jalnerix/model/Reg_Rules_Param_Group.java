/*
 * Maps one row of reg_rules_param_group to a JPA entity that serializes to JSON under the column
 * names. Every setter stores its value and then flags the matching Field constant on this
 * instance's Where, so the query layer can see which columns were assigned. checkValue tests the
 * fields and calls setFailMsg on a Return for each rule broken; assyMode, groupName, groupNo,
 * groupType and ruleNo must be present, and patchMemo may be absent.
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
 * <dl>
 * <dd>描述:规则参数组表</dd>
 * </dl>
 */
@Entity
@Table(name = "reg_rules_param_group")
public class Reg_Rules_Param_Group extends AbsModel {
	/**
	 * <dl>
	 * <dd>描述:构造函数</dd>
	 * </dl>
	 */
	public Reg_Rules_Param_Group() {
		super();
	}

	/**
	 * <dl>
	 * <dd>描述:构造函数</dd>
	 * <dd>@param appendWhere</dd>
	 * </dl>
	 */
	public Reg_Rules_Param_Group(boolean appendWhere) {
		super(appendWhere);
	}

	/**
	 * <dl><dd>描述:检查各字段的规范性</dd></dl>
	 * @return
	 */
	public Return checkValue() {
		// All six checks run in turn without stopping early, so several failure messages can be
		// recorded in one call.
		Return ret = new Return();

		// assyMode must be present and at most 32 characters after trimming; the failure message
		// repeats the field description.
		if (StrUtil.isNull(assyMode)) {
			ret.setFailMsg("[accessory mode COL:列模式，分组内每个参数对应一列，将每列组装起来，可以维护多行 ROW:行模式，分组内每一个参数对应一行，每个参数只能维护一个]不能为空");
		}
		String assy_mode = StrUtil.trimStr(assyMode);
		if (assy_mode.length() > 32) {
			ret.setFailMsg("[accessory mode COL:列模式，分组内每个参数对应一列，将每列组装起来，可以维护多行 ROW:行模式，分组内每一个参数对应一行，每个参数只能维护一个]不能超过[32]位，实际为[" + assy_mode.length() + "]位");
		}

		if (StrUtil.isNull(groupName)) {
			ret.setFailMsg("[参数组名称]不能为空");
		}
		String group_name = StrUtil.trimStr(groupName);
		// groupName is capped at 32 characters, shorter than the 128 allowed for paramName in
		// Reg_Rules_Param.
		if (group_name.length() > 32) {
			ret.setFailMsg("[参数组名称]不能超过[32]位，实际为[" + group_name.length() + "]位");
		}

		if (StrUtil.isNull(groupNo)) {
			ret.setFailMsg("[参数组编码]不能为空");
		}
		String group_no = StrUtil.trimStr(groupNo);
		// groupNo has the same 36-character limit that Reg_Rules_Param.checkValue applies to its
		// group_no.
		if (group_no.length() > 36) {
			ret.setFailMsg("[参数组编码]不能超过[36]位，实际为[" + group_no.length() + "]位");
		}

		// groupType is required and limited to 32 characters after trimming.
		if (StrUtil.isNull(groupType)) {
			ret.setFailMsg("[Value Label INPUT 入参 OUTPUT 出参 INSIDE 内部参数]不能为空");
		}
		String group_type = StrUtil.trimStr(groupType);
		if (group_type.length() > 32) {
			ret.setFailMsg("[Value Label INPUT 入参 OUTPUT 出参 INSIDE 内部参数]不能超过[32]位，实际为[" + group_type.length() + "]位");
		}

		// patchMemo is the only field here with no presence check, capped at 1024 characters.
		String patch_memo = StrUtil.trimStr(patchMemo);
		if (patch_memo.length() > 1024) {
			ret.setFailMsg("[10.数补备注]不能超过[1024]位，实际为[" + patch_memo.length() + "]位");
		}

		if (StrUtil.isNull(ruleNo)) {
			ret.setFailMsg("[规则编码]不能为空");
		}
		String rule_no = StrUtil.trimStr(ruleNo);
		// ruleNo is required, with a 36-character ceiling like groupNo.
		if (rule_no.length() > 36) {
			ret.setFailMsg("[规则编码]不能超过[36]位，实际为[" + rule_no.length() + "]位");
		}

		// The Return comes back whether or not any check failed.
		return ret;
	}

	/**
	 * Holds the six columns declared here plus six shared ones such as serno and data_flag that
	 * have no field in this class; toString and property() give the Java name, column() the table
	 * column.
	 */
	public enum Field implements ModelField {
		assy_mode("assyMode", "assy_mode"),
		group_name("groupName", "group_name"),
		group_no("groupNo", "group_no"),
		group_type("groupType", "group_type"),
		patch_memo("patchMemo", "patch_memo"),
		rule_no("ruleNo", "rule_no"),
		serno("serno", "serno"),
		crt_date("crtDate", "crt_date"),
		mdf_date("mdfDate", "mdf_date"),
		crt_user("crtUser", "crt_user"),
		mdf_user("mdfUser", "mdf_user"),
		data_flag("dataFlag", "data_flag"),;

		private String property = "";
		private String column = "";

		Field(String property, String column) {
			this.property = property;
			this.column = column;
		}

		@Override
		public String toString() {
			return this.property;
		}

		/**
		 * Sort orders name the column, so Field.group_name.desc() sorts descending on
		 * "group_name".
		 */
		public Sort.Order asc() {
			return new Sort.Order(Sort.Direction.ASC, this.column());
		}

		public Sort.Order desc() {
			return new Sort.Order(Sort.Direction.DESC, this.column());
		}

		public String property() {
			return this.property;
		}

		@Override
		public String column() {
			return this.column;
		}
	}

	/**
	 * <dl>
	 * <dd>描述: accessory mode COL:列模式，分组内每个参数对应一列，将每列组装起来，可以维护多行 ROW:行模式，分组内每一个参数对应一行，每个参数只能维护一个</dd>
	 * </dl>
	 */
	@Column(name = "assy_mode")
	@JsonProperty("assy_mode")
	private String assyMode;

	/**
	 * <dl>
	 * <dd>描述: 参数组名称</dd>
	 * </dl>
	 */
	@Column(name = "group_name")
	@JsonProperty("group_name")
	private String groupName;

	/**
	 * <dl>
	 * <dd>描述: 参数组编码</dd>
	 * </dl>
	 */
	@Column(name = "group_no")
	@JsonProperty("group_no")
	private String groupNo;

	/**
	 * <dl>
	 * <dd>描述: Value Label INPUT 入参 OUTPUT 出参 INSIDE 内部参数</dd>
	 * </dl>
	 */
	@Column(name = "group_type")
	@JsonProperty("group_type")
	private String groupType;

	/**
	 * <dl>
	 * <dd>描述: 10.数补备注</dd>
	 * </dl>
	 */
	@Column(name = "patch_memo")
	@JsonProperty("patch_memo")
	private String patchMemo;

	/**
	 * <dl>
	 * <dd>描述: 规则编码</dd>
	 * </dl>
	 */
	@Column(name = "rule_no")
	@JsonProperty("rule_no")
	private String ruleNo;

	/**
	 * <dl>
	 * <dd>描述: accessory mode COL:列模式，分组内每个参数对应一列，将每列组装起来，可以维护多行 ROW:行模式，分组内每一个参数对应一行，每个参数只能维护一个</dd>
	 * </dl>
	 */
	public void setAssyMode(String assyMode) {
		// After storing the value the setter flags assy_mode on this instance's Where; that second
		// line is what lets the query layer see the column as assigned.
		this.assyMode = assyMode;
		this.where().setChangeColumn(Field.assy_mode);
	}

	/**
	 * <dl>
	 * <dd>描述: accessory mode COL:列模式，分组内每个参数对应一列，将每列组装起来，可以维护多行 ROW:行模式，分组内每一个参数对应一行，每个参数只能维护一个</dd>
	 * </dl>
	 */
	public String getAssyMode() {
		return this.assyMode;
	}

	/**
	 * <dl>
	 * <dd>描述: 参数组名称</dd>
	 * </dl>
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
		this.where().setChangeColumn(Field.group_name);
	}

	/**
	 * <dl>
	 * <dd>描述: 参数组名称</dd>
	 * </dl>
	 */
	public String getGroupName() {
		return this.groupName;
	}

	/**
	 * <dl>
	 * <dd>描述: 参数组编码</dd>
	 * </dl>
	 */
	public void setGroupNo(String groupNo) {
		this.groupNo = groupNo;
		this.where().setChangeColumn(Field.group_no);
	}

	/**
	 * <dl>
	 * <dd>描述: 参数组编码</dd>
	 * </dl>
	 */
	public String getGroupNo() {
		return this.groupNo;
	}

	/**
	 * <dl>
	 * <dd>描述: Value Label INPUT 入参 OUTPUT 出参 INSIDE 内部参数</dd>
	 * </dl>
	 */
	public void setGroupType(String groupType) {
		this.groupType = groupType;
		this.where().setChangeColumn(Field.group_type);
	}

	/**
	 * <dl>
	 * <dd>描述: Value Label INPUT 入参 OUTPUT 出参 INSIDE 内部参数</dd>
	 * </dl>
	 */
	public String getGroupType() {
		return this.groupType;
	}

	/**
	 * <dl>
	 * <dd>描述: 10.数补备注</dd>
	 * </dl>
	 */
	public void setPatchMemo(String patchMemo) {
		this.patchMemo = patchMemo;
		this.where().setChangeColumn(Field.patch_memo);
	}

	/**
	 * <dl>
	 * <dd>描述: 10.数补备注</dd>
	 * </dl>
	 */
	public String getPatchMemo() {
		return this.patchMemo;
	}

	/**
	 * <dl>
	 * <dd>描述: 规则编码</dd>
	 * </dl>
	 */
	public void setRuleNo(String ruleNo) {
		this.ruleNo = ruleNo;
		this.where().setChangeColumn(Field.rule_no);
	}

	/**
	 * <dl>
	 * <dd>描述: 规则编码</dd>
	 * </dl>
	 */
	public String getRuleNo() {
		return this.ruleNo;
	}

	@Transient
	private Where<Field> where = Where.getInstance(Field.class, this);

	public Where<Field> where() {
		return this.where;
	}

	/**
	 * Built from the Field enum only, with no link to this instance.
	 */
	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);

	public GroupBy<Field> groupBy() {
		return this.groupby;
	}
}
