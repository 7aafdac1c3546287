/*
 * Holds one product row as a JPA entity and as a JSON object with snake_case keys, checks its
 * values before they are stored, and records which columns a caller has set. Each setter writes
 * its field and then marks the matching Field constant on this instance's Where object, so that
 * object, built around this instance, gathers the set of touched columns. The date setters first
 * pass the value through DateUtil.trunc. checkValue runs presence and length checks on every
 * String field and collects the failures in a Return. The nested Field enum pairs each Java
 * property name with its column name and builds Spring Data sort orders by column; the Where and
 * GroupBy helpers are typed on it.
 */
package com.jalnerix.product.transfer.domain.propose;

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
 * 产品信息表
 */
@Entity
@Table(name = "ProductInfo")
public class ProductInfo extends AbsModel {
	/** 渠道编码 */
    @Column(name = "channel_no") @JsonProperty("channel_no") private String channelNo;
    /** 展示顺序 */
    @Column(name = "display_order") @JsonProperty("display_order") private Integer displayOrder;
    /** 保险止期 */
    @JsonFormat(pattern = "yyyy-MM-dd") @Column(name = "end_date") @JsonProperty("end_date") private java.util.Date endDate;
    /** 入司多久可以销售（6个月及6个月以内、6个月以上） */
    @Column(name = "entry_time") @JsonProperty("entry_time") private String entryTime;
    /** Y热卖 N非热卖 */
    @Column(name = "is_hot") @JsonProperty("is_hot") private String isHot;
    /** Y 是 N 否 */
    @Column(name = "is_master") @JsonProperty("is_master") private String isMaster;
    /** Y 是 N 否 */
    @Column(name = "is_recommend") @JsonProperty("is_recommend") private String isRecommend;
    /** 最大年龄 */
    @Column(name = "max_age") @JsonProperty("max_age") private String maxAge;
    /** 最高保费 */
    @Column(name = "max_premium") @JsonProperty("max_premium") private String maxPremium;
    /** 最小年龄 */
    @Column(name = "min_age") @JsonProperty("min_age") private String minAge;
    /** 最低保费 */
    @Column(name = "min_premium") @JsonProperty("min_premium") private String minPremium;
    /** 用来区分所有分公司都可以销售还是待分公司自己确定是否可以销售 WAIT 待开放 PART 部分可以销售 ALL 全部可以销售 */
    @Column(name = "open_state") @JsonProperty("open_state") private String openState;
    /** 此字段在分公司增加组合产品时维护，维护值为当前操作员的机构，总公司同步产品时此字段为空 */
    @Column(name = "organ_id") @JsonProperty("organ_id") private String organId;
    /** 数补备注 */
    @Column(name = "patch_memo") @JsonProperty("patch_memo") private String patchMemo;
    /** 保单结束日期 */
    @JsonFormat(pattern = "yyyy-MM-dd") @Column(name = "pol_end_date") @JsonProperty("pol_end_date") private java.util.Date polEndDate;
    /** 保单开始日期 */
    @JsonFormat(pattern = "yyyy-MM-dd") @Column(name = "pol_start_date") @JsonProperty("pol_start_date") private java.util.Date polStartDate;
    /** 多选，热门推荐、新品上线、组合、理财... */
    @Column(name = "product_catefory") @JsonProperty("product_catefory") private String productCatefory;
    /** 产品名称 */
    @Column(name = "product_name") @JsonProperty("product_name") private String productName;
    /** 产品名称全拼 */
    @Column(name = "product_name_pinyin") @JsonProperty("product_name_pinyin") private String productNamePinyin;
    /** 用UUID表示 */
    @Column(name = "product_no") @JsonProperty("product_no") private String productNo;
    /** 产品可售渠道,用于总公司控制产品渠道 */
    @Column(name = "product_sale_channel") @JsonProperty("product_sale_channel") private String productSaleChannel;
    /** 宣传话术 */
    @Column(name = "product_slogan") @JsonProperty("product_slogan") private String productSlogan;
    /** 产品标签 */
    @Column(name = "product_tip") @JsonProperty("product_tip") private String productTip;
    /** 多选，必填，重疾、意外、分红、万能.... */
    @Column(name = "product_type") @JsonProperty("product_type") private String productType;
    /** product_uuid与dsn_structure表里对应记录的node_no相同 */
    @Column(name = "product_uuid") @JsonProperty("product_uuid") private String productUuid;
    /** 产品版本 */
    @Column(name = "product_ver") @JsonProperty("product_ver") private String productVer;
    /** 上次缓存信息 */
    @Column(name = "redis_deal_info") @JsonProperty("redis_deal_info") private String redisDealInfo;
    /** 限售、在售、上新 */
    @Column(name = "sale_flag") @JsonProperty("sale_flag") private String saleFlag;
    /** 产品销量 */
    @Column(name = "sale_volume") @JsonProperty("sale_volume") private String saleVolume;
    /** M 男 F 女 */
    @Column(name = "sex") @JsonProperty("sex") private String sex;
    /** 上架日期 */
    @JsonFormat(pattern = "yyyy-MM-dd") @Column(name = "shelf_date") @JsonProperty("shelf_date") private java.util.Date shelfDate;
    /** 是否需要社保 */
    @Column(name = "social_security") @JsonProperty("social_security") private String socialSecurity;
    /** 特约 */
    @Column(name = "special_agreement") @JsonProperty("special_agreement") private String specialAgreement;
    /** 保险起期 */
    @JsonFormat(pattern = "yyyy-MM-dd") @Column(name = "start_date") @JsonProperty("start_date") private java.util.Date startDate;
    /** 产品状态（01有效 02停售 03 锁定） */
    @Column(name = "state") @JsonProperty("state") private String state;
    /** 排序序号 */
    @Column(name = "top_order") @JsonProperty("top_order") private Integer topOrder;
    
	@Transient
	private Where<Field> where = Where.getInstance(Field.class, this);
	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);

	/**
	 * No-argument constructor of the kind JPA needs to create the entity; it leaves every mapped
	 * field declared in this class null.
	 */
	public ProductInfo() {
	}

	/**
	 * Passes appendWhere to AbsModel unchanged; what the flag switches is defined there.
	 */
	public ProductInfo(boolean appendWhere) {
		super(appendWhere);
	}

	/** 
	 * 校验必填字段及字段长度
	 * @return 校验结果，失败时带有失败信息
	 */
	public Return checkValue() {
		// Each check below runs regardless of earlier failures, so one call can reach setFailMsg
		// several times; how those messages combine is decided by Return. Lengths are measured on
		// the StrUtil.trimStr result, not on the raw field value.
		Return ret = new Return();
		 
		// channelNo is one of six required fields, together with productName, productNo,
		// productUuid, sex and state. The emptiness test uses StrUtil.isNull on the raw value, and
		// the length check after it still runs when that test fails.
		if (StrUtil.isNull(this.channelNo)) {
			ret.setFailMsg("[配置总公司时渠道为空]不能为空");
		}
		String channel_no = StrUtil.trimStr(this.channelNo);
		// Most fields share this 32-character limit. The exceptions are isHot (4), socialSecurity
		// and state (8), productNo (64), productName (128), productNamePinyin and redisDealInfo
		// (256), and patchMemo, productSlogan and specialAgreement (1024).
		if (channel_no.length() > 32) {
			ret.setFailMsg("[配置总公司时渠道为空]不能超过[32]位，实际为["+channel_no.length()+"]位");
		}

		String entry_time = StrUtil.trimStr(this.entryTime);
		if (entry_time.length() > 32) {
			ret.setFailMsg("[入司多久可以销售（6个月及6个月以内、6个月以上） 6 6个月及6个月以内 7 6个月以上]不能超过[32]位，实际为["+entry_time.length()+"]位");
		}

		// Tightest limit in the method. The test is strictly greater than, so a trimmed value of 4
		// characters passes, while one of 5 fails with the count 5 placed inside the message.
		String is_hot = StrUtil.trimStr(this.isHot);
		if (is_hot.length() > 4) {
			ret.setFailMsg("[Y:热卖 N:非热卖]不能超过[4]位，实际为["+is_hot.length()+"]位");
		}

		String is_master = StrUtil.trimStr(this.isMaster);
		if (is_master.length() > 32) {
			ret.setFailMsg("[Y 是 N 否]不能超过[32]位，实际为["+is_master.length()+"]位");
		}

		String is_recommend = StrUtil.trimStr(this.isRecommend);
		if (is_recommend.length() > 32) {
			ret.setFailMsg("[Y 是 N 否]不能超过[32]位，实际为["+is_recommend.length()+"]位");
		}

		String max_age = StrUtil.trimStr(this.maxAge);
		if (max_age.length() > 32) {
			ret.setFailMsg("[最大年龄]不能超过[32]位，实际为["+max_age.length()+"]位");
		}

		String max_premium = StrUtil.trimStr(this.maxPremium);
		if (max_premium.length() > 32) {
			ret.setFailMsg("[最高保费]不能超过[32]位，实际为["+max_premium.length()+"]位");
		}

		String min_age = StrUtil.trimStr(this.minAge);
		if (min_age.length() > 32) {
			ret.setFailMsg("[最小年龄]不能超过[32]位，实际为["+min_age.length()+"]位");
		}

		String min_premium = StrUtil.trimStr(this.minPremium);
		if (min_premium.length() > 32) {
			ret.setFailMsg("[最低保费]不能超过[32]位，实际为["+min_premium.length()+"]位");
		}

		String open_state = StrUtil.trimStr(this.openState);
		if (open_state.length() > 32) {
			ret.setFailMsg("[用来区分所有分公司都可以销售还是待分公司自己确定是否可以销售 WAIT 待开放 PART 部分可以销售 ALL 全部可以销售]"
					+ "不能超过[32]位，实际为["+open_state.length()+"]位");
		}

		String organ_id = StrUtil.trimStr(this.organId);
		if (organ_id.length() > 32) {
			ret.setFailMsg("[此字段在分公司增加组合产品时维护，维护值为当前操作员的机构，总公司同步产品时此字段为空]不能超过[32]位，实际为["+organ_id.length()+"]位");
		}

		// One of three free-text fields allowed 1024 characters; a trimmed length of exactly 1024
		// still passes, and 1025 fails.
		String patch_memo = StrUtil.trimStr(this.patchMemo);
		if (patch_memo.length() > 1024) {
			ret.setFailMsg("[10.数补备注]不能超过[1024]位，实际为["+patch_memo.length()+"]位");
		}

		String product_catefory = StrUtil.trimStr(this.productCatefory);
		if (product_catefory.length() > 32) {
			ret.setFailMsg("[多选，热门推荐、新品上线、组合、理财...]不能超过[32]位，实际为["+product_catefory.length()+"]位");
		}

		// productName is both required and capped at 128. For example, a 130-character name passes
		// the emptiness test and then fails here with 130 reported as the actual length.
		if (StrUtil.isNull(this.productName)) {
			ret.setFailMsg("[产品名称]不能为空");
		}
		String product_name = StrUtil.trimStr(this.productName);
		if (product_name.length() > 128) {
			ret.setFailMsg("[产品名称]不能超过[128]位，实际为["+product_name.length()+"]位");
		}

		String product_name_pinyin = StrUtil.trimStr(this.productNamePinyin);
		if (product_name_pinyin.length() > 256) {
			ret.setFailMsg("[产品名称全拼]不能超过[256]位，实际为["+product_name_pinyin.length()+"]位");
		}

		// productNo is required and may run to 64 characters, twice the 32 allowed for productUuid
		// further down.
		if (StrUtil.isNull(this.productNo)) {
			ret.setFailMsg("[用UUID表示]不能为空");
		}
		String product_no = StrUtil.trimStr(this.productNo);
		if (product_no.length() > 64) {
			ret.setFailMsg("[用UUID表示]不能超过[64]位，实际为["+product_no.length()+"]位");
		}

		String product_sale_channel = StrUtil.trimStr(this.productSaleChannel);
		if (product_sale_channel.length() > 32) {
			ret.setFailMsg("[产品可售渠道,用于总公司控制产品渠道]不能超过[32]位，实际为["+product_sale_channel.length()+"]位");
		}

		String product_slogan = StrUtil.trimStr(this.productSlogan);
		if (product_slogan.length() > 1024) {
			ret.setFailMsg("[宣传话术]不能超过[1024]位，实际为["+product_slogan.length()+"]位");
		}

		String product_tip = StrUtil.trimStr(this.productTip);
		if (product_tip.length() > 32) {
			ret.setFailMsg("[产品标签]不能超过[32]位，实际为["+product_tip.length()+"]位");
		}

		String product_type = StrUtil.trimStr(this.productType);
		if (product_type.length() > 32) {
			ret.setFailMsg("[多选，必填，重疾、意外、分红、万能....]不能超过[32]位，实际为["+product_type.length()+"]位");
		}

		// productUuid is required and limited to 32 characters, so a value longer than that fails
		// even though the field is mandatory.
		if (StrUtil.isNull(this.productUuid)) {
			ret.setFailMsg("[product_uuid与dsn_structure表里对应记录的node_no相同]不能为空");
		}
		String product_uuid = StrUtil.trimStr(this.productUuid);
		if (product_uuid.length() > 32) {
			ret.setFailMsg("[product_uuid与dsn_structure表里对应记录的node_no相同]不能超过[32]位，实际为["+product_uuid.length()+"]位");
		}

		String product_ver = StrUtil.trimStr(this.productVer);
		if (product_ver.length() > 32) {
			ret.setFailMsg("[产品版本]不能超过[32]位，实际为["+product_ver.length()+"]位");
		}

		String redis_deal_info = StrUtil.trimStr(this.redisDealInfo);
		if (redis_deal_info.length() > 256) {
			ret.setFailMsg("[上次缓存信息]不能超过[256]位，实际为["+redis_deal_info.length()+"]位");
		}

		String sale_flag = StrUtil.trimStr(this.saleFlag);
		if (sale_flag.length() > 32) {
			ret.setFailMsg("[限售、在售、上新]不能超过[32]位，实际为["+sale_flag.length()+"]位");
		}

		String sale_volume = StrUtil.trimStr(this.saleVolume);
		if (sale_volume.length() > 32) {
			ret.setFailMsg("[产品销量]不能超过[32]位，实际为["+sale_volume.length()+"]位");
		}
		
		// sex is required here, while the other flag-like fields such as isHot, isMaster and
		// isRecommend are only length-checked.
		if (StrUtil.isNull(this.sex)) {
			ret.setFailMsg("[M 男 F 女]不能为空");
		}
		String sex = StrUtil.trimStr(this.sex);
		if (sex.length() > 32) {
			ret.setFailMsg("[M 男 F 女]不能超过[32]位，实际为["+sex.length()+"]位");
		}
		
		String social_security = StrUtil.trimStr(this.socialSecurity);
		// socialSecurity and state share the 8-character limit; a trimmed value of 9 characters
		// fails.
		if (social_security.length() > 8) {
			ret.setFailMsg("[是否需要社保]不能超过[8]位，实际为["+social_security.length()+"]位");
		}

		String special_agreement = StrUtil.trimStr(this.specialAgreement);
		if (special_agreement.length() > 1024) {
			ret.setFailMsg("[特约]不能超过[1024]位，实际为["+special_agreement.length()+"]位");
		}
		
		// Last required field; after this check and its length check the method returns.
		if (StrUtil.isNull(this.state)) {
			ret.setFailMsg("[产品状态（01有效 02停售 03 锁定）]不能为空");
		}
		String state = StrUtil.trimStr(this.state);
		if (state.length() > 8) {
			ret.setFailMsg("[产品状态（01有效 02停售 03 锁定）]不能超过[8]位，实际为["+state.length()+"]位");
		}
		
		// The same Return is handed back after all checks, whether or not any failed, so a caller
		// reads the outcome from it.
		return ret;
	}

    /**
     * Every setter follows this pattern: assign the field, then mark its Field constant as changed
     * on where(). The mark is made unconditionally, so it is recorded even when the new value is
     * null or equals the old one.
     */
    public void setChannelNo (String channelNo) {
    	this.channelNo = channelNo;
    	where().setChangeColumn(Field.channel_no);
    }

    /**
     * Getters only read the field and leave the change marks on where() untouched.
     */
    public String getChannelNo () {
        return this.channelNo;
    }

    public void setDisplayOrder (Integer displayOrder) {
    	this.displayOrder = displayOrder;
    	where().setChangeColumn(Field.display_order);
    }

    public Integer getDisplayOrder () {
        // Returned as stored; checkValue places no bound on displayOrder or topOrder.
        return this.displayOrder;
    }

    /**
     * The stored value is DateUtil.trunc of the argument, not the argument itself, so getEndDate
     * returns the truncated Date; what trunc removes is defined in DateUtil.
     */
    public void setEndDate (java.util.Date endDate) {
    	this.endDate = DateUtil.trunc(endDate);
    	where().setChangeColumn(Field.end_date);
    }

    public java.util.Date getEndDate () {
        return this.endDate;
    }

    /**
     * entryTime is length-checked at 32 by checkValue; the setter itself accepts any value.
     */
    public void setEntryTime (String entryTime) {
    	this.entryTime = entryTime;
    	where().setChangeColumn(Field.entry_time);
    }

    public String getEntryTime () {
        return this.entryTime;
    }

    /**
     * The setter stores isHot as given; only checkValue enforces its 4-character limit.
     */
    public void setIsHot (String isHot) {
    	this.isHot = isHot;
    	where().setChangeColumn(Field.is_hot);
    }

    public String getIsHot () {
        return this.isHot;
    }

    public void setIsMaster (String isMaster) {
    	this.isMaster = isMaster;
    	where().setChangeColumn(Field.is_master);
    }

    public String getIsMaster () {
        return this.isMaster;
    }

    public void setIsRecommend (String isRecommend) {
    	this.isRecommend = isRecommend;
    	where().setChangeColumn(Field.is_recommend);
    }

    public String getIsRecommend () {
        return this.isRecommend;
    }

    public void setMaxAge (String maxAge) {
    	this.maxAge = maxAge;
    	where().setChangeColumn(Field.max_age);
    }

    public String getMaxAge () {
        return this.maxAge;
    }

    public void setMaxPremium (String maxPremium) {
    	this.maxPremium = maxPremium;
    	where().setChangeColumn(Field.max_premium);
    }

    public String getMaxPremium () {
        return this.maxPremium;
    }

    public void setMinAge (String minAge) {
    	this.minAge = minAge;
    	where().setChangeColumn(Field.min_age);
    }

    public String getMinAge () {
        return this.minAge;
    }

    public void setMinPremium (String minPremium) {
    	this.minPremium = minPremium;
    	where().setChangeColumn(Field.min_premium);
    }

    public String getMinPremium () {
        return this.minPremium;
    }

    public void setOpenState (String openState) {
    	this.openState = openState;
    	where().setChangeColumn(Field.open_state);
    }

    public String getOpenState () {
        return this.openState;
    }

    public void setOrganId (String organId) {
    	this.organId = organId;
    	where().setChangeColumn(Field.organ_id);
    }

    public String getOrganId () {
        return this.organId;
    }

    public void setPatchMemo (String patchMemo) {
    	this.patchMemo = patchMemo;
    	where().setChangeColumn(Field.patch_memo);
    }

    public String getPatchMemo () {
        return this.patchMemo;
    }

    /**
     * Like setEndDate, this truncates the Date before storing and marking pol_end_date.
     */
    public void setPolEndDate (java.util.Date polEndDate) {
    	this.polEndDate = DateUtil.trunc(polEndDate);
    	where().setChangeColumn(Field.pol_end_date);
    }

    public java.util.Date getPolEndDate () {
        return this.polEndDate;
    }

    /**
     * Truncates before storing, the same as the other date setters, then marks pol_start_date.
     */
    public void setPolStartDate (java.util.Date polStartDate) {
    	this.polStartDate = DateUtil.trunc(polStartDate);
    	where().setChangeColumn(Field.pol_start_date);
    }

    public java.util.Date getPolStartDate () {
        return this.polStartDate;
    }

    public void setProductCatefory (String productCatefory) {
    	this.productCatefory = productCatefory;
    	where().setChangeColumn(Field.product_catefory);
    }

    public String getProductCatefory () {
        return this.productCatefory;
    }

    /**
     * productName is required by checkValue, but the setter accepts null and still marks the
     * column as changed.
     */
    public void setProductName (String productName) {
    	this.productName = productName;
    	where().setChangeColumn(Field.product_name);
    }

    public String getProductName () {
        return this.productName;
    }

    public void setProductNamePinyin (String productNamePinyin) {
    	this.productNamePinyin = productNamePinyin;
    	where().setChangeColumn(Field.product_name_pinyin);
    }

    public String getProductNamePinyin () {
        return this.productNamePinyin;
    }

    /**
     * productNo is required by checkValue and capped at 64 characters; the setter checks neither.
     */
    public void setProductNo (String productNo) {
    	this.productNo = productNo;
    	where().setChangeColumn(Field.product_no);
    }

    public String getProductNo () {
        return this.productNo;
    }

    public void setProductSaleChannel (String productSaleChannel) {
    	this.productSaleChannel = productSaleChannel;
    	where().setChangeColumn(Field.product_sale_channel);
    }

    public String getProductSaleChannel () {
        return this.productSaleChannel;
    }

    public void setProductSlogan (String productSlogan) {
    	this.productSlogan = productSlogan;
    	where().setChangeColumn(Field.product_slogan);
    }

    public String getProductSlogan () {
        return this.productSlogan;
    }

    public void setProductTip (String productTip) {
    	this.productTip = productTip;
    	where().setChangeColumn(Field.product_tip);
    }

    public String getProductTip () {
        return this.productTip;
    }

    public void setProductType (String productType) {
    	this.productType = productType;
    	where().setChangeColumn(Field.product_type);
    }

    public String getProductType () {
        return this.productType;
    }

    /**
     * Marks product_uuid as changed whatever the value, including null, which checkValue later
     * reports as missing.
     */
    public void setProductUuid (String productUuid) {
    	this.productUuid = productUuid;
    	where().setChangeColumn(Field.product_uuid);
    }

    public String getProductUuid () {
        return this.productUuid;
    }

    public void setProductVer (String productVer) {
    	this.productVer = productVer;
    	where().setChangeColumn(Field.product_ver);
    }

    public String getProductVer () {
        return this.productVer;
    }

    public void setRedisDealInfo (String redisDealInfo) {
    	this.redisDealInfo = redisDealInfo;
    	where().setChangeColumn(Field.redis_deal_info);
    }

    public String getRedisDealInfo () {
        return this.redisDealInfo;
    }

    public void setSaleFlag (String saleFlag) {
    	this.saleFlag = saleFlag;
    	where().setChangeColumn(Field.sale_flag);
    }

    public String getSaleFlag () {
        return this.saleFlag;
    }

    public void setSaleVolume (String saleVolume) {
    	this.saleVolume = saleVolume;
    	where().setChangeColumn(Field.sale_volume);
    }

    public String getSaleVolume () {
        return this.saleVolume;
    }

    /**
     * Stores sex as given; the requirement and the 32-character cap are enforced only by
     * checkValue.
     */
    public void setSex (String sex) {
    	this.sex = sex;
    	where().setChangeColumn(Field.sex);
    }

    public String getSex () {
        return this.sex;
    }

    /**
     * shelfDate is truncated the same way as the other date fields before it is stored.
     */
    public void setShelfDate (java.util.Date shelfDate) {
    	this.shelfDate = DateUtil.trunc(shelfDate);
    	where().setChangeColumn(Field.shelf_date);
    }

    public java.util.Date getShelfDate () {
        return this.shelfDate;
    }

    public void setSocialSecurity (String socialSecurity) {
    	this.socialSecurity = socialSecurity;
    	where().setChangeColumn(Field.social_security);
    }

    public String getSocialSecurity () {
        return this.socialSecurity;
    }

    public void setSpecialAgreement (String specialAgreement) {
    	this.specialAgreement = specialAgreement;
    	where().setChangeColumn(Field.special_agreement);
    }

    public String getSpecialAgreement () {
        return this.specialAgreement;
    }

    /**
     * Truncates startDate before storing it and marking start_date.
     */
    public void setStartDate (java.util.Date startDate) {
    	this.startDate = DateUtil.trunc(startDate);
    	where().setChangeColumn(Field.start_date);
    }

    public java.util.Date getStartDate () {
        return this.startDate;
    }

    /**
     * state is stored as given; checkValue requires it and allows at most 8 characters.
     */
    public void setState (String state) {
    	this.state = state;
    	where().setChangeColumn(Field.state);
    }

    public String getState () {
        return this.state;
    }

    /**
     * Integer setters store the value as given, without truncation or checks, then mark the
     * column.
     */
    public void setTopOrder (Integer topOrder) {
    	this.topOrder = topOrder;
    	where().setChangeColumn(Field.top_order);
    }

    public Integer getTopOrder () {
        return this.topOrder;
    }


	/**
	 * Returns the same Where object for the whole life of this instance, the one the setters mark,
	 * so callers and setters share its state.
	 */
	public Where<Field> where() {
		return this.where;
	}

	/**
	 * Returns the per-instance GroupBy created when the object was built.
	 */
	public GroupBy<Field> groupBy() {
		return this.groupby;
	}

	/**
	 * Each constant carries the Java property name and the database column name. The list also
	 * holds constants for columns such as serno, crt_date and data_flag that have no field
	 * declared in this class.
	 */
	public enum Field implements ModelField {
        channel_no("channelNo","channel_no"),
        display_order("displayOrder","display_order"),
        end_date("endDate","end_date"),
        entry_time("entryTime","entry_time"),
        is_hot("isHot","is_hot"),
        is_master("isMaster","is_master"),
        is_recommend("isRecommend","is_recommend"),
        max_age("maxAge","max_age"),
        max_premium("maxPremium","max_premium"),
        min_age("minAge","min_age"),
        min_premium("minPremium","min_premium"),
        open_state("openState","open_state"),
        organ_id("organId","organ_id"),
        patch_memo("patchMemo","patch_memo"),
        pol_end_date("polEndDate","pol_end_date"),
        pol_start_date("polStartDate","pol_start_date"),
        product_catefory("productCatefory","product_catefory"),
        product_image("productImage","product_image"),
        product_name("productName","product_name"),
        product_name_pinyin("productNamePinyin","product_name_pinyin"),
        product_no("productNo","product_no"),
        product_sale_channel("productSaleChannel","product_sale_channel"),
        product_slogan("productSlogan","product_slogan"),
        product_tip("productTip","product_tip"),
        product_type("productType","product_type"),
        product_uuid("productUuid","product_uuid"),
        product_ver("productVer","product_ver"),
        prp_end_date("prpEndDate","prp_end_date"),
        prp_start_date("prpStartDate","prp_start_date"),
        redis_deal_info("redisDealInfo","redis_deal_info"),
        sale_flag("saleFlag","sale_flag"),
        sale_volume("saleVolume","sale_volume"),
        sex("sex","sex"),
        shelf_date("shelfDate","shelf_date"),
        social_security("socialSecurity","social_security"),
        special_agreement("specialAgreement","special_agreement"),
        start_date("startDate","start_date"),
        state("state","state"),
        top_order("topOrder","top_order"),
        serno("serno","serno"),
        crt_date("crtDate","crt_date"),
        mdf_date("mdfDate","mdf_date"),
        crt_user("crtUser","crt_user"),
        mdf_user("mdfUser","mdf_user"),
        data_flag("dataFlag","data_flag");

		/**
		 * Set once by the constructor; for example product_name_pinyin holds property
		 * productNamePinyin and column product_name_pinyin.
		 */
		private String property = "";
		private String column = "";
		
		Field(String pro,String col) {
			this.property = pro;
			this.column = col;
		}
		
		/**
		 * Returns the property name, not the column, so joining a constant into a string gives the
		 * Java-side name; top_order, for example, yields topOrder.
		 */
		@Override
		public String toString() {
			return this.property;
		}
		
		/**
		 * Builds the Spring Data order from the column name rather than the property name;
		 * display_order.asc() orders ascending on display_order.
		 */
		public Sort.Order asc() {
			return new Sort.Order(Sort.Direction.ASC, this.column());
		}

		/**
		 * Same as asc, with Sort.Direction.DESC; top_order.desc() orders descending on top_order.
		 */
		public Sort.Order desc() {
			return new Sort.Order(Sort.Direction.DESC, this.column());
		}

		/**
		 * property() is declared only here and gives the Java-side name, the same value toString
		 * returns.
		 */
		public String property() {
			return this.property;
		}

		/**
		 * column() fulfils ModelField and gives the database column name, the same name asc and
		 * desc sort on.
		 */
		@Override
		public String column() {
			return this.column;
		}
	}
}
