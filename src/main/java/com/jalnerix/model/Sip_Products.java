/*
 * Maps one row of the sip_products table to a JPA entity that is also read and written as JSON
 * with snake_case keys. Each setter stores its value and then reports the matching Field constant
 * to this instance's Where tracker, so the tracker can know which columns were assigned.
 * checkValue is a separate, caller-invoked pass that applies required-value and length rules to
 * the string fields and returns a Return holding any failure messages. The nested Field enum pairs
 * each Java property name with its column name, and is the key type for the Where and GroupBy
 * helpers returned by where() and groupBy().
 */
package com.jalnerix.model;

import com.fasterxml.jackson.annotation.JsonAlias;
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

@Entity
@Table(name = "sip_products")
public class Sip_Products extends AbsModel {

    //渠道编码
    @Column(name = "channel_no")
    @JsonProperty("channel_no")
    private String channelNo;

    //产品排序
    @Column(name = "display_order")
    @JsonProperty("display_order")
    private String displayOrder;

    //结束时间
    @JsonFormat(pattern = "yyyy-MM-dd")
    @Column(name = "end_date")
    @JsonProperty("end_date")
    private Date endDate;

    //入司时间
    @Column(name = "entry_time")
    @JsonProperty("entry_time")
    private String entryTime;

    /**
     * importInfo has no descriptive comment of its own, so its checkValue message has an empty
     * label "[]". The limit there is 20 characters.
     */
    @Column(name = "import_info")
    @JsonProperty("import_info")
    private String importInfo;

    //Y:热卖 N:非热卖
    @Column(name = "is_hot")
    @JsonProperty("is_hot")
    private String isHot;

    /**
     * isMaster also has no descriptive comment, so checkValue reports it under the empty label
     * "[]" with a 20-character limit.
     */
    @Column(name = "is_master")
    @JsonProperty("is_master")
    private String isMaster;

    //Y 是 N 否
    @Column(name = "is_recommend")
    @JsonProperty("is_recommend")
    private String isRecommend;

    //最大年龄
    @Column(name = "max_age")
    @JsonProperty("max_age")
    private String maxAge;

    //最高保费
    @Column(name = "max_premium")
    @JsonProperty("max_premium")
    private String maxPremium;

    //最小年龄
    @Column(name = "min_age")
    @JsonProperty("min_age")
    private String minAge;

    //最低保费
    @Column(name = "min_premium")
    @JsonProperty("min_premium")
    private String minPremium;

    //开放状态
    @Column(name = "open_state")
    @JsonProperty("open_state")
    private String openState;

    //
    // >此字段在分公司增加组合产品时维护，维护值为当前操作员的机构，总公司同步产品时此字段为空
    @Column(name = "organ_id")
    @JsonProperty("organ_id")
    private String organId;

    //10.数补备注
    @Column(name = "patch_memo")
    @JsonProperty("patch_memo")
    private String patchMemo;

    //
    // >多选，热门推荐、新品上线、组合、理财...
    @Column(name = "product_catefory")
    @JsonProperty("product_catefory")
    private String productCatefory;

    //产品图片
    @Column(name = "product_image")
    @JsonProperty("product_image")
    private String productImage;

    //*产品名称
    @Column(name = "product_name")
    @JsonProperty("product_name")
    private String productName;

    //产品名称全拼
    @Column(name = "product_name_pinyin")
    @JsonProperty("product_name_pinyin")
    private String productNamePinyin;

    //*用UUID表示
    @Column(name = "product_no")
    @JsonProperty("product_no")
    private String productNo;

    //
    // >  产品可售渠道,用于总公司控制产品渠道。
    @Column(name = "product_sale_channel")
    @JsonProperty("product_sale_channel")
    private String productSaleChannel;

    //宣传话术
    @Column(name = "product_slogan")
    @JsonProperty("product_slogan")
    private String productSlogan;

    //产品标签
    @Column(name = "product_tip")
    @JsonProperty("product_tip")
    private String productTip;

    //*多选，必填，重疾、意外、分红、万能....
    @Column(name = "product_type")
    @JsonProperty("product_type")
    private String productType;

    //*product_uuid与dsn_structure表里对应记录的node_no相同
    @Column(name = "product_uuid")
    @JsonProperty("product_uuid")
    private String productUuid;

    //产品版本
    @Column(name = "product_ver")
    @JsonProperty("product_ver")
    private String productVer;

    //产品在市停止时间
    @JsonFormat(pattern = "yyyy-MM-dd")
    @Column(name = "prp_end_date")
    @JsonProperty("prp_end_date")
    private Date prpEndDate;

    //产品在市开始时间
    @JsonFormat(pattern = "yyyy-MM-dd")
    @Column(name = "prp_start_date")
    @JsonProperty("prp_start_date")
    private Date prpStartDate;

    /**
     * redisDealInfo is checked against 64 characters, and its failure message also has an empty
     * label.
     */
    @Column(name = "redis_deal_info")
    @JsonProperty("redis_deal_info")
    private String redisDealInfo;

    //
    // >限售、在售、上新
    @Column(name = "sale_flag")
    @JsonProperty("sale_flag")
    private String saleFlag;

    //产品销量
    @Column(name = "sale_volume")
    @JsonProperty("sale_volume")
    private String saleVolume;

    //M 男 F 女
    @Column(name = "sex")
    @JsonProperty("sex")
    private String sex;

    //上架时间
    @JsonFormat(pattern = "yyyy-MM-dd")
    @Column(name = "shelf_date")
    @JsonProperty("shelf_date")
    private Date shelfDate;

    //是否需要社保
    @Column(name = "social_security")
    @JsonProperty("social_security")
    private String socialSecurity;

    //特约
    @Column(name = "special_agreement")
    @JsonProperty("special_agreement")
    private String specialAgreement;

    //开始时间
    @JsonFormat(pattern = "yyyy-MM-dd")
    @Column(name = "start_date")
    @JsonProperty("start_date")
    private Date startDate;

    //*产品状态（01有效 02停售 03 锁定）
    @Column(name = "state")
    @JsonProperty("state")
    private String state;

    //首页排序
    @Column(name = "top_order")
    @JsonProperty("top_order")
    private Integer topOrder;

    //保险单生效开始日期
    @Column(name = "pol_start_date")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @JsonProperty("pol_start_date")
    private Date polStartDate;

    //保险单生效结束日期
    @Column(name = "pol_end_date")
    @JsonFormat(pattern = "yyyy-MM-dd")
    @JsonProperty("pol_end_date")
    private Date polEndDate;

    //产品职业
    @Column(name = "product_occupation")
    @JsonProperty("product_occupation")
    private String productOccupation;

    //是否亲属可投保
    @Column(name = "is_family_propose")
    @JsonProperty("is_family_propose")
    private String isFamilyPropose;

    //投保人与被保人关系
    @Column(name = "relation_to_primaryinsured")
    @JsonProperty("relation_to_PrimaryInsured")
    private String relationToPrimaryInsured;

    @Column(name = "is_mdrt")
    @JsonProperty("is_mdrt ")
    @JsonAlias("is_mdrt")
    private String is_mdrt;

    /**
     * Neither this field nor is_mdrt has a rule in checkValue. Nor do productOccupation,
     * isFamilyPropose, relationToPrimaryInsured, topOrder or any Date field.
     */
    @Column(name = "product_introduction_url")
    @JsonProperty("product_introduction_url")
    private String product_introduction_url;

    /**
     * JPA needs a no-argument constructor to build entity instances when loading rows. This
     * constructor only delegates to AbsModel.
     */
    public Sip_Products() {
        super();
    }

    /**
     * Hands appendWhere straight to the AbsModel constructor. No code in this class reads the
     * flag.
     */
    public Sip_Products(boolean appendWhere) {
        super(appendWhere);
    }

    /**
     * 返回验证结果
     */
    public Return checkValue() {
        // Every rule below runs in sequence with no early return. A single call therefore calls
        // ret.setFailMsg once for each rule the entity breaks, and how several messages are kept
        // is decided by Return. Each message label is the text of the field's own comment, so
        // editing a field comment does not change its message.
        Return ret = new Return();

        // Lengths are measured on what StrUtil.trimStr returns, not on the raw field, and the
        // message reports that measured length. For example, a channel code measuring 40 gives
        // "[渠道编码]不能超过[32]位，实际为[40]位".
        String channel_no = StrUtil.trimStr(channelNo);
        if (channel_no.length() > 32) {
            ret.setFailMsg("[渠道编码]不能超过[32]位，实际为[" + channel_no.length() + "]位");
        }

        // displayOrder is a String, so the 32 limit counts characters and does not bound the
        // number it may hold.
        String display_order = StrUtil.trimStr(displayOrder);
        if (display_order.length() > 32) {
            ret.setFailMsg("[产品排序]不能超过[32]位，实际为[" + display_order.length() + "]位");
        }


        // entryTime is held as text rather than as a Date, so this 64-character limit is its only
        // rule and no date format is checked.
        String entry_time = StrUtil.trimStr(entryTime);
        if (entry_time.length() > 64) {
            ret.setFailMsg("[入司时间]不能超过[64]位，实际为[" + entry_time.length() + "]位");
        }

        String import_info = StrUtil.trimStr(importInfo);
        if (import_info.length() > 20) {
            ret.setFailMsg("[]不能超过[20]位，实际为[" + import_info.length() + "]位");
        }

        // isHot has the tightest limit of any field, 4 characters. Its comment lists Y and N, but
        // any text up to 4 characters passes.
        String is_hot = StrUtil.trimStr(isHot);
        if (is_hot.length() > 4) {
            ret.setFailMsg("[Y:热卖 N:非热卖]不能超过[4]位，实际为[" + is_hot.length() + "]位");
        }

        String is_master = StrUtil.trimStr(isMaster);
        if (is_master.length() > 20) {
            ret.setFailMsg("[]不能超过[20]位，实际为[" + is_master.length() + "]位");
        }

        // isRecommend allows up to 32 characters, even though its comment also lists only Y and N.
        String is_recommend = StrUtil.trimStr(isRecommend);
        if (is_recommend.length() > 32) {
            ret.setFailMsg("[Y 是 N 否]不能超过[32]位，实际为[" + is_recommend.length() + "]位");
        }

        // The age and premium bounds are strings that are only length-checked. They are not parsed
        // as numbers and are not compared with each other, so minAge "80" with maxAge "18" passes.
        String max_age = StrUtil.trimStr(maxAge);
        if (max_age.length() > 32) {
            ret.setFailMsg("[最大年龄]不能超过[32]位，实际为[" + max_age.length() + "]位");
        }

        String max_premium = StrUtil.trimStr(maxPremium);
        if (max_premium.length() > 32) {
            ret.setFailMsg("[最高保费]不能超过[32]位，实际为[" + max_premium.length() + "]位");
        }

        String min_age = StrUtil.trimStr(minAge);
        if (min_age.length() > 32) {
            ret.setFailMsg("[最小年龄]不能超过[32]位，实际为[" + min_age.length() + "]位");
        }

        String min_premium = StrUtil.trimStr(minPremium);
        if (min_premium.length() > 32) {
            ret.setFailMsg("[最低保费]不能超过[32]位，实际为[" + min_premium.length() + "]位");
        }

        String open_state = StrUtil.trimStr(openState);
        if (open_state.length() > 32) {
            ret.setFailMsg("[开放状态]不能超过[32]位，实际为[" + open_state.length() + "]位");
        }

        // The message label repeats the whole two-line field comment, so this failure message is
        // long.
        String organ_id = StrUtil.trimStr(organId);
        if (organ_id.length() > 32) {
            ret.setFailMsg("[此字段在分公司增加组合产品时维护，维护值为当前操作员的机构，总公司同步产品时此字段为空]不能超过[32]位，实际为[" + organ_id.length() + "]位");
        }

        // patchMemo has the largest limit, 2048 characters. productSlogan and specialAgreement
        // follow at 1024.
        String patch_memo = StrUtil.trimStr(patchMemo);
        if (patch_memo.length() > 2048) {
            ret.setFailMsg("[10.数补备注]不能超过[2048]位，实际为[" + patch_memo.length() + "]位");
        }

        // productCatefory is multi-select but stored as one string, so the 64-character limit
        // applies to the whole combined text.
        String product_catefory = StrUtil.trimStr(productCatefory);
        if (product_catefory.length() > 64) {
            ret.setFailMsg("[多选，热门推荐、新品上线、组合、理财...]不能超过[64]位，实际为[" + product_catefory.length() + "]位");
        }

        String product_image = StrUtil.trimStr(productImage);
        if (product_image.length() > 256) {
            ret.setFailMsg("[产品图片]不能超过[256]位，实际为[" + product_image.length() + "]位");
        }

        // For the required fields (productName, productNo, productUuid, state), StrUtil.isNull is
        // applied to the raw field before the trimmed-length check. The two checks are
        // independent, so a value that fails the first still goes through the second.
        if (StrUtil.isNull(productName)) {
            ret.setFailMsg("[产品名称]不能为空");
        }


        // A product name is accepted up to 128 trimmed characters. A 130-character name yields a
        // message ending "实际为[130]位".
        String product_name = StrUtil.trimStr(productName);
        if (product_name.length() > 128) {
            ret.setFailMsg("[产品名称]不能超过[128]位，实际为[" + product_name.length() + "]位");
        }

        String product_name_pinyin = StrUtil.trimStr(productNamePinyin);
        if (product_name_pinyin.length() > 256) {
            ret.setFailMsg("[产品名称全拼]不能超过[256]位，实际为[" + product_name_pinyin.length() + "]位");
        }

        // Messages for productNo use its comment text "用UUID表示" as the label instead of a field
        // name.
        if (StrUtil.isNull(productNo)) {
            ret.setFailMsg("[用UUID表示]不能为空");
        }

        // productNo is allowed 64 characters, while productUuid below is allowed only 32.
        String product_no = StrUtil.trimStr(productNo);
        if (product_no.length() > 64) {
            ret.setFailMsg("[用UUID表示]不能超过[64]位，实际为[" + product_no.length() + "]位");
        }

        String product_sale_channel = StrUtil.trimStr(productSaleChannel);
        if (product_sale_channel.length() > 32) {
            ret.setFailMsg("[产品可售渠道,用于总公司控制产品渠道]不能超过[32]位，实际为[" + product_sale_channel.length() + "]位");
        }


        String product_slogan = StrUtil.trimStr(productSlogan);
        if (product_slogan.length() > 1024) {
            ret.setFailMsg("[宣传话术]不能超过[1024]位，实际为[" + product_slogan.length() + "]位");
        }

        String product_tip = StrUtil.trimStr(productTip);
        if (product_tip.length() > 32) {
            ret.setFailMsg("[产品标签]不能超过[32]位，实际为[" + product_tip.length() + "]位");
        }

        // productType is multi-select, and the 32-character limit covers all selected values
        // joined in one string. Unlike the four required fields, checkValue applies no empty test
        // here.
        String product_type = StrUtil.trimStr(productType);
        if (product_type.length() > 32) {
            ret.setFailMsg("[多选，必填，重疾、意外、分红、万能....]不能超过[32]位，实际为[" + product_type.length() + "]位");
        }

        // productUuid is required, and the label quotes its comment about matching node_no in
        // dsn_structure. This method does not look up that table.
        if (StrUtil.isNull(productUuid)) {
            ret.setFailMsg("[product_uuid与dsn_structure表里对应记录的node_no相同]不能为空");
        }


        // With a 32-character cap, a 36-character UUID with hyphens, such as one made by
        // java.util.UUID.toString, would fail this rule.
        String product_uuid = StrUtil.trimStr(productUuid);
        if (product_uuid.length() > 32) {
            ret.setFailMsg("[product_uuid与dsn_structure表里对应记录的node_no相同]不能超过[32]位，实际为[" + product_uuid.length() + "]位");
        }

        String product_ver = StrUtil.trimStr(productVer);
        if (product_ver.length() > 32) {
            ret.setFailMsg("[产品版本]不能超过[32]位，实际为[" + product_ver.length() + "]位");
        }


        String redis_deal_info = StrUtil.trimStr(redisDealInfo);
        if (redis_deal_info.length() > 64) {
            ret.setFailMsg("[]不能超过[64]位，实际为[" + redis_deal_info.length() + "]位");
        }

        String sale_flag = StrUtil.trimStr(saleFlag);
        if (sale_flag.length() > 32) {
            ret.setFailMsg("[限售、在售、上新]不能超过[32]位，实际为[" + sale_flag.length() + "]位");
        }

        String sale_volume = StrUtil.trimStr(saleVolume);
        if (sale_volume.length() > 32) {
            ret.setFailMsg("[产品销量]不能超过[32]位，实际为[" + sale_volume.length() + "]位");
        }

        // The local variable sex shadows the field, so the field is read explicitly through
        // this.sex.
        String sex = StrUtil.trimStr(this.sex);
        if (sex.length() > 32) {
            ret.setFailMsg("[M 男 F 女]不能超过[32]位，实际为[" + sex.length() + "]位");
        }
        String social_security = StrUtil.trimStr(socialSecurity);
        if (social_security.length() > 8) {
            ret.setFailMsg("[是否需要社保]不能超过[8]位，实际为[" + social_security.length() + "]位");
        }

        String special_agreement = StrUtil.trimStr(specialAgreement);
        if (special_agreement.length() > 1024) {
            ret.setFailMsg("[特约]不能超过[1024]位，实际为[" + special_agreement.length() + "]位");
        }

        // At this point the local variable state is not yet declared, so the name refers to the
        // field. Moving the declaration on the following lines above this check would make isNull
        // test the trimmed copy instead.
        if (StrUtil.isNull(state)) {
            ret.setFailMsg("[产品状态（01有效 02停售 03 锁定）]不能为空");
        }

        String state = StrUtil.trimStr(this.state);
        if (state.length() > 32) {
            ret.setFailMsg("[产品状态（01有效 02停售 03 锁定）]不能超过[32]位，实际为[" + state.length() + "]位");
        }

        // ret is returned whether or not any rule failed. If none failed, it is the Return exactly
        // as constructed at the top of the method.
        return ret;
    }

    /**
     * Every setter assigns its field first and then calls where().setChangeColumn with the
     * matching Field constant. A setter that skipped the second call would leave its column out of
     * what the Where tracker records.
     */
    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
        where().setChangeColumn(Field.channel_no);
    }

    public String getChannelNo() {
        return this.channelNo;
    }

    public void setDisplayOrder(String displayOrder) {
        this.displayOrder = displayOrder;
        where().setChangeColumn(Field.display_order);
    }

    public String getDisplayOrder() {
        return this.displayOrder;
    }

    /**
     * Date setters store what DateUtil.trunc returns rather than the argument itself, so a getter
     * can return a value different from the one passed in.
     */
    public void setEndDate(Date endDate) {
        this.endDate = DateUtil.trunc(endDate);
        where().setChangeColumn(Field.end_date);
    }

    public Date getEndDate() {
        return this.endDate;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
        where().setChangeColumn(Field.entry_time);
    }

    public String getEntryTime() {
        return this.entryTime;
    }

    public void setImportInfo(String importInfo) {
        this.importInfo = importInfo;
        where().setChangeColumn(Field.import_info);
    }

    public String getImportInfo() {
        return this.importInfo;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
        where().setChangeColumn(Field.is_hot);
    }

    public String getIsHot() {
        return this.isHot;
    }

    public void setIsMaster(String isMaster) {
        this.isMaster = isMaster;
        where().setChangeColumn(Field.is_master);
    }

    public String getIsMaster() {
        return this.isMaster;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
        where().setChangeColumn(Field.is_recommend);
    }

    public String getIsRecommend() {
        return this.isRecommend;
    }

    public void setMaxAge(String maxAge) {
        this.maxAge = maxAge;
        where().setChangeColumn(Field.max_age);
    }

    public String getMaxAge() {
        return this.maxAge;
    }

    public void setMaxPremium(String maxPremium) {
        this.maxPremium = maxPremium;
        where().setChangeColumn(Field.max_premium);
    }

    public String getMaxPremium() {
        return this.maxPremium;
    }

    public void setMinAge(String minAge) {
        this.minAge = minAge;
        where().setChangeColumn(Field.min_age);
    }

    public String getMinAge() {
        return this.minAge;
    }

    public void setMinPremium(String minPremium) {
        this.minPremium = minPremium;
        where().setChangeColumn(Field.min_premium);
    }

    public String getMinPremium() {
        return this.minPremium;
    }

    public void setOpenState(String openState) {
        this.openState = openState;
        where().setChangeColumn(Field.open_state);
    }

    public String getOpenState() {
        return this.openState;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
        where().setChangeColumn(Field.organ_id);
    }

    public String getOrganId() {
        return this.organId;
    }

    public void setPatchMemo(String patchMemo) {
        this.patchMemo = patchMemo;
        where().setChangeColumn(Field.patch_memo);
    }

    public String getPatchMemo() {
        return this.patchMemo;
    }

    public void setProductCatefory(String productCatefory) {
        this.productCatefory = productCatefory;
        where().setChangeColumn(Field.product_catefory);
    }

    public String getProductCatefory() {
        return this.productCatefory;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
        where().setChangeColumn(Field.product_image);
    }

    public String getProductImage() {
        return this.productImage;
    }

    /**
     * productName is required by checkValue, but the setter itself accepts null or empty values.
     * Rules apply only when checkValue is called.
     */
    public void setProductName(String productName) {
        this.productName = productName;
        where().setChangeColumn(Field.product_name);
    }

    public String getProductName() {
        return this.productName;
    }

    public void setProductNamePinyin(String productNamePinyin) {
        this.productNamePinyin = productNamePinyin;
        where().setChangeColumn(Field.product_name_pinyin);
    }

    public String getProductNamePinyin() {
        return this.productNamePinyin;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
        where().setChangeColumn(Field.product_no);
    }

    public String getProductNo() {
        return this.productNo;
    }

    public void setProductSaleChannel(String productSaleChannel) {
        this.productSaleChannel = productSaleChannel;
        where().setChangeColumn(Field.product_sale_channel);
    }

    public String getProductSaleChannel() {
        return this.productSaleChannel;
    }

    public void setProductSlogan(String productSlogan) {
        this.productSlogan = productSlogan;
        where().setChangeColumn(Field.product_slogan);
    }

    public String getProductSlogan() {
        return this.productSlogan;
    }

    public void setProductTip(String productTip) {
        this.productTip = productTip;
        where().setChangeColumn(Field.product_tip);
    }

    public String getProductTip() {
        return this.productTip;
    }

    public void setProductType(String productType) {
        this.productType = productType;
        where().setChangeColumn(Field.product_type);
    }

    public String getProductType() {
        return this.productType;
    }

    public void setProductUuid(String productUuid) {
        this.productUuid = productUuid;
        where().setChangeColumn(Field.product_uuid);
    }

    public String getProductUuid() {
        return this.productUuid;
    }

    public void setProductVer(String productVer) {
        this.productVer = productVer;
        where().setChangeColumn(Field.product_ver);
    }

    public String getProductVer() {
        return this.productVer;
    }

    /**
     * prpEndDate and prpStartDate go through the same DateUtil.trunc step as the other Date
     * setters, and checkValue does not compare their order.
     */
    public void setPrpEndDate(Date prpEndDate) {
        this.prpEndDate = DateUtil.trunc(prpEndDate);
        where().setChangeColumn(Field.prp_end_date);
    }

    public Date getPrpEndDate() {
        return this.prpEndDate;
    }

    public void setPrpStartDate(Date prpStartDate) {
        this.prpStartDate = DateUtil.trunc(prpStartDate);
        where().setChangeColumn(Field.prp_start_date);
    }

    public Date getPrpStartDate() {
        return this.prpStartDate;
    }

    public void setRedisDealInfo(String redisDealInfo) {
        this.redisDealInfo = redisDealInfo;
        where().setChangeColumn(Field.redis_deal_info);
    }

    public String getRedisDealInfo() {
        return this.redisDealInfo;
    }

    public void setSaleFlag(String saleFlag) {
        this.saleFlag = saleFlag;
        where().setChangeColumn(Field.sale_flag);
    }

    public String getSaleFlag() {
        return this.saleFlag;
    }

    public void setSaleVolume(String saleVolume) {
        this.saleVolume = saleVolume;
        where().setChangeColumn(Field.sale_volume);
    }

    public String getSaleVolume() {
        return this.saleVolume;
    }

    public void setSex(String sex) {
        this.sex = sex;
        where().setChangeColumn(Field.sex);
    }

    public String getSex() {
        return this.sex;
    }

    /**
     * shelfDate is stored through DateUtil.trunc like every other Date setter here.
     */
    public void setShelfDate(Date shelfDate) {
        this.shelfDate = DateUtil.trunc(shelfDate);
        where().setChangeColumn(Field.shelf_date);
    }

    public Date getShelfDate() {
        return this.shelfDate;
    }

    public void setSocialSecurity(String socialSecurity) {
        this.socialSecurity = socialSecurity;
        where().setChangeColumn(Field.social_security);
    }

    public String getSocialSecurity() {
        return this.socialSecurity;
    }

    public void setSpecialAgreement(String specialAgreement) {
        this.specialAgreement = specialAgreement;
        where().setChangeColumn(Field.special_agreement);
    }

    public String getSpecialAgreement() {
        return this.specialAgreement;
    }

    public void setStartDate(Date startDate) {
        this.startDate = DateUtil.trunc(startDate);
        where().setChangeColumn(Field.start_date);
    }

    public Date getStartDate() {
        return this.startDate;
    }

    /**
     * state is one of the four fields checkValue treats as required.
     */
    public void setState(String state) {
        this.state = state;
        where().setChangeColumn(Field.state);
    }

    public String getState() {
        return this.state;
    }

    /**
     * topOrder is the only Integer property, and it has no rule in checkValue.
     */
    public void setTopOrder(Integer topOrder) {
        this.topOrder = topOrder;
        where().setChangeColumn(Field.top_order);
    }

    public Integer getTopOrder() {
        return this.topOrder;
    }


    public Date getPolStartDate() {
        return polStartDate;
    }

    /**
     * polStartDate and polEndDate follow the same pattern: truncate through DateUtil, then report
     * the column to the tracker.
     */
    public void setPolStartDate(Date polStartDate) {
        this.polStartDate = DateUtil.trunc(polStartDate);
        where().setChangeColumn(Field.pol_start_date);
    }

    public Date getPolEndDate() {
        return polEndDate;
    }

    public void setPolEndDate(Date polEndDate) {
        this.polEndDate = DateUtil.trunc(polEndDate);
        where().setChangeColumn(Field.pol_end_date);
    }

    public String getProductOccupation() {
        return productOccupation;
    }

    public void setProductOccupation(String productOccupation) {
        this.productOccupation = productOccupation;
        where().setChangeColumn(Field.product_occupation);
    }

    public String getIsFamilyPropose() {
        return isFamilyPropose;
    }

    public void setIsFamilyPropose(String isFamilyPropose) {
        this.isFamilyPropose = isFamilyPropose;
        where().setChangeColumn(Field.is_family_propose);
    }

    public String getRelationToPrimaryInsured() {
        return relationToPrimaryInsured;
    }

    /**
     * The Field constant is relation_to_PrimaryInsured, spelled in mixed case to match the JSON
     * key, while its column string is all lower case.
     */
    public void setRelationToPrimaryInsured(String relationToPrimaryInsured) {
        this.relationToPrimaryInsured = relationToPrimaryInsured;
        where().setChangeColumn(Field.relation_to_PrimaryInsured);
    }

    public String getProduct_introduction_url() {
        return product_introduction_url;
    }

    /**
     * The Field constant named here matches the underscored Java property name exactly.
     */
    public void setProduct_introduction_url(String product_introduction_url) {
        this.product_introduction_url = product_introduction_url;
        where().setChangeColumn(Field.product_introduction_url);
    }

    /**
     * Reports Field.is_mdrt, whose property and column strings are both "is_mdrt".
     */
    public void setIs_mdrt(String is_mdrt) {
        this.is_mdrt = is_mdrt;
        where().setChangeColumn(Field.is_mdrt);
    }

    public String getIs_mdrt() {
        return is_mdrt;
    }

    /**
     * Returns the Where helper created when this instance was built. All setters go through this
     * method, so each call records into the same per-instance tracker.
     */
    public Where<Field> where() {

        return where;
    }

    /**
     * Returns this instance's GroupBy helper keyed by Field. Nothing else in this class uses it.
     */
    public GroupBy<Field> groupBy() {

        return groupby;
    }

    @Transient
    private Where<Field> where = Where.getInstance(Field.class, this);

    /**
     * Unlike where, the GroupBy instance is created from Field.class alone, without a reference to
     * this entity.
     */
    @Transient
    private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);


    /**
     * Field is the column catalogue shared by Where, GroupBy and sorting. Each constant stores the
     * Java property name and the database column name.
     */
    public enum Field implements ModelField {
        /**
         * Besides one constant per field declared in this class, the list also contains serno,
         * crt_date, mdf_date, crt_user, mdf_user and data_flag, which have no field or setter
         * here. Constants are written in order; reordering them changes their ordinal values,
         * which any ordinal-based use of the enum would see.
         */
        channel_no("channelNo", "channel_no"), display_order("displayOrder", "display_order"), end_date("endDate", "end_date"), entry_time("entryTime", "entry_time"), import_info("importInfo", "import_info"), is_hot("isHot", "is_hot"), is_master("isMaster", "is_master"), is_recommend("isRecommend", "is_recommend"), max_age("maxAge", "max_age"), max_premium("maxPremium", "max_premium"), min_age("minAge", "min_age"), min_premium("minPremium", "min_premium"), open_state("openState", "open_state"), organ_id("organId", "organ_id"), patch_memo("patchMemo", "patch_memo"), product_catefory("productCatefory", "product_catefory"), product_image("productImage", "product_image"), product_name("productName", "product_name"), product_name_pinyin("productNamePinyin", "product_name_pinyin"), product_no("productNo", "product_no"), product_sale_channel("productSaleChannel", "product_sale_channel"), product_slogan("productSlogan", "product_slogan"), product_tip("productTip", "product_tip"), product_type("productType", "product_type"), product_uuid("productUuid", "product_uuid"), product_ver("productVer", "product_ver"), prp_end_date("prpEndDate", "prp_end_date"), prp_start_date("prpStartDate", "prp_start_date"), redis_deal_info("redisDealInfo", "redis_deal_info"), sale_flag("saleFlag", "sale_flag"), sale_volume("saleVolume", "sale_volume"), sex("sex", "sex"), shelf_date("shelfDate", "shelf_date"), social_security("socialSecurity", "social_security"), special_agreement("specialAgreement", "special_agreement"), start_date("startDate", "start_date"), state("state", "state"), top_order("topOrder", "top_order"), serno("serno", "serno"), crt_date("crtDate", "crt_date"), mdf_date("mdfDate", "mdf_date"), crt_user("crtUser", "crt_user"), mdf_user("mdfUser", "mdf_user"), data_flag("dataFlag", "data_flag"), pol_start_date("polStartDate", "pol_start_date"), pol_end_date("polEndDate", "pol_end_date"), product_occupation("productOccupation", "product_occupation"), is_family_propose("isFamilyPropose", "is_family_propose"), relation_to_PrimaryInsured("relationToPrimaryInsured", "relation_to_primaryinsured"), is_mdrt("is_mdrt", "is_mdrt"), product_introduction_url("product_introduction_url", "product_introduction_url");
        /**
         * Both strings default to empty, but the only constructor always overwrites them with the
         * arguments given by each constant.
         */
        private String property = "";

        private String column = "";

        /**
         * Arguments are property first, then column. For example, channel_no("channelNo",
         * "channel_no") gives property "channelNo" and column "channel_no".
         */
        private Field(String property, String column) {
            this.property = property;

            this.column = column;
        }

        /**
         * toString returns the property name, not the constant name. For example, Field.channel_no
         * prints as "channelNo", while Field.sex prints as "sex" because both names are the same.
         */
        public String toString() {
            return property;
        }

        /**
         * Builds a Spring Data Sort.Order on the column name rather than the property name. For
         * example, Field.end_date.asc() sorts ascending on "end_date", not "endDate".
         */
        public Sort.Order asc() {
            return new Sort.Order(Sort.Direction.ASC, column());
        }

        /**
         * Same as asc but descending. Field.top_order.desc() orders by "top_order", highest first.
         */
        public Sort.Order desc() {
            return new Sort.Order(Sort.Direction.DESC, column());
        }

        /**
         * property() gives the same string as toString.
         */
        public String property() {
            return property;
        }

        /**
         * column() is the ModelField method, and asc and desc build their orders from its result.
         */
        @Override
        public String column() {
            return column;
        }
    }
}
