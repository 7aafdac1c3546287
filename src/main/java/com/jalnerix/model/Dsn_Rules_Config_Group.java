/*
 * Holds one row of the dsn_rules_config_group table and checks its four string fields before use.
 * Each setter stores the value and then marks that column as changed on the instance's Where
 * object, which the field initializer builds with this entity. The nested Field enum pairs each
 * Java property name with its column name, and Where, GroupBy and the Spring Data sort orders are
 * keyed on it. checkValue only reads the current fields and gathers every failure into one Return.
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
@Table(name="dsn_rules_config_group")
public class Dsn_Rules_Config_Group extends AbsModel 
{
	public Dsn_Rules_Config_Group() {
		super();
	}
	
	public Dsn_Rules_Config_Group(boolean appendWhere) {
		super(appendWhere);
	}
	
	/**
	   * 校验必填项和长度
	   * @return Return
	   */
	public Return checkValue()
	{
		// No check returns early, so one call can record several failures; lengths are taken from
		// what StrUtil.trimStr returns, not from the raw field.
		Return ret = new Return();
		
		/* 配置单的UUID，必填，最长32位 */
		if (StrUtil.isNull(configUuid))
		{
			ret.setFailMsg("[]不能为空");
		}
		
		String config_uuid = StrUtil.trimStr(configUuid);
		if (config_uuid.length() > 32)
		{
			// The message carries the measured length, so a 33-character value reports 实际为[33].
			ret.setFailMsg("[]不能超过[32]位，实际为["+config_uuid.length()+"]位");
		}
			
		/* 组级配置项名称，必填，最长256位 */
		if (StrUtil.isNull(groupName))
		{
			ret.setFailMsg("[]不能为空");
		}
		
		String group_name = StrUtil.trimStr(groupName);
		if (group_name.length() > 256)
		{
			ret.setFailMsg("[]不能超过[256]位，实际为["+group_name.length()+"]位");
		}
			
		/* 组级配置项类型，必填，最长32位 */
		if (StrUtil.isNull(groupType))
		{
			ret.setFailMsg("[]不能为空");
		}
		
		String group_type = StrUtil.trimStr(groupType);
		if (group_type.length() > 32)
		{
			ret.setFailMsg("[]不能超过[32]位，实际为["+group_type.length()+"]位");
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
		 
	@Column(name="group_name")
	@JsonProperty("group_name")
	private String groupName; /*组级配置项名称*/
		 
	@Column(name="group_type")
	@JsonProperty("group_type")
	private String groupType; /*组级配置项类型*/
		 
	@Column(name="patch_memo")
	@JsonProperty("patch_memo")
	private String patchMemo; /*补丁备注*/
		 
	
	public void setConfigUuid(String configUuid)
	{
		// Marking the column after storing the value lets Where track which fields were set on
		// this instance; assigning the field directly would leave it unmarked.
		this.configUuid = configUuid;
		where().setChangeColumn(Field.config_uuid);
	}
	
	public String getConfigUuid()
	{
		return this.configUuid;
	}
		
	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
		where().setChangeColumn(Field.group_name);
	}
	
	public String getGroupName()
	{
		return this.groupName;
	}
		
	public void setGroupType(String groupType)
	{
		this.groupType = groupType;
		where().setChangeColumn(Field.group_type);
	}
	
	public String getGroupType()
	{
		return this.groupType;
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
	 * toString gives the property name while asc and desc sort by the column name, e.g. group_name
	 * prints as groupName but group_name.asc() orders by column group_name. No setter in this
	 * class marks the last six constants as changed.
	 */
	public enum Field implements ModelField
	{
				/**配置单的UUID*/
		config_uuid("configUuid","config_uuid"),
				/**组级配置项名称*/
		group_name("groupName","group_name"),
				/**组级配置项类型*/
		group_type("groupType","group_type"),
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
