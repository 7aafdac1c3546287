/*
 * Maps one row of sip_products_channel: a product's channel list together with a start date and an
 * end date. Setters store the value, with the two dates first passed through DateUtil.trunc, then
 * hand the matching Field constant to where().setChangeColumn on this instance's Where. checkValue
 * records emptiness and length failures for channelType, prdChanlUuid and productUuid, plus the
 * memo length, on one Return and leaves the dates unchecked. Field maps properties to columns and
 * builds Spring Sort.Order values on the column name.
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

/** 
 * 对象模型 
 * 系统：Sip_Products_Channel
 * 表名：产品渠道表
 */
@Entity
@Table(name = "sip_products_channel")
public class Sip_Products_Channel extends AbsModel {

	/**
	 * checkValue caps the whole combined string at 32 characters, not each channel separately.
	 */
	@Column(name = "channel_type")
	@JsonProperty("channel_type")
	private String channelType; //具体渠道内容，比如个险，银保，电销，网销等，多渠道使用逗号分隔
	/**
	 * Both dates use a date-only JSON pattern, unlike the date-time pattern elsewhere, and their
	 * setters store the result of DateUtil.trunc.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	@Column(name = "end_date")
	@JsonProperty("end_date")
	private Date endDate; //结束日期
	@Column(name = "patch_memo")
	@JsonProperty("patch_memo")
	private String patchMemo; //10.数补备注
	/**
	 * This is required and limited to 36 characters. Its failure messages call it 记录id.
	 */
	@Column(name = "prd_chanl_uuid")
	@JsonProperty("prd_chanl_uuid")
	private String prdChanlUuid;
	/**
	 * This is required with at most 36 characters. Its messages label it 产品主键.
	 */
	@Column(name = "product_uuid")
	@JsonProperty("product_uuid")
	private String productUuid;
	@JsonFormat(pattern = "yyyy-MM-dd")
	@Column(name = "start_date")
	@JsonProperty("start_date")
	private Date startDate; //开始日期

	/**
	 * Both constructors defer to AbsModel, with appendWhere passed as is. where and groupby are
	 * set once super returns.
	 */
	public Sip_Products_Channel() {
		super();
	}	
	public Sip_Products_Channel(boolean appendWhere) {
		super(appendWhere);
	}	
			
    /**
     * No check stops the method. Each failure calls setFailMsg on the one Return, and the
     * remaining checks still run.
     */
    public Return checkValue() {
    	Return ret = new Return();
    	if (StrUtil.isNull(this.channelType)) {
			ret.setFailMsg("[具体渠道内容，比如个险，银保，电销，网销等，多渠道使用逗号分隔]不能为空");
		}					
		String channel_type = StrUtil.trimStr(this.channelType);
		// The limit applies to StrUtil.trimStr's result. A 33-character channel list fails with
		// 实际为[33]位.
		if (channel_type.length() > 32) {
			ret.setFailMsg("[具体渠道内容，比如个险，银保，电销，网销等，多渠道使用逗号分隔]不能超过[32]位，实际为[" + channel_type.length() + "]位");
		}					
		String patch_memo = StrUtil.trimStr(this.patchMemo);
		if (patch_memo.length() > 1024) {
			ret.setFailMsg("[10.数补备注]不能超过[1024]位，实际为[" + patch_memo.length() + "]位");
		}					
		// The emptiness and length checks are independent, so a bad value can add both messages.
		if (StrUtil.isNull(this.prdChanlUuid)) {
			ret.setFailMsg("[记录id]不能为空");
		}					
		String prd_chanl_uuid = StrUtil.trimStr(this.prdChanlUuid);
		if (prd_chanl_uuid.length() > 36) {
			ret.setFailMsg("[记录id]不能超过[36]位，实际为[" + prd_chanl_uuid.length() + "]位");
		}					
		if (StrUtil.isNull(this.productUuid)) {
			ret.setFailMsg("[产品主键]不能为空");
		}					
		String product_uuid = StrUtil.trimStr(this.productUuid);
		if (product_uuid.length() > 36) {
			ret.setFailMsg("[产品主键]不能超过[36]位，实际为[" + product_uuid.length() + "]位");
		}					
    	return ret;
	}
    
    
    /**
	 * 针对字段channel_type,具体渠道内容，比如个险，银保，电销，网销等，多渠道使用逗号分隔
	 */
	public void setChannelType(String channelType) {
		this.channelType = channelType;
		where().setChangeColumn(Field.channel_type);
	}

	/**
	 * 针对字段channel_type,具体渠道内容，比如个险，银保，电销，网销等，多渠道使用逗号分隔
	 * @return
	 */
	public String getChannelType() {
		return this.channelType;
	}
	/**
	 * 针对字段end_date,结束日期
	 */
	public void setEndDate(Date endDate) {
		// The field holds what DateUtil.trunc returns, not the Date passed in. setChangeColumn is
		// called afterwards.
		this.endDate = DateUtil.trunc(endDate);
		where().setChangeColumn(Field.end_date);
	}

	/**
	 * 针对字段end_date,结束日期
	 * @return
	 */
	public Date getEndDate() {
		return this.endDate;
	}

	/**
	 * 针对字段patch_memo,10.数补备注
	 */
	public void setPatchMemo(String patchMemo) {
		this.patchMemo = patchMemo;
		where().setChangeColumn(Field.patch_memo);
	}

	/**
	 * 针对字段patch_memo,10.数补备注
	 * @return
	 */
	public String getPatchMemo() {
		return this.patchMemo;
	}

	/**
	 * 针对字段prd_chanl_uuid,记录id
	 */
	public void setPrdChanlUuid(String prdChanlUuid) {
		this.prdChanlUuid = prdChanlUuid;
		where().setChangeColumn(Field.prd_chanl_uuid);
	}

	/**
	 * 针对字段prd_chanl_uuid,记录id
	 * @return
	 */
	public String getPrdChanlUuid() {
		return this.prdChanlUuid;
	}

	/**
	 * 针对字段product_uuid,产品主键
	 */
	public void setProductUuid(String productUuid) {
		this.productUuid = productUuid;
		where().setChangeColumn(Field.product_uuid);
	}

	/**
	 * 针对字段product_uuid,产品主键
	 * @return
	 */
	public String getProductUuid() {
		return this.productUuid;
	}
	/**
	 * 针对字段start_date,开始日期
	 */
	public void setStartDate(Date startDate) {
		// This takes the same DateUtil.trunc step as setEndDate. Nothing here compares the start
		// date with the end date.
		this.startDate = DateUtil.trunc(startDate);
		where().setChangeColumn(Field.start_date);
	}

	/**
	 * 针对字段start_date,开始日期
	 * @return
	 */
	public Date getStartDate() {
		return this.startDate;
	}
	
	/**
	 * The where field is not mapped by JPA and is built from Field.class and this instance.
	 */
	@Transient
	private Where<Field> where = Where.getInstance(Field.class,this);
	/**
	 * 针对entity的查询条件
	 * @return
	 */
	public Where<Field> where() {
		return this.where;
	}
	
	/**
	 * The grouping holder is not mapped either and is created from Field.class alone.
	 */
	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);
	/**
	 * 获取group by 条件
	 * @return
	 */
	public GroupBy<Field> groupBy() {
		return this.groupby;
	}

	/**
	 * 字段
	 * property属性名称,column属性所对应的数据库表的字段名称
	 */
	public enum Field implements ModelField{ 
		channel_type("channelType","channel_type"),  //具体渠道内容，比如个险，银保，电销，网销等，多渠道使用逗号分隔
		end_date("endDate","end_date"),  //结束日期
		patch_memo("patchMemo","patch_memo"),  //10.数补备注
		prd_chanl_uuid("prdChanlUuid","prd_chanl_uuid"),  //记录id
		product_uuid("productUuid","product_uuid"),  //产品主键
		start_date("startDate","start_date"),  //开始日期
		/**
		 * These entries have no field in this class. They still give where(), grouping and sorting
		 * a column name.
		 */
		serno("serno","serno"),
		crt_date("crtDate","crt_date"),
		mdf_date("mdfDate","mdf_date"),
		crt_user("crtUser","crt_user"),
		mdf_user("mdfUser","mdf_user"),
		data_flag("dataFlag","data_flag");
		private Field(String property, String column) {
			this.property = property;
			this.column = column;
		}
		private String property = "";
		private String column = "";
		
		/**
		 * Returns the property name, such as prdChanlUuid. column() returns prd_chanl_uuid.
		 */
		@Override
		public String toString() {
			return this.property;
		}
		/**
		 * Orders by column: Field.start_date.asc() sorts ascending on start_date.
		 */
		public Sort.Order asc(){
			return new Sort.Order(Sort.Direction.ASC,column());
		}
		public Sort.Order desc(){
			return new Sort.Order(Sort.Direction.DESC,column());
		}		
		public String property() {
			return this.property;
		}
		@Override
		public String column() {
			return this.column;
		}
	}
}
