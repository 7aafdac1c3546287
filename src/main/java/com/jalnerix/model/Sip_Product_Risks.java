/*
 * Maps one row of sip_product_risks, pairing a product uuid with a risk uuid and an optional memo.
 * Setters store the value and pass the matching Field constant to where().setChangeColumn on the
 * instance's own Where. checkValue records failures for the two required uuids and the three
 * length limits on a single Return. Field supplies property and column names and builds Sort.Order
 * values on the column.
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
 * 对象模型 
 * 系统：sip_product_risks
 * 表名：sip_product_risks(产品与险种关)系表
 */
@Entity
@Table(name = "sip_product_risks")
public class Sip_Product_Risks extends AbsModel {

	/**
	 * checkValue still caps this at 1024 characters, and its failure message has nothing between
	 * the first pair of brackets.
	 */
	@Column(name = "patch_memo")
	@JsonProperty("patch_memo")
	private String patchMemo;
	@Column(name = "product_uuid")
	@JsonProperty("product_uuid")
	private String productUuid; //product_uuid与dsn_structure表里对应记录的node_no相同
	@Column(name = "risk_uuid")
	@JsonProperty("risk_uuid")
	private String riskUuid; //risk_uuid与dsn_structure表里对应记录的node_no相同

	/**
	 * Both constructors defer to AbsModel, and appendWhere is passed through untouched. The where
	 * and groupby initializers run after super returns.
	 */
	public Sip_Product_Risks() {
		super();
	}	
	public Sip_Product_Risks(boolean appendWhere) {
		super(appendWhere);
	}	
			
    /**
     * The checks run in order and none returns early. For example, a 33-character productUuid and
     * a 40-character riskUuid both call setFailMsg on the same Return.
     */
    public Return checkValue() {
    	Return ret = new Return();
    	String patch_memo = StrUtil.trimStr(this.patchMemo);
		if (patch_memo.length() > 1024) {
			ret.setFailMsg("[]不能超过[1024]位，实际为[" + patch_memo.length() + "]位");
		}					
		// Emptiness is tested before length, and both are reported if both fail.
		if (StrUtil.isNull(this.productUuid)) {
			ret.setFailMsg("[product_uuid与dsn_structure表里对应记录的node_no相同]不能为空");
		}					
		String product_uuid = StrUtil.trimStr(this.productUuid);
		if (product_uuid.length() > 32) {
			ret.setFailMsg("[product_uuid与dsn_structure表里对应记录的node_no相同]不能超过[32]位，实际为[" + product_uuid.length() + "]位");
		}					
		if (StrUtil.isNull(this.riskUuid)) {
			ret.setFailMsg("[risk_uuid与dsn_structure表里对应记录的node_no相同]不能为空");
		}					
		String risk_uuid = StrUtil.trimStr(this.riskUuid);
		// The risk uuid is allowed 36 characters while the product uuid stops at 32. A
		// 36-character value passes here but would fail as productUuid.
		if (risk_uuid.length() > 36) {
			ret.setFailMsg("[risk_uuid与dsn_structure表里对应记录的node_no相同]不能超过[36]位，实际为[" + risk_uuid.length() + "]位");
		}					
    	return ret;
	}
    
    
    /**
	 * 针对字段patch_memo,
	 */
	public void setPatchMemo(String patchMemo) {
		// Stores the memo, then reports Field.patch_memo to where(). Setting the field any other
		// way skips that call.
		this.patchMemo = patchMemo;
		where().setChangeColumn(Field.patch_memo);
	}
	/**
	 * 针对字段patch_memo,
	 * @return
	 */
	public String getPatchMemo() {
		return this.patchMemo;
	}

	/**
	 * 针对字段product_uuid,product_uuid与dsn_structure表里对应记录的node_no相同
	 */
	public void setProductUuid(String productUuid) {
		this.productUuid = productUuid;
		where().setChangeColumn(Field.product_uuid);
	}
	/**
	 * 针对字段product_uuid,product_uuid与dsn_structure表里对应记录的node_no相同
	 * @return
	 */
	public String getProductUuid() {
		return this.productUuid;
	}

	/**
	 * 针对字段risk_uuid,risk_uuid与dsn_structure表里对应记录的node_no相同
	 */
	public void setRiskUuid(String riskUuid) {
		this.riskUuid = riskUuid;
		where().setChangeColumn(Field.risk_uuid);
	}
	/**
	 * 针对字段risk_uuid,risk_uuid与dsn_structure表里对应记录的node_no相同
	 * @return
	 */
	public String getRiskUuid() {
		return this.riskUuid;
	}
	
	/**
	 * This field is excluded from JPA mapping and tied to this instance and Field.class.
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
	 * This grouping holder is not persisted either and is created from Field.class only.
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
		patch_memo("patchMemo","patch_memo"),
		product_uuid("productUuid","product_uuid"),  //product_uuid与dsn_structure表里对应记录的node_no相同
		risk_uuid("riskUuid","risk_uuid"),  //risk_uuid与dsn_structure表里对应记录的node_no相同
		/**
		 * These six entries have no matching field in this class. They give where(), grouping and
		 * sorting the names serno, crt_date and the rest.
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
		 * Returns the property name, such as productUuid. column() gives product_uuid.
		 */
		@Override
		public String toString() {
			return this.property;
		}
		/**
		 * Builds the order on the column name, so Field.risk_uuid.desc() sorts descending on
		 * risk_uuid.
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
