/*
 * Maps a row of table sip_organ_risk_relation to a JPA entity that Jackson also binds under
 * snake_case JSON names. Each setter stores its value, then hands the matching Field constant to
 * setChangeColumn on the instance's Where object. checkValue inspects the current values against
 * presence and length rules and reports each failure through one Return. The nested Field enum
 * pairs every Java property name with its column name and is the key type shared by Where, GroupBy
 * and Sort.Order.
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

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.springframework.data.domain.Sort;

@Entity
@Table(name = "sip_organ_risk_relation")
public class Sip_Organ_Risk_Relation extends AbsModel {
	public Sip_Organ_Risk_Relation(){}
	/**
	 * Forwards appendWhere unchanged to the AbsModel constructor; the no-argument form relies on
	 * AbsModel's default constructor instead.
	 */
	public Sip_Organ_Risk_Relation(boolean appendWhere){super(appendWhere);}

	/**
	 * Every check runs in order with no early return, so one Return can receive several setFailMsg
	 * calls. is_recommend, is_required, main_risk, organ_prd_uuid and risk_uuid are required, and
	 * patch_memo is only length-checked. Lengths come from the StrUtil.trimStr result, not the raw
	 * field.
	 */
	public Return checkValue(){
		Return ret = new Return();

		if(StrUtil.isNull(isRecommend)) {ret.setFailMsg("[]不能为空");}
		String is_recommend = StrUtil.trimStr(isRecommend);
		// Example: a trimmed value of 5 characters exceeds the limit of 4 and produces a message
		// ending in 实际为[5]位, which reports the actual length.
		if(is_recommend.length()>4){ret.setFailMsg("[]不能超过[4]位，实际为["+is_recommend.length()+"]位");}

		// The label says Y means the item must be bundled and N that it need not be, but the code
		// only checks presence and a 4-character limit.
		if(StrUtil.isNull(isRequired)) {ret.setFailMsg("[Y必搭 N非必搭]不能为空");}
		String is_required = StrUtil.trimStr(isRequired);
		if(is_required.length()>4){ret.setFailMsg("[Y必搭 N非必搭]不能超过[4]位，实际为["+is_required.length()+"]位");}

		if(StrUtil.isNull(mainRisk)) {ret.setFailMsg("[]不能为空");}
		String main_risk = StrUtil.trimStr(mainRisk);
		if(main_risk.length()>32){ret.setFailMsg("[]不能超过[32]位，实际为["+main_risk.length()+"]位");}

		if(StrUtil.isNull(organPrdUuid)) {ret.setFailMsg("[]不能为空");}
		String organ_prd_uuid = StrUtil.trimStr(organPrdUuid);
		if(organ_prd_uuid.length()>32){ret.setFailMsg("[]不能超过[32]位，实际为["+organ_prd_uuid.length()+"]位");}

		// patch_memo has no null check, so only the 1024-character limit applies to it.
		String patch_memo = StrUtil.trimStr(patchMemo);
		if(patch_memo.length()>1024){ret.setFailMsg("[]不能超过[1024]位，实际为["+patch_memo.length()+"]位");}

		// The label says risk_uuid equals node_no of the matching dsn_structure record. That link
		// is not checked here; only presence and a 36-character limit are.
		if(StrUtil.isNull(riskUuid)) {ret.setFailMsg("[risk_uuid与dsn_structure表里对应记录的node_no相同]不能为空");}
		String risk_uuid = StrUtil.trimStr(riskUuid);
		if(risk_uuid.length()>36){ret.setFailMsg("[risk_uuid与dsn_structure表里对应记录的node_no相同]不能超过[36]位，实际为["+risk_uuid.length()+"]位");}
		
		return ret;
	}

	@Column(name = "is_recommend")
	@JsonProperty("is_recommend")
	private String isRecommend;
	/**
	 * Every setter has this shape: assign the field, then pass its Field constant to
	 * where().setChangeColumn. A new column needs both a Field constant and this call in its
	 * setter.
	 */
	public void setIsRecommend(String isRecommend){ this.isRecommend = isRecommend;where().setChangeColumn(Field.is_recommend);}
	public String getIsRecommend(){ return isRecommend;}

	@Column(name = "is_required")
	@JsonProperty("is_required")
	private String isRequired;
	public void setIsRequired(String isRequired){ this.isRequired = isRequired;where().setChangeColumn(Field.is_required);}
	public String getIsRequired(){ return isRequired;}

	@Column(name = "main_risk")
	@JsonProperty("main_risk")
	private String mainRisk;
	public void setMainRisk(String mainRisk){ this.mainRisk = mainRisk;where().setChangeColumn(Field.main_risk);}
	public String getMainRisk(){ return mainRisk;}

	@Column(name = "organ_prd_uuid")
	@JsonProperty("organ_prd_uuid")
	private String organPrdUuid;
	public void setOrganPrdUuid(String organPrdUuid){ this.organPrdUuid = organPrdUuid;where().setChangeColumn(Field.organ_prd_uuid);}
	public String getOrganPrdUuid(){ return organPrdUuid;}

	@Column(name = "patch_memo")
	@JsonProperty("patch_memo")
	private String patchMemo;
	public void setPatchMemo(String patchMemo){ this.patchMemo = patchMemo;where().setChangeColumn(Field.patch_memo);}
	public String getPatchMemo(){ return patchMemo;}

	/**
	 * JSON reads and writes this date in yyyy-MM-dd form, with no time part.
	 */
	@JsonFormat(pattern="yyyy-MM-dd")
	@Column(name = "pol_end_date")
	@JsonProperty("pol_end_date")
	private Date polEndDate;
	/**
	 * The field holds what DateUtil.trunc returns, not the argument itself. The other three date
	 * setters do the same.
	 */
	public void setPolEndDate(Date polEndDate){ this.polEndDate = DateUtil.trunc(polEndDate);where().setChangeColumn(Field.pol_end_date);}
	public Date getPolEndDate(){ return polEndDate;}

	@JsonFormat(pattern="yyyy-MM-dd")
	@Column(name = "pol_start_date")
	@JsonProperty("pol_start_date")
	private Date polStartDate;
	public void setPolStartDate(Date polStartDate){ this.polStartDate = DateUtil.trunc(polStartDate);where().setChangeColumn(Field.pol_start_date);}
	public Date getPolStartDate(){ return polStartDate;}

	@JsonFormat(pattern="yyyy-MM-dd")
	@Column(name = "prp_end_date")
	@JsonProperty("prp_end_date")
	private Date prpEndDate;
	public void setPrpEndDate(Date prpEndDate){ this.prpEndDate = DateUtil.trunc(prpEndDate);where().setChangeColumn(Field.prp_end_date);}
	public Date getPrpEndDate(){ return prpEndDate;}

	@JsonFormat(pattern="yyyy-MM-dd")
	@Column(name = "prp_start_date")
	@JsonProperty("prp_start_date")
	private Date prpStartDate;
	public void setPrpStartDate(Date prpStartDate){ this.prpStartDate = DateUtil.trunc(prpStartDate);where().setChangeColumn(Field.prp_start_date);}
	public Date getPrpStartDate(){ return prpStartDate;}

	@Column(name = "risk_uuid")
	@JsonProperty("risk_uuid")
	private String riskUuid;
	public void setRiskUuid(String riskUuid){ this.riskUuid = riskUuid;where().setChangeColumn(Field.risk_uuid);}
	public String getRiskUuid(){ return riskUuid;}

	@Transient
	private Where<Field> where = Where.getInstance(Field.class,this);
	public Where<Field> where(){ return where;}

	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);
	public GroupBy<Field> groupBy(){ return groupby;}

	/**
	 * Each constant holds a Java property name and a column name. The last six, serno through
	 * data_flag, have no field declared in this class.
	 */
	public enum Field implements ModelField{
		is_recommend("isRecommend","is_recommend"),
		is_required("isRequired","is_required"),
		main_risk("mainRisk","main_risk"),
		organ_prd_uuid("organPrdUuid","organ_prd_uuid"),
		patch_memo("patchMemo","patch_memo"),
		pol_end_date("polEndDate","pol_end_date"),
		pol_start_date("polStartDate","pol_start_date"),
		prp_end_date("prpEndDate","prp_end_date"),
		prp_start_date("prpStartDate","prp_start_date"),
		risk_uuid("riskUuid","risk_uuid"),
		serno("serno","serno"),
		crt_date("crtDate","crt_date"),
		mdf_date("mdfDate","mdf_date"),
		crt_user("crtUser","crt_user"),
		mdf_user("mdfUser","mdf_user"),
		data_flag("dataFlag","data_flag");

		private String property;
		private String column;
		Field(String property,String column){ this.property = property; this.column = column;}
		@Override
		public String toString(){ return property;}
		/**
		 * Sort orders use the column name, so main_risk.asc() sorts ascending on the database
		 * column main_risk rather than on the property.
		 */
		public Sort.Order asc(){ return new Sort.Order(Sort.Direction.ASC,column());}
		public Sort.Order desc(){ return new Sort.Order(Sort.Direction.DESC,column());}
		public String property(){return property;}
		public String column(){return column;}
	}
}
