/*
 * Maps a row of the reg_rules_sub table to an entity with seven text columns, with JSON names
 * equal to the column names. Each setter stores its value and then reports the matching Field
 * constant to the object's Where helper through setChangeColumn. checkValue trims each value,
 * checks the required columns and maximum lengths, and collects the failures into one Return. The
 * nested Field enum pairs each Java property with its column and builds Spring Data sort orders on
 * the column name.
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
@Table(name="reg_rules_sub")
public class Reg_Rules_Sub extends AbsModel {
	/*↓↓↓↓↓↓ ↓↓↓↓↓↓ ↓↓↓↓↓↓ POJO Fields  ↓↓↓↓↓↓ ↓↓↓↓↓↓ ↓↓↓↓↓↓*/
	/**
	 * 可多个，用,号分隔
	 */
	@Column(name="depend_sub_no") @JsonProperty("depend_sub_no")
	private String dependSubNo;
	
	/**
	 * 10.数补备注
	 */
	@Column(name="patch_memo") @JsonProperty("patch_memo")
	private String patchMemo;
	
	/**
	 * 规则内容
	 */
	@Column(name="rule_detail") @JsonProperty("rule_detail")
	private String ruleDetail;
	
	/**
	 * 调用方法
	 */
	@Column(name="rule_method") @JsonProperty("rule_method")
	private String ruleMethod;
	
	/**
	 * 规则编码
	 */
	@Column(name="rule_no") @JsonProperty("rule_no")
	private String ruleNo;
	
	/**
	 * 子规则编码
	 */
	@Column(name="rule_sub_no") @JsonProperty("rule_sub_no")
	private String ruleSubNo;
	
	/**
	 * (QZHB)核保规则：选择险种后既执行，判断此险种是否可选，一般用于年龄、性别等内容的判断 (HB)核保规则：判断该险种是否可保 (HL)红利规则：进入利益显示页面时执行 (BF)保费规则：进入利益显示页面时执行 (XJJZ)现金规则：进入利益显示页面时执行
	 */
	@Column(name="rule_type") @JsonProperty("rule_type")
	private String ruleType;
	
	/*↑↑↑↑↑↑ ↑↑↑↑↑↑ ↑↑↑↑↑↑  POJO Fields  ↑↑↑↑↑↑ ↑↑↑↑↑↑ ↑↑↑↑↑↑*/


	public Reg_Rules_Sub(){
		
	}
	
	/**
	 * Passes the flag straight to the AbsModel constructor.
	 */
	public Reg_Rules_Sub(boolean appendWhere){
		super(appendWhere);
	}
	
	/**
	 * Runs every check in turn and never returns early, so one call can hit several failures, each
	 * passed to setFailMsg on the same Return. Lengths are measured after trimming, so surrounding
	 * spaces do not count toward a limit. For example, a ruleDetail of 4001 characters after
	 * trimming fails with an actual length of 4001, while 4000 passes.
	 */
	public Return checkValue() {
		Return ret = new Return();
		String depend_sub_no = StrUtil.trimStr(dependSubNo);
		if(depend_sub_no.length()>256){
			ret.setFailMsg("[可多个，用,号分隔]不能超过[256]位，实际为["+depend_sub_no.length()+"]位");
		}
	
		String patch_memo = StrUtil.trimStr(patchMemo);
		if(patch_memo.length()>1024){
			ret.setFailMsg("[10.数补备注]不能超过[1024]位，实际为["+patch_memo.length()+"]位");
		}
	
		String rule_detail = StrUtil.trimStr(ruleDetail);
		if(rule_detail.length()>4000){
			ret.setFailMsg("[规则内容]不能超过[4000]位，实际为["+rule_detail.length()+"]位");
		}
	
		// A required column is first tested with StrUtil.isNull and is still length-checked
		// afterwards, because the method does not stop at the first failure.
		if(StrUtil.isNull(ruleMethod)){
			ret.setFailMsg("[调用方法]不能为空");
		}
		String rule_method = StrUtil.trimStr(ruleMethod);
		if(rule_method.length()>1024){
			ret.setFailMsg("[调用方法]不能超过[1024]位，实际为["+rule_method.length()+"]位");
		}
	
		if(StrUtil.isNull(ruleNo)){
			ret.setFailMsg("[规则编码]不能为空");
		}
		String rule_no = StrUtil.trimStr(ruleNo);
		if(rule_no.length()>36){
			ret.setFailMsg("[规则编码]不能超过[36]位，实际为["+rule_no.length()+"]位");
		}
	
		if(StrUtil.isNull(ruleSubNo)){
			ret.setFailMsg("[子规则编码]不能为空");
		}
		String rule_sub_no = StrUtil.trimStr(ruleSubNo);
		if(rule_sub_no.length()>36){
			ret.setFailMsg("[子规则编码]不能超过[36]位，实际为["+rule_sub_no.length()+"]位");
		}
	
		if(StrUtil.isNull(ruleType)){
			ret.setFailMsg("[(QZHB)核保规则：选择险种后既执行，判断此险种是否可选，一般用于年龄、性别等内容的判断 (HB)核保规则：判断该险种是否可保 " +
				"(HL)红利规则：进入利益显示页面时执行 (BF)保费规则：进入利益显示页面时执行 (XJJZ)现金规则：进入利益显示页面时执行]" +
				"不能为空");
		}
		String rule_type = StrUtil.trimStr(ruleType);
		if(rule_type.length()>32){
			ret.setFailMsg("[(QZHB)核保规则：选择险种后既执行，判断此险种是否可选，一般用于年龄、性别等内容的判断 (HB)核保规则：判断该险种是否可保 " +
				"(HL)红利规则：进入利益显示页面时执行 (BF)保费规则：进入利益显示页面时执行 (XJJZ)现金规则：进入利益显示页面时执行]" +
				"不能超过[32]位，实际为["+rule_type.length()+"]位");
		}
	
		// Returned whether or not any check failed, so callers must inspect the Return themselves.
		return ret;
	}
	
	/*↓↓↓↓↓↓ ↓↓↓↓↓↓ ↓↓↓↓↓↓ getter and setter ↓↓↓↓↓↓ ↓↓↓↓↓↓ ↓↓↓↓↓↓*/
	
	public void setDependSubNo(String dependSubNo) {
		// Every setter follows this order: assign the field, then register the Field constant for
		// this same property with where().
		this.dependSubNo = dependSubNo;
		where().setChangeColumn(Field.depend_sub_no);
	}
	
	public String getDependSubNo() {
		return dependSubNo;
	}
	
	public void setPatchMemo(String patchMemo) {
		this.patchMemo = patchMemo;
		where().setChangeColumn(Field.patch_memo);
	}
	
	public String getPatchMemo() {
		return patchMemo;
	}
	
	public void setRuleDetail(String ruleDetail) {
		this.ruleDetail = ruleDetail;
		where().setChangeColumn(Field.rule_detail);
	}
	
	public String getRuleDetail() {
		return ruleDetail;
	}
	
	public void setRuleMethod(String ruleMethod) {
		this.ruleMethod = ruleMethod;
		where().setChangeColumn(Field.rule_method);
	}
	
	public String getRuleMethod() {
		return ruleMethod;
	}
	
	public void setRuleNo(String ruleNo) {
		this.ruleNo = ruleNo;
		where().setChangeColumn(Field.rule_no);
	}
	
	public String getRuleNo() {
		return ruleNo;
	}
	
	public void setRuleSubNo(String ruleSubNo) {
		this.ruleSubNo = ruleSubNo;
		where().setChangeColumn(Field.rule_sub_no);
	}
	
	public String getRuleSubNo() {
		return ruleSubNo;
	}
	
	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
		where().setChangeColumn(Field.rule_type);
	}
	
	public String getRuleType() {
		return ruleType;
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
	 * Grouping helper bound to the Field enum, also excluded from persistence.
	 */
	public GroupBy<Field> groupBy() {
		return this.groupby;
	}


	/**
	 * Links each property name to its column name: toString and property give the camel-case Java
	 * name, and column gives the snake-case database name.
	 */
	public static enum Field implements ModelField {
		depend_sub_no("dependSubNo", "depend_sub_no"),
		/** 10.数补备注: */
		patch_memo("patchMemo", "patch_memo"),
		/** 规则内容: */
		rule_detail("ruleDetail", "rule_detail"),
		/** 调用方法: */
		rule_method("ruleMethod", "rule_method"),
		/** 规则编码: */
		rule_no("ruleNo", "rule_no"),
		/** 子规则编码: */
		rule_sub_no("ruleSubNo", "rule_sub_no"),
		/** (QZHB)核保规则：选择险种后既执行，判断此险种是否可选，一般用于年龄、性别等内容的判断 (HB)核保规则：判断该险种是否可保 (HL)红利规则：进入利益显示页面时执行 (BF)保费规则：进入利益显示页面时执行 (XJJZ)现金规则：进入利益显示页面时执行: */
		rule_type("ruleType", "rule_type"),
		/**
		 * From serno onward the constants have no field or setter in this class, so no setter here
		 * passes them to setChangeColumn.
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
		 * Sort orders use the column name, not the property: rule_no.asc() orders ascending on
		 * "rule_no", whereas rule_no.toString() is "ruleNo".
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
