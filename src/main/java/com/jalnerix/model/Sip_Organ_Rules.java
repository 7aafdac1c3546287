/*
 * Maps a row of table sip_organ_rules to a JPA entity that Jackson binds under snake_case JSON
 * names. Setters store their value and hand the matching Field constant to
 * where().setChangeColumn; the two date setters first pass the value through DateUtil.trunc.
 * checkValue inspects the current values and reports each broken presence, length or numeric rule
 * through one Return. The nested Field enum maps property names to column names and keys the
 * Where, GroupBy and Sort.Order helpers.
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
@Table(name = "sip_organ_rules")
public class Sip_Organ_Rules extends AbsModel {
	public Sip_Organ_Rules(){}
	public Sip_Organ_Rules(boolean appendWhere){super(appendWhere);}

	/**
	 * All checks run in order with no early return, so several failures can reach the same Return.
	 * end_date, node_no, organ_prd_uuid, rule_info, rule_name, rule_no, schedule_order, start_date
	 * and status are required; memo and patch_memo are only length-checked.
	 */
	public Return checkValue(){
		Return ret = new Return();

		// Both dates get only a presence check. Nothing compares start_date with end_date.
		if(StrUtil.isNull(endDate)) {ret.setFailMsg("[]不能为空");}

		// The local memo is in scope from its own initializer onward, so this.memo is needed to
		// read the field.
		String memo = StrUtil.trimStr(this.memo);
		if(memo.length()>1024){ret.setFailMsg("[]不能超过[1024]位，实际为["+memo.length()+"]位");}

		// The label calls node_no a system-generated 8-character uuid, but the enforced limit is
		// 32 characters after trimming.
		if(StrUtil.isNull(nodeNo)) {ret.setFailMsg("[系统自动生成的8位uuid]不能为空");}
		String node_no = StrUtil.trimStr(nodeNo);
		if(node_no.length()>32){ret.setFailMsg("[系统自动生成的8位uuid]不能超过[32]位，实际为["+node_no.length()+"]位");}

		if(StrUtil.isNull(organPrdUuid)) {ret.setFailMsg("[]不能为空");}

		String organ_prd_uuid = StrUtil.trimStr(organPrdUuid);
		if(organ_prd_uuid.length()>32){ret.setFailMsg("[]不能超过[32]位，实际为["+organ_prd_uuid.length()+"]位");}

		String patch_memo = StrUtil.trimStr(patchMemo);
		if(patch_memo.length()>1024){ret.setFailMsg("[]不能超过[1024]位，实际为["+patch_memo.length()+"]位");}

		// rule_info is only required; it has no length limit here.
		if(StrUtil.isNull(ruleInfo)) {ret.setFailMsg("[]不能为空");}

		if(StrUtil.isNull(ruleName)) {ret.setFailMsg("[]不能为空");}
		String rule_name = StrUtil.trimStr(ruleName);
		if(rule_name.length()>255){ret.setFailMsg("[]不能超过[255]位，实际为["+rule_name.length()+"]位");}

		if(StrUtil.isNull(ruleNo)) {ret.setFailMsg("[]不能为空");}
		String rule_no = StrUtil.trimStr(ruleNo);
		if(rule_no.length()>32){ret.setFailMsg("[]不能超过[32]位，实际为["+rule_no.length()+"]位");}

		// scheduleOrder is an Integer passed to StrUtil. The numeric check runs only when the
		// value is present, so a null value yields one message, not two.
		if(StrUtil.isNull(scheduleOrder)) {ret.setFailMsg("[]不能为空");}
		if(!StrUtil.isNull(scheduleOrder) && !StrUtil.isNum(scheduleOrder)){ret.setFailMsg("[]必须为数字，实际为[" + scheduleOrder + "]");}

		if(StrUtil.isNull(startDate)) {ret.setFailMsg("[]不能为空");}

		// This isNull still reads the field, because the local status is declared on the next
		// line; after that, status means the trimmed local. Example: a trimmed status of 9
		// characters fails the 8-character limit with 实际为[9]位.
		if(StrUtil.isNull(status)) {ret.setFailMsg("[]不能为空");}
		String status = StrUtil.trimStr(this.status);
		if(status.length()>8){ret.setFailMsg("[]不能超过[8]位，实际为["+status.length()+"]位");}

		return ret;
	}

	@JsonFormat(pattern="yyyy-MM-dd")
	@Column(name = "end_date")
	@JsonProperty("end_date")
	private Date endDate;
	/**
	 * The field holds what DateUtil.trunc returns; setStartDate does the same.
	 */
	public void setEndDate(Date endDate){ this.endDate = DateUtil.trunc(endDate);where().setChangeColumn(Field.end_date);}
	public Date getEndDate(){ return endDate;}

	@Column(name = "memo")
	@JsonProperty("memo")
	private String memo;
	public void setMemo(String memo){ this.memo = memo;where().setChangeColumn(Field.memo);}
	public String getMemo(){ return memo;}

	@Column(name = "node_no")
	@JsonProperty("node_no")
	private String nodeNo;
	public void setNodeNo(String nodeNo){ this.nodeNo = nodeNo;where().setChangeColumn(Field.node_no);}
	public String getNodeNo(){ return nodeNo;}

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

	@Column(name = "rule_info")
	@JsonProperty("rule_info")
	private String ruleInfo;
	public void setRuleInfo(String ruleInfo){ this.ruleInfo = ruleInfo;where().setChangeColumn(Field.rule_info);}
	public String getRuleInfo(){ return ruleInfo;}

	@Column(name = "rule_name")
	@JsonProperty("rule_name")
	private String ruleName;
	public void setRuleName(String ruleName){ this.ruleName = ruleName;where().setChangeColumn(Field.rule_name);}
	public String getRuleName(){ return ruleName;}

	@Column(name = "rule_no")
	@JsonProperty("rule_no")
	private String ruleNo;
	public void setRuleNo(String ruleNo){ this.ruleNo = ruleNo;where().setChangeColumn(Field.rule_no);}
	public String getRuleNo(){ return ruleNo;}

	@Column(name = "schedule_order")
	@JsonProperty("schedule_order")
	private Integer scheduleOrder;
	/**
	 * Jackson has to convert the JSON schedule_order into an Integer before this setter runs.
	 */
	public void setScheduleOrder(Integer scheduleOrder){ this.scheduleOrder = scheduleOrder;where().setChangeColumn(Field.schedule_order);}
	public Integer getScheduleOrder(){ return scheduleOrder;}

	@JsonFormat(pattern="yyyy-MM-dd")
	@Column(name = "start_date")
	@JsonProperty("start_date")
	private Date startDate;
	public void setStartDate(Date startDate){ this.startDate = DateUtil.trunc(startDate);where().setChangeColumn(Field.start_date);}
	public Date getStartDate(){ return startDate;}

	@Column(name = "status")
	@JsonProperty("status")
	private String status;
	public void setStatus(String status){ this.status = status;where().setChangeColumn(Field.status);}
	public String getStatus(){ return status;}

	@Transient
	private Where<Field> where = Where.getInstance(Field.class,this);
	public Where<Field> where(){ return where;}

	/**
	 * Built from Field.class alone, with no link to this entity.
	 */
	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);
	public GroupBy<Field> groupBy(){ return groupby;}

	/**
	 * Eleven constants match fields of this class. The last six, serno through data_flag, have no
	 * field declared here.
	 */
	public enum Field implements ModelField{
		end_date("endDate","end_date"),
		memo("memo","memo"),
		node_no("nodeNo","node_no"),
		organ_prd_uuid("organPrdUuid","organ_prd_uuid"),
		patch_memo("patchMemo","patch_memo"),
		rule_info("ruleInfo","rule_info"),
		rule_name("ruleName","rule_name"),
		rule_no("ruleNo","rule_no"),
		schedule_order("scheduleOrder","schedule_order"),
		start_date("startDate","start_date"),
		status("status","status"),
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
		 * Sorting uses the column name, so schedule_order.asc() orders ascending on the column
		 * schedule_order.
		 */
		public Sort.Order asc(){ return new Sort.Order(Sort.Direction.ASC,column());}
		public Sort.Order desc(){ return new Sort.Order(Sort.Direction.DESC,column());}
		public String property(){return property;}
		public String column(){return column;}
	}
}
