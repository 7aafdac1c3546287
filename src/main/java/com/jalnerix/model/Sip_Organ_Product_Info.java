/*
 * Maps a row of sip_organ_product_info to an entity holding an attribute code, uuid and value
 * keyed by organPrdUuid, plus a modification flag and a memo. Setters store the value and then
 * register the matching Field constant with this object's Where helper. checkValue trims the
 * values, enforces the required columns and length limits, and gathers the failures into a single
 * Return. The nested Field enum maps Java property names to column names and builds sort orders on
 * the column.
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
@Table(name="sip_organ_product_info")
public class Sip_Organ_Product_Info extends AbsModel {
	/*↓↓↓↓↓↓ ↓↓↓↓↓↓ ↓↓↓↓↓↓ POJO Fields  ↓↓↓↓↓↓ ↓↓↓↓↓↓ ↓↓↓↓↓↓*/
	/**
	 * Y：下级可修改 N：下级不可修改
	 */
	@Column(name="allow_mdf") @JsonProperty("allow_mdf")
	private String allowMdf;
	
	/**
	 * 前台录入的编码
	 */
	@Column(name="attr_no") @JsonProperty("attr_no")
	private String attrNo;
	
	/**
	 * 系统自动生成的8位UUID，与dsn_attribute表中相同
	 */
	@Column(name="attr_uuid") @JsonProperty("attr_uuid")
	private String attrUuid;
	
	@Column(name="attr_value") @JsonProperty("attr_value")
	private String attrValue;
	
	@Column(name="organ_prd_uuid") @JsonProperty("organ_prd_uuid")
	private String organPrdUuid;
	
	@Column(name="patch_memo") @JsonProperty("patch_memo")
	private String patchMemo;
	
	/*↑↑↑↑↑↑ ↑↑↑↑↑↑ ↑↑↑↑↑↑  POJO Fields  ↑↑↑↑↑↑ ↑↑↑↑↑↑ ↑↑↑↑↑↑*/


	public Sip_Organ_Product_Info(){
		
	}
	
	/**
	 * Forwards appendWhere unchanged to AbsModel.
	 */
	public Sip_Organ_Product_Info(boolean appendWhere){
		super(appendWhere);
	}
	
	/**
	 * All six values are trimmed before they are measured, and no check stops the others, so
	 * several failures may be reported on one Return. Only attrUuid and organPrdUuid are required;
	 * the rest may be empty. Example: an allowMdf of "Y" passes, while a nine-character value
	 * after trimming fails with an actual length of 9.
	 */
	public Return checkValue() {
		Return ret = new Return();
		String allow_mdf = StrUtil.trimStr(allowMdf);
		if(allow_mdf.length()>8){
			ret.setFailMsg("[Y：下级可修改 N：下级不可修改]不能超过[8]位，实际为["+allow_mdf.length()+"]位");
		}
	
		String attr_no = StrUtil.trimStr(attrNo);
		if(attr_no.length()>128){
			ret.setFailMsg("[前台录入的编码]不能超过[128]位，实际为["+attr_no.length()+"]位");
		}
	
		if(StrUtil.isNull(attrUuid)){
			ret.setFailMsg("[系统自动生成的8位UUID，与dsn_attribute表中相同]不能为空");
		}
		String attr_uuid = StrUtil.trimStr(attrUuid);
		if(attr_uuid.length()>32){
			ret.setFailMsg("[系统自动生成的8位UUID，与dsn_attribute表中相同]不能超过[32]位，实际为["+attr_uuid.length()+"]位");
		}
	
		String attr_value = StrUtil.trimStr(attrValue);
		if(attr_value.length()>512){
			ret.setFailMsg("[]不能超过[512]位，实际为["+attr_value.length()+"]位");
		}
	
		if(StrUtil.isNull(organPrdUuid)){
			ret.setFailMsg("[]不能为空");
		}
		String organ_prd_uuid = StrUtil.trimStr(organPrdUuid);
		if(organ_prd_uuid.length()>32){
			ret.setFailMsg("[]不能超过[32]位，实际为["+organ_prd_uuid.length()+"]位");
		}
	
		String patch_memo = StrUtil.trimStr(patchMemo);
		if(patch_memo.length()>1024){
			ret.setFailMsg("[]不能超过[1024]位，实际为["+patch_memo.length()+"]位");
		}
	
		return ret;
	}
	
	/*↓↓↓↓↓↓ ↓↓↓↓↓↓ ↓↓↓↓↓↓ getter and setter ↓↓↓↓↓↓ ↓↓↓↓↓↓ ↓↓↓↓↓↓*/
	
	public void setAllowMdf(String allowMdf) {
		// Assign first, then register allow_mdf with where(); each setter here pairs with its own
		// constant.
		this.allowMdf = allowMdf;
		where().setChangeColumn(Field.allow_mdf);
	}
	
	public String getAllowMdf() {
		return allowMdf;
	}
	
	public void setAttrNo(String attrNo) {
		this.attrNo = attrNo;
		where().setChangeColumn(Field.attr_no);
	}
	
	public String getAttrNo() {
		return attrNo;
	}
	
	public void setAttrUuid(String attrUuid) {
		this.attrUuid = attrUuid;
		where().setChangeColumn(Field.attr_uuid);
	}
	
	public String getAttrUuid() {
		return attrUuid;
	}
	
	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
		where().setChangeColumn(Field.attr_value);
	}
	
	public String getAttrValue() {
		return attrValue;
	}
	
	public void setOrganPrdUuid(String organPrdUuid) {
		this.organPrdUuid = organPrdUuid;
		where().setChangeColumn(Field.organ_prd_uuid);
	}
	
	public String getOrganPrdUuid() {
		return organPrdUuid;
	}
	
	public void setPatchMemo(String patchMemo) {
		this.patchMemo = patchMemo;
		where().setChangeColumn(Field.patch_memo);
	}
	
	public String getPatchMemo() {
		return patchMemo;
	}
	
	/*↑↑↑↑↑↑ ↑↑↑↑↑↑ ↑↑↑↑↑↑ getter and setter ↑↑↑↑↑↑ ↑↑↑↑↑↑ ↑↑↑↑↑↑*/

	@Transient
	private Where<Field> where = Where.getInstance(Field.class, this);
	public Where<Field> where(){
		return this.where;
	}

	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);
	/**
	 * Grouping helper over the Field enum, also excluded from persistence.
	 */
	public GroupBy<Field> groupBy() {
		return this.groupby;
	}


	/**
	 * Each constant holds a property name and a column name; toString returns the property, so
	 * organ_prd_uuid prints as organPrdUuid.
	 */
	public static enum Field implements ModelField {
		/** Y：下级可修改 N：下级不可修改: */
		allow_mdf("allowMdf", "allow_mdf"),
		/** 前台录入的编码: */
		attr_no("attrNo", "attr_no"),
		/** 系统自动生成的8位UUID，与dsn_attribute表中相同: */
		attr_uuid("attrUuid", "attr_uuid"),
		attr_value("attrValue", "attr_value"),
		organ_prd_uuid("organPrdUuid", "organ_prd_uuid"),
		patch_memo("patchMemo", "patch_memo"),
		/**
		 * Constants from serno onward are not backed by a field or setter in this class.
		 */
		serno("serno", "serno"),
		crt_date("crtDate", "crt_date"),
		mdf_date("mdfDate", "mdf_date"),
		crt_user("crtUser", "crt_user"),
		mdf_user("mdfUser", "mdf_user"),
		data_flag("dataFlag", "data_flag");

		private String property = "";
		private String column = "";
		Field(String property, String column) {this.property = property; this.column = column;}
		public String toString() { return this.property; }
		/**
		 * Orders are built on column(): attr_no.desc() sorts descending on attr_no.
		 */
		public Sort.Order asc() { return new Sort.Order(Sort.Direction.ASC, this.column()); }
		public Sort.Order desc() { return new Sort.Order(Sort.Direction.DESC, this.column()); }

		public String property() {
			return this.property;
		}

		public String column() {
			return this.column;
		}
	}
	
}
