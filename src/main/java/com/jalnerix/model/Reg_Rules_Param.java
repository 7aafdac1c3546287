/*
 * Maps one row of reg_rules_param to a JPA entity that serializes to JSON under the snake_case
 * column names. Each setter stores its value and then passes the matching Field constant to this
 * instance's Where object through setChangeColumn, so the query layer can tell which columns were
 * assigned on this instance. The Field enum pairs each Java property name with its column name and
 * builds Spring Data sort orders from the column name. checkValue reads the current field values
 * and calls setFailMsg on a Return for each rule they break.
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
 * <dd>描述:规则参数表</dd>
 * </dl>
 */
@Entity
@Table(name = "reg_rules_param")
public class Reg_Rules_Param extends AbsModel {
	/**
	 * <dl>
	 * <dd>描述:构造函数</dd>
	 * </dl>
	 */
	public Reg_Rules_Param() {
		super();
	}

	/**
	 * <dl>
	 * <dd>描述:构造函数</dd>
	 * <dd>@param appendWhere</dd>
	 * </dl>
	 */
	public Reg_Rules_Param(boolean appendWhere) {
		// The flag is handed unchanged to AbsModel, and what it controls is decided there.
		super(appendWhere);
	}

	/**
	 * <dl><dd>描述:检查各字段的规范性</dd></dl>
	 * @return
	 */
	public Return checkValue() {
		// Every check below runs; none returns early, so one call can reach setFailMsg several
		// times, and the caller reads the outcome from the returned Return rather than from an
		// exception.
		Return ret = new Return();

		// Emptiness and length are tested separately, and the length test still runs after the
		// empty test has fired, so a blank group number goes through both checks.
		if (StrUtil.isNull(groupNo)) {
			ret.setFailMsg("[参数组编码]不能为空");
		}
		String group_no = StrUtil.trimStr(groupNo);
		// The 36-character limit applies to the trimmed copy, so " AB " counts as 2; the stored
		// field itself is not trimmed.
		if (group_no.length() > 36) {
			ret.setFailMsg("[参数组编码]不能超过[36]位，实际为[" + group_no.length() + "]位");
		}

		// paramDisplay has no emptiness check, only a 32-character ceiling, so it may be left
		// unset.
		String param_display = StrUtil.trimStr(paramDisplay);
		if (param_display.length() > 32) {
			ret.setFailMsg("[录入框、下拉列表、树、....或者对应到具体的界面。 除录入框外，其他的可以使用导入的方式进行。]不能超过[32]位，实际为[" + param_display.length() + "]位");
		}

		if (StrUtil.isNull(paramName)) {
			ret.setFailMsg("[参数名称]不能为空");
		}
		String param_name = StrUtil.trimStr(paramName);
		// paramName is required and may run to 128 trimmed characters.
		if (param_name.length() > 128) {
			ret.setFailMsg("[参数名称]不能超过[128]位，实际为[" + param_name.length() + "]位");
		}

		if (StrUtil.isNull(paramNo)) {
			ret.setFailMsg("[参数编码]不能为空");
		}
		String param_no = StrUtil.trimStr(paramNo);
		// paramNo is also required, with the same 128-character ceiling as paramName.
		if (param_no.length() > 128) {
			ret.setFailMsg("[参数编码]不能超过[128]位，实际为[" + param_no.length() + "]位");
		}

		// paramOrder is an Integer, so it gets a presence check and a numeric check but no length
		// check.
		if (StrUtil.isNull(paramOrder)) {
			ret.setFailMsg("[参数顺序]不能为空");
		}

		// The numeric test runs only when a value is present, so a missing order produces just the
		// not-empty message above, not a second one.
		if (!StrUtil.isNull(paramOrder) && !StrUtil.isNum(paramOrder)) {
			ret.setFailMsg("[参数顺序]必须为数字，实际为[" + paramOrder + "]");
		}

		String param_sources = StrUtil.trimStr(paramSources);
		// paramSources is optional, limited to 32 characters.
		if (param_sources.length() > 32) {
			ret.setFailMsg("[字义展现形式中如果是下拉列表、树的时候，数据从哪里取过来。]不能超过[32]位，实际为[" + param_sources.length() + "]位");
		}

		String param_type = StrUtil.trimStr(paramType);
		// paramType is optional, limited to 32 characters.
		if (param_type.length() > 32) {
			ret.setFailMsg("[Value Label INPUT 入参 OUTPUT 出参]不能超过[32]位，实际为[" + param_type.length() + "]位");
		}

		String patch_memo = StrUtil.trimStr(patchMemo);
		// patchMemo has the largest limit in this method, 1024 characters.
		if (patch_memo.length() > 1024) {
			ret.setFailMsg("[10.数补备注]不能超过[1024]位，实际为[" + patch_memo.length() + "]位");
		}

		String stored_field = StrUtil.trimStr(storedField);
		// storedField and storedTab are both optional, with a 128-character ceiling each.
		if (stored_field.length() > 128) {
			ret.setFailMsg("[存储字段]不能超过[128]位，实际为[" + stored_field.length() + "]位");
		}

		String stored_tab = StrUtil.trimStr(storedTab);
		if (stored_tab.length() > 128) {
			ret.setFailMsg("[存储表]不能超过[128]位，实际为[" + stored_tab.length() + "]位");
		}

		// Returned even when every check passed, in which case this method has made no setFailMsg
		// call on it.
		return ret;
	}

	/**
	 * Holds one constant per persisted column, including six shared columns such as serno,
	 * crt_date and data_flag that have no field declared in this class; each constant's name
	 * equals its column, while property holds the Java field name.
	 */
	public enum Field implements ModelField {
		group_no("groupNo", "group_no"),
		param_display("paramDisplay", "param_display"),
		param_name("paramName", "param_name"),
		param_no("paramNo", "param_no"),
		param_order("paramOrder", "param_order"),
		param_sources("paramSources", "param_sources"),
		param_type("paramType", "param_type"),
		patch_memo("patchMemo", "patch_memo"),
		stored_field("storedField", "stored_field"),
		stored_tab("storedTab", "stored_tab"),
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

		/**
		 * Gives the Java property, so Field.param_no prints as "paramNo" while column() returns
		 * "param_no".
		 */
		@Override
		public String toString() {
			return this.property;
		}

		/**
		 * Sort orders use the column name: Field.param_order.asc() gives an ascending Sort.Order
		 * on "param_order".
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
	 * <dd>描述: 参数组编码 </dd>
	 * </dl>
	 */
	@Column(name = "group_no")
	@JsonProperty("group_no")
	private String groupNo;

	/**
	 * <dl>
	 * <dd>描述: 录入框、下拉列表、树、....或者对应到具体的界面。 除录入框外，其他的可以使用导入的方式进行。</dd>
	 * </dl>
	 */
	@Column(name = "param_display")
	@JsonProperty("param_display")
	private String paramDisplay;

	/**
	 * <dl>
	 * <dd>描述: 参数名称</dd>
	 * </dl>
	 */
	@Column(name = "param_name")
	@JsonProperty("param_name")
	private String paramName;

	/**
	 * <dl>
	 * <dd>描述: 参数编码</dd>
	 * </dl>
	 */
	@Column(name = "param_no")
	@JsonProperty("param_no")
	private String paramNo;

	/**
	 * <dl>
	 * <dd>描述: 参数顺序</dd>
	 * </dl>
	 */
	@Column(name = "param_order")
	@JsonProperty("param_order")
	private Integer paramOrder;

	/**
	 * <dl>
	 * <dd>描述: 字义展现形式中如果是下拉列表、树的时候，数据从哪里取过来。</dd>
	 * </dl>
	 */
	@Column(name = "param_sources")
	@JsonProperty("param_sources")
	private String paramSources;

	/**
	 * <dl>
	 * <dd>描述: Value Label INPUT 入参 OUTPUT 出参</dd>
	 * </dl>
	 */
	@Column(name = "param_type")
	@JsonProperty("param_type")
	private String paramType;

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
	 * <dd>描述: 存储字段</dd>
	 * </dl>
	 */
	@Column(name = "stored_field")
	@JsonProperty("stored_field")
	private String storedField;

	/**
	 * <dl>
	 * <dd>描述: 存储表</dd>
	 * </dl>
	 */
	@Column(name = "stored_tab")
	@JsonProperty("stored_tab")
	private String storedTab;

	/**
	 * <dl>
	 * <dd>描述: 参数组编码 </dd>
	 * </dl>
	 */
	public void setGroupNo(String groupNo) {
		// After storing the value the setter flags group_no on this instance's Where; a setter for
		// an added field needs the same second line, or its column is not flagged.
		this.groupNo = groupNo;
		this.where().setChangeColumn(Field.group_no);
	}

	/**
	 * <dl>
	 * <dd>描述: 参数组编码 </dd>
	 * </dl>
	 */
	public String getGroupNo() {
		return this.groupNo;
	}

	/**
	 * <dl>
	 * <dd>描述: 录入框、下拉列表、树、....或者对应到具体的界面。 除录入框外，其他的可以使用导入的方式进行。</dd>
	 * </dl>
	 */
	public void setParamDisplay(String paramDisplay) {
		this.paramDisplay = paramDisplay;
		this.where().setChangeColumn(Field.param_display);
	}

	/**
	 * <dl>
	 * <dd>描述: 录入框、下拉列表、树、....或者对应到具体的界面。 除录入框外，其他的可以使用导入的方式进行。</dd>
	 * </dl>
	 */
	public String getParamDisplay() {
		return this.paramDisplay;
	}

	/**
	 * <dl>
	 * <dd>描述: 参数名称</dd>
	 * </dl>
	 */
	public void setParamName(String paramName) {
		this.paramName = paramName;
		this.where().setChangeColumn(Field.param_name);
	}

	/**
	 * <dl>
	 * <dd>描述: 参数名称</dd>
	 * </dl>
	 */
	public String getParamName() {
		return this.paramName;
	}

	/**
	 * <dl>
	 * <dd>描述: 参数编码</dd>
	 * </dl>
	 */
	public void setParamNo(String paramNo) {
		this.paramNo = paramNo;
		this.where().setChangeColumn(Field.param_no);
	}

	/**
	 * <dl>
	 * <dd>描述: 参数编码</dd>
	 * </dl>
	 */
	public String getParamNo() {
		return this.paramNo;
	}

	/**
	 * <dl>
	 * <dd>描述: 参数顺序</dd>
	 * </dl>
	 */
	public void setParamOrder(Integer paramOrder) {
		// A null Integer is stored and its column is still flagged as changed, the same as for any
		// other value.
		this.paramOrder = paramOrder;
		this.where().setChangeColumn(Field.param_order);
	}

	/**
	 * <dl>
	 * <dd>描述: 参数顺序</dd>
	 * </dl>
	 */
	public Integer getParamOrder() {
		return this.paramOrder;
	}

	/**
	 * <dl>
	 * <dd>描述: 字义展现形式中如果是下拉列表、树的时候，数据从哪里取过来。</dd>
	 * </dl>
	 */
	public void setParamSources(String paramSources) {
		this.paramSources = paramSources;
		this.where().setChangeColumn(Field.param_sources);
	}

	/**
	 * <dl>
	 * <dd>描述: 字义展现形式中如果是下拉列表、树的时候，数据从哪里取过来。</dd>
	 * </dl>
	 */
	public String getParamSources() {
		return this.paramSources;
	}

	/**
	 * <dl>
	 * <dd>描述: Value Label INPUT 入参 OUTPUT 出参</dd>
	 * </dl>
	 */
	public void setParamType(String paramType) {
		this.paramType = paramType;
		this.where().setChangeColumn(Field.param_type);
	}

	/**
	 * <dl>
	 * <dd>描述: Value Label INPUT 入参 OUTPUT 出参</dd>
	 * </dl>
	 */
	public String getParamType() {
		return this.paramType;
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
	 * <dd>描述: 存储字段</dd>
	 * </dl>
	 */
	public void setStoredField(String storedField) {
		this.storedField = storedField;
		this.where().setChangeColumn(Field.stored_field);
	}

	/**
	 * <dl>
	 * <dd>描述: 存储字段</dd>
	 * </dl>
	 */
	public String getStoredField() {
		return this.storedField;
	}

	/**
	 * <dl>
	 * <dd>描述: 存储表</dd>
	 * </dl>
	 */
	public void setStoredTab(String storedTab) {
		this.storedTab = storedTab;
		this.where().setChangeColumn(Field.stored_tab);
	}

	/**
	 * <dl>
	 * <dd>描述: 存储表</dd>
	 * </dl>
	 */
	public String getStoredTab() {
		return this.storedTab;
	}

	@Transient
	private Where<Field> where = Where.getInstance(Field.class, this);

	public Where<Field> where() {
		return this.where;
	}

	/**
	 * Built from the Field enum alone, without a reference to this instance, unlike where.
	 */
	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);

	public GroupBy<Field> groupBy() {
		return this.groupby;
	}
}
