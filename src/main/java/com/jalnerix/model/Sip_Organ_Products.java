/*
 * Maps one row of the sip_organ_products table to a JPA entity and exposes its columns as JSON
 * properties with the same snake_case names. Each setter stores its value and then registers the
 * matching Field constant with the entity's Where object, so that object builds up a record of
 * which columns were assigned. The Field enum pairs each Java property name with its column name
 * and builds Spring Sort orders on the column. checkValue runs separate null and length checks
 * over the string columns and reports every failure through one Return.
 */
package com.jalnerix.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalnerix.msg.Return;
import com.jalnerix.repository.AbsModel;
import com.jalnerix.repository.ModelField;
import com.jalnerix.repository.group.GroupBy;
import com.jalnerix.repository.where.Where;
import com.jalnerix.util.date.DateUtil;
import com.jalnerix.util.string.StrUtil;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.springframework.data.domain.Sort;

@Entity
@Table(name = "sip_organ_products")
public class Sip_Organ_Products extends AbsModel {
	/**
	 * JPA needs a no-argument constructor to create entities loaded from the database; this one
	 * leaves the appendWhere choice to the AbsModel default.
	 */
	public Sip_Organ_Products() {}
	/**
	 * Passes appendWhere straight to AbsModel, which decides what the flag controls.
	 */
	public Sip_Organ_Products(boolean appendWhere) {
		super(appendWhere);
	}

	/**
	 * Runs every check in turn with no early return, so one call may call setFailMsg several times
	 * on the same Return; what the caller sees after several failures depends on how Return
	 * handles repeated messages. Lengths are measured after trimStr, so surrounding spaces don't
	 * count. A channelNo of 40 characters fails with the count 40 in the message, while 30
	 * characters padded by 4 spaces passes.
	 */
	public Return checkValue() {
		Return ret = new Return();

		if(StrUtil.isNull(channelNo)){
			ret.setFailMsg("[]不能为空");
		}

		if (StrUtil.trimStr(channelNo).length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + StrUtil.trimStr(channelNo).length() + "]位");
		}

		if(StrUtil.isNull(organId)){
			ret.setFailMsg("[]不能为空");
		}

		if (StrUtil.trimStr(organId).length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + StrUtil.trimStr(organId).length() + "]位");
		}

		if(StrUtil.isNull(organPrdUuid)){
			ret.setFailMsg("[]不能为空");
		}

		if (StrUtil.trimStr(organPrdUuid).length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + StrUtil.trimStr(organPrdUuid).length() + "]位");
		}

		// patchMemo has only a length limit, so a null or blank memo is accepted; none of the four
		// date columns is checked here.
		if (StrUtil.trimStr(patchMemo).length() > 1024) {
			ret.setFailMsg("[]不能超过[1024]位，实际为[" + StrUtil.trimStr(patchMemo).length() + "]位");
		}

		if(StrUtil.isNull(productUuid)){
			ret.setFailMsg("[product_uuid与dsn_structure表里对应记录的node_no相同]不能为空");
		}

		if (StrUtil.trimStr(productUuid).length() > 32) {
			ret.setFailMsg("[product_uuid与dsn_structure表里对应记录的node_no相同]不能超过[32]位，实际为[" + StrUtil.trimStr(productUuid).length() + "]位");
		}

		return ret;
	}

	/**
	 * Each constant holds the Java property name and the database column. toString returns the
	 * property while asc and desc sort on the column, so product_uuid.desc() orders by
	 * "product_uuid" but string concatenation of the constant yields "productUuid".
	 */
	public enum Field implements ModelField {
		channel_no("channelNo", "channel_no"),
		organ_id("organId", "organ_id"),
		organ_prd_uuid("organPrdUuid", "organ_prd_uuid"),
		patch_memo("patchMemo", "patch_memo"),
		pol_end_date("polEndDate", "pol_end_date"),
		pol_start_date("polStartDate", "pol_start_date"),

		product_uuid("productUuid", "product_uuid"),
		prp_end_date("prpEndDate", "prp_end_date"),
		prp_start_date("prpStartDate", "prp_start_date"),

		/**
		 * The constants from serno to data_flag are the same in both models here, and this class
		 * declares no fields or accessors for them.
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
	 *  下级渠道代码
	 */
	@Column(name = "channel_no")
	@JsonProperty("channel_no")
	private String channelNo;

	/**
	 *  下级机构代码
	 */
	@Column(name = "organ_id")
	@JsonProperty("organ_id")
	private String organId;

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
	 *  保险止期
	 */
	@Column(name = "pol_end_date")
	@JsonProperty("pol_end_date")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private java.util.Date polEndDate;

	/**
	 *  保险起期
	 */
	@Column(name = "pol_start_date")
	@JsonProperty("pol_start_date")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private java.util.Date polStartDate;

	/**
	 *  险种code 在product表中唯一标识险种
	 */
	@Column(name = "product_uuid")
	@JsonProperty("product_uuid")
	private String productUuid;

	/**
	 *  产品止期
	 */
	@Column(name = "prp_end_date")
	@JsonProperty("prp_end_date")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private java.util.Date prpEndDate;

	/**
	 *  产品起期
	 */
	@Column(name = "prp_start_date")
	@JsonProperty("prp_start_date")
	@JsonFormat(pattern = "yyyy-MM-dd")
	private java.util.Date prpStartDate;

	/**
	 *  下级渠道代码
	 */
	public void setChannelNo(String channelNo) {
		// Every setter assigns first and then calls setChangeColumn with its own constant; writing
		// the field directly, without the setter, skips that registration.
		this.channelNo = channelNo;
		this.where().setChangeColumn(Field.channel_no);
	}

	/**
	 *  下级渠道代码
	 */
	public String getChannelNo() {
		return this.channelNo;
	}

	/**
	 *  下级机构代码
	 */
	public void setOrganId(String organId) {
		this.organId = organId;
		this.where().setChangeColumn(Field.organ_id);
	}

	/**
	 *  下级机构代码
	 */
	public String getOrganId() {
		return this.organId;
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
	 *  保险止期
	 */
	public void setPolEndDate(java.util.Date polEndDate) {
		// Stores the result of DateUtil.trunc rather than the argument as given, the same as the
		// other three date setters.
		this.polEndDate = DateUtil.trunc(polEndDate);
		this.where().setChangeColumn(Field.pol_end_date);
	}

	/**
	 *  保险止期
	 */
	public java.util.Date getPolEndDate() {
		return this.polEndDate;
	}

	/**
	 *  保险起期
	 */
	public void setPolStartDate(java.util.Date polStartDate) {
		this.polStartDate = DateUtil.trunc(polStartDate);
		this.where().setChangeColumn(Field.pol_start_date);
	}

	/**
	 *  保险起期
	 */
	public java.util.Date getPolStartDate() {
		return this.polStartDate;
	}

	/**
	 *  险种code 在product表中唯一标识险种
	 */
	public void setProductUuid(String productUuid) {
		this.productUuid = productUuid;
		this.where().setChangeColumn(Field.product_uuid);
	}

	/**
	 *  险种code 在product表中唯一标识险种
	 */
	public String getProductUuid() {
		return this.productUuid;
	}

	/**
	 *  产品止期
	 */
	public void setPrpEndDate(java.util.Date prpEndDate) {
		this.prpEndDate = DateUtil.trunc(prpEndDate);
		this.where().setChangeColumn(Field.prp_end_date);
	}

	/**
	 *  产品止期
	 */
	public java.util.Date getPrpEndDate() {
		return this.prpEndDate;
	}

	/**
	 *  产品起期
	 */
	public void setPrpStartDate(java.util.Date prpStartDate) {
		this.prpStartDate = DateUtil.trunc(prpStartDate);
		this.where().setChangeColumn(Field.prp_start_date);
	}

	/**
	 *  产品起期
	 */
	public java.util.Date getPrpStartDate() {
		return this.prpStartDate;
	}

	/**
	 * Transient keeps the query helper out of the column mapping. Setters reach it through
	 * where(), so they depend on this initializer, which Java runs after the AbsModel constructor
	 * returns and before this class's constructor body.
	 */
	@javax.persistence.Transient
	private Where<Field> where = Where.getInstance(Field.class, this);

	public Where<Field> where() {
		return this.where;
	}

	/**
	 * Also transient, and built from Field alone, unlike where, which also receives this entity.
	 */
	@javax.persistence.Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);

	public GroupBy<Field> groupBy() {
		return this.groupby;
	}
}
