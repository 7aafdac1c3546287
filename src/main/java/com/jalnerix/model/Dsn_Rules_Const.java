/*
 * Holds one row of the dsn_rules_const table and checks its four string fields before use; only
 * ruleNo must be present, and the other three are bounded in length alone. Each setter stores the
 * value and marks that column as changed on the instance's Where object, which the field
 * initializer builds with this entity. The nested Field enum pairs Java property names with column
 * names for Where, GroupBy and the Spring Data sort orders.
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
@Table(name="dsn_rules_const")
public class Dsn_Rules_Const extends AbsModel 
{
	public Dsn_Rules_Const() {
		super();
	}
	
	public Dsn_Rules_Const(boolean appendWhere) {
		super(appendWhere);
	}
	
	/**
	   * 校验必填项和长度
	   * @return Return
	   */
	public Return checkValue()
	{
		// Checks continue past failures, so one Return can collect several; the limits, e.g. 1024
		// for const_mapping, apply to the string StrUtil.trimStr returns.
		Return ret = new Return();
		
		/* 常量取值映射，最长1024位 */
		
		String const_mapping = StrUtil.trimStr(constMapping);
		if (const_mapping.length() > 1024)
		{
			ret.setFailMsg("[]不能超过[1024]位，实际为["+const_mapping.length()+"]位");
		}
			
		/* 常量编号，最长64位 */
		
		String const_no = StrUtil.trimStr(constNo);
		if (const_no.length() > 64)
		{
			ret.setFailMsg("[]不能超过[64]位，实际为["+const_no.length()+"]位");
		}
			
		/* 补丁备注，最长1024位 */
		
		String patch_memo = StrUtil.trimStr(patchMemo);
		if (patch_memo.length() > 1024)
		{
			ret.setFailMsg("[]不能超过[1024]位，实际为["+patch_memo.length()+"]位");
		}
			
		/* 规则编号，必填，最长32位 */
		if (StrUtil.isNull(ruleNo))
		{
			ret.setFailMsg("[]不能为空");
		}
		
		String rule_no = StrUtil.trimStr(ruleNo);
		if (rule_no.length() > 32)
		{
			ret.setFailMsg("[]不能超过[32]位，实际为["+rule_no.length()+"]位");
		}
			
		return ret;
	}
		
	@Column(name="const_mapping")
	@JsonProperty("const_mapping")
	private String constMapping; /*常量取值映射*/
		 
	@Column(name="const_no")
	@JsonProperty("const_no")
	private String constNo; /*常量编号*/
		 
	@Column(name="patch_memo")
	@JsonProperty("patch_memo")
	private String patchMemo; /*补丁备注*/
		 
	@Column(name="rule_no")
	@JsonProperty("rule_no")
	private String ruleNo; /*规则编号*/
		 
	
	public void setConstMapping(String constMapping)
	{
		// Storing the value without the setChangeColumn call would leave const_mapping out of what
		// Where sees as changed.
		this.constMapping = constMapping;
		where().setChangeColumn(Field.const_mapping);
	}
	
	public String getConstMapping()
	{
		return this.constMapping;
	}
		
	public void setConstNo(String constNo)
	{
		this.constNo = constNo;
		where().setChangeColumn(Field.const_no);
	}
	
	public String getConstNo()
	{
		return this.constNo;
	}
		
	public void setPatchMemo(String patchMemo)
	{
		this.patchMemo = patchMemo;
		where().setChangeColumn(Field.patch_memo);
	}
	
	public String getPatchMemo()
	{
		return this.patchMemo;
	}
		
	public void setRuleNo(String ruleNo)
	{
		this.ruleNo = ruleNo;
		where().setChangeColumn(Field.rule_no);
	}
	
	public String getRuleNo()
	{
		return this.ruleNo;
	}
		
		
	/**
	 * toString yields the property name and asc/desc use the column, e.g. rule_no.asc() orders by
	 * column rule_no; no setter in this class marks the last six constants as changed.
	 */
	public enum Field implements ModelField
	{
				/**常量取值映射*/
		const_mapping("constMapping","const_mapping"),
				/**常量编号*/
		const_no("constNo","const_no"),
				/**补丁备注*/
		patch_memo("patchMemo","patch_memo"),
				/**规则编号*/
		rule_no("ruleNo","rule_no"),
		serno("serno","serno"),
		crt_date("crtDate","crt_date"),
		mdf_date("mdfDate","mdf_date"),
		crt_user("crtUser","crt_user"),
		mdf_user("mdfUser","mdf_user"),
		data_flag("dataFlag","data_flag");
		
		private String property="";
		private String column="";
		
		Field(String property, String column)
		{
			this.property = property;
			this.column = column;
		}
		
		@Override
		public String toString()
		{
			return this.property;
		}
		
		public Sort.Order asc()
		{
			return new Sort.Order(Sort.Direction.ASC, this.column());
		}
		
		public Sort.Order desc()
		{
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
	
	@Transient
	private Where<Field> where = Where.getInstance(Field.class, this);
	
	public Where<Field> where() {
		return this.where;
	}
	
	@Transient 
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);
	public GroupBy<Field> groupBy() {
		return this.groupby;
	}
	
}
