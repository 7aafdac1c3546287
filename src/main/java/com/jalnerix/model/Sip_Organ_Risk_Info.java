/*
 * Maps one row of sip_organ_risk_info to a JPA entity with snake_case JSON property names. Each
 * row holds an attribute UUID, code and value linked to an organ product and a risk node. Setters
 * store a value and then register the matching Field with the entity's Where object, which so
 * records the assigned columns. The Field enum maps property names to columns and builds Spring
 * Sort orders on the column names. checkValue applies one required-value check and several length
 * limits and reports them through a single Return.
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

import org.springframework.data.domain.Sort;

@Entity
@Table(name = "sip_organ_risk_info")
public class Sip_Organ_Risk_Info extends AbsModel {
	/**
	 * JPA needs this no-argument constructor to create entities it loads; the appendWhere choice
	 * stays with the AbsModel default.
	 */
	public Sip_Organ_Risk_Info() {}
	/**
	 * Hands appendWhere to AbsModel unchanged.
	 */
	public Sip_Organ_Risk_Info(boolean appendWhere) {
		super(appendWhere);
	}

	/**
	 * Only attrUuid is required; every other string passes when null or blank, as long as its
	 * trimmed length stays within its limit. There is no early return, so several failures can
	 * reach the same Return. riskUuid allows 36 characters where the other UUIDs allow 32: a
	 * riskUuid of 36 characters passes, and 37 fails with the count 37 in the message.
	 */
	public Return checkValue() {
		Return ret = new Return();

		// allowMdf may hold up to 8 characters after trimming; its field comment describes Y and N
		// values, but no check limits it to those.
		if (StrUtil.trimStr(allowMdf).length() > 8) {
			ret.setFailMsg("[Y：下级可修改 N：下级不可修改]不能超过[8]位，实际为[" + StrUtil.trimStr(allowMdf).length() + "]位");
		}

		if (StrUtil.trimStr(attrNo).length() > 128) {
			ret.setFailMsg("[前台录入的编码]不能超过[128]位，实际为[" + StrUtil.trimStr(attrNo).length() + "]位");
		}

		if(StrUtil.isNull(attrUuid)){
			ret.setFailMsg("[系统自动生成的8位UUID，与dsn_attribute表中相同]不能为空");
		}

		if (StrUtil.trimStr(attrUuid).length() > 32) {
			ret.setFailMsg("[系统自动生成的8位UUID，与dsn_attribute表中相同]不能超过[32]位，实际为[" + StrUtil.trimStr(attrUuid).length() + "]位");
		}

		if (StrUtil.trimStr(attrValue).length() > 512) {
			ret.setFailMsg("[]不能超过[512]位，实际为[" + StrUtil.trimStr(attrValue).length() + "]位");
		}

		if (StrUtil.trimStr(organPrdUuid).length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + StrUtil.trimStr(organPrdUuid).length() + "]位");
		}

		if (StrUtil.trimStr(patchMemo).length() > 1024) {
			ret.setFailMsg("[]不能超过[1024]位，实际为[" + StrUtil.trimStr(patchMemo).length() + "]位");
		}

		if (StrUtil.trimStr(riskUuid).length() > 36) {
			ret.setFailMsg("[risk_uuid与dsn_structure表里对应记录的node_no相同]不能超过[36]位，实际为[" + StrUtil.trimStr(riskUuid).length() + "]位");
		}

		return ret;
	}

	/**
	 * Has the same shape as the other model's enum: toString returns the property name, so
	 * allow_mdf prints as "allowMdf", while allow_mdf.asc() sorts on the column "allow_mdf".
	 */
	public enum Field implements ModelField {
		allow_mdf("allowMdf", "allow_mdf"),
		attr_no("attrNo", "attr_no"),
		attr_uuid("attrUuid", "attr_uuid"),
		attr_value("attrValue", "attr_value"),
		organ_prd_uuid("organPrdUuid", "organ_prd_uuid"),
		patch_memo("patchMemo", "patch_memo"),
		risk_uuid("riskUuid", "risk_uuid"),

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

	/**
	 *  Y：下级可修改 N：下级不可修改
	 */
	@Column(name = "allow_mdf")
	@JsonProperty("allow_mdf")
	private String allowMdf;

	/**
	 *  前台录入的编码
	 */
	@Column(name = "attr_no")
	@JsonProperty("attr_no")
	private String attrNo;

	/**
	 *  系统自动生成的8位UUID，与dsn_attribute表中相同
	 */
	@Column(name = "attr_uuid")
	@JsonProperty("attr_uuid")
	private String attrUuid;

	/**
	 *  风险台账编码对应的值 如 编码1 - 平均工龄
	 */
	@Column(name = "attr_value")
	@JsonProperty("attr_value")
	private String attrValue;

	/**
	 *  下级机构指定险种的唯一编码
	 */
	@Column(name = "organ_prd_uuid")
	@JsonProperty("organ_prd_uuid")
	private String organPrdUuid;

	/**
	 *  处理备注
	 */
	@Column(name = "patch_memo")
	@JsonProperty("patch_memo")
	private String patchMemo;

	/**
	 *  risk_uuid与dsn_structure表里对应记录的node_no相同
	 */
	@Column(name = "risk_uuid")
	@JsonProperty("risk_uuid")
	private String riskUuid;

	/**
	 *  Y：下级可修改 N：下级不可修改
	 */
	public void setAllowMdf(String allowMdf) {
		// Assigns first and then registers allow_mdf with where(); every setter below follows this
		// order, and writing a field directly leaves where() unaware of the change.
		this.allowMdf = allowMdf;
		this.where().setChangeColumn(Field.allow_mdf);
	}

	/**
	 *  Y：下级可修改 N：下级不可修改
	 */
	public String getAllowMdf() {
		return this.allowMdf;
	}

	/**
	 *  前台录入的编码
	 */
	public void setAttrNo(String attrNo) {
		this.attrNo = attrNo;
		this.where().setChangeColumn(Field.attr_no);
	}

	/**
	 *  前台录入的编码
	 */
	public String getAttrNo() {
		return this.attrNo;
	}

	/**
	 *  系统自动生成的8位UUID，与dsn_attribute表中相同
	 */
	public void setAttrUuid(String attrUuid) {
		this.attrUuid = attrUuid;
		this.where().setChangeColumn(Field.attr_uuid);
	}

	/**
	 *  系统自动生成的8位UUID，与dsn_attribute表中相同
	 */
	public String getAttrUuid() {
		return this.attrUuid;
	}

	/**
	 *  风险台账编码对应的值 如 编码1 - 平均工龄
	 */
	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
		this.where().setChangeColumn(Field.attr_value);
	}

	/**
	 *  风险台账编码对应的值 如 编码1 - 平均工龄
	 */
	public String getAttrValue() {
		return this.attrValue;
	}

	/**
	 *  下级机构指定险种的唯一编码
	 */
	public void setOrganPrdUuid(String organPrdUuid) {
		this.organPrdUuid = organPrdUuid;
		this.where().setChangeColumn(Field.organ_prd_uuid);
	}

	/**
	 *  下级机构指定险种的唯一编码
	 */
	public String getOrganPrdUuid() {
		return this.organPrdUuid;
	}

	/**
	 *  处理备注
	 */
	public void setPatchMemo(String patchMemo) {
		this.patchMemo = patchMemo;
		this.where().setChangeColumn(Field.patch_memo);
	}

	/**
	 *  处理备注
	 */
	public String getPatchMemo() {
		return this.patchMemo;
	}

	/**
	 *  risk_uuid与dsn_structure表里对应记录的node_no相同
	 */
	public void setRiskUuid(String riskUuid) {
		this.riskUuid = riskUuid;
		this.where().setChangeColumn(Field.risk_uuid);
	}

	/**
	 *  risk_uuid与dsn_structure表里对应记录的node_no相同
	 */
	public String getRiskUuid() {
		return this.riskUuid;
	}

	/**
	 * Transient, so it is not mapped to a column; setters depend on this initializer having run
	 * before they are called.
	 */
	@javax.persistence.Transient
	private Where<Field> where = Where.getInstance(Field.class, this);

	public Where<Field> where() {
		return this.where;
	}

	/**
	 * Transient as well, built per instance from Field only.
	 */
	@javax.persistence.Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);

	public GroupBy<Field> groupBy() {
		return this.groupby;
	}
}
