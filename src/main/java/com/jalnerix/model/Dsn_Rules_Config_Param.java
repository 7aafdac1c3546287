/*
 * Holds one row of the dsn_rules_config_param table, with an Integer display order beside five
 * string fields, and checks them before use. Each setter stores the value and then marks that
 * column as changed on the instance's Where object, which its field initializer builds with this
 * entity. The nested Field enum pairs each Java property name with its column name and keys Where,
 * GroupBy and the Spring Data sort orders. checkValue only reads the current fields and gathers
 * every failure into one Return.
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
@Table(name="dsn_rules_config_param")
public class Dsn_Rules_Config_Param extends AbsModel 
{
	public Dsn_Rules_Config_Param() {
		super();
	}
	
	public Dsn_Rules_Config_Param(boolean appendWhere) {
		super(appendWhere);
	}
	
	/**
	   * 校验必填项和长度
	   * @return Return
	   */
	public Return checkValue()
	{
		// Every check runs even after an earlier failure, so one call can report several fields;
		// string lengths come from StrUtil.trimStr rather than from the raw field.
		Return ret = new Return();
		
		/* 配置单的UUID，必填，最长32位 */
		if (StrUtil.isNull(configUuid))
		{
			ret.setFailMsg("[]不能为空");
		}
		
		String config_uuid = StrUtil.trimStr(configUuid);
		if (config_uuid.length() > 32)
		{
			ret.setFailMsg("[]不能超过[32]位，实际为["+config_uuid.length()+"]位");
		}
			
		/* 显示顺序，必填，须为数字 */
		if (StrUtil.isNull(displayOrder))
		{
			ret.setFailMsg("[]不能为空");
		}
		// The presence test means an absent displayOrder yields only the emptiness message, not a
		// second digit failure as well.
		if (!StrUtil.isNull(displayOrder) 
		           && !StrUtil.isNum(displayOrder))
		{
			ret.setFailMsg("[]必须为数字，实际为["+displayOrder+"]");
		}
			
		/* 参数名称，必填，最长256位 */
		if (StrUtil.isNull(paramName))
		{
			ret.setFailMsg("[]不能为空");
		}
		
		String param_name = StrUtil.trimStr(paramName);
		if (param_name.length() > 256)
		{
			ret.setFailMsg("[]不能超过[256]位，实际为["+param_name.length()+"]位");
		}
			
		/* 参数编号，必填，最长32位 */
		if (StrUtil.isNull(paramNo))
		{
			ret.setFailMsg("[]不能为空");
		}
		
		String param_no = StrUtil.trimStr(paramNo);
		if (param_no.length() > 32)
		{
			// A paramNo that is 40 characters after trimming reports 实际为[40].
			ret.setFailMsg("[]不能超过[32]位，实际为["+param_no.length()+"]位");
		}
			
		/* 参数类型，必填，最长32位 */
		if (StrUtil.isNull(paramType))
		{
			ret.setFailMsg("[]不能为空");
		}
		
		String param_type = StrUtil.trimStr(paramType);
		if (param_type.length() > 32)
		{
			ret.setFailMsg("[]不能超过[32]位，实际为["+param_type.length()+"]位");
		}
			
		/* 补丁备注，最长1024位 */
		
		String patch_memo = StrUtil.trimStr(patchMemo);
		if (patch_memo.length() > 1024)
		{
			ret.setFailMsg("[]不能超过[1024]位，实际为["+patch_memo.length()+"]位");
		}
			
		return ret;
	}
		
	@Column(name="config_uuid")
	@JsonProperty("config_uuid")
	private String configUuid; /*配置单的UUID*/
		 
	@Column(name="display_order")
	@JsonProperty("display_order")
	private Integer displayOrder; /*显示顺序*/
		 
	@Column(name="param_name")
	@JsonProperty("param_name")
	private String paramName; /*参数名称*/
		 
	@Column(name="param_no")
	@JsonProperty("param_no")
	private String paramNo; /*参数编号*/
		 
	@Column(name="param_type")
	@JsonProperty("param_type")
	private String paramType; /*参数类型*/
		 
	@Column(name="patch_memo")
	@JsonProperty("patch_memo")
	private String patchMemo; /*补丁备注*/
		 
	
	public void setConfigUuid(String configUuid)
	{
		this.configUuid = configUuid;
		where().setChangeColumn(Field.config_uuid);
	}
	
	public String getConfigUuid()
	{
		return this.configUuid;
	}
		
	public void setDisplayOrder(Integer displayOrder)
	{
		// This marks display_order as changed even when the new value is null, so Where can tell a
		// value that was set from one never touched; a direct field write would skip this.
		this.displayOrder = displayOrder;
		where().setChangeColumn(Field.display_order);
	}
	
	public Integer getDisplayOrder()
	{
		return this.displayOrder;
	}
		
	public void setParamName(String paramName)
	{
		this.paramName = paramName;
		where().setChangeColumn(Field.param_name);
	}
	
	public String getParamName()
	{
		return this.paramName;
	}
		
	public void setParamNo(String paramNo)
	{
		this.paramNo = paramNo;
		where().setChangeColumn(Field.param_no);
	}
	
	public String getParamNo()
	{
		return this.paramNo;
	}
		
	public void setParamType(String paramType)
	{
		this.paramType = paramType;
		where().setChangeColumn(Field.param_type);
	}
	
	public String getParamType()
	{
		return this.paramType;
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
		
		
	/**
	 * Constants keep the property name for toString and the column name for asc and desc, e.g.
	 * display_order.desc() sorts descending on column display_order while printing as
	 * displayOrder. No setter here marks the last six constants as changed.
	 */
	public enum Field implements ModelField
	{
				/**配置单的UUID*/
		config_uuid("configUuid","config_uuid"),
				/**显示顺序*/
		display_order("displayOrder","display_order"),
				/**参数名称*/
		param_name("paramName","param_name"),
				/**参数编号*/
		param_no("paramNo","param_no"),
				/**参数类型*/
		param_type("paramType","param_type"),
				/**补丁备注*/
		patch_memo("patchMemo","patch_memo"),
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
