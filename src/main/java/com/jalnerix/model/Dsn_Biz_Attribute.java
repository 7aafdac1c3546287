/*
 * Maps one row of the dsn_biz_attribute table to a JPA entity whose fields are also exposed to
 * JSON under the names given by JsonProperty. Two of those names, interger and length, differ from
 * their columns attr_integer and attr_length. Every setter stores its value and reports the
 * matching Field constant to this entity's Where object, so Where is told which columns a caller
 * has set. The nested Field enum pairs each Java property name with its column name and builds
 * ascending or descending Spring Data sort orders on the column. checkValue tests required fields,
 * numeric fields and string lengths, and gathers every failure into one Return.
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
 * 属性表
 */
@Entity
@Table(name = "dsn_biz_attribute")
public class Dsn_Biz_Attribute extends AbsModel {

	// 属性可修改控制Y：下级可修改 N：下级不可修改
	@Column(name = "allow_mdf")
	@JsonProperty("allow_mdf")
	private String allowMdf;

	// 整数(保存不同类型的数字整数)
	@Column(name = "attr_integer")
	@JsonProperty("interger")
	private java.lang.Integer interger;

	// 属性长度
	@Column(name = "attr_length")
	@JsonProperty("length")
	private java.lang.Integer length;

	// 前台录入的名称
	@Column(name = "attr_name")
	@JsonProperty("attr_name")
	private String attrName;

	// 前台录入的编码
	@Column(name = "attr_no")
	@JsonProperty("attr_no")
	private String attrNo;

	// 属性精度
	@Column(name = "attr_precision")
	@JsonProperty("attr_precision")
	private java.lang.Integer attrPrecision;

	// 系统自动生成的8位UUID，与dsn_attribute表中相同
	@Column(name = "attr_uuid")
	@JsonProperty("attr_uuid")
	private String attrUuid;

	// 投(公用，可单独定义) 被(公用，可单独定义) 受(公用，可单独定义) 产品详情sip_products 险种sip_risks
	@Column(name = "biz_type")
	@JsonProperty("biz_type")
	private String bizType;

	// 系统自动生成8位UUID 2015.12.21：此处保存成dsn_structure表中的节点编码，以方便查询时使用
	@Column(name = "biz_uuid")
	@JsonProperty("biz_uuid")
	private String bizUuid;

	// 带日期属性的前台录入格式
	@Column(name = "date_fmt")
	@JsonProperty("date_fmt")
	private String dateFmt;

	// 默认值
	@Column(name = "def_value")
	@JsonProperty("def_value")
	private String defValue;

	// 显示顺序
	@Column(name = "display_order")
	@JsonProperty("display_order")
	private java.lang.Integer displayOrder;

	// Y：上级改变，同时自己改变 N：上级改变，自己不改变 涉及meta_no和产品因子参数表中的内容改变。
	// 默认为N，目前未实现此功能
	@Column(name = "is_mapping")
	@JsonProperty("is_mapping")
	private String isMapping;

	// Y：不能为空 N：可以为空
	@Column(name = "not_null")
	@JsonProperty("not_null")
	private String notNull;

	// 修补说明1024字符
	@Column(name = "patch_memo")
	@JsonProperty("patch_memo")
	private String patchMemo;

	// 关联问题的relate_field
	@Column(name = "relate_field")
	@JsonProperty("relate_field")
	private String relateField;

	// 问卷或问题的relate_field
	@Column(name = "relate_fk")
	@JsonProperty("relate_fk")
	private String relateFk;

	// 问卷/问题
	@Column(name = "relate_tab")
	@JsonProperty("relate_tab")
	private String relateTab;

	// 行模式：表示一个属性在数据库中就是一条记录 列模式：表示一个属性在数据库中是一条记录中的一列，多个列模式的属性组合为一行。根据存储表、存储字段、行列模式进行组合显示。
	@Column(name = "row_clm")
	@JsonProperty("row_clm")
	private String rowClm;

	//存储字段
	@Column(name = "stored_field")
	@JsonProperty("stored_field")
	private String storedField;
	//存储表
	@Column(name = "stored_tab")
	@JsonProperty("stored_tab")
	private String storedTab;
	/**
	 * checkValue caps the value returned by StrUtil.trimStr for ths_rs at 8 characters and does
	 * not require it.
	 */
	@Column(name = "ths_rs")
	@JsonProperty("ths_rs")
	private String thsRs;

	//标签、文本框、多选/单选框、日期框、数值框、按钮、按钮组、弹出页-树、弹出页-自定义页面、富文本、隐藏
	@Column(name = "ui_type")
	@JsonProperty("ui_type")
	private String uiType;
	/**
	 * Both constructors run AbsModel's constructor first; after it returns, the where and groupby
	 * field initializers below run, so setters can record changes once construction finishes.
	 */
	public Dsn_Biz_Attribute() {
		super();
	}

	/**
	 * Forwards appendWhere unchanged to AbsModel; nothing in this class reads it.
	 */
	public Dsn_Biz_Attribute(boolean appendWhere) {
		super(appendWhere);
	}

	

	/**
	 * Runs every check in sequence without returning early, so one call can reach several
	 * setFailMsg calls; a new Return is built on each call and no field of the entity is changed.
	 * Required fields are allowMdf, attrName, attrNo, attrUuid, bizType, bizUuid, displayOrder and
	 * isMapping; the others are checked only for length or numeric form.
	 */
	public Return checkValue() {
		Return ret = new Return();
		// Emptiness is judged by StrUtil.isNull on the raw field, while the length check below
		// measures the string returned by StrUtil.trimStr, so the two checks can see different
		// text.
		if (StrUtil.isNull(allowMdf)) {
			ret.setFailMsg("[Y：下级可修改 N：下级不可修改]不能为空");
		}
		// The length check runs even when the emptiness check above has already failed. A result
		// of 10 characters against the limit of 8 adds a message ending in 实际为[10]位.
		String allow_mdf = StrUtil.trimStr(allowMdf);
		if (allow_mdf.length() > 8) {
			ret.setFailMsg("[Y：下级可修改 N：下级不可修改]不能超过[8]位，实际为["
					+ allow_mdf.length() + "]位");
		}
		// Optional Integer fields are tested only when present, so a null interger, length or
		// attrPrecision passes; displayOrder is the one numeric field that must be present.
		if (!StrUtil.isNull(interger) && !StrUtil.isNum(interger)) {
			ret.setFailMsg("[]必须为数字，实际为[" + interger + "]");
		}
		if (!StrUtil.isNull(length) && !StrUtil.isNum(length)) {
			ret.setFailMsg("[]必须为数字，实际为[" + length + "]");
		}
		// attrName and attrNo share a 128-character limit, second only to patchMemo's 1024; a
		// 130-character name adds the message ending in 实际为[130]位.
		if (StrUtil.isNull(attrName)) {
			ret.setFailMsg("[前台录入的名称]不能为空");
		}
		String attr_name = StrUtil.trimStr(attrName);
		if (attr_name.length() > 128) {
			ret.setFailMsg("[前台录入的名称]不能超过[128]位，实际为["
					+ attr_name.length() + "]位");
		}
		if (StrUtil.isNull(attrNo)) {
			ret.setFailMsg("[前台录入的编码]不能为空");
		}
		String attr_no = StrUtil.trimStr(attrNo);
		if (attr_no.length() > 128) {
			ret.setFailMsg("[前台录入的编码]不能超过[128]位，实际为["
					+ attr_no.length() + "]位");
		}
		if (!StrUtil.isNull(attrPrecision) && !StrUtil.isNum(attrPrecision)) {
			ret.setFailMsg("[]必须为数字，实际为[" + attrPrecision + "]");
		}
		// attrUuid and bizUuid are both required and both capped at 32 characters.
		if (StrUtil.isNull(attrUuid)) {
			ret.setFailMsg("[系统自动生成的8位UUID，与dsn_attribute表中相同]不能为空");
		}
		String attr_uuid = StrUtil.trimStr(attrUuid);
		if (attr_uuid.length() > 32) {
			ret.setFailMsg("[系统自动生成的8位UUID，与dsn_attribute表中相同]不能超过[32]位，实际为["
					+ attr_uuid.length() + "]位");
		}
		if (StrUtil.isNull(bizType)) {
			ret.setFailMsg("[投(公用，可单独定义) 被(公用，可单独定义) 受(公用，可单独定义) 产品详情sip_products 险种sip_risks]不能为空");
		}
		String biz_type = StrUtil.trimStr(bizType);
		if (biz_type.length() > 32) {
			ret.setFailMsg("[投(公用，可单独定义) 被(公用，可单独定义) 受(公用，可单独定义) 产品详情sip_products 险种sip_risks]不能超过[32]位，实际为["
					+ biz_type.length() + "]位");
		}
		if (StrUtil.isNull(bizUuid)) {
			ret.setFailMsg("[系统自动生成8位UUID 2015.12.21：此处保存成dsn_structure表中的节点编码，以方便查询时使用]不能为空");
		}
		String biz_uuid = StrUtil.trimStr(bizUuid);
		if (biz_uuid.length() > 32) {
			ret.setFailMsg("[系统自动生成8位UUID 2015.12.21：此处保存成dsn_structure表中的节点编码，以方便查询时使用]不能超过[32]位，实际为["
					+ biz_uuid.length() + "]位");
		}
		// dateFmt and defValue are optional; only their trimmed length is limited, to 32
		// characters each.
		String date_fmt = StrUtil.trimStr(dateFmt);
		if (date_fmt.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + date_fmt.length()
					+ "]位");
		}
		String def_value = StrUtil.trimStr(defValue);
		if (def_value.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + def_value.length()
					+ "]位");
		}
		// The numeric check below repeats the null guard, so a missing displayOrder produces only
		// the emptiness message and not the numeric one too.
		if (StrUtil.isNull(displayOrder)) {
			ret.setFailMsg("[]不能为空");
		}
		if (!StrUtil.isNull(displayOrder) && !StrUtil.isNum(displayOrder)) {
			ret.setFailMsg("[]必须为数字，实际为[" + displayOrder + "]");
		}
		// isMapping is required and has the tightest limit of all, 4 characters.
		if (StrUtil.isNull(isMapping)) {
			ret.setFailMsg("[Y：上级改变，同时自己改变 N：上级改变，自己不改变 涉及meta_no和产品因子参数表中的内容改变。 默认为N，目前未实现此功能]不能为空");
		}
		String is_mapping = StrUtil.trimStr(isMapping);
		if (is_mapping.length() > 4) {
			ret.setFailMsg("[Y：上级改变，同时自己改变 N：上级改变，自己不改变 涉及meta_no和产品因子参数表中的内容改变。 默认为N，目前未实现此功能]不能超过[4]位，实际为["
					+ is_mapping.length() + "]位");
		}
		// notNull, patchMemo, relateField, relateFk, relateTab, rowClm, storedField, storedTab,
		// thsRs and uiType are all optional, each checked only against its limit: 32, 1024, 32,
		// 32, 64, 8, 32, 32, 8 and 32 characters in that order.
		String not_null = StrUtil.trimStr(notNull);
		if (not_null.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + not_null.length()
					+ "]位");
		}
		String patch_memo = StrUtil.trimStr(patchMemo);
		if (patch_memo.length() > 1024) {
			ret.setFailMsg("[]不能超过[1024]位，实际为[" + patch_memo.length()
					+ "]位");
		}
		String relate_field = StrUtil.trimStr(relateField);
		if (relate_field.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + relate_field.length()
					+ "]位");
		}
		String relate_fk = StrUtil.trimStr(relateFk);
		if (relate_fk.length() > 32) {
			ret.setFailMsg("[问卷或问题的relate_field]不能超过[32]位，实际为["
					+ relate_fk.length() + "]位");
		}
		String relate_tab = StrUtil.trimStr(relateTab);
		if (relate_tab.length() > 64) {
			ret.setFailMsg("[问卷/问题]不能超过[64]位，实际为["
					+ relate_tab.length() + "]位");
		}
		String row_clm = StrUtil.trimStr(rowClm);
		if (row_clm.length() > 8) {
			ret.setFailMsg("[行模式：表示一个属性在数据库中就是一条记录 列模式：表示一个属性在数据库中是一条记录中的一列，多个列模式的属性组合为一行。根据存储表、存储字段、行列模式进行组合显示。]不能超过[8]位，实际为["
					+ row_clm.length() + "]位");
		}
		String stored_field = StrUtil.trimStr(storedField);
		if (stored_field.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + stored_field.length()
					+ "]位");
		}
		String stored_tab = StrUtil.trimStr(storedTab);
		if (stored_tab.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + stored_tab.length()
					+ "]位");
		}
		String ths_rs = StrUtil.trimStr(thsRs);
		if (ths_rs.length() > 8) {
			ret.setFailMsg("[]不能超过[8]位，实际为[" + ths_rs.length() + "]位");
		}
		String ui_type = StrUtil.trimStr(uiType);
		if (ui_type.length() > 32) {
			ret.setFailMsg("[标签、文本框、多选/单选框、日期框、数值框、按钮、按钮组、弹出页-树、弹出页-自定义页面、富文本、隐藏]不能超过[32]位，实际为["
					+ ui_type.length() + "]位");
		}
		// The collected result is handed back as is; this method neither saves nor rejects the
		// entity itself.
		return ret;
	}

	
	/**
	 * Each setter follows two steps: assign the field, then mark its column through where(). The
	 * mark is made unconditionally, including for null or unchanged values.
	 */
	public void setAllowMdf(
			String allowMdf) {
		this.allowMdf = allowMdf;
		this.where().setChangeColumn(Field.allow_mdf);
	}

	
	public String getAllowMdf() {
		return (this.allowMdf);
	}

	
	/**
	 * The Java property interger is tracked through the constant Field.integer, whose column is
	 * attr_integer.
	 */
	public void setInterger(
			java.lang.Integer interger) {
		this.interger = interger;
		this.where().setChangeColumn(Field.integer);
	}

	
	public java.lang.Integer getInterger() {
		return (this.interger);
	}

	
	/**
	 * The parameter is named attrLength but is stored in length and tracked as Field.length, whose
	 * column is attr_length.
	 */
	public void setLength(
			java.lang.Integer attrLength) {
		this.length = attrLength;
		this.where().setChangeColumn(Field.length);
	}

	
	public java.lang.Integer getLength() {
		return (this.length);
	}

	
	public void setAttrName(
			String attrName) {
		this.attrName = attrName;
		this.where().setChangeColumn(Field.attr_name);
	}

	
	public String getAttrName() {
		return (this.attrName);
	}

	
	public void setAttrNo(
			String attrNo) {
		this.attrNo = attrNo;
		this.where().setChangeColumn(Field.attr_no);
	}

	
	public String getAttrNo() {
		return (this.attrNo);
	}

	
	public void setAttrPrecision(
			java.lang.Integer attrPrecision) {
		this.attrPrecision = attrPrecision;
		this.where().setChangeColumn(Field.attr_precision);
	}

	
	public java.lang.Integer getAttrPrecision() {
		return (this.attrPrecision);
	}

	
	public void setAttrUuid(
			String attrUuid) {
		this.attrUuid = attrUuid;
		this.where().setChangeColumn(Field.attr_uuid);
	}

	
	public String getAttrUuid() {
		return (this.attrUuid);
	}

	
	public void setBizType(
			String bizType) {
		this.bizType = bizType;
		this.where().setChangeColumn(Field.biz_type);
	}

	
	public String getBizType() {
		return (this.bizType);
	}

	
	public void setBizUuid(
			String bizUuid) {
		this.bizUuid = bizUuid;
		this.where().setChangeColumn(Field.biz_uuid);
	}

	
	public String getBizUuid() {
		return (this.bizUuid);
	}

	
	public void setDateFmt(
			String dateFmt) {
		this.dateFmt = dateFmt;
		this.where().setChangeColumn(Field.date_fmt);
	}

	
	public String getDateFmt() {
		return (this.dateFmt);
	}

	
	public void setDefValue(
			String defValue) {
		this.defValue = defValue;
		this.where().setChangeColumn(Field.def_value);
	}

	
	public String getDefValue() {
		return (this.defValue);
	}

	
	/**
	 * displayOrder is the only Integer field that checkValue requires.
	 */
	public void setDisplayOrder(
			java.lang.Integer displayOrder) {
		this.displayOrder = displayOrder;
		this.where().setChangeColumn(Field.display_order);
	}

	
	public java.lang.Integer getDisplayOrder() {
		return (this.displayOrder);
	}

	
	public void setIsMapping(
			String isMapping) {
		this.isMapping = isMapping;
		this.where().setChangeColumn(Field.is_mapping);
	}

	
	public String getIsMapping() {
		return (this.isMapping);
	}

	
	public void setNotNull(
			String notNull) {
		this.notNull = notNull;
		this.where().setChangeColumn(Field.not_null);
	}

	
	public String getNotNull() {
		return (this.notNull);
	}

	
	public void setPatchMemo(
			String patchMemo) {
		this.patchMemo = patchMemo;
		this.where().setChangeColumn(Field.patch_memo);
	}

	
	public String getPatchMemo() {
		return (this.patchMemo);
	}

	
	public void setRelateField(
			String relateField) {
		this.relateField = relateField;
		this.where().setChangeColumn(Field.relate_field);
	}

	
	public String getRelateField() {
		return (this.relateField);
	}

	
	public void setRelateFk(
			String relateFk) {
		this.relateFk = relateFk;
		this.where().setChangeColumn(Field.relate_fk);
	}

	
	public String getRelateFk() {
		return (this.relateFk);
	}

	
	public void setRelateTab(
			String relateTab) {
		this.relateTab = relateTab;
		this.where().setChangeColumn(Field.relate_tab);
	}

	
	public String getRelateTab() {
		return (this.relateTab);
	}

	/**
	 * These setters keep the same assign-then-mark pattern; each must pass the Field constant
	 * paired with its own field, or the change would be reported against another column.
	 */
	public void setRowClm(String rowClm) {
		this.rowClm = rowClm;
		this.where().setChangeColumn(Field.row_clm);

	}
	public String getRowClm() {
		return (this.rowClm);
	}

	public void setStoredField(String storedField) {
		this.storedField = storedField;
		this.where().setChangeColumn(Field.stored_field);

	}

	public String getStoredField() {
		return (this.storedField);
	}

	public void setStoredTab(String storedTab) {
		this.storedTab = storedTab;
		this.where().setChangeColumn(Field.stored_tab);

	}
	public String getStoredTab() {
		return (this.storedTab);
	}

	public void setThsRs(String thsRs) {
		this.thsRs = thsRs;
		this.where().setChangeColumn(Field.ths_rs);

	}
	public String getThsRs() {
		return (this.thsRs);
	}

	public void setUiType(String uiType) {
		this.uiType = uiType;
		this.where().setChangeColumn(Field.ui_type);

	}
	public String getUiType() {
		return (this.uiType);
	}


	@Transient
	private Where<Field> where = Where.getInstance(Dsn_Biz_Attribute.Field.class, this);

	/**
	 * Returns the same Where object on every call, so setters and callers share one object for
	 * this entity.
	 */
	public Where<Field> where() {
		return this.where;
	}

	
	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Dsn_Biz_Attribute.Field.class);

	public GroupBy<Field> groupBy() {
		return this.groupby;
	}

	/**
	 * Each constant names both sides of the mapping: the first argument is the Java property, the
	 * second the column. Constant names equal their column except integer and length, whose
	 * columns are attr_integer and attr_length.
	 */
	public static enum Field implements ModelField {

		allow_mdf("allowMdf", "allow_mdf"),
		integer("interger", "attr_integer"),
		length("length", "attr_length"),
		attr_name("attrName", "attr_name"),
		attr_no("attrNo", "attr_no"),
		attr_precision("attrPrecision", "attr_precision"),
		attr_uuid("attrUuid", "attr_uuid"),
		biz_type("bizType", "biz_type"),
		biz_uuid("bizUuid", "biz_uuid"),
		date_fmt("dateFmt", "date_fmt"),
		def_value("defValue", "def_value"),
		display_order("displayOrder", "display_order"),
		is_mapping("isMapping", "is_mapping"),
		not_null("notNull", "not_null"),
		patch_memo("patchMemo", "patch_memo"),
		relate_field("relateField", "relate_field"),
		relate_fk("relateFk", "relate_fk"),
		relate_tab("relateTab", "relate_tab"),
		row_clm("rowClm", "row_clm"),
		stored_field("storedField", "stored_field"),
		stored_tab("storedTab", "stored_tab"),
		ths_rs("thsRs", "ths_rs"),
		ui_type("uiType", "ui_type"),
		/**
		 * serno through data_flag have no field or setter in this class, so nothing here marks
		 * them as changed; asc and desc can still build sort orders on them.
		 */
		serno("serno", "serno"),
		crt_date("crtDate", "crt_date"),
		mdf_date("mdfDate", "mdf_date"),
		crt_user("crtUser", "crt_user"),
		mdf_user("mdfUser", "mdf_user"),
		data_flag("dataFlag", "data_flag");
		
		/**
		 * The empty-string defaults are always overwritten, because every constant passes both
		 * arguments to the constructor.
		 */
		private String property = "";
		private String column = "";

		private Field(String property, String column) {
			this.property = property;
			this.column = column;
		}

		/**
		 * toString yields the property name, not the column, so concatenating Field.attr_name into
		 * a string produces attrName rather than attr_name.
		 */
		@Override
		public String toString() {
			return this.property;
		}

		/**
		 * 正序排列
		 */
		public Sort.Order asc() {
			// Sorting uses the column name: Field.attr_name.asc() gives an ascending order on
			// attr_name, and Field.integer.desc() a descending order on attr_integer.
			return new Sort.Order(Sort.Direction.ASC, this.column());
		}

		/**
		 * 倒序排列
		 */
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

}
