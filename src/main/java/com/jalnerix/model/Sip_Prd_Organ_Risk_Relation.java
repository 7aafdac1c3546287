/*
 * Maps one row of sip_prd_organ_risk_relation, which links a product-organ relation record to a
 * risk relation record and adds sales and policy date windows and two flags. Each setter stores
 * its value and then passes the matching Field constant to where().setChangeColumn on this
 * instance's own Where. checkValue reads the current fields and records every failed emptiness or
 * length check on one Return instead of stopping at the first one. Field maps each Java property
 * to its column and builds Spring Sort.Order values on the column name, for use with where(),
 * groupBy() and sorting.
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

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.springframework.data.domain.Sort;

/** 
 * 对象模型 
 * 系统：sip_prd_organ_risk_relation
 * 表名：sip_prd_organ_risk_relation(产品机构险种）关系表
 */
@Entity
@Table(name = "sip_prd_organ_risk_relation")
public class Sip_Prd_Organ_Risk_Relation extends AbsModel {

	/**
	 * The column annotations on these String fields give no length. checkValue applies the limits:
	 * 1024 here, 32 for each uuid and 4 for each flag.
	 */
	@Column(name = "patch_memo")
	@JsonProperty("patch_memo")
	private String patchMemo; //补充备注
	@Column(name = "prd_organ_uuid")
	@JsonProperty("prd_organ_uuid")
	private String prdOrganUuid; //产品机构关系记录uuid
	@Column(name = "risk_relation_uuid")
	@JsonProperty("risk_relation_uuid")
	private String riskRelationUuid; //险种关系记录uuid
	/**
	 * All four Date fields use this pattern, so their JSON form carries the date and the time down
	 * to the second. checkValue never looks at them.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "propose_start_date")
	@JsonProperty("propose_start_date")
	private Date proposeStartDate; //销售开始日期
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "propose_end_date")
	@JsonProperty("propose_end_date")
	private Date proposeEndDate; //销售截止日期
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "policy_start_date")
	@JsonProperty("policy_start_date")
	private Date policyStartDate; //保险起期
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "policy_end_date")
	@JsonProperty("policy_end_date")
	private Date policyEndDate; //保险终止日期
	@Column(name = "is_recommend")
	@JsonProperty("is_recommend")
	private String isRecommend; //是否推荐
	/**
	 * Only the length is checked, at most 4 after StrUtil.trimStr. Nothing here limits the value
	 * to Y or N, and an empty value passes.
	 */
	@Column(name = "is_required")
	@JsonProperty("is_required")
	private String isRequired; //Y必搭 N非必搭

	/**
	 * Both constructors hand off to AbsModel. The where and groupby field initializers run right
	 * after that super call returns, so they are set before any setter can be called on the new
	 * object.
	 */
	public Sip_Prd_Organ_Risk_Relation() {
		super();
	}	
	/**
	 * The appendWhere flag goes to AbsModel unchanged, and this class never reads it.
	 */
	public Sip_Prd_Organ_Risk_Relation(boolean appendWhere) {
		super(appendWhere);
	}	
			
    /**
     * Runs every check in turn and calls setFailMsg on the same Return for each failure, so one
     * call can report several problems. It returns that Return whether or not anything failed.
     */
    public Return checkValue() {
    	Return ret = new Return();
    	String patch_memo = StrUtil.trimStr(this.patchMemo);
		// The length is taken from StrUtil.trimStr's result, not the raw field. For example, a
		// memo of 1030 characters fails, and its message ends with 实际为[1030]位.
		if (patch_memo.length() > 1024) {
			ret.setFailMsg("[10.数补备注]不能超过[1024]位，实际为[" + patch_memo.length() + "]位");
		}					
		// The emptiness check comes before the length check, and the length check still runs when
		// this one fails.
		if (StrUtil.isNull(this.prdOrganUuid)) {
			ret.setFailMsg("[产品机构关系记录uuid]不能为空");
		}					
		String prd_organ_uuid = StrUtil.trimStr(this.prdOrganUuid);
		if (prd_organ_uuid.length() > 32) {
			ret.setFailMsg("[产品机构关系记录uuid]不能超过[32]位，实际为[" + prd_organ_uuid.length() + "]位");
		}					
		if (StrUtil.isNull(this.riskRelationUuid)) {
			ret.setFailMsg("[险种关系记录uuid]不能为空");
		}					
		// This has the same 32 limit as prd_organ_uuid. A 36-character value fails with 实际为[36]位.
		String risk_relation_uuid = StrUtil.trimStr(this.riskRelationUuid);
		if (risk_relation_uuid.length() > 32) {
			ret.setFailMsg("[险种关系记录uuid]不能超过[32]位，实际为[" + risk_relation_uuid.length() + "]位");
		}					
		// isRecommend has no emptiness check, only the 4-character limit.
		String is_recommend = StrUtil.trimStr(this.isRecommend);
		if (is_recommend.length() > 4) {
			ret.setFailMsg("[是否推荐]不能超过[4]位，实际为[" + is_recommend.length() + "]位");
		}					
		String is_required = StrUtil.trimStr(this.isRequired);
		if (is_required.length() > 4) {
			ret.setFailMsg("[Y必搭 N非必搭]不能超过[4]位，实际为[" + is_required.length() + "]位");
		}					
    	return ret;
	}
    
    
    /**
	 * 针对字段patch_memo,补充备注
	 */
	public void setPatchMemo(String patchMemo) {
		// Every setter stores the value first and then passes its Field constant to
		// where().setChangeColumn. Writing the field directly skips that call, and a new column's
		// setter needs the same two steps.
		this.patchMemo = patchMemo;
		where().setChangeColumn(Field.patch_memo);
	}
	/**
	 * 针对字段patch_memo,补充备注
	 * @return
	 */
	public String getPatchMemo() {
		return this.patchMemo;
	}

	/**
	 * 针对字段prd_organ_uuid,产品机构关系记录uuid
	 */
	public void setPrdOrganUuid(String prdOrganUuid) {
		this.prdOrganUuid = prdOrganUuid;
		where().setChangeColumn(Field.prd_organ_uuid);
	}
	/**
	 * 针对字段prd_organ_uuid,产品机构关系记录uuid
	 * @return
	 */
	public String getPrdOrganUuid() {
		return this.prdOrganUuid;
	}

	/**
	 * 针对字段risk_relation_uuid,险种关系记录uuid
	 */
	public void setRiskRelationUuid(String riskRelationUuid) {
		this.riskRelationUuid = riskRelationUuid;
		where().setChangeColumn(Field.risk_relation_uuid);
	}
	/**
	 * 针对字段risk_relation_uuid,险种关系记录uuid
	 * @return
	 */
	public String getRiskRelationUuid() {
		return this.riskRelationUuid;
	}

	/**
	 * 针对字段propose_start_date,销售开始日期
	 */
	public Date getProposeStartDate() {
		return proposeStartDate;
	}
	/**
	 * Stores the Date as passed, time of day included, then marks propose_start_date on where().
	 */
	public void setProposeStartDate(Date proposeStartDate) {
		this.proposeStartDate = proposeStartDate;
		where().setChangeColumn(Field.propose_start_date);
	}

	/**
	 * 针对字段propose_end_date,销售截止日期
	 */
	public Date getProposeEndDate() {
		return proposeEndDate;
	}
	public void setProposeEndDate(Date proposeEndDate) {
		this.proposeEndDate = proposeEndDate;
		where().setChangeColumn(Field.propose_end_date);
	}

	/**
	 * 针对字段policy_start_date,保险起期
	 */
	public Date getPolicyStartDate() {
		return policyStartDate;
	}
	public void setPolicyStartDate(Date policyStartDate) {
		this.policyStartDate = policyStartDate;
		where().setChangeColumn(Field.policy_start_date);
	}

	/**
	 * 针对字段policy_end_date,保险终止日期
	 */
	public Date getPolicyEndDate() {
		return policyEndDate;
	}
	public void setPolicyEndDate(Date policyEndDate) {
		this.policyEndDate = policyEndDate;
		where().setChangeColumn(Field.policy_end_date);
	}


	/**
	 * 针对字段is_recommend,是否推荐
	 */
	public void setIsRecommend(String isRecommend) {
		this.isRecommend = isRecommend;
		where().setChangeColumn(Field.is_recommend);
	}

	/**
	 * 针对字段is_recommend,是否推荐
	 * @return
	 */
	public String getIsRecommend() {
		return this.isRecommend;
	}
	/**
	 * 针对字段is_required,Y必搭 N非必搭
	 */
	public void setIsRequired(String isRequired) {
		this.isRequired = isRequired;
		where().setChangeColumn(Field.is_required);
	}

	/**
	 * 针对字段is_required,Y必搭 N非必搭
	 * @return
	 */
	public String getIsRequired() {
		return this.isRequired;
	}
	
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
	 * This per-instance grouping holder is also left out of persistence. Unlike where, it is built
	 * from Field.class alone, without the entity.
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
		/**
		 * The entries serno through data_flag have no field in this class body. They still give
		 * where(), groupBy() and sorting a name for those columns.
		 */
		patch_memo("patchMemo","patch_memo"),  //补充备注
		prd_organ_uuid("prdOrganUuid","prd_organ_uuid"),  //产品机构关系记录uuid
		risk_relation_uuid("riskRelationUuid","risk_relation_uuid"),  //险种关系记录uuid
		serno("serno","serno"),
		crt_date("crtDate","crt_date"),
		mdf_date("mdfDate","mdf_date"),
		crt_user("crtUser","crt_user"),
		mdf_user("mdfUser","mdf_user"),
		data_flag("dataFlag","data_flag"),
		propose_start_date("proposeStartDate","propose_start_date"),
		propose_end_date("proposeEndDate","propose_end_date"),
		policy_start_date("policyStartDate","policy_start_date"),
		policy_end_date("policyEndDate","policy_end_date"),
		is_recommend("isRecommend","is_recommend"),
		is_required("isRequired","is_required");
		private Field(String property, String column) {
			this.property = property;
			this.column = column;
		}
		private String property = "";
		private String column = "";
		
		/**
		 * toString yields the Java property name, such as proposeStartDate, while column() yields
		 * propose_start_date. Code that builds queries from the enum has to pick the right one.
		 */
		@Override
		public String toString() {
			return this.property;
		}
		/**
		 * Sorting uses the column name: Field.policy_end_date.asc() gives an ascending order on
		 * policy_end_date, not on policyEndDate.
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
