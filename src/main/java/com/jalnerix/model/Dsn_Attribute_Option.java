/*
 * Maps one row of the dsn_attribute_option table to a persistent entity with Jackson names
 * matching the column names. Each setter stores its value and then marks that column as changed on
 * the object's own Where builder. checkValue validates required fields and length limits and
 * gathers failures in a Return. The nested Field enum pairs each Java property with its column,
 * and builds Spring Data sort orders.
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
@Table(name = "dsn_attribute_option")
public class Dsn_Attribute_Option extends AbsModel {

	public Dsn_Attribute_Option() {
	}

	public Dsn_Attribute_Option(boolean appendWhere) {
		super(appendWhere);
	}

	/**
	 * Runs every check in sequence without returning early, so several failures can be reported
	 * through setFailMsg on the same Return. Lengths are measured after trimming: attrUuid and
	 * optionNo allow 32 characters, optionName and optionValue 128, and patchMemo 1024. For
	 * example, an optionValue of 129 characters after trimming fails with the actual length 129 in
	 * the message.
	 */
	public Return checkValue() {
		Return ret = new Return();
		if (StrUtil.isNull(attrUuid)) {
			ret.setFailMsg("[系统自动生成的8位UUID，与dsn_attribute表中相同]不能为空");
		}
		String attr_uuid = StrUtil.trimStr(attrUuid);
		if (attr_uuid.length() > 32) {
			ret.setFailMsg("[系统自动生成的8位UUID，与dsn_attribute表中相同]不能超过[" + 32 + "]位，实际为[" + attr_uuid.length() + "]位");
		}
		if (StrUtil.isNull(optionName)) {
			ret.setFailMsg("[]不能为空");
		}
		String option_name = StrUtil.trimStr(optionName);
		if (option_name.length() > 128) {
			ret.setFailMsg("[]不能超过[" + 128 + "]位，实际为[" + option_name.length() + "]位");
		}
		if (StrUtil.isNull(optionNo)) {
			ret.setFailMsg("[系统自动生成，关联外键使用]不能为空");
		}
		String option_no = StrUtil.trimStr(optionNo);
		if (option_no.length() > 32) {
			ret.setFailMsg("[系统自动生成，关联外键使用]不能超过[" + 32 + "]位，实际为[" + option_no.length() + "]位");
		}
		// optionOrder is optional; only a non-null value is tested for being numeric.
		if (!StrUtil.isNull(optionOrder)) {
			if (!StrUtil.isNum(optionOrder)) {
				ret.setFailMsg("[]必须为数字，实际为[" + optionOrder + "]");
			}
		}
		if (StrUtil.isNull(optionValue)) {
			ret.setFailMsg("[]不能为空");
		}
		String option_value = StrUtil.trimStr(optionValue);
		if (option_value.length() > 128) {
			ret.setFailMsg("[]不能超过[" + 128 + "]位，实际为[" + option_value.length() + "]位");
		}
		// patchMemo has no required check, only the 1024-character limit.
		String patch_memo = StrUtil.trimStr(patchMemo);
		if (patch_memo.length() > 1024) {
			ret.setFailMsg("[]不能超过[" + 1024 + "]位，实际为[" + patch_memo.length() + "]位");
		}
		return ret;
	}

	@Column(name = "attr_uuid")
	@JsonProperty("attr_uuid")
	private String attrUuid;

	/**
	 * Every setter follows this pattern: assign the field, then call setChangeColumn with the
	 * matching Field constant. Assigning the field directly would skip that second step.
	 */
	public void setAttrUuid(String attrUuid) {
		this.attrUuid = attrUuid;
		this.where().setChangeColumn(Field.attr_uuid);
	}

	public String getAttrUuid() {
		return attrUuid;
	}

	@Column(name = "option_name")
	@JsonProperty("option_name")
	private String optionName;

	public void setOptionName(String optionName) {
		this.optionName = optionName;
		this.where().setChangeColumn(Field.option_name);
	}

	public String getOptionName() {
		return optionName;
	}

	@Column(name = "option_no")
	@JsonProperty("option_no")
	private String optionNo;

	public void setOptionNo(String optionNo) {
		this.optionNo = optionNo;
		this.where().setChangeColumn(Field.option_no);
	}

	public String getOptionNo() {
		return optionNo;
	}

	@Column(name = "option_order")
	@JsonProperty("option_order")
	private Integer optionOrder;

	public void setOptionOrder(Integer optionOrder) {
		this.optionOrder = optionOrder;
		this.where().setChangeColumn(Field.option_order);
	}

	public Integer getOptionOrder() {
		return optionOrder;
	}

	@Column(name = "option_value")
	@JsonProperty("option_value")
	private String optionValue;

	public void setOptionValue(String optionValue) {
		this.optionValue = optionValue;
		this.where().setChangeColumn(Field.option_value);
	}

	public String getOptionValue() {
		return optionValue;
	}

	@Column(name = "patch_memo")
	@JsonProperty("patch_memo")
	private String patchMemo;

	public void setPatchMemo(String patchMemo) {
		this.patchMemo = patchMemo;
		this.where().setChangeColumn(Field.patch_memo);
	}

	public String getPatchMemo() {
		return patchMemo;
	}

	/**
	 * Transient, so it is not mapped to a column; it is created with this entity passed in along
	 * with the Field enum type.
	 */
	@Transient
	private Where<Field> where = Where.getInstance(Field.class, this);

	public Where<Field> where() {
		return where;
	}

	/**
	 * Transient grouping helper typed by the same Field enum, not tied to this instance.
	 */
	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);

	public GroupBy<Field> groupBy() {
		return groupby;
	}

	/**
	 * Each constant carries the Java property name and the database column name. Sorting uses the
	 * column, while toString and property() return the property.
	 */
	public enum Field implements ModelField {
		attr_uuid("attrUuid", "attr_uuid"),
		option_name("optionName", "option_name"),
		option_no("optionNo", "option_no"),
		option_order("optionOrder", "option_order"),
		option_value("optionValue", "option_value"),
		patch_memo("patchMemo", "patch_memo"),
		/**
		 * These remaining constants have no matching field or setter in this class, but they can
		 * still be used for sorting.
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

		@Override
		public String toString() {
			return property;
		}

		/**
		 * Orders by the column name; for example, option_order.asc() sorts ascending on
		 * "option_order".
		 */
		public Sort.Order asc() {
			return new Sort.Order(Sort.Direction.ASC, this.column());
		}

		public Sort.Order desc() {
			return new Sort.Order(Sort.Direction.DESC, this.column());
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
