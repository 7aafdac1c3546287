/*
 * JPA entity for the dsn_attribute table, serialized by Jackson under snake_case JSON keys, that
 * records the name, code, storage table and column, row/column mode, UI control type and numeric
 * and format settings of one designed attribute. Each setter stores its value and registers the
 * matching Field constant with this instance's Where helper, so that helper knows which columns
 * were assigned. checkValue is a separate, explicit pass that gathers required-field, length and
 * numeric errors into a Return. The Field enum links each Java property to its database column and
 * builds sort orders and Where/GroupBy helpers typed to this entity.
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
 * 设计信息表_属性表
 * 
 */
@Entity
@Table(name = "dsn_attribute")
public class Dsn_Attribute extends AbsModel {

	
	/**
	 * No-argument constructor for JPA and Jackson; it leaves every attribute null.
	 */
	public Dsn_Attribute() {
		
	}
	/**
	 * Passes the flag straight to AbsModel; its meaning is decided there.
	 */
	public Dsn_Attribute(boolean nullDefaultConstructor) {
		super(nullDefaultConstructor);
	}

	/**
	 * 校验实体属性。
	 */
	public Return checkValue() {

		// Every check below runs on its own with no early return, so one call can call setFailMsg
		// several times on this same Return; how repeated messages are kept is up to Return.
		Return ret = new Return();

		// Length limits are checked on the StrUtil.trimStr result rather than the raw field, so
		// the value measured is the trimmed one.
		String allow_mdf = StrUtil.trimStr(allowMdf);
		if (allow_mdf.length() > 8) {
			ret.setFailMsg("[" + "Y：下级可修改 N：下级不可修改" + "]" + "不能超过[" + 8 + "]位，实际为[" + allow_mdf.length() + "]位");
		}

		// These three numeric checks are skipped when the field is null, so they are optional; a
		// non-null value is passed to StrUtil.isNum.
		if (!StrUtil.isNull(interger) && !StrUtil.isNum(interger)) {
			ret.setFailMsg("[" + "" + "]" + "必须为数字，实际为[" + interger + "]");
		}

		if (!StrUtil.isNull(length) && !StrUtil.isNum(length)) {
			ret.setFailMsg("[" + "" + "]" + "必须为数字，实际为[" + length + "]");
		}

		// For required fields a null-value error is raised first, and the length check still runs
		// after it, so one bad field can add two messages.
		if (StrUtil.isNull(attrName)) {
			ret.setFailMsg("[" + "前台录入的名称" + "]" + "不能为空");
		}
		// Example: a 130-character name after trimming fails the 128 limit with the actual length
		// 130 placed in the message.
		String attr_name = StrUtil.trimStr(attrName);
		if (attr_name.length() > 128) {
			ret.setFailMsg("[" + "前台录入的名称" + "]" + "不能超过[" + 128 + "]位，实际为[" + attr_name.length() + "]位");
		}

		if (StrUtil.isNull(attrNo)) {
			ret.setFailMsg("[" + "前台录入的编码" + "]" + "不能为空");
		}
		String attr_no = StrUtil.trimStr(attrNo);
		if (attr_no.length() > 128) {
			ret.setFailMsg("[" + "前台录入的编码" + "]" + "不能超过[" + 128 + "]位，实际为[" + attr_no.length() + "]位");
		}

		if (!StrUtil.isNull(attrPrecision) && !StrUtil.isNum(attrPrecision)) {
			ret.setFailMsg("[" + "" + "]" + "必须为数字，实际为[" + attrPrecision + "]");
		}

		// Required, with at most 32 characters after trimming.
		if (StrUtil.isNull(attrUuid)) {
			ret.setFailMsg("[" + "系统自动生成的8位UUID，与dsn_attribute表中相同" + "]" + "不能为空");
		}
		String attr_uuid = StrUtil.trimStr(attrUuid);
		if (attr_uuid.length() > 32) {
			ret.setFailMsg("[" + "系统自动生成的8位UUID，与dsn_attribute表中相同" + "]" + "不能超过[" + 32 + "]位，实际为[" + attr_uuid.length() + "]位");
		}

		String date_fmt = StrUtil.trimStr(dateFmt);
		if (date_fmt.length() > 32) {
			ret.setFailMsg("[" + "" + "]" + "不能超过[" + 32 + "]位，实际为[" + date_fmt.length() + "]位");
		}

		String default_value = StrUtil.trimStr(defaultValue);
		if (default_value.length() > 32) {
			ret.setFailMsg("[" + "" + "]" + "不能超过[" + 32 + "]位，实际为[" + default_value.length() + "]位");
		}

		// notNull is required here, at most 32 characters.
		if (StrUtil.isNull(notNull)) {
			ret.setFailMsg("[" + "" + "]" + "不能为空");
		}
		String not_null = StrUtil.trimStr(notNull);
		if (not_null.length() > 32) {
			ret.setFailMsg("[" + "" + "]" + "不能超过[" + 32 + "]位，实际为[" + not_null.length() + "]位");
		}

		String patch_memo = StrUtil.trimStr(patchMemo);
		if (patch_memo.length() > 1024) {
			ret.setFailMsg("[" + "" + "]" + "不能超过[" + 1024 + "]位，实际为[" + patch_memo.length() + "]位");
		}

		// Required, limited to 8 characters.
		if (StrUtil.isNull(rowClm)) {
			ret.setFailMsg(
					"[" + "行模式：表示一个属性在数据库中就是一条记录 列模式：表示一个属性在数据库中是一条记录中的一列，多个列模式的属性组合为一行。根据存储表、存储字段、行列模式进行组合显示。" + "]" + "不能为空");
		}
		String row_clm = StrUtil.trimStr(rowClm);
		if (row_clm.length() > 8) {
			ret.setFailMsg(
					"[" + "行模式：表示一个属性在数据库中就是一条记录 列模式：表示一个属性在数据库中是一条记录中的一列，多个列模式的属性组合为一行。根据存储表、存储字段、行列模式进行组合显示。" + "]"
							+ "不能超过[" + 8 + "]位，实际为[" + row_clm.length() + "]位");
		}

		if (StrUtil.isNull(storedField)) {
			ret.setFailMsg("[" + "" + "]" + "不能为空");
		}
		String stored_field = StrUtil.trimStr(storedField);
		if (stored_field.length() > 32) {
			ret.setFailMsg("[" + "" + "]" + "不能超过[" + 32 + "]位，实际为[" + stored_field.length() + "]位");
		}

		if (StrUtil.isNull(storedTab)) {
			ret.setFailMsg("[" + "" + "]" + "不能为空");
		}
		String stored_tab = StrUtil.trimStr(storedTab);
		if (stored_tab.length() > 32) {
			ret.setFailMsg("[" + "" + "]" + "不能超过[" + 32 + "]位，实际为[" + stored_tab.length() + "]位");
		}

		String ths_rs = StrUtil.trimStr(thsRs);
		if (ths_rs.length() > 8) {
			ret.setFailMsg("[" + "" + "]" + "不能超过[" + 8 + "]位，实际为[" + ths_rs.length() + "]位");
		}

		if (StrUtil.isNull(uiType)) {
			ret.setFailMsg("[" + "标签、文本框、多选/单选框、日期框、数值框、按钮、按钮组、弹出页-树、弹出页-自定义页面、富文本、隐藏" + "]" + "不能为空");
		}
		String ui_type = StrUtil.trimStr(uiType);
		if (ui_type.length() > 32) {
			ret.setFailMsg(
					"[" + "标签、文本框、多选/单选框、日期框、数值框、按钮、按钮组、弹出页-树、弹出页-自定义页面、富文本、隐藏" + "]" + "不能超过["
							+ 32 + "]位，实际为[" + ui_type.length() + "]位");
		}

		// Returned whether or not any message was set; callers must inspect it to learn whether
		// validation failed.
		return ret;

	}

	/**
	 * 下级可修改 Y：下级可修改 N：下级不可修改
	 */
	@Column(name = "allow_mdf")
	@JsonProperty(value = "allow_mdf")
	private String allowMdf;
	/**
	 * 整数
	 */
	@Column(name = "attr_integer")
	@JsonProperty(value = "interger")
	private Integer interger;
	/**
	 * 长度
	 */
	@Column(name = "attr_length")
	@JsonProperty(value = "length")
	private Integer length;
	/**
	 * 前台录入的名称
	 */
	@Column(name = "attr_name")
	@JsonProperty(value = "attr_name")
	private String attrName;
	/**
	 * 前台录入的编码
	 */
	@Column(name = "attr_no")
	@JsonProperty(value = "attr_no")
	private String attrNo;
	/**
	 * 精度
	 */
	@Column(name = "attr_precision")
	@JsonProperty(value = "attr_precision")
	private Integer attrPrecision;
	/**
	 * 系统自动生成的8位UUID，与dsn_attribute表中相同
	 */
	@Column(name = "attr_uuid")
	@JsonProperty(value = "attr_uuid")
	private String attrUuid;
	/**
	 * Optional; checkValue allows at most 32 characters.
	 */
	@Column(name = "date_fmt")
	@JsonProperty(value = "date_fmt")
	private String dateFmt;
	/**
	 * Optional; checkValue allows at most 32 characters.
	 */
	@Column(name = "default_value")
	@JsonProperty(value = "default_value")
	private String defaultValue;
	/**
	 * Required by checkValue, at most 32 characters.
	 */
	@Column(name = "not_null")
	@JsonProperty(value = "not_null")
	private String notNull;
	/**
	 * Optional; checkValue allows up to 1024 characters, the largest limit in this entity.
	 */
	@Column(name = "patch_memo")
	@JsonProperty(value = "patch_memo")
	private String patchMemo;
	/**
	 * 行模式：表示一个属性在数据库中就是一条记录 列模式：表示一个属性在数据库中是一条记录中的一列，多个列模式的属性组合为一行。根据存储表、存储字段、行列模式进行组合显示。
	 */
	@Column(name = "row_clm")
	@JsonProperty(value = "row_clm")
	private String rowClm;
	/**
	 * Required by checkValue, at most 32 characters; stored together with storedTab and rowClm.
	 */
	@Column(name = "stored_field")
	@JsonProperty(value = "stored_field")
	private String storedField;
	/**
	 * Required by checkValue, at most 32 characters.
	 */
	@Column(name = "stored_tab")
	@JsonProperty(value = "stored_tab")
	private String storedTab;
	/**
	 * Optional; checkValue allows at most 8 characters.
	 */
	@Column(name = "ths_rs")
	@JsonProperty(value = "ths_rs")
	private String thsRs;
	/**
	 * 标签、文本框、多选/单选框、日期框、数值框、按钮、按钮组、弹出页-树、弹出页-自定义页面、富文本、隐藏
	 */
	@Column(name = "ui_type")
	@JsonProperty(value = "ui_type")
	private String uiType;

	/**
	 * Each setter follows the same order: assign the field, then mark its column as changed in
	 * where(); assigning a field directly skips that registration.
	 */
	public void setAllowMdf(String allowMdf) {
		this.allowMdf = allowMdf;
		where().setChangeColumn(Field.allow_mdf);
	}

	public String getAllowMdf() {
		return allowMdf;
	}

	public void setInterger(Integer interger) {
		this.interger = interger;
		where().setChangeColumn(Field.interger);
	}

	public Integer getInterger() {
		return interger;
	}

	/**
	 * Writes the length field, which maps to column attr_length and JSON key length.
	 */
	public void setLength(Integer attrLength) {
		this.length = attrLength;
		where().setChangeColumn(Field.length);
	}

	public Integer getLength() {
		return length;
	}

	public void setAttrName(String attrName) {
		this.attrName = attrName;
		where().setChangeColumn(Field.attr_name);
	}

	public String getAttrName() {
		return attrName;
	}

	public void setAttrNo(String attrNo) {
		this.attrNo = attrNo;
		where().setChangeColumn(Field.attr_no);
	}

	public String getAttrNo() {
		return attrNo;
	}

	public void setAttrPrecision(Integer attrPrecision) {
		this.attrPrecision = attrPrecision;
		where().setChangeColumn(Field.attr_precision);
	}

	public Integer getAttrPrecision() {
		return attrPrecision;
	}

	public void setAttrUuid(String attrUuid) {
		this.attrUuid = attrUuid;
		where().setChangeColumn(Field.attr_uuid);
	}

	public String getAttrUuid() {
		return attrUuid;
	}

	public void setDateFmt(String dateFmt) {
		this.dateFmt = dateFmt;
		where().setChangeColumn(Field.date_fmt);
	}

	public String getDateFmt() {
		return dateFmt;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
		where().setChangeColumn(Field.default_value);
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setNotNull(String notNull) {
		this.notNull = notNull;
		where().setChangeColumn(Field.not_null);
	}

	public String getNotNull() {
		return notNull;
	}

	public void setPatchMemo(String patchMemo) {
		this.patchMemo = patchMemo;
		where().setChangeColumn(Field.patch_memo);
	}

	public String getPatchMemo() {
		return patchMemo;
	}

	public void setRowClm(String rowClm) {
		this.rowClm = rowClm;
		where().setChangeColumn(Field.row_clm);
	}

	public String getRowClm() {
		return rowClm;
	}

	public void setStoredField(String storedField) {
		this.storedField = storedField;
		where().setChangeColumn(Field.stored_field);
	}

	public String getStoredField() {
		return storedField;
	}

	public void setStoredTab(String storedTab) {
		this.storedTab = storedTab;
		where().setChangeColumn(Field.stored_tab);
	}

	public String getStoredTab() {
		return storedTab;
	}

	public void setThsRs(String thsRs) {
		this.thsRs = thsRs;
		where().setChangeColumn(Field.ths_rs);
	}

	public String getThsRs() {
		return thsRs;
	}

	public void setUiType(String uiType) {
		this.uiType = uiType;
		where().setChangeColumn(Field.ui_type);
	}

	public String getUiType() {
		return uiType;
	}

	/**
	 * The first argument of each constant is the Java property name and the second the database
	 * column; most match by snake_case, but interger maps to attr_integer and length to
	 * attr_length.
	 */
	public enum Field implements ModelField {
		allow_mdf("allowMdf", "allow_mdf"),
		interger("interger", "attr_integer"),
		length("length", "attr_length"),
		attr_name("attrName", "attr_name"),
		attr_no("attrNo", "attr_no"),
		attr_precision("attrPrecision", "attr_precision"),
		attr_uuid("attrUuid", "attr_uuid"),
		date_fmt("dateFmt", "date_fmt"),
		default_value("defaultValue", "default_value"),
		not_null("notNull", "not_null"),
		patch_memo("patchMemo", "patch_memo"),
		row_clm("rowClm", "row_clm"),
		stored_field("storedField", "stored_field"),
		stored_tab("storedTab", "stored_tab"),
		ths_rs("thsRs", "ths_rs"),
		ui_type("uiType", "ui_type"),
		/**
		 * serno through data_flag have no field or setter in this class, so nothing here registers
		 * them as changed; they are available only for Where, GroupBy and sorting.
		 */
		serno("serno", "serno"),
		crt_date("crtDate" , "crt_date"),
		mdf_date("mdfDate" , "mdf_date"),
		crt_user("crtUser" , "crt_user"),
		mdf_user("mdfUser" , "mdf_user"),
		data_flag("dataFlag" , "data_flag");

		private String property = "";
		private String column = "";

		Field(String property, String column) {
			this.property = property;
			this.column = column;
		}

		/**
		 * Returns the property name, not the column, so string concatenation of a constant yields
		 * for example allowMdf rather than allow_mdf.
		 */
		public String toString() {
			return this.property;
		}

		/**
		 * Sorts by the column name, not the property name; for example interger.asc() orders by
		 * attr_integer ascending.
		 */
		public Sort.Order asc(){
			return new Sort.Order (Sort.Direction . ASC ,this.column () );
		}

		public Sort.Order desc(){
			return new Sort.Order (Sort.Direction . DESC , this.column () );
		}

		public String property() {
			return property;
		}

		public String column() {
			return column;
		}

	}

	/**
	 * Excluded from persistence; built with this entity so setters can report changed columns to
	 * it.
	 */
	@Transient
	private Where<Field> where = Where.getInstance(Field.class, this);

	public Where<Field> where() {
		return this.where;
	}

	/**
	 * Excluded from persistence; unlike where it is not tied to this instance, only to the Field
	 * enum.
	 */
	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);

	public GroupBy<Field> groupBy() {
		return this.groupby;
	}

}
