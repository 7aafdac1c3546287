/*
 * Maps one row of reg_rules to a JPA entity for a rule: number, name, description, a secondary
 * category and a memo. Setters store the value and record the matching Field constant as changed
 * in the instance's Where object, while checkValue runs all length and required-value checks and
 * reports every failure into one Return. The nested Field enum links property names to column
 * names for Where, GroupBy and sort orders.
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
@Table(name="reg_rules")
public class Reg_Rules extends AbsModel{


	/**
		* 其他分类
	*/
	@Column(name="other_sort")
	@JsonProperty("other_sort")
	private String otherSort;

	/**
		* 数补备注
	*/
	@Column(name="patch_memo")
	@JsonProperty("patch_memo")
	private String patchMemo;

	/**
		* 规则说明
	*/
	@Column(name="rule_memo")
	@JsonProperty("rule_memo")
	private String ruleMemo;

	/**
		* 规则名称
	*/
	@Column(name="rule_name")
	@JsonProperty("rule_name")
	private String ruleName;

	/**
		* 规则编码
	*/
	@Column(name="rule_no")
	@JsonProperty("rule_no")
	private String ruleNo;

	/**
	 * JPA needs the no-argument constructor; the other passes appendWhere unchanged to AbsModel.
	 */
	public Reg_Rules(){};
	public  Reg_Rules(boolean appendWhere){
		super(appendWhere);
	}

	/*
	* 校验模型可否
	*/
	public Return checkValue(){
		// No check exits early, so each failing rule adds its message to the same Return.
		Return ret = new Return();

		// Lengths are taken after StrUtil.trimStr, so surrounding spaces do not count; otherSort
		// allows 32 characters.
		String other_sort=StrUtil.trimStr(this.otherSort);
		if( other_sort.length()>32 ){//长度校验
			ret.setFailMsg("[其他分类]"+"不能超过[32]位，实际为["+ other_sort.length()+"]位");
		}

		// patchMemo and ruleMemo are optional and each allow 1024 characters.
		String patch_memo=StrUtil.trimStr(this.patchMemo);
		if( patch_memo.length()>1024 ){//长度校验
			ret.setFailMsg("[10.数补备注]"+"不能超过[1024]位，实际为["+ patch_memo.length()+"]位");
		}

		String rule_memo=StrUtil.trimStr(this.ruleMemo);
		if( rule_memo.length()>1024 ){//长度校验
			ret.setFailMsg("[规则说明]"+"不能超过[1024]位，实际为["+ rule_memo.length()+"]位");
		}

		//具体值校验
		if(StrUtil.isNull(this.ruleName)){
			ret.setFailMsg("[规则名称]"+"不能为空");
		}
		// ruleName must first pass StrUtil.isNull on the raw value, then fit 255 trimmed
		// characters; a 300-character name fails with a message ending in [300]位.
		String rule_name=StrUtil.trimStr(this.ruleName);
		if( rule_name.length()>255 ){//长度校验
			ret.setFailMsg("[规则名称]"+"不能超过[255]位，实际为["+ rule_name.length()+"]位");
		}

		//具体值校验
		if(StrUtil.isNull(this.ruleNo)){
			ret.setFailMsg("[规则编码]"+"不能为空");
		}
		// ruleNo is required and allows 36 characters.
		String rule_no=StrUtil.trimStr(this.ruleNo);
		if( rule_no.length()>36 ){//长度校验
			ret.setFailMsg("[规则编码]"+"不能超过[36]位，实际为["+ rule_no.length()+"]位");
		}

		return ret;
	}

	public void setOtherSort(String otherSort) {
		this.otherSort = otherSort;
		// The column is recorded after the assignment so the Where object knows this property was
		// set; the other setters do the same.
		this.where().setChangeColumn(Field.other_sort);
	}

	public String getOtherSort() {
		return otherSort;
	}

	public void setPatchMemo(String patchMemo) {
		this.patchMemo = patchMemo;
		this.where().setChangeColumn(Field.patch_memo);
	}

	public String getPatchMemo() {
		return patchMemo;
	}

	public void setRuleMemo(String ruleMemo) {
		this.ruleMemo = ruleMemo;
		this.where().setChangeColumn(Field.rule_memo);
	}

	public String getRuleMemo() {
		return ruleMemo;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
		this.where().setChangeColumn(Field.rule_name);
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleNo(String ruleNo) {
		this.ruleNo = ruleNo;
		this.where().setChangeColumn(Field.rule_no);
	}

	public String getRuleNo() {
		return ruleNo;
	}

	@Transient
	private Where<Field> where= Where.getInstance(Field.class, this);

	public Where<Field> where(){
		return this.where;
	}

	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);

	public GroupBy<Field> groupBy(){
		return this.groupby;
	}

	/**
	 * Each persisted property appears with its column; the last six constants name properties not
	 * declared in this class.
	 */
	public enum Field implements ModelField {

		other_sort("otherSort","other_sort"),
		patch_memo("patchMemo","patch_memo"),
		rule_memo("ruleMemo","rule_memo"),
		rule_name("ruleName","rule_name"),
		rule_no("ruleNo","rule_no"),
		serno("serno", "serno"),
		crt_date("crtDate", "crt_date"),
		mdf_date("mdfDate", "mdf_date"),
		crt_user("crtUser", "crt_user"),
		mdf_user("mdfUser", "mdf_user"),
		data_flag("dataFlag", "data_flag"),
		;

		private String property = "";
		private String column = "";

		Field(String property, String column){
			this.property = property;
			this.column = column;
		}

		@Override
		public String toString(){
			// Returns the property name, so String.valueOf(Field.rule_no) gives ruleNo.
			return this.property;
		}

		/**
		 * Sorting uses the column name, so Field.rule_name.asc() orders ascending on rule_name.
		 */
		public Sort.Order asc(){
			return new Sort.Order(Sort.Direction.ASC,this.column());
		}

		public Sort.Order desc(){
			return new Sort.Order(Sort.Direction.DESC, this.column());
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
