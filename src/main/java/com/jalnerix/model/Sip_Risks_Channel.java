/*
 * Maps the sip_risks_channel table to a JPA entity with four string columns serialized under their
 * column names. Setters store a value and then report the matching Field constant to this
 * instance's Where through setChangeColumn. checkValue applies only upper length limits and
 * collects failures in a Return. The nested Field enum pairs each property name with its column
 * name for toString and for building Spring Data sort orders.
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
* 表 sip_risks_channel 的 model : Sip_Risks_Channel
*/
@Entity
@Table(name = "sip_risks_channel")
public class Sip_Risks_Channel extends AbsModel {

   /**
    * 产品主键
    */
   @Column(name = "risk_uuid")
   @JsonProperty("risk_uuid")
   private String riskUuid;

   /**
    * 记录id
    */
   @Column(name = "main_uuid")
   @JsonProperty("main_uuid")
   private String mainUuid;

   /**
    * 具体渠道内容，比如个险，银保，电销，网销等
    */
   @Column(name = "channel_type")
   @JsonProperty("channel_type")
   private String channelType;

   /**
    * 数补备注
    */
   @Column(name = "patch_memo")
   @JsonProperty("patch_memo")
   private String patchMemo;

	public Sip_Risks_Channel() {
	}
	
	/**
	 * Hands appendWhere to AbsModel, which decides what the flag does.
	 */
	public Sip_Risks_Channel(boolean appendWhere) {
		super(appendWhere);
	}
	
	/**
	 * 校验外部传来值是否符合数据库要求
	 * @return 错误信息提示 
	 */
	public Return checkValue(){
		// Unlike Sip_Risk_Rules, no column is required here: each of the four only has a maximum
		// length measured on what StrUtil.trimStr returns. All four checks run without early
		// return, so several failures each call setFailMsg on the same Return.
		Return ret = new Return(); 
		//校验区域
		String risk_uuid = StrUtil.trimStr(this.riskUuid);
		// Both identifier columns share the 36 limit, so a 37-character trimmed value reports
		// 实际为[37]位.
		if(risk_uuid.length() > 36) ret.setFailMsg("[产品主键]不能超过[36]位，实际为[" + risk_uuid.length() + "]位");

		String main_uuid = StrUtil.trimStr(this.mainUuid);
		if(main_uuid.length() > 36) ret.setFailMsg("[记录id]不能超过[36]位，实际为[" + main_uuid.length() + "]位");

		String channel_type = StrUtil.trimStr(this.channelType);
		if(channel_type.length() > 32) ret.setFailMsg("[具体渠道内容，比如个险，银保，电销，网销等]不能超过[32]位，实际为[" + channel_type.length() + "]位");

		String patch_memo = StrUtil.trimStr(this.patchMemo);
		if(patch_memo.length() > 1024) ret.setFailMsg("[10.数补备注]不能超过[1024]位，实际为[" + patch_memo.length() + "]位");

		return ret;
	}
	

   /**
    * 设置 risk_uuid
    * @param RiskUuid -> MsgRule: 设置 risk_uuid，并拼接 map 到 Where.Field
    */
   public void setRiskUuid(String RiskUuid){
      this.riskUuid = RiskUuid;
      // The value is assigned before the column is reported; writing the field directly skips the
      // change tracking.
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
    * 设置 main_uuid
    * @param MainUuid -> MsgRule: 设置 main_uuid，并拼接 map 到 Where.Field
    */
   public void setMainUuid(String MainUuid){
      this.mainUuid = MainUuid;
      this.where().setChangeColumn(Field.main_uuid);
   }

   /**
    * 获取 main_uuid
    * @return main_uuid
    */
   public String getMainUuid(){
      return this.mainUuid;
   }
   
   /**
    * 设置 channel_type
    * @param ChannelType -> MsgRule: 设置 channel_type，并拼接 map 到 Where.Field
    */
   public void setChannelType(String ChannelType){
      this.channelType = ChannelType;
      this.where().setChangeColumn(Field.channel_type);
   }

   /**
    * 获取 channel_type
    * @return channel_type
    */
   public String getChannelType(){
      return this.channelType;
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
   
   @Transient
   private Where<Field> where = Where.getInstance(Field.class,this);

   public Where<Field> where(){
       return this.where;
   }
   
	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);
	
	public GroupBy<Field> groupBy() {
	    return groupby;
	}
	/**
	 * Four constants match this class's columns; the six from serno to data_flag name properties
	 * not declared in this class.
	 */
	public enum Field implements ModelField {
		
		/**
		 * 产品主键
		 */
		risk_uuid("riskUuid","risk_uuid"),
		
		/**
		 * 记录id
		 */
		main_uuid("mainUuid","main_uuid"),
		
		/**
		 * 具体渠道内容，比如个险，银保，电销，网销等
		 */
		channel_type("channelType","channel_type"),
		
		/**
		 * 数补备注
		 */
		patch_memo("patchMemo","patch_memo"),
		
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

		private String property = "";
		private String column = "";
		
		Field(String property,String column){
			this.property = property;
			this.column = column;
		}
		
		/**
		 * Returns the property name, so risk_uuid prints as riskUuid while column() gives
		 * risk_uuid.
		 */
		@Override
		public String toString(){
			return this.property;
		}
		
		/**
		 * Sort orders use the column name: channel_type.asc() builds Sort.Order(ASC,
		 * "channel_type").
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
