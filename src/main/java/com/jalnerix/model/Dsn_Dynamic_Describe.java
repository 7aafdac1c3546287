/*
 * Maps one row of dsn_dynamic_describe to a JPA entity and validates it before it is stored. Each
 * setter stores its value and then records the matching Field constant in this instance's Where
 * object, so that Where tracks which columns were set on this object. checkValue reads the fields,
 * applies not-empty and maximum-length checks column by column, and returns a single Return
 * carrying any failure messages. The nested Field enum pairs each Java property name with its
 * column name and builds sort orders on the column. The same enum types the Where and GroupBy
 * helpers.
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
 *	表名: dsn_dynamic_describe;
 *
 */
@Entity
@Table(name = "dsn_dynamic_describe")
public class Dsn_Dynamic_Describe extends AbsModel {
	/**
	 *	系统自动生成的8位UUID,与dsn_attribute表中相同.
	 */
	@Column(name = "attr_uuid")
	@JsonProperty("attr_uuid")
	private String attrUuid;
	
	/**
	 *	投(公用，可单独定义) 被(公用，可单独定义) 受(公用，可单独定义) 产品详情sip_products 险种sip_risks.
	 */
	@Column(name = "biz_type")
	@JsonProperty("biz_type")
	private String bizType;
	
	/**
	 *	Value Label INPUT 入参 OUTPUT 出参 INSIDE 内部参数.
	 */
	@Column(name = "describe_type")
	@JsonProperty("describe_type")
	private String describeType;
	
	/**
	 * checkValue requires this value and also runs a numeric check on it once it is non-null.
	 */
	@Column(name = "display_order")
	@JsonProperty("display_order")
	private Integer displayOrder;
	
	/**
	 *	Y:是 N:否 出参需要维护，其他不需要维护。.
	 */
	@Column(name = "is_chart")
	@JsonProperty("is_chart")
	private String isChart;
	
	/**
	 * This field is optional; checkValue only limits its trimmed length to 1024 characters.
	 */
	@Column(name = "patch_memo")
	@JsonProperty("patch_memo")
	private String patchMemo;
	
	/**
	 * This field is optional; checkValue only limits its trimmed length to 32 characters.
	 */
	@Column(name = "relate_field")
	@JsonProperty("relate_field")
	private String relateField;
	
	/**
	 *	问卷或问题的relate_field.
	 */
	@Column(name = "relate_fk")
	@JsonProperty("relate_fk")
	private String relateFk;
	
	/**
	 *	问卷/问题.
	 */
	@Column(name = "relate_tab")
	@JsonProperty("relate_tab")
	private String relateTab;
	
	/**
	 * checkValue requires this field and allows at most 128 characters after trimming.
	 */
	@Column(name = "stored_field")
	@JsonProperty("stored_field")
	private String storedField;
	
	/**
	 * checkValue requires this field and allows at most 128 characters after trimming.
	 */
	@Column(name = "stored_tab")
	@JsonProperty("stored_tab")
	private String storedTab;
	
	public Dsn_Dynamic_Describe() {
		super();
	}
	
	/**
	 * Passes the flag unchanged to AbsModel, which decides what it controls.
	 */
	public Dsn_Dynamic_Describe(boolean appendWhere) {
		super(appendWhere);
	}
	
	/**
	 *	Check Table dsn_dynamic_describe Column value.
	 *
	 *	@return com.jalnerix.msg.Return Message.
	 *  
	 */
	public Return checkValue() {
		// A single Return collects every outcome, and no check returns early, so each bad field
		// reaches setFailMsg in turn, and so does a field that is both empty and too long.
		Return ret = new Return();
		
		// check attr_uuid.
		if (StrUtil.isNull(attrUuid)) {
			ret.setFailMsg("[系统自动生成的8位UUID，与dsn_attribute表中相同]不能为空");
		}
		// Length limits apply to the trimmed value, while the empty check above runs on the raw
		// field; a value whose trimmed form has 40 characters fails here with a message ending in
		// [40].
		String attr_uuid = StrUtil.trimStr(attrUuid);		
		if (attr_uuid.length() > 32) {
			ret.setFailMsg("[系统自动生成的8位UUID，与dsn_attribute表中相同]不能超过[32]位，实际为[" + attr_uuid.length() + "]位");
		}
		
		// check biz_type.
		if (StrUtil.isNull(bizType)) {
			ret.setFailMsg("[投(公用，可单独定义) 被(公用，可单独定义) 受(公用，可单独定义) 产品详情sip_products 险种sip_risks]不能为空");
		}
		String biz_type = StrUtil.trimStr(bizType);		
		if (biz_type.length() > 32) {
			ret.setFailMsg("[投(公用，可单独定义) 被(公用，可单独定义) 受(公用，可单独定义) 产品详情sip_products 险种sip_risks]不能超过[32]位，实际为[" + biz_type.length() + "]位");
		}
		
		// check describe_type.
		if (StrUtil.isNull(describeType)) {
			ret.setFailMsg("[Value Label INPUT 入参 OUTPUT 出参 INSIDE 内部参数]不能为空");
		}
		String describe_type = StrUtil.trimStr(describeType);		
		if (describe_type.length() > 32) {
			ret.setFailMsg("[Value Label INPUT 入参 OUTPUT 出参 INSIDE 内部参数]不能超过[32]位，实际为[" + describe_type.length() + "]位");
		}
		
		// check display_order.
		if (StrUtil.isNull(displayOrder)) {
			ret.setFailMsg("[]不能为空");
		}
		// The numeric check is skipped when the value is missing, so a null display order yields
		// only the empty message above.
		if (!StrUtil.isNull(displayOrder) && !StrUtil.isNum(displayOrder)) {
			ret.setFailMsg("[]必须为数字，实际为[" + displayOrder + "]");
		}
		
		// check is_chart.
		String is_chart = StrUtil.trimStr(isChart);		
		// isChart has no empty check, so only its length is limited, to 8 characters.
		if (is_chart.length() > 8) {
			ret.setFailMsg("[Y:是 N:否 出参需要维护，其他不需要维护。]不能超过[8]位，实际为[" + is_chart.length() + "]位");
		}
		
		// check patch_memo.
		String patch_memo = StrUtil.trimStr(patchMemo);		
		if (patch_memo.length() > 1024) {
			ret.setFailMsg("[]不能超过[1024]位，实际为[" + patch_memo.length() + "]位");
		}
		
		// check relate_field.
		String relate_field = StrUtil.trimStr(relateField);		
		if (relate_field.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + relate_field.length() + "]位");
		}
		
		// check relate_fk.
		if (StrUtil.isNull(relateFk)) {
			ret.setFailMsg("[问卷或问题的relate_field]不能为空");
		}
		String relate_fk = StrUtil.trimStr(relateFk);		
		if (relate_fk.length() > 32) {
			ret.setFailMsg("[问卷或问题的relate_field]不能超过[32]位，实际为[" + relate_fk.length() + "]位");
		}
		
		// check relate_tab.
		if (StrUtil.isNull(relateTab)) {
			ret.setFailMsg("[问卷/问题]不能为空");
		}
		String relate_tab = StrUtil.trimStr(relateTab);		
		if (relate_tab.length() > 32) {
			ret.setFailMsg("[问卷/问题]不能超过[32]位，实际为[" + relate_tab.length() + "]位");
		}
		
		// check stored_field.
		if (StrUtil.isNull(storedField)) {
			ret.setFailMsg("[]不能为空");
		}
		String stored_field = StrUtil.trimStr(storedField);		
		if (stored_field.length() > 128) {
			ret.setFailMsg("[]不能超过[128]位，实际为[" + stored_field.length() + "]位");
		}
		
		// check stored_tab.
		if (StrUtil.isNull(storedTab)) {
			ret.setFailMsg("[]不能为空");
		}
		String stored_tab = StrUtil.trimStr(storedTab);		
		if (stored_tab.length() > 128) {
			ret.setFailMsg("[]不能超过[128]位，实际为[" + stored_tab.length() + "]位");
		}
		return ret;
	}
	
	/**
	 * Each constant pairs a Java property name with a table column name. toString and property()
	 * return the property, while column() and the sort orders use the column, so
	 * Field.display_order.asc() sorts on display_order, not displayOrder.
	 */
	public enum Field implements ModelField {
		/**
		 *	系统自动生成的8位UUID,与dsn_attribute表中相同.
		 */
		attr_uuid("attrUuid", "attr_uuid"),
		
		/**
		 *	投(公用，可单独定义) 被(公用，可单独定义) 受(公用，可单独定义) 产品详情sip_products 险种sip_risks.
		 */
		biz_type("bizType", "biz_type"),
		
		/**
		 *	Value Label INPUT 入参 OUTPUT 出参 INSIDE 内部参数.
		 */
		describe_type("describeType", "describe_type"),
		
		display_order("displayOrder", "display_order"),
		
		/**
		 *	Y:是 N:否 出参需要维护，其他不需要维护。.
		 */
		is_chart("isChart", "is_chart"),
		
		patch_memo("patchMemo", "patch_memo"),
		
		relate_field("relateField", "relate_field"),
		
		/**
		 *	问卷或问题的relate_field.
		 */
		relate_fk("relateFk", "relate_fk"),
		
		/**
		 *	问卷/问题.
		 */
		relate_tab("relateTab", "relate_tab"),
		
		stored_field("storedField", "stored_field"),
		
		stored_tab("storedTab", "stored_tab"),
		/**
		 * These six constants name properties that this class does not declare itself; they map to
		 * columns in the same way, such as crtDate to crt_date.
		 */
		serno("serno", "serno"),
		crt_date("crtDate", "crt_date"),
		mdf_date("mdfDate", "mdf_date"),
		crt_user("crtUser", "crt_user"),
		mdf_user("mdfUser", "mdf_user"),
		data_flag("dataFlag", "data_flag");
		
		private String property = "";
		private String column = "";
		
		private Field(String property, String column) {
			this.property = property;
			this.column = column;
		}
		
		public String toString() {
			return this.property;
		}
		
		/**
		 * Builds the order on the column name rather than the property name.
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
		
		public String column() {
			return this.column;
		}
	}
	
	/**
	 * Every setter follows this pattern: it assigns the value, then marks the column as changed in
	 * where(). The mark is made even when the value is null, and a setter without the second step
	 * would not be recorded as changed in the Where.
	 */
	public void setAttrUuid(String attrUuid) {
		this.attrUuid = attrUuid;
		where().setChangeColumn(Field.attr_uuid);
	}
	
	public String getAttrUuid() {
		return attrUuid;
	}
	
	public void setBizType(String bizType) {
		this.bizType = bizType;
		where().setChangeColumn(Field.biz_type);
	}
	
	public String getBizType() {
		return bizType;
	}
	
	public void setDescribeType(String describeType) {
		this.describeType = describeType;
		where().setChangeColumn(Field.describe_type);
	}
	
	public String getDescribeType() {
		return describeType;
	}
	
	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
		where().setChangeColumn(Field.display_order);
	}
	
	public Integer getDisplayOrder() {
		return displayOrder;
	}
	
	public void setIsChart(String isChart) {
		this.isChart = isChart;
		where().setChangeColumn(Field.is_chart);
	}
	
	public String getIsChart() {
		return isChart;
	}
	
	public void setPatchMemo(String patchMemo) {
		this.patchMemo = patchMemo;
		where().setChangeColumn(Field.patch_memo);
	}
	
	public String getPatchMemo() {
		return patchMemo;
	}
	
	public void setRelateField(String relateField) {
		this.relateField = relateField;
		where().setChangeColumn(Field.relate_field);
	}
	
	public String getRelateField() {
		return relateField;
	}
	
	public void setRelateFk(String relateFk) {
		this.relateFk = relateFk;
		where().setChangeColumn(Field.relate_fk);
	}
	
	public String getRelateFk() {
		return relateFk;
	}
	
	public void setRelateTab(String relateTab) {
		this.relateTab = relateTab;
		where().setChangeColumn(Field.relate_tab);
	}
	
	public String getRelateTab() {
		return relateTab;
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
	
	/**
	 * Created in the field initializer and bound to this object, so each instance has its own
	 * Where. Field initializers run after the AbsModel constructor returns and before the rest of
	 * either constructor here.
	 */
	@Transient
	private Where<Field> where = Where.getInstance(Field.class, this);
	
	public Where<Field> where() {
		return this.where;
	}
	
	/**
	 * Each instance gets its own GroupBy, typed by Field; unlike where, it is not given this
	 * object.
	 */
	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);
	
	public GroupBy<Field> groupBy() {
		return this.groupby;
	}
}
