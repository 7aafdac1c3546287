/*
 * Maps rows of the sys_select_custom table to an entity that also carries its own query helpers.
 * Each setter stores its value and then records the matching Field constant on the per-instance
 * Where object via setChangeColumn. checkValue trims the string properties and checks them against
 * length and required-field rules, collecting failures in a Return. The Field enum links each Java
 * property name to its column name and builds Sort.Order values on the column. The Where and
 * GroupBy helpers are both typed on that enum.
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
 * 自定义表Model
 */

@Entity
@Table(name = "sys_select_custom")
public class Sys_Select_Custom extends AbsModel {

	/**
	 * JPA needs a no-argument constructor to create entity instances when it loads rows.
	 */
	public Sys_Select_Custom() {

	}

	public Sys_Select_Custom(boolean appendWhere) {

		super(appendWhere);

	}

	/**
	 * 检查字段合法性
	 * 
	 */
	public Return checkValue() {

		// The checks do not return early, so one call can record several failures in ret, in the
		// order the checks appear.
		Return ret = new Return();

		// 前缀
		String const_prefix = StrUtil.trimStr(constPrefix);
		// Lengths are measured after trimming, so surrounding spaces don't count: "  abc  " is
		// checked as "abc", length 3, against the 32 limit.
		if (const_prefix.length() > 32) {
			ret.setFailMsg("[" + "]不能超过" + "[" + 32 + "]位，实际为" + "[" + const_prefix.length() + "]位");
		}

		// The null check and the length check below are separate, so the null case and the length
		// case each have their own message.
		if (StrUtil.isNull(customName)) {
			ret.setFailMsg("[" + "定义名称" + "]不能为空");
		}

		String custom_name = StrUtil.trimStr(customName);
		if (custom_name.length() > 64) {
			// A custom name of 70 characters fails here, and the message reports the limit 64 and
			// the actual length 70.
			ret.setFailMsg("[" + "定义名称" + "]不能超过" + "[" + 64 + "]位，实际为" + "[" + custom_name.length() + "]位");
		}

		if (StrUtil.isNull(customNo)) {
			ret.setFailMsg("[" + "]不能为空");
		}

		String custom_no = StrUtil.trimStr(customNo);
		if (custom_no.length() > 32) {
			ret.setFailMsg("[" + "]不能超过" + "[" + 32 + "]位，实际为" + "[" + custom_no.length() + "]位");
		}

		// 查询对应code
		String mapping_code = StrUtil.trimStr(mappingCode);
		if (mapping_code.length() > 32) {
			ret.setFailMsg("[" + "]不能超过" + "[" + 32 + "]位，实际为" + "[" + mapping_code.length() + "]位");
		}

		// 查询对应值
		String mapping_name = StrUtil.trimStr(mappingName);
		if (mapping_name.length() > 32) {
			ret.setFailMsg("[" + "]不能超过" + "[" + 32 + "]位，实际为" + "[" + mapping_name.length() + "]位");
		}

		// 查询对应主键
		String mapping_no = StrUtil.trimStr(mappingNo);
		if (mapping_no.length() > 32) {
			ret.setFailMsg("[" + "]不能超过" + "[" + 32 + "]位，实际为" + "[" + mapping_no.length() + "]位");
		}

		// 显示排序
		String mapping_order = StrUtil.trimStr(mappingOrder);
		if (mapping_order.length() > 32) {
			ret.setFailMsg("[" + "]不能超过" + "[" + 32 + "]位，实际为" + "[" + mapping_order.length() + "]位");
		}

		// 父键
		String mapping_parent = StrUtil.trimStr(mappingParent);
		if (mapping_parent.length() > 32) {
			ret.setFailMsg("[" + "]不能超过" + "[" + 32 + "]位，实际为" + "[" + mapping_parent.length() + "]位");
		}

		// 映射规则
		String mapping_rule = StrUtil.trimStr(mappingRule);
		// The mapping rule gets a much larger limit, 512, than the 32 used for most of the mapping
		// columns.
		if (mapping_rule.length() > 512) {
			ret.setFailMsg("[" + "]不能超过" + "[" + 512 + "]位，实际为" + "[" + mapping_rule.length() + "]位");
		}

		// 查询TAB
		String mapping_tab = StrUtil.trimStr(mappingTab);
		if (mapping_tab.length() > 32) {
			ret.setFailMsg("[" + "]不能超过" + "[" + 32 + "]位，实际为" + "[" + mapping_tab.length() + "]位");
		}

		// 映射样式
		String mapping_type = StrUtil.trimStr(mappingType);
		if (mapping_type.length() > 32) {
			ret.setFailMsg("[" + "]不能超过" + "[" + 32 + "]位，实际为" + "[" + mapping_type.length() + "]位");
		}

		// 补丁备注
		String patch_memo = StrUtil.trimStr(patchMemo);
		// The patch memo allows up to 1024 characters, the largest limit in this check.
		if (patch_memo.length() > 1024) {
			ret.setFailMsg("[" + "]不能超过" + "[" + 1024 + "]位，实际为" + "[" + patch_memo.length() + "]位");
		}

		String rep_prefix = StrUtil.trimStr(repPrefix);
		if (rep_prefix.length() > 32) {
			ret.setFailMsg("[" + "]不能超过" + "[" + 32 + "]位，实际为" + "[" + rep_prefix.length() + "]位");
		}

		// 显示区分
		String show_value = StrUtil.trimStr(showValue);
		// The show value has the tightest limit of all, 8 characters.
		if (show_value.length() > 8) {
			ret.setFailMsg("[" + "]不能超过" + "[" + 8 + "]位，实际为" + "[" + show_value.length() + "]位");
		}

		// The result is returned whether or not any check failed, so the caller must inspect ret
		// to tell a pass from a failure.
		return ret;
	}

	/**
	 * The JSON name and the column name are the same snake_case string, so serialized keys match
	 * the database columns rather than the camelCase field.
	 */
	@JsonProperty("const_prefix")
	@Column(name = "const_prefix")
	private String constPrefix; // 前缀

	/**
	 * After storing the value, the setter passes the matching Field constant to
	 * where().setChangeColumn. Code that assigns the field directly, without the setter, skips
	 * that call.
	 */
	public void setConstPrefix(String constPrefix) {

		this.constPrefix = constPrefix;
		where().setChangeColumn(Field.const_prefix);
	}

	public String getConstPrefix() {

		return constPrefix;
	}

	@JsonProperty("custom_name")
	@Column(name = "custom_name")
	private String customName; // 定义名称

	public void setCustomName(String customName) {

		this.customName = customName;
		where().setChangeColumn(Field.custom_name);
	}

	public String getCustomName() {

		return customName;
	}

	@JsonProperty("custom_no")
	@Column(name = "custom_no")
	private String customNo; // 自定义表No

	public void setCustomNo(String customNo) {

		this.customNo = customNo;
		where().setChangeColumn(Field.custom_no);
	}

	public String getCustomNo() {

		return customNo;
	}

	@JsonProperty("mapping_code")
	@Column(name = "mapping_code")
	private String mappingCode; // 对应code

	public void setMappingCode(String mappingCode) {

		this.mappingCode = mappingCode;
		where().setChangeColumn(Field.mapping_code);
	}

	public String getMappingCode() {

		return mappingCode;
	}

	@JsonProperty("mapping_name")
	@Column(name = "mapping_name")
	private String mappingName; // 展示值

	public void setMappingName(String mappingName) {

		this.mappingName = mappingName;
		where().setChangeColumn(Field.mapping_name);
	}

	public String getMappingName() {

		return mappingName;
	}

	@JsonProperty("mapping_no")
	@Column(name = "mapping_no")
	private String mappingNo; // 对应No

	public void setMappingNo(String mappingNo) {

		this.mappingNo = mappingNo;
		where().setChangeColumn(Field.mapping_no);
	}

	public String getMappingNo() {

		return mappingNo;
	}

	@JsonProperty("mapping_order")
	@Column(name = "mapping_order")
	private String mappingOrder; // 显示顺序

	public void setMappingOrder(String mappingOrder) {

		this.mappingOrder = mappingOrder;
		where().setChangeColumn(Field.mapping_order);
	}

	public String getMappingOrder() {

		return mappingOrder;
	}

	@JsonProperty("mapping_parent")
	@Column(name = "mapping_parent")
	private String mappingParent; // 父级No

	public void setMappingParent(String mappingParent) {

		this.mappingParent = mappingParent;
		where().setChangeColumn(Field.mapping_parent);
	}

	public String getMappingParent() {

		return mappingParent;
	}

	@JsonProperty("mapping_rule")
	@Column(name = "mapping_rule")
	private String mappingRule; // 映射规则

	public void setMappingRule(String mappingRule) {

		this.mappingRule = mappingRule;
		where().setChangeColumn(Field.mapping_rule);
	}

	public String getMappingRule() {

		return mappingRule;
	}

	@JsonProperty("mapping_tab")
	@Column(name = "mapping_tab")
	private String mappingTab; // 查询tab

	public void setMappingTab(String mappingTab) {

		this.mappingTab = mappingTab;
		where().setChangeColumn(Field.mapping_tab);
	}

	public String getMappingTab() {

		return mappingTab;
	}

	@JsonProperty("mapping_type")
	@Column(name = "mapping_type")
	private String mappingType; // 映射样式

	public void setMappingType(String mappingType) {

		this.mappingType = mappingType;
		where().setChangeColumn(Field.mapping_type);
	}

	public String getMappingType() {

		return mappingType;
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

	@JsonProperty("rep_prefix")
	@Column(name = "rep_prefix")
	private String repPrefix;

	public void setRepPrefix(String repPrefix) {

		this.repPrefix = repPrefix;
		where().setChangeColumn(Field.rep_prefix);
	}

	public String getRepPrefix() {

		return repPrefix;
	}

	@JsonProperty("show_value")
	@Column(name = "show_value")
	private String showValue; // 显示区分

	public void setShowValue(String showValue) {

		this.showValue = showValue;
		where().setChangeColumn(Field.show_value);
	}

	public String getShowValue() {

		return showValue;
	}

	// Where关联条件
	@Transient
	private Where<Field> where = Where.getInstance(Field.class, this);

	/**
	 * Returns the one Where object built when this instance was created, so conditions and changed
	 * columns gathered through it stay with this entity.
	 */
	public Where<Field> where() {

		return where;
	}

	// 分组
	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);

	/**
	 * The GroupBy object is built from the Field enum alone and is not given this entity.
	 */
	public GroupBy<Field> groupBy() {

		return groupby;
	}

	/**
	 * Each constant holds two names: the camelCase Java property and the snake_case database
	 * column.
	 */
	public enum Field implements ModelField {

		const_prefix("constPrefix", "const_prefix"),
		custom_name("customName", "custom_name"),
		custom_no("customNo", "custom_no"),
		mapping_code("mappingCode", "mapping_code"),
		mapping_name("mappingName", "mapping_name"),
		mapping_no("mappingNo", "mapping_no"),
		mapping_order("mappingOrder", "mapping_order"),
		mapping_parent("mappingParent", "mapping_parent"),
		mapping_rule("mappingRule", "mapping_rule"),
		mapping_tab("mappingTab", "mapping_tab"),
		mapping_type("mappingType", "mapping_type"),
		patch_memo("patchMemo", "patch_memo"),
		rep_prefix("repPrefix", "rep_prefix"),
		show_value("showValue", "show_value"),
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

		/**
		 * Both names are given explicitly per constant, so they can differ from the constant's own
		 * name.
		 */
		private Field(String property, String column) {

			this.property = property;
			this.column = column;
		}

		/**
		 * Yields the Java property, not the enum name: custom_name.toString() returns
		 * "customName".
		 */
		@Override
		public String toString() {

			return property;
		}

		/**
		 * Sorting goes by column name: custom_name.asc() gives an ascending order on
		 * "custom_name".
		 */
		public Sort.Order asc() {

			return new Sort.Order(Sort.Direction.ASC, this.column());
		}

		public Sort.Order desc() {

			return new Sort.Order(Sort.Direction.DESC, this.column());
		}

		/**
		 * property() returns the same value as toString().
		 */
		public String property() {

			return property;
		}

		@Override
		public String column() {

			return column;
		}
	}
}
