/*
 * Maps one sys_enum row as a JPA entity with seven string columns and one Integer order column.
 * Each setter stores its value and then passes the matching Field constant to the per-instance
 * Where through setChangeColumn, so the Where sees which columns were assigned. checkValue applies
 * presence, length and numeric rules. The Field enum maps property names to column names and
 * builds Spring Data sort orders, and groupBy() exposes a GroupBy typed on the same enum.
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

/**
 *  sys_enum
 */
@Entity
@Table(name="sys_enum")
public class Sys_Enum extends AbsModel {

	@Column(name = "enum_code")
	@JsonProperty("enum_code")
	/**
	 * 存库时使用的值，可能会发生变化，发生变化时如果已经使用，则只能新增，然后将原有值设置为失效，但不能删除。
	 */
	private String enumCode;

	@Column(name = "enum_name")
	@JsonProperty("enum_name")
	/**
	 * 枚举名称
	 */
	private String enumName;

	@Column(name = "enum_no")
	@JsonProperty("enum_no")
	/**
	 * 生成sysconst常量时，变量名使用的值。 永远不会发生变化，终生唯一。
	 */
	private String enumNo;

	@Column(name = "enum_order")
	@JsonProperty("enum_order")
	/**
	 * 显示顺序
	 */
	private Integer enumOrder;

	@Column(name = "enum_type")
	@JsonProperty("enum_type")
	/**
	 * 用于记录分类信息，例如各个渠道，都是人员类型，但类型不相同。
	 */
	private String enumType;

	@Column(name = "memo")
	@JsonProperty("memo")
	/**
	 * 备注信息
	 */
	private String memo;

	@Column(name = "patch_memo")
	@JsonProperty("patch_memo")
	/**
	 * 10.数补备注
	 */
	private String patchMemo;

	@Column(name = "up_enum")
	@JsonProperty("up_enum")
	/**
	 * 上级编码
	 */
	private String upEnum;

	/**
	 * No-arg constructor, which JPA needs in order to instantiate the entity when loading rows.
	 */
	public Sys_Enum() {		
	}
	
	/**
	 * Passes appendWhere unchanged to the AbsModel constructor.
	 */
	public Sys_Enum(boolean appendWhere) {	
		super(appendWhere);	
	}
	
	/**
	 * 检查字段格式合法性，格式不合法时在返回结果中记录原因
	 * @return Return 
	 */
	public Return checkValue() {
		// All rules run without stopping at the first failure. Required fields are enumCode,
		// enumName, enumNo, enumOrder, enumType and upEnum, while memo and patchMemo are only
		// length-checked.
		Return ret = new Return();
		if (StrUtil.isNull(enumCode)) {
			ret.setFailMsg("[存库时使用的值，可能会发生变化，发生变化时如果已经使用，则只能新增，然后将原有值设置为失效，但不能删除。]不能为空");
		}
		String enum_code = StrUtil.trimStr(enumCode);
		// Lengths come from the value StrUtil.trimStr returns; every limit in this method is 32
		// except enumName's 64.
		if (enum_code.length() > 32) {
			ret.setFailMsg("[存库时使用的值，可能会发生变化，发生变化时如果已经使用，则只能新增，然后将原有值设置为失效，但不能删除。]不能超过[32]位，实际为["+enum_code.length()+"]位");		
		}
		if (StrUtil.isNull(enumName)) {
			ret.setFailMsg("[枚举名称]不能为空");
		}
		String enum_name = StrUtil.trimStr(enumName);
		if (enum_name.length() > 64) {
			ret.setFailMsg("[枚举名称]不能超过[64]位，实际为["+enum_name.length()+"]位");		
		}
		if (StrUtil.isNull(enumNo)) {
			ret.setFailMsg("[生成sysconst常量时，变量名使用的值。 永远不会发生变化，终生唯一。]不能为空");
		}
		String enum_no = StrUtil.trimStr(enumNo);
		if (enum_no.length() > 32) {
			ret.setFailMsg("[生成sysconst常量时，变量名使用的值。 永远不会发生变化，终生唯一。]不能超过[32]位，实际为["+enum_no.length()+"]位");		
		}
		// enumOrder is an Integer, so it goes to StrUtil's isNull and isNum as an Integer. The
		// numeric test below is skipped when the value is null, so a null order is reported once,
		// as empty, and not also as non-numeric.
		if (StrUtil.isNull(enumOrder)) {
			ret.setFailMsg("[显示顺序]不能为空");
		}
		if (!StrUtil.isNull(enumOrder) && !StrUtil.isNum(enumOrder)){
			ret.setFailMsg("[显示顺序]必须为数字，实际为["+enumOrder+"]");
		}
		if (StrUtil.isNull(enumType)) {
			ret.setFailMsg("[用于记录分类信息，例如各个渠道，都是人员类型，但类型不相同。]不能为空");
		}
		String enum_type = StrUtil.trimStr(enumType);
		if (enum_type.length() > 32) {
			ret.setFailMsg("[用于记录分类信息，例如各个渠道，都是人员类型，但类型不相同。]不能超过[32]位，实际为["+enum_type.length()+"]位");		
		}
		// The local variable memo shadows the field, which is why the field is read as this.memo.
		String memo = StrUtil.trimStr(this.memo);
		if (memo.length() > 32) {
			ret.setFailMsg("[备注信息]不能超过[32]位，实际为["+memo.length()+"]位");		
		}
		String patch_memo = StrUtil.trimStr(patchMemo);
		if (patch_memo.length() > 32) {
			ret.setFailMsg("[10.数补备注]不能超过[32]位，实际为["+patch_memo.length()+"]位");		
		}
		if (StrUtil.isNull(upEnum)) {
			ret.setFailMsg("[上级编码]不能为空");
		}
		String up_enum = StrUtil.trimStr(upEnum);
		if (up_enum.length() > 32) {
			ret.setFailMsg("[上级编码]不能超过[32]位，实际为["+up_enum.length()+"]位");		
		}
		return ret;
	}	
	
	/**
	 * Setter pattern used by every field: assign first, then call setChangeColumn with the field's
	 * constant. A field written directly is never reported to the Where.
	 */
	public void setEnumCode(String enumCode) {
		this.enumCode=enumCode;
		this.where().setChangeColumn(Field.enum_code);
	}
	public String getEnumCode() {
		return this.enumCode;
	}	

	public void setEnumName(String enumName) {
		this.enumName=enumName;
		this.where().setChangeColumn(Field.enum_name);
	}
	public String getEnumName() {
		return this.enumName;
	}	

	public void setEnumNo(String enumNo) {
		this.enumNo=enumNo;
		this.where().setChangeColumn(Field.enum_no);
	}
	public String getEnumNo() {
		return this.enumNo;
	}	

	public void setEnumOrder(Integer enumOrder) {
		this.enumOrder=enumOrder;
		this.where().setChangeColumn(Field.enum_order);
	}
	public Integer getEnumOrder() {
		return this.enumOrder;
	}	

	public void setEnumType(String enumType) {
		this.enumType=enumType;
		this.where().setChangeColumn(Field.enum_type);
	}
	public String getEnumType() {
		return this.enumType;
	}	

	public void setMemo(String memo) {
		this.memo=memo;
		this.where().setChangeColumn(Field.memo);
	}
	public String getMemo() {
		return this.memo;
	}	

	public void setPatchMemo(String patchMemo) {
		this.patchMemo=patchMemo;
		this.where().setChangeColumn(Field.patch_memo);
	}
	public String getPatchMemo() {
		return this.patchMemo;
	}	

	public void setUpEnum(String upEnum) {
		this.upEnum=upEnum;
		this.where().setChangeColumn(Field.up_enum);
	}
	public String getUpEnum() {
		return this.upEnum;
	}	

	/**
	 * 字段枚举
	 */
	public enum Field implements ModelField {
		enum_code("enumCode","enum_code"),
		enum_name("enumName","enum_name"),
		enum_no("enumNo","enum_no"),
		/**
		 * The one constant backed by an Integer property; Field.enum_order.asc() orders rows by
		 * the enum_order column in ascending direction.
		 */
		enum_order("enumOrder","enum_order"),
		enum_type("enumType","enum_type"),
		memo("memo","memo"),
		patch_memo("patchMemo","patch_memo"),
		up_enum("upEnum","up_enum"),			
		/**
		 * These six constants name properties this class does not declare itself, letting
		 * conditions, grouping and sorting also use serno, crt_date, mdf_date, crt_user, mdf_user
		 * and data_flag.
		 */
		serno("serno","serno"),
		crt_date("crtDate","crt_date"),
		mdf_date("mdfDate","mdf_date"),
		crt_user("crtUser","crt_user"),
		mdf_user("mdfUser","mdf_user"),
		data_flag("dataFlag","data_flag")
		;
	
		private String property = "";
		private String column = "";
		Field(String property,String column){
			this.property = property;
			this.column = column;
		}
		/**
		 * Returns the property name, not the column, so enum_code prints as "enumCode".
		 */
		public String toString() {
			return this.property;
		}
		public Sort.Order asc() {
			return new Sort.Order(Sort.Direction.ASC, column());
		}
		public Sort.Order desc() {
			return new Sort.Order(Sort.Direction.DESC, column());
		}
		public String property() {
			return this.property;
		}
		public String column() {
			return this.column;
		}
	}
	
	@Transient
	private Where<Field> where = Where.getInstance(Field.class, this);
	public Where<Field> where(){
		return this.where;
	}
	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);
	public GroupBy<Field> groupBy() {
		return this.groupby;
	}
}
