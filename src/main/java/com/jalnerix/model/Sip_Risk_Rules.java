/*
 * Maps the sip_risk_rules table to a JPA entity whose eleven columns are read and written as JSON
 * under their column names, with the two timestamps formatted as yyyy-MM-dd HH:mm:ss. Each setter
 * stores its value and then reports the matching Field constant to this instance's Where through
 * setChangeColumn. checkValue inspects the current values and reports problems through a Return.
 * The nested Field enum pairs each Java property name with its column name and builds Spring Data
 * sort orders from the column name.
 */
package com.jalnerix.model;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalnerix.msg.Return;
import com.jalnerix.repository.AbsModel;
import com.jalnerix.repository.ModelField;
import com.jalnerix.repository.group.GroupBy;
import com.jalnerix.repository.where.Where;
import com.jalnerix.util.string.StrUtil;

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.springframework.data.domain.Sort;

/**
* 表 sip_risk_rules 的 model : Sip_Risk_Rules
*/
@Entity
@Table(name = "sip_risk_rules")
public class Sip_Risk_Rules extends AbsModel {

   /**
    * district
    */
   @Column(name = "district")
   @JsonProperty("district")
   private String district;

   /**
    * end_date
    */
   @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss")
   @Column(name = "end_date")
   @JsonProperty("end_date")
   private Timestamp endDate;

   /**
    * exception_handle
    */
   @Column(name = "exception_handle")
   @JsonProperty("exception_handle")
   private String exceptionHandle;

   /**
    * patch_memo
    */
   @Column(name = "patch_memo")
   @JsonProperty("patch_memo")
   private String patchMemo;

   /**
    * risk_rule_uuid
    */
   @Column(name = "risk_rule_uuid")
   @JsonProperty("risk_rule_uuid")
   private String riskRuleUuid;

   /**
    * risk_uuid
    */
   @Column(name = "risk_uuid")
   @JsonProperty("risk_uuid")
   private String riskUuid;

   /**
    * rule_channels
    */
   @Column(name = "rule_channels")
   @JsonProperty("rule_channels")
   private String ruleChannels;

   /**
    * rule_no
    */
   @Column(name = "rule_no")
   @JsonProperty("rule_no")
   private String ruleNo;

   /**
    * rule_type
    */
   @Column(name = "rule_type")
   @JsonProperty("rule_type")
   private String ruleType;

   /**
    * schedule_order
    */
   @Column(name = "schedule_order")
   @JsonProperty("schedule_order")
   private Integer scheduleOrder;

   /**
    * start_date
    */
   @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss")
   @Column(name = "start_date")
   @JsonProperty("start_date")
   private Timestamp startDate;

	/**
	 * Leaves every column null; the where and groupby helpers are still built by their field
	 * initializers.
	 */
	public Sip_Risk_Rules() {
	}
	
	/**
	 * Hands appendWhere to AbsModel, which decides what the flag does.
	 */
	public Sip_Risk_Rules(boolean appendWhere) {
		super(appendWhere);
	}
	
	/**
	 * 校验外部传来值是否符合数据库要求
	 * @return 错误信息提示 
	 */
	public Return checkValue(){
		// The checks run one after another and none returns early, so a later failure still calls
		// setFailMsg after an earlier one; whether the Return keeps the first, the last or all
		// messages depends on setFailMsg. Lengths are measured on what StrUtil.trimStr returns, so
		// a trimmed district of 33 characters fails the 32 limit with 实际为[33]位.
		Return ret = new Return(); 
		//校验区域
		if(StrUtil.isNull(district)) ret.setFailMsg("[]不能为空"); 

		// The local district shadows the field, which is why the stored value is read as
		// this.district here.
		String district = StrUtil.trimStr(this.district);
		if(district.length() > 32) ret.setFailMsg("[]不能超过[32]位，实际为[" + district.length() + "]位");
		// endDate and startDate are only checked for presence; nothing here compares the two
		// dates.
		if(StrUtil.isNull(endDate)) ret.setFailMsg("[]不能为空");
		if(StrUtil.isNull(exceptionHandle)) ret.setFailMsg("[异常处理方式]不能为空");

		String exception_handle = StrUtil.trimStr(exceptionHandle);
		if(exception_handle.length() > 32) ret.setFailMsg("[异常处理方式]不能超过[32]位，实际为[" + exception_handle.length() + "]位");

		// patchMemo has no presence check, only an upper bound of 1024.
		String patch_memo = StrUtil.trimStr(this.patchMemo);
		if(patch_memo.length() > 1024) ret.setFailMsg("[10.数补备注]不能超过[1024]位，实际为[" + patch_memo.length() + "]位");

		if(StrUtil.isNull(riskRuleUuid)) ret.setFailMsg("[险种规则主键]不能为空");

		String risk_rule_uuid = StrUtil.trimStr(this.riskRuleUuid);
		if(risk_rule_uuid.length() > 36) ret.setFailMsg("[险种规则主键]不能超过[36]位，实际为[" + risk_rule_uuid.length() + "]位");

		if(StrUtil.isNull(riskUuid)) ret.setFailMsg("[险种主键]不能为空");

		String risk_uuid = StrUtil.trimStr(this.riskUuid);
		if(risk_uuid.length() > 36) ret.setFailMsg("[险种主键]不能超过[36]位，实际为[" + risk_uuid.length() + "]位");

		if(StrUtil.isNull(ruleChannels)) ret.setFailMsg("[]不能为空");

		String rule_channels = StrUtil.trimStr(this.ruleChannels);
		if(rule_channels.length() > 128) ret.setFailMsg("[]不能超过[128]位，实际为[" + rule_channels.length() + "]位");

		if(StrUtil.isNull(ruleNo)) ret.setFailMsg("[规则编码]不能为空");

		String rule_no = StrUtil.trimStr(this.ruleNo);
		if(rule_no.length() > 36) ret.setFailMsg("[规则编码]不能超过[36]位，实际为[" + rule_no.length() + "]位");

		// ruleType is likewise optional here and only limited to 32 characters.
		String rule_type = StrUtil.trimStr(this.ruleType);
		if(rule_type.length() > 32) ret.setFailMsg("[(QZHB)核保规则：选择险种后既执行，判断此险种是否可选，一般用于年龄、性别等内容的判断 (HB)核保规则：判断该险种是否可保 (HL)红利规则：进入利益显示页面时执行 (BF)保费规则：进入利益显示页面时执行 (XJJZ)现金规则：进入利益显示页面时执行]不能超过[32]位，实际为[" + rule_type.length() + "]位");

		if(StrUtil.isNull(scheduleOrder)) ret.setFailMsg("[执行顺序]不能为空");

		// The number check runs only when scheduleOrder is present, so a missing value yields only
		// the presence message, not two.
		if(!StrUtil.isNull(scheduleOrder) && !StrUtil.isNum(scheduleOrder)) ret.setFailMsg("[执行顺序]必须为数字，实际为[" + scheduleOrder + "]");

		if(StrUtil.isNull(startDate)) ret.setFailMsg("[]不能为空");

		// Returned whether or not any check failed; the caller reads the outcome from the Return
		// itself.
		return ret;
	}
	

   /**
    * 设置 district
    * @param District -> MsgRule: 设置 district，并拼接 map 到 Where.Field
    */
   public void setDistrict(String District){
      this.district = District;
      // The value is assigned before the column is reported; code that writes the field directly,
      // without this setter, is not recorded as a changed column.
      this.where().setChangeColumn(Field.district);
   }

   /**
    * 获取 district
    * @return district
    */
   public String getDistrict(){
      return this.district;
   }
   
   /**
    * 设置 end_date
    * @param EndDate -> MsgRule: 设置 end_date，并拼接 map 到 Where.Field
    */
   public void setEndDate(Timestamp EndDate){
      this.endDate = EndDate;
      this.where().setChangeColumn(Field.end_date);
   }

   /**
    * 获取 end_date
    * @return end_date
    */
   public Timestamp getEndDate(){
      return this.endDate;
   }
   
   /**
    * 设置 exception_handle
    * @param ExceptionHandle -> MsgRule: 设置 exception_handle，并拼接 map 到 Where.Field
    */
   public void setExceptionHandle(String ExceptionHandle){
      this.exceptionHandle = ExceptionHandle;
      this.where().setChangeColumn(Field.exception_handle);
   }

   /**
    * 获取 exception_handle
    * @return exception_handle
    */
   public String getExceptionHandle(){
      return this.exceptionHandle;
   }
   
   /**
    * 设置 patch_memo
    * @param PatchMemo -> MsgRule: 设置 patch_memo，并拼接 map 到 Where.Field
    */
   public void setPatchMemo(String PatchMemo){
      this.patchMemo = PatchMemo;
      this.where().setChangeColumn(Field.patch_memo);
   }

   /**
    * 获取 patch_memo
    * @return patch_memo
    */
   public String getPatchMemo(){
      return this.patchMemo;
   }
   
   /**
    * 设置 risk_rule_uuid
    * @param RiskRuleUuid -> MsgRule: 设置 risk_rule_uuid，并拼接 map 到 Where.Field
    */
   public void setRiskRuleUuid(String RiskRuleUuid){
      this.riskRuleUuid = RiskRuleUuid;
      this.where().setChangeColumn(Field.risk_rule_uuid);
   }

   /**
    * 获取 risk_rule_uuid
    * @return risk_rule_uuid
    */
   public String getRiskRuleUuid(){
      return this.riskRuleUuid;
   }
   
   /**
    * 设置 risk_uuid
    * @param RiskUuid -> MsgRule: 设置 risk_uuid，并拼接 map 到 Where.Field
    */
   public void setRiskUuid(String RiskUuid){
      this.riskUuid = RiskUuid;
      this.where().setChangeColumn(Field.risk_uuid);
   }

   /**
    * 获取 risk_uuid
    * @return risk_uuid
    */
   public String getRiskUuid(){
      return this.riskUuid;
   }
   
   /**
    * 设置 rule_channels
    * @param RuleChannels -> MsgRule: 设置 rule_channels，并拼接 map 到 Where.Field
    */
   public void setRuleChannels(String RuleChannels){
      this.ruleChannels = RuleChannels;
      this.where().setChangeColumn(Field.rule_channels);
   }

   /**
    * 获取 rule_channels
    * @return rule_channels
    */
   public String getRuleChannels(){
      return this.ruleChannels;
   }
   
   /**
    * 设置 rule_no
    * @param RuleNo -> MsgRule: 设置 rule_no，并拼接 map 到 Where.Field
    */
   public void setRuleNo(String RuleNo){
      this.ruleNo = RuleNo;
      this.where().setChangeColumn(Field.rule_no);
   }

   /**
    * 获取 rule_no
    * @return rule_no
    */
   public String getRuleNo(){
      return this.ruleNo;
   }
   
   /**
    * 设置 rule_type
    * @param RuleType -> MsgRule: 设置 rule_type，并拼接 map 到 Where.Field
    */
   public void setRuleType(String RuleType){
      this.ruleType = RuleType;
      this.where().setChangeColumn(Field.rule_type);
   }

   /**
    * 获取 rule_type
    * @return rule_type
    */
   public String getRuleType(){
      return this.ruleType;
   }
   
   /**
    * 设置 schedule_order
    * @param ScheduleOrder -> MsgRule: 设置 schedule_order，并拼接 map 到 Where.Field
    */
   public void setScheduleOrder(Integer ScheduleOrder){
      this.scheduleOrder = ScheduleOrder;
      // Setting null is still reported as a change, and checkValue then flags the order as
      // missing.
      this.where().setChangeColumn(Field.schedule_order);
   }

   /**
    * 获取 schedule_order
    * @return schedule_order
    */
   public Integer getScheduleOrder(){
      return this.scheduleOrder;
   }
   
   /**
    * 设置 start_date
    * @param StartDate -> MsgRule: 设置 start_date，并拼接 map 到 Where.Field
    */
   public void setStartDate(Timestamp StartDate){
      this.startDate = StartDate;
      this.where().setChangeColumn(Field.start_date);
   }

   /**
    * 获取 start_date
    * @return start_date
    */
   public Timestamp getStartDate(){
      return this.startDate;
   }
   
   @Transient
   private Where<Field> where = Where.getInstance(Field.class,this);

   public Where<Field> where(){
       return this.where;
   }
   
	/**
	 * Built from Field.class alone, without a reference to this instance, unlike where.
	 */
	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);
	
	public GroupBy<Field> groupBy() {
	    return groupby;
	}
	/**
	 * Each constant pairs a property name with a column name, e.g. end_date holds endDate and
	 * end_date. The last six constants, serno through data_flag, name properties not declared in
	 * this class.
	 */
	public enum Field implements ModelField {
		
		/**
		 * district
		 */
		district("district","district"),
		
		/**
		 * end_date
		 */
		end_date("endDate","end_date"),
		
		/**
		 * exception_handle
		 */
		exception_handle("exceptionHandle","exception_handle"),
		
		/**
		 * patch_memo
		 */
		patch_memo("patchMemo","patch_memo"),
		
		/**
		 * risk_rule_uuid
		 */
		risk_rule_uuid("riskRuleUuid","risk_rule_uuid"),
		
		/**
		 * risk_uuid
		 */
		risk_uuid("riskUuid","risk_uuid"),
		
		/**
		 * rule_channels
		 */
		rule_channels("ruleChannels","rule_channels"),
		
		/**
		 * rule_no
		 */
		rule_no("ruleNo","rule_no"),
		
		/**
		 * rule_type
		 */
		rule_type("ruleType","rule_type"),
		
		/**
		 * schedule_order
		 */
		schedule_order("scheduleOrder","schedule_order"),
		
		/**
		 * start_date
		 */
		start_date("startDate","start_date"),
		
		/**
		 * 流水号
		 */
		serno("serno","serno"),

		/**
		 * 创建时间
		 */
		crt_date("crtDate","crt_date"),

		/**
		 * 最后修改时间
		 */
		mdf_date("mdfDate","mdf_date"),

		/**
		 * 创建人
		 */
		crt_user("crtUser","crt_user"),

		/**
		 * 最后修改人
		 */
		mdf_user("mdfUser","mdf_user"),

		/**
		 * 数据状态标识
		 */
		data_flag("dataFlag","data_flag");

		/**
		 * The empty defaults are never seen, because every constant passes both strings to the
		 * constructor.
		 */
		private String property = "";
		private String column = "";
		
		Field(String property,String column){
			this.property = property;
			this.column = column;
		}
		
		/**
		 * Yields the property name, not the column: end_date prints as endDate, while column()
		 * gives end_date.
		 */
		@Override
		public String toString(){
			return this.property;
		}
		
		/**
		 * Sorts by column name, so end_date.asc() builds Sort.Order(ASC, "end_date") rather than
		 * using endDate; desc() mirrors it.
		 */
		public Sort.Order asc(){
			return new Sort.Order(Sort.Direction.ASC, column());
		}
			
		public Sort.Order desc(){
			return  new Sort.Order(Sort.Direction.DESC, column());
		}

		public String property(){
			return this.property;
		}
		
		@Override
		public String column(){
			return this.column;
		}
	}
}
