/*
 * Maps one row of the ws_life_t_company_organ table to a JPA entity whose properties are read and
 * written in JSON under their snake_case column names. Change tracking and validation sit on top
 * of that mapping. Each setter stores its value and then passes the matching Field constant to
 * where().setChangeColumn on the Where object this instance owns. checkValue is separate from that
 * tracking: it reads the current field values, checks required entries, trimmed-length limits and
 * numeric form, and reports every failure on one Return. The nested Field enum pairs each Java
 * property name with its column name and builds Spring Data sort orders from the column, while
 * groupBy() exposes a GroupBy keyed by the same enum.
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

import java.sql.Timestamp;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.springframework.data.domain.Sort;

/**
 * 机构表
 */
@Entity
@Table(name = "ws_life_t_company_organ")
public class Ws_Life_T_Company_Organ extends AbsModel {

  /**
   * No-argument constructor, which JPA requires to instantiate an entity; all setup is left to
   * AbsModel.
   */
  public Ws_Life_T_Company_Organ() {
    // The initializers for where and groupby run only after this super call returns, so code
    // inside the AbsModel constructor that reached this.where() would still see null.
    super();
  }

  /**
   * Passes appendWhere to AbsModel unchanged; nothing in this class reads the flag afterwards.
   */
  public Ws_Life_T_Company_Organ(boolean appendWhere) {
    super(appendWhere);
  }

  /**
   * Validates without stopping at the first problem: every check below runs in order, so one call
   * can invoke setFailMsg on the same Return many times. The entity is never modified; trimmed
   * copies live only in locals. No setter calls this method, so running it before a save is up to
   * the caller.
   */
  public Return checkValue() {
    // The single result object shared by every check below; it is returned as it is, so if no
    // check fails the caller receives the freshly constructed Return.
    Return ret = new Return();

    // Thirteen fields are mandatory here: abbrName, checkDate, classId, companyName,
    // financialRight, foundDate, fullId, insertTime, licenceEnd, licenceStart, organId, recallDate
    // and updateTime. This is the first of them. A null abbrName fails this check and still goes
    // on to the length check that follows.
    if (StrUtil.isNull(abbrName)) {
      ret.setFailMsg("[]不能为空");
    }

    // Lengths are measured on what StrUtil.trimStr returns, not on the raw field. abbrName may
    // have at most 50 characters, so a 60-character value produces a message ending in 实际为[60]位.
    String abbr_name = StrUtil.trimStr(abbrName);
    // The comparison is strictly greater than, so a value of exactly 50 characters passes; every
    // other length check below uses the same boundary.
    if (abbr_name.length() > 50) {
      ret.setFailMsg("[]不能超过[50]位，实际为[" + abbr_name.length() + "]位");
    }
    // The local reuses the field's name and shadows it, which is why the right-hand side has to
    // read this.address. Without the prefix, the initializer would refer to the local itself and
    // fail to compile. The limit is 100 characters.
    String address = StrUtil.trimStr(this.address);
    if (address.length() > 100) {
      ret.setFailMsg("[]不能超过[100]位，实际为[" + address.length() + "]位");
    }
    // amlDistrict is bounded only by length, at 10 characters; its content is not inspected.
    String aml_district = StrUtil.trimStr(amlDistrict);
    if (aml_district.length() > 10) {
      ret.setFailMsg("[]不能超过[10]位，实际为[" + aml_district.length() + "]位");
    }
    // area and areaCategoryCode share a two-character ceiling, so a three-character value fails
    // with 不能超过[2]位，实际为[3]位.
    String area = StrUtil.trimStr(this.area);
    if (area.length() > 2) {
      ret.setFailMsg("[]不能超过[2]位，实际为[" + area.length() + "]位");
    }
    String area_category_code = StrUtil.trimStr(areaCategoryCode);
    if (area_category_code.length() > 2) {
      ret.setFailMsg("[]不能超过[2]位，实际为[" + area_category_code.length() + "]位");
    }
    // areaCode allows up to 5 characters after trimming.
    String area_code = StrUtil.trimStr(areaCode);
    if (area_code.length() > 5) {
      ret.setFailMsg("[]不能超过[5]位，实际为[" + area_code.length() + "]位");
    }
    // areaName allows up to 8 characters after trimming.
    String area_name = StrUtil.trimStr(areaName);
    if (area_name.length() > 8) {
      ret.setFailMsg("[]不能超过[8]位，实际为[" + area_name.length() + "]位");
    }
    // For the Integer fields the check is skipped when StrUtil.isNull reports no value, so these
    // fields are optional. Only a value that is present has to pass StrUtil.isNum, and the failure
    // message then shows the value itself instead of a length.
    if (!StrUtil.isNull(assessStandard) && !StrUtil.isNum(assessStandard)) {
      ret.setFailMsg("[]必须为数字，实际为[" + assessStandard + "]");
    }
    // Both bank telephone columns, like the group, main and spare telephones and the fax below,
    // allow up to 30 characters.
    String bank_telephone1 = StrUtil.trimStr(bankTelephone1);
    if (bank_telephone1.length() > 30) {
      ret.setFailMsg("[]不能超过[30]位，实际为[" + bank_telephone1.length() + "]位");
    }
    String bank_telephone2 = StrUtil.trimStr(bankTelephone2);
    if (bank_telephone2.length() > 30) {
      ret.setFailMsg("[]不能超过[30]位，实际为[" + bank_telephone2.length() + "]位");
    }
    // checkAccount has the largest ceiling in this method, 4000 characters.
    String check_account = StrUtil.trimStr(checkAccount);
    if (check_account.length() > 4000) {
      ret.setFailMsg("[]不能超过[4000]位，实际为[" + check_account.length() + "]位");
    }
    // Timestamp fields are checked only for presence. The text form yyyy-MM-dd HH:mm:ss declared
    // with JsonFormat on these fields applies when Jackson reads or writes them, not here.
    if (StrUtil.isNull(checkDate)) {
      ret.setFailMsg("[]不能为空");
    }

    // checkMode and checkStatus hold one-character codes; anything longer than one character after
    // trimming is rejected.
    String check_mode = StrUtil.trimStr(checkMode);
    if (check_mode.length() > 1) {
      ret.setFailMsg("[]不能超过[1]位，实际为[" + check_mode.length() + "]位");
    }
    String check_status = StrUtil.trimStr(checkStatus);
    if (check_status.length() > 1) {
      ret.setFailMsg("[]不能超过[1]位，实际为[" + check_status.length() + "]位");
    }
    // The five chief* contact fields are checked one after another under the same optional-numeric
    // rule, and each failure makes its own setFailMsg call.
    if (!StrUtil.isNull(chiefClaim) && !StrUtil.isNum(chiefClaim)) {
      ret.setFailMsg("[]必须为数字，实际为[" + chiefClaim + "]");
    }
    if (!StrUtil.isNull(chiefClaimGrp) && !StrUtil.isNum(chiefClaimGrp)) {
      ret.setFailMsg("[]必须为数字，实际为[" + chiefClaimGrp + "]");
    }
    if (!StrUtil.isNull(chiefClaimHealth) && !StrUtil.isNum(chiefClaimHealth)) {
      ret.setFailMsg("[]必须为数字，实际为[" + chiefClaimHealth + "]");
    }
    if (!StrUtil.isNull(chiefGroupUw) && !StrUtil.isNum(chiefGroupUw)) {
      ret.setFailMsg("[]必须为数字，实际为[" + chiefGroupUw + "]");
    }
    if (!StrUtil.isNull(chiefIndiviUw) && !StrUtil.isNum(chiefIndiviUw)) {
      ret.setFailMsg("[]必须为数字，实际为[" + chiefIndiviUw + "]");
    }
    // circasOrgan allows up to 15 characters.
    String circas_organ = StrUtil.trimStr(circasOrgan);
    if (circas_organ.length() > 15) {
      ret.setFailMsg("[]不能超过[15]位，实际为[" + circas_organ.length() + "]位");
    }
    // cityCode is capped at 8 characters and cityName, checked next, at 100.
    String city_code = StrUtil.trimStr(cityCode);
    if (city_code.length() > 8) {
      ret.setFailMsg("[]不能超过[8]位，实际为[" + city_code.length() + "]位");
    }
    String city_name = StrUtil.trimStr(cityName);
    if (city_name.length() > 100) {
      ret.setFailMsg("[]不能超过[100]位，实际为[" + city_name.length() + "]位");
    }
    // classFourOrganType allows two characters.
    String class_four_organ_type = StrUtil.trimStr(classFourOrganType);
    if (class_four_organ_type.length() > 2) {
      ret.setFailMsg("[]不能超过[2]位，实际为[" + class_four_organ_type.length() + "]位");
    }
    // classId is checked for both presence and numeric form. A null value fails here, and the next
    // check skips it because StrUtil.isNull is true, so a missing classId produces exactly one
    // failure message, not two.
    if (StrUtil.isNull(classId)) {
      ret.setFailMsg("[]不能为空");
    }

    if (!StrUtil.isNull(classId) && !StrUtil.isNum(classId)) {
      ret.setFailMsg("[]必须为数字，实际为[" + classId + "]");
    }
    // commisionStandard follows the optional-numeric rule, with no presence requirement.
    if (!StrUtil.isNull(commisionStandard) && !StrUtil.isNum(commisionStandard)) {
      ret.setFailMsg("[]必须为数字，实际为[" + commisionStandard + "]");
    }
    // companyName must be present and, once trimmed, at most 100 characters.
    if (StrUtil.isNull(companyName)) {
      ret.setFailMsg("[]不能为空");
    }

    String company_name = StrUtil.trimStr(companyName);
    if (company_name.length() > 100) {
      ret.setFailMsg("[]不能超过[100]位，实际为[" + company_name.length() + "]位");
    }
    // countryCode allows up to 3 characters.
    String country_code = StrUtil.trimStr(countryCode);
    if (country_code.length() > 3) {
      ret.setFailMsg("[]不能超过[3]位，实际为[" + country_code.length() + "]位");
    }
    // delegate, district, email and fax all use the same shadowing pattern and need this. on the
    // right-hand side. Their limits are 40, 8, 50 and 30 characters.
    String delegate = StrUtil.trimStr(this.delegate);
    if (delegate.length() > 40) {
      ret.setFailMsg("[]不能超过[40]位，实际为[" + delegate.length() + "]位");
    }
    String district = StrUtil.trimStr(this.district);
    if (district.length() > 8) {
      ret.setFailMsg("[]不能超过[8]位，实际为[" + district.length() + "]位");
    }
    String email = StrUtil.trimStr(this.email);
    if (email.length() > 50) {
      ret.setFailMsg("[]不能超过[50]位，实际为[" + email.length() + "]位");
    }
    String fax = StrUtil.trimStr(this.fax);
    if (fax.length() > 30) {
      ret.setFailMsg("[]不能超过[30]位，实际为[" + fax.length() + "]位");
    }
    // financialRight has two checks that can fail independently: a null value triggers this one,
    // and a two-character value triggers the length check that follows.
    if (StrUtil.isNull(financialRight)) {
      ret.setFailMsg("[]不能为空");
    }

    String financial_right = StrUtil.trimStr(financialRight);
    if (financial_right.length() > 1) {
      ret.setFailMsg("[]不能超过[1]位，实际为[" + financial_right.length() + "]位");
    }
    // foundDate is required and, like the other timestamps, has no range check.
    if (StrUtil.isNull(foundDate)) {
      ret.setFailMsg("[]不能为空");
    }

    // fullId is required and has a 500-character ceiling, the third largest here after
    // checkAccount and patchMemo.
    if (StrUtil.isNull(fullId)) {
      ret.setFailMsg("[]不能为空");
    }

    String full_id = StrUtil.trimStr(fullId);
    if (full_id.length() > 500) {
      ret.setFailMsg("[]不能超过[500]位，实际为[" + full_id.length() + "]位");
    }
    // gradeId is optional and must be numeric only when present.
    if (!StrUtil.isNull(gradeId) && !StrUtil.isNum(gradeId)) {
      ret.setFailMsg("[]必须为数字，实际为[" + gradeId + "]");
    }
    // The two group telephone fields each allow 30 characters.
    String group_telephone1 = StrUtil.trimStr(groupTelephone1);
    if (group_telephone1.length() > 30) {
      ret.setFailMsg("[]不能超过[30]位，实际为[" + group_telephone1.length() + "]位");
    }
    String group_telephone2 = StrUtil.trimStr(groupTelephone2);
    if (group_telephone2.length() > 30) {
      ret.setFailMsg("[]不能超过[30]位，实际为[" + group_telephone2.length() + "]位");
    }
    // insertTime is required here, so a caller must set it before validation passes.
    if (StrUtil.isNull(insertTime)) {
      ret.setFailMsg("[]不能为空");
    }

    // insliscenceno shadows its field like address and allows 100 characters.
    String insliscenceno = StrUtil.trimStr(this.insliscenceno);
    if (insliscenceno.length() > 100) {
      ret.setFailMsg("[]不能超过[100]位，实际为[" + insliscenceno.length() + "]位");
    }
    // interestTaxRate is an Integer and follows the optional-numeric rule.
    if (!StrUtil.isNull(interestTaxRate) && !StrUtil.isNum(interestTaxRate)) {
      ret.setFailMsg("[]必须为数字，实际为[" + interestTaxRate + "]");
    }
    // isBasic, isBusiness and isInteractive are stored as strings, not booleans, and each is
    // limited to one character.
    String is_basic = StrUtil.trimStr(isBasic);
    if (is_basic.length() > 1) {
      ret.setFailMsg("[]不能超过[1]位，实际为[" + is_basic.length() + "]位");
    }
    String is_business = StrUtil.trimStr(isBusiness);
    if (is_business.length() > 1) {
      ret.setFailMsg("[]不能超过[1]位，实际为[" + is_business.length() + "]位");
    }
    String is_interactive = StrUtil.trimStr(isInteractive);
    if (is_interactive.length() > 1) {
      ret.setFailMsg("[]不能超过[1]位，实际为[" + is_interactive.length() + "]位");
    }
    // leaderId is optional and must be numeric only when present.
    if (!StrUtil.isNull(leaderId) && !StrUtil.isNum(leaderId)) {
      ret.setFailMsg("[]必须为数字，实际为[" + leaderId + "]");
    }

    // leaf is a one-character string code and shadows its field like the others.
    String leaf = StrUtil.trimStr(this.leaf);
    if (leaf.length() > 1) {
      ret.setFailMsg("[]不能超过[1]位，实际为[" + leaf.length() + "]位");
    }
    // Both ends of the licence period, licenceEnd here and licenceStart next, are required; this
    // method checks only their presence.
    if (StrUtil.isNull(licenceEnd)) {
      ret.setFailMsg("[]不能为空");
    }

    if (StrUtil.isNull(licenceStart)) {
      ret.setFailMsg("[]不能为空");
    }

    // organGrade allows up to 30 characters.
    String organ_grade = StrUtil.trimStr(organGrade);
    if (organ_grade.length() > 30) {
      ret.setFailMsg("[]不能超过[30]位，实际为[" + organ_grade.length() + "]位");
    }
    // organId is required and capped at 40 characters. parentId, checked after it, has the same
    // 40-character cap but is optional.
    if (StrUtil.isNull(organId)) {
      ret.setFailMsg("[]不能为空");
    }

    String organ_id = StrUtil.trimStr(organId);
    if (organ_id.length() > 40) {
      ret.setFailMsg("[]不能超过[40]位，实际为[" + organ_id.length() + "]位");
    }
    String parent_id = StrUtil.trimStr(parentId);
    if (parent_id.length() > 40) {
      ret.setFailMsg("[]不能超过[40]位，实际为[" + parent_id.length() + "]位");
    }
    // patchMemo allows up to 1024 characters, the second largest limit after checkAccount.
    String patch_memo = StrUtil.trimStr(patchMemo);
    if (patch_memo.length() > 1024) {
      ret.setFailMsg("[]不能超过[1024]位，实际为[" + patch_memo.length() + "]位");
    }
    // provCode is capped at 8 characters and provName, checked next, at 100.
    String prov_code = StrUtil.trimStr(provCode);
    if (prov_code.length() > 8) {
      ret.setFailMsg("[]不能超过[8]位，实际为[" + prov_code.length() + "]位");
    }
    String prov_name = StrUtil.trimStr(provName);
    if (prov_name.length() > 100) {
      ret.setFailMsg("[]不能超过[100]位，实际为[" + prov_name.length() + "]位");
    }
    // recallDate is required.
    if (StrUtil.isNull(recallDate)) {
      ret.setFailMsg("[]不能为空");
    }

    // status is a one-character code.
    String status = StrUtil.trimStr(this.status);
    if (status.length() > 1) {
      ret.setFailMsg("[]不能超过[1]位，实际为[" + status.length() + "]位");
    }
    // taxCode allows up to 20 characters.
    String tax_code = StrUtil.trimStr(taxCode);
    if (tax_code.length() > 20) {
      ret.setFailMsg("[]不能超过[20]位，实际为[" + tax_code.length() + "]位");
    }
    // telephone and telephone2 each allow 30 characters and shadow their fields.
    String telephone = StrUtil.trimStr(this.telephone);
    if (telephone.length() > 30) {
      ret.setFailMsg("[]不能超过[30]位，实际为[" + telephone.length() + "]位");
    }
    String telephone2 = StrUtil.trimStr(this.telephone2);
    if (telephone2.length() > 30) {
      ret.setFailMsg("[]不能超过[30]位，实际为[" + telephone2.length() + "]位");
    }
    // typeId is optional and must be numeric only when present.
    if (!StrUtil.isNull(typeId) && !StrUtil.isNum(typeId)) {
      ret.setFailMsg("[]必须为数字，实际为[" + typeId + "]");
    }
    // updateTime is required, like insertTime.
    if (StrUtil.isNull(updateTime)) {
      ret.setFailMsg("[]不能为空");
    }

    // zip is the last check and allows at most 6 characters after trimming.
    String zip = StrUtil.trimStr(this.zip);
    if (zip.length() > 6) {
      ret.setFailMsg("[]不能超过[6]位，实际为[" + zip.length() + "]位");
    }
    // The same Return is handed back whether or not any check failed, and no exception is raised,
    // so the caller must inspect it.
    return ret;
  }

  /**
   * 机构简称
   */
  @Column(name = "abbr_name")
  @JsonProperty("abbr_name")
  private String abbrName;

  /**
   * 地址
   */
  @Column(name = "address")
  @JsonProperty("address")
  private String address;

  /**
   * 反洗钱地区
   */
  @Column(name = "aml_district")
  @JsonProperty("aml_district")
  private String amlDistrict;

  /**
   * 国网地区
   */
  @Column(name = "area")
  @JsonProperty("area")
  private String area;

  /**
   * 地区类别
   */
  @Column(name = "area_category_code")
  @JsonProperty("area_category_code")
  private String areaCategoryCode;

  /**
   * 地区编码
   */
  @Column(name = "area_code")
  @JsonProperty("area_code")
  private String areaCode;

  /**
   * 地区名称
   */
  @Column(name = "area_name")
  @JsonProperty("area_name")
  private String areaName;

  /**
   * 省公司考核标准
   */
  @Column(name = "assess_standard")
  @JsonProperty("assess_standard")
  private Integer assessStandard;

  /**
   * 银行电话1
   */
  @Column(name = "bank_telephone1")
  @JsonProperty("bank_telephone1")
  private String bankTelephone1;

  /**
   * 银行电话2
   */
  @Column(name = "bank_telephone2")
  @JsonProperty("bank_telephone2")
  private String bankTelephone2;

  /**
   * 对账账户
   */
  @Column(name = "check_account")
  @JsonProperty("check_account")
  private String checkAccount;

  /**
   * 对账周期
   */
  @Column(name = "check_date")
  @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
  @JsonProperty("check_date")
  private Timestamp checkDate;

  /**
   * 是否参加联动对账
   */
  @Column(name = "check_mode")
  @JsonProperty("check_mode")
  private String checkMode;

  /**
   * 对账状态
   */
  @Column(name = "check_status")
  @JsonProperty("check_status")
  private String checkStatus;

  /**
   * 总公司理赔联系人
   */
  @Column(name = "chief_claim")
  @JsonProperty("chief_claim")
  private Integer chiefClaim;

  /**
   * 总公司团险专线理赔联系人
   */
  @Column(name = "chief_claim_grp")
  @JsonProperty("chief_claim_grp")
  private Integer chiefClaimGrp;

  /**
   * 总公司健康险理赔联系人
   */
  @Column(name = "chief_claim_health")
  @JsonProperty("chief_claim_health")
  private Integer chiefClaimHealth;

  /**
   * 总公司团险核保联系人
   */
  @Column(name = "chief_group_uw")
  @JsonProperty("chief_group_uw")
  private Integer chiefGroupUw;

  /**
   * 总公司个险核保联系人
   */
  @Column(name = "chief_indivi_uw")
  @JsonProperty("chief_indivi_uw")
  private Integer chiefIndiviUw;

  /**
   * 上级机构
   */
  @Column(name = "circas_organ")
  @JsonProperty("circas_organ")
  private String circasOrgan;

  /**
   * 地市3位编码
   */
  @Column(name = "city_code")
  @JsonProperty("city_code")
  private String cityCode;

  /**
   * 地市3位名称
   */
  @Column(name = "city_name")
  @JsonProperty("city_name")
  private String cityName;

  /**
   * 四级机构渠道类型
   */
  @Column(name = "class_four_organ_type")
  @JsonProperty("class_four_organ_type")
  private String classFourOrganType;

  /**
   * 归属时所属成员id
   */
  @Column(name = "class_id")
  @JsonProperty("class_id")
  private Integer classId;

  /**
   * 省公司分佣标准
   */
  @Column(name = "commision_standard")
  @JsonProperty("commision_standard")
  private Integer commisionStandard;

  /**
   * 公司名称
   */
  @Column(name = "company_name")
  @JsonProperty("company_name")
  private String companyName;

  /**
   * 国家代码
   */
  @Column(name = "country_code")
  @JsonProperty("country_code")
  private String countryCode;

  /**
   * 法人代表
   */
  @Column(name = "delegate")
  @JsonProperty("delegate")
  private String delegate;

  /**
   * 区县3位称
   */
  @Column(name = "district")
  @JsonProperty("district")
  private String district;

  /**
   * 邮箱地址
   */
  @Column(name = "email")
  @JsonProperty("email")
  private String email;

  /**
   * 传真号码
   */
  @Column(name = "fax")
  @JsonProperty("fax")
  private String fax;

  /**
   * 财务权
   */
  @Column(name = "financial_right")
  @JsonProperty("financial_right")
  private String financialRight;

  /**
   * 成立日期
   */
  @Column(name = "found_date")
  @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
  @JsonProperty("found_date")
  private Timestamp foundDate;

  /**
   * id链
   */
  @Column(name = "full_id")
  @JsonProperty("full_id")
  private String fullId;

  /**
   * 成员身份称
   */
  @Column(name = "grade_id")
  @JsonProperty("grade_id")
  private Integer gradeId;

  /**
   * 团险专线电话1
   */
  @Column(name = "group_telephone1")
  @JsonProperty("group_telephone1")
  private String groupTelephone1;

  /**
   * 团险专线电话2
   */
  @Column(name = "group_telephone2")
  @JsonProperty("group_telephone2")
  private String groupTelephone2;

  /**
   * 入库时间
   */
  @Column(name = "insert_time")
  @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
  @JsonProperty("insert_time")
  private Timestamp insertTime;

  /**
   * 营业执照号
   */
  @Column(name = "insliscenceno")
  @JsonProperty("insliscenceno")
  private String insliscenceno;

  /**
   * 利率税率
   */
  @Column(name = "interest_tax_rate")
  @JsonProperty("interest_tax_rate")
  private Integer interestTaxRate;

  /**
   * 是否营销机构
   */
  @Column(name = "is_basic")
  @JsonProperty("is_basic")
  private String isBasic;

  /**
   * 是否业务机构
   */
  @Column(name = "is_business")
  @JsonProperty("is_business")
  private String isBusiness;

  /**
   * 是否直属
   */
  @Column(name = "is_interactive")
  @JsonProperty("is_interactive")
  private String isInteractive;

  /**
   * 直接上级-业务
   */
  @Column(name = "leader_id")
  @JsonProperty("leader_id")
  private Integer leaderId;

  /**
   * 是否最底层标志
   */
  @Column(name = "leaf")
  @JsonProperty("leaf")
  private String leaf;

  /**
   * 许可证有效期止
   */
  @Column(name = "licence_end")
  @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
  @JsonProperty("licence_end")
  private Timestamp licenceEnd;

  /**
   * 许可证有效期起
   */
  @Column(name = "licence_start")
  @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
  @JsonProperty("licence_start")
  private Timestamp licenceStart;

  /**
   * 机构等级
   */
  @Column(name = "organ_grade")
  @JsonProperty("organ_grade")
  private String organGrade;

  /**
   * 组织机构
   */
  @Column(name = "organ_id")
  @JsonProperty("organ_id")
  private String organId;

  /**
   * 上级机构编码
   */
  @Column(name = "parent_id")
  @JsonProperty("parent_id")
  private String parentId;

  /**
   * 说明备注
   */
  @Column(name = "patch_memo")
  @JsonProperty("patch_memo")
  private String patchMemo;

  /**
   * 省3位编码
   */
  @Column(name = "prov_code")
  @JsonProperty("prov_code")
  private String provCode;

  /**
   * 省3位称
   */
  @Column(name = "prov_name")
  @JsonProperty("prov_name")
  private String provName;

  /**
   * 归属时间
   */
  @Column(name = "recall_date")
  @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
  @JsonProperty("recall_date")
  private Timestamp recallDate;

  /**
   * 状态
   */
  @Column(name = "status")
  @JsonProperty("status")
  private String status;

  /**
   * 税务登记号
   */
  @Column(name = "tax_code")
  @JsonProperty("tax_code")
  private String taxCode;

  /**
   * 电话
   */
  @Column(name = "telephone")
  @JsonProperty("telephone")
  private String telephone;

  /**
   * 备用电话
   */
  @Column(name = "telephone2")
  @JsonProperty("telephone2")
  private String telephone2;

  /**
   * 机构成员标识
   */
  @Column(name = "type_id")
  @JsonProperty("type_id")
  private Integer typeId;

  /**
   * 更新日期
   */
  @Column(name = "update_time")
  @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
  @JsonProperty("update_time")
  private Timestamp updateTime;

  /**
   * 邮政编码
   */
  @Column(name = "zip")
  @JsonProperty("zip")
  private String zip;

  /**
   * 机构简称
   */
  public void setAbbrName(String abbrName) {
    // Storing the value and recording the change always happen together: the value is assigned
    // first, then Field.abbr_name is passed to where().setChangeColumn. Because the mapping
    // annotations sit on the fields, JPA uses field access and fills these fields directly when
    // loading a row, without going through the setters.
    this.abbrName = abbrName;
    where().setChangeColumn(Field.abbr_name);
  }

  /**
   * 机构简称
   */
  public String getAbbrName() {
    // Returns the stored value unchanged; the trimmed form computed in checkValue is never written
    // back.
    return this.abbrName;
  }

  /**
   * 地址
   */
  public void setAddress(String address) {
    this.address = address;
    where().setChangeColumn(Field.address);
  }

  /**
   * 地址
   */
  public String getAddress() {
    return this.address;
  }

  /**
   * 反洗钱地区
   */
  public void setAmlDistrict(String amlDistrict) {
    this.amlDistrict = amlDistrict;
    where().setChangeColumn(Field.aml_district);
  }

  /**
   * 反洗钱地区
   */
  public String getAmlDistrict() {
    return this.amlDistrict;
  }

  /**
   * 国网地区
   */
  public void setArea(String area) {
    this.area = area;
    where().setChangeColumn(Field.area);
  }

  /**
   * 国网地区
   */
  public String getArea() {
    return this.area;
  }

  /**
   * 地区类别
   */
  public void setAreaCategoryCode(String areaCategoryCode) {
    this.areaCategoryCode = areaCategoryCode;
    where().setChangeColumn(Field.area_category_code);
  }

  /**
   * 地区类别
   */
  public String getAreaCategoryCode() {
    return this.areaCategoryCode;
  }

  /**
   * 地区编码
   */
  public void setAreaCode(String areaCode) {
    this.areaCode = areaCode;
    where().setChangeColumn(Field.area_code);
  }

  /**
   * 地区编码
   */
  public String getAreaCode() {
    return this.areaCode;
  }

  /**
   * 地区名称
   */
  public void setAreaName(String areaName) {
    this.areaName = areaName;
    where().setChangeColumn(Field.area_name);
  }

  /**
   * 地区名称
   */
  public String getAreaName() {
    return this.areaName;
  }

  /**
   * 省公司考核标准
   */
  public void setAssessStandard(Integer assessStandard) {
    // assessStandard is an Integer, yet checkValue still runs it through StrUtil.isNum. Setting
    // null here leaves the field optional in that check.
    this.assessStandard = assessStandard;
    where().setChangeColumn(Field.assess_standard);
  }

  /**
   * 省公司考核标准
   */
  public Integer getAssessStandard() {
    return this.assessStandard;
  }

  /**
   * 银行电话1
   */
  public void setBankTelephone1(String bankTelephone1) {
    this.bankTelephone1 = bankTelephone1;
    where().setChangeColumn(Field.bank_telephone1);
  }

  /**
   * 银行电话1
   */
  public String getBankTelephone1() {
    return this.bankTelephone1;
  }

  /**
   * 银行电话2
   */
  public void setBankTelephone2(String bankTelephone2) {
    this.bankTelephone2 = bankTelephone2;
    where().setChangeColumn(Field.bank_telephone2);
  }

  /**
   * 银行电话2
   */
  public String getBankTelephone2() {
    return this.bankTelephone2;
  }

  /**
   * 对账账户
   */
  public void setCheckAccount(String checkAccount) {
    this.checkAccount = checkAccount;
    where().setChangeColumn(Field.check_account);
  }

  /**
   * 对账账户
   */
  public String getCheckAccount() {
    return this.checkAccount;
  }

  /**
   * 对账周期
   */
  public void setCheckDate(Timestamp checkDate) {
    // The setter accepts null and still marks check_date as changed; checkValue reports the
    // missing value later, because this field is required there.
    this.checkDate = checkDate;
    where().setChangeColumn(Field.check_date);
  }

  /**
   * 对账周期
   */
  public Timestamp getCheckDate() {
    // In JSON this value uses the pattern yyyy-MM-dd HH:mm:ss declared on the field.
    return this.checkDate;
  }

  /**
   * 是否参加联动对账
   */
  public void setCheckMode(String checkMode) {
    this.checkMode = checkMode;
    where().setChangeColumn(Field.check_mode);
  }

  /**
   * 是否参加联动对账
   */
  public String getCheckMode() {
    return this.checkMode;
  }

  /**
   * 对账状态
   */
  public void setCheckStatus(String checkStatus) {
    this.checkStatus = checkStatus;
    where().setChangeColumn(Field.check_status);
  }

  /**
   * 对账状态
   */
  public String getCheckStatus() {
    return this.checkStatus;
  }

  /**
   * 总公司理赔联系人
   */
  public void setChiefClaim(Integer chiefClaim) {
    this.chiefClaim = chiefClaim;
    where().setChangeColumn(Field.chief_claim);
  }

  /**
   * 总公司理赔联系人
   */
  public Integer getChiefClaim() {
    return this.chiefClaim;
  }

  /**
   * 总公司团险专线理赔联系人
   */
  public void setChiefClaimGrp(Integer chiefClaimGrp) {
    this.chiefClaimGrp = chiefClaimGrp;
    where().setChangeColumn(Field.chief_claim_grp);
  }

  /**
   * 总公司团险专线理赔联系人
   */
  public Integer getChiefClaimGrp() {
    return this.chiefClaimGrp;
  }

  /**
   * 总公司健康险理赔联系人
   */
  public void setChiefClaimHealth(Integer chiefClaimHealth) {
    this.chiefClaimHealth = chiefClaimHealth;
    where().setChangeColumn(Field.chief_claim_health);
  }

  /**
   * 总公司健康险理赔联系人
   */
  public Integer getChiefClaimHealth() {
    return this.chiefClaimHealth;
  }

  /**
   * 总公司团险核保联系人
   */
  public void setChiefGroupUw(Integer chiefGroupUw) {
    this.chiefGroupUw = chiefGroupUw;
    where().setChangeColumn(Field.chief_group_uw);
  }

  /**
   * 总公司团险核保联系人
   */
  public Integer getChiefGroupUw() {
    return this.chiefGroupUw;
  }

  /**
   * 总公司个险核保联系人
   */
  public void setChiefIndiviUw(Integer chiefIndiviUw) {
    this.chiefIndiviUw = chiefIndiviUw;
    where().setChangeColumn(Field.chief_indivi_uw);
  }

  /**
   * 总公司个险核保联系人
   */
  public Integer getChiefIndiviUw() {
    return this.chiefIndiviUw;
  }

  /**
   * 上级机构
   */
  public void setCircasOrgan(String circasOrgan) {
    this.circasOrgan = circasOrgan;
    where().setChangeColumn(Field.circas_organ);
  }

  /**
   * 上级机构
   */
  public String getCircasOrgan() {
    return this.circasOrgan;
  }

  /**
   * 地市3位编码
   */
  public void setCityCode(String cityCode) {
    this.cityCode = cityCode;
    where().setChangeColumn(Field.city_code);
  }

  /**
   * 地市3位编码
   */
  public String getCityCode() {
    return this.cityCode;
  }

  /**
   * 地市3位名称
   */
  public void setCityName(String cityName) {
    this.cityName = cityName;
    where().setChangeColumn(Field.city_name);
  }

  /**
   * 地市3位名称
   */
  public String getCityName() {
    return this.cityName;
  }

  /**
   * 四级机构渠道类型
   */
  public void setClassFourOrganType(String classFourOrganType) {
    this.classFourOrganType = classFourOrganType;
    where().setChangeColumn(Field.class_four_organ_type);
  }

  /**
   * 四级机构渠道类型
   */
  public String getClassFourOrganType() {
    return this.classFourOrganType;
  }

  /**
   * 归属时所属成员id
   */
  public void setClassId(Integer classId) {
    // Setting classId to null is allowed here and marks class_id as changed; checkValue then
    // reports it once as missing.
    this.classId = classId;
    where().setChangeColumn(Field.class_id);
  }

  /**
   * 归属时所属成员id
   */
  public Integer getClassId() {
    return this.classId;
  }

  /**
   * 省公司分佣标准
   */
  public void setCommisionStandard(Integer commisionStandard) {
    this.commisionStandard = commisionStandard;
    where().setChangeColumn(Field.commision_standard);
  }

  /**
   * 省公司分佣标准
   */
  public Integer getCommisionStandard() {
    return this.commisionStandard;
  }

  /**
   * 公司名称
   */
  public void setCompanyName(String companyName) {
    // No length is enforced here; a companyName over 100 characters is stored as it is and
    // rejected only by checkValue.
    this.companyName = companyName;
    where().setChangeColumn(Field.company_name);
  }

  /**
   * 公司名称
   */
  public String getCompanyName() {
    return this.companyName;
  }

  /**
   * 国家代码
   */
  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
    where().setChangeColumn(Field.country_code);
  }

  /**
   * 国家代码
   */
  public String getCountryCode() {
    return this.countryCode;
  }

  /**
   * 法人代表
   */
  public void setDelegate(String delegate) {
    this.delegate = delegate;
    where().setChangeColumn(Field.delegate);
  }

  /**
   * 法人代表
   */
  public String getDelegate() {
    return this.delegate;
  }

  /**
   * 区县3位称
   */
  public void setDistrict(String district) {
    this.district = district;
    where().setChangeColumn(Field.district);
  }

  /**
   * 区县3位称
   */
  public String getDistrict() {
    return this.district;
  }

  /**
   * 邮箱地址
   */
  public void setEmail(String email) {
    this.email = email;
    where().setChangeColumn(Field.email);
  }

  /**
   * 邮箱地址
   */
  public String getEmail() {
    return this.email;
  }

  /**
   * 传真号码
   */
  public void setFax(String fax) {
    this.fax = fax;
    where().setChangeColumn(Field.fax);
  }

  /**
   * 传真号码
   */
  public String getFax() {
    return this.fax;
  }

  /**
   * 财务权
   */
  public void setFinancialRight(String financialRight) {
    // financialRight is stored as given; checkValue requires it and limits it to one character.
    this.financialRight = financialRight;
    where().setChangeColumn(Field.financial_right);
  }

  /**
   * 财务权
   */
  public String getFinancialRight() {
    return this.financialRight;
  }

  /**
   * 成立日期
   */
  public void setFoundDate(Timestamp foundDate) {
    this.foundDate = foundDate;
    where().setChangeColumn(Field.found_date);
  }

  /**
   * 成立日期
   */
  public Timestamp getFoundDate() {
    return this.foundDate;
  }

  /**
   * id链
   */
  public void setFullId(String fullId) {
    // fullId is required by checkValue and may hold up to 500 characters; this setter enforces
    // neither rule.
    this.fullId = fullId;
    where().setChangeColumn(Field.full_id);
  }

  /**
   * id链
   */
  public String getFullId() {
    return this.fullId;
  }

  /**
   * 成员身份称
   */
  public void setGradeId(Integer gradeId) {
    this.gradeId = gradeId;
    where().setChangeColumn(Field.grade_id);
  }

  /**
   * 成员身份称
   */
  public Integer getGradeId() {
    return this.gradeId;
  }

  /**
   * 团险专线电话1
   */
  public void setGroupTelephone1(String groupTelephone1) {
    this.groupTelephone1 = groupTelephone1;
    where().setChangeColumn(Field.group_telephone1);
  }

  /**
   * 团险专线电话1
   */
  public String getGroupTelephone1() {
    return this.groupTelephone1;
  }

  /**
   * 团险专线电话2
   */
  public void setGroupTelephone2(String groupTelephone2) {
    this.groupTelephone2 = groupTelephone2;
    where().setChangeColumn(Field.group_telephone2);
  }

  /**
   * 团险专线电话2
   */
  public String getGroupTelephone2() {
    return this.groupTelephone2;
  }

  /**
   * 入库时间
   */
  public void setInsertTime(Timestamp insertTime) {
    // insertTime, like updateTime, is filled only by callers; nothing in this class stamps it, and
    // checkValue requires both.
    this.insertTime = insertTime;
    where().setChangeColumn(Field.insert_time);
  }

  /**
   * 入库时间
   */
  public Timestamp getInsertTime() {
    return this.insertTime;
  }

  /**
   * 营业执照号
   */
  public void setInsliscenceno(String insliscenceno) {
    this.insliscenceno = insliscenceno;
    where().setChangeColumn(Field.insliscenceno);
  }

  /**
   * 营业执照号
   */
  public String getInsliscenceno() {
    return this.insliscenceno;
  }

  /**
   * 利率税率
   */
  public void setInterestTaxRate(Integer interestTaxRate) {
    this.interestTaxRate = interestTaxRate;
    where().setChangeColumn(Field.interest_tax_rate);
  }

  /**
   * 利率税率
   */
  public Integer getInterestTaxRate() {
    return this.interestTaxRate;
  }

  /**
   * 是否营销机构
   */
  public void setIsBasic(String isBasic) {
    this.isBasic = isBasic;
    where().setChangeColumn(Field.is_basic);
  }

  /**
   * 是否营销机构
   */
  public String getIsBasic() {
    return this.isBasic;
  }

  /**
   * 是否业务机构
   */
  public void setIsBusiness(String isBusiness) {
    this.isBusiness = isBusiness;
    where().setChangeColumn(Field.is_business);
  }

  /**
   * 是否业务机构
   */
  public String getIsBusiness() {
    return this.isBusiness;
  }

  /**
   * 是否直属
   */
  public void setIsInteractive(String isInteractive) {
    this.isInteractive = isInteractive;
    where().setChangeColumn(Field.is_interactive);
  }

  /**
   * 是否直属
   */
  public String getIsInteractive() {
    return this.isInteractive;
  }

  /**
   * 直接上级-业务
   */
  public void setLeaderId(Integer leaderId) {
    this.leaderId = leaderId;
    where().setChangeColumn(Field.leader_id);
  }

  /**
   * 直接上级-业务
   */
  public Integer getLeaderId() {
    return this.leaderId;
  }

  /**
   * 是否最底层标志
   */
  public void setLeaf(String leaf) {
    // leaf is stored as a one-character string code; the setter does not restrict its content.
    this.leaf = leaf;
    where().setChangeColumn(Field.leaf);
  }

  /**
   * 是否最底层标志
   */
  public String getLeaf() {
    return this.leaf;
  }

  /**
   * 许可证有效期止
   */
  public void setLicenceEnd(Timestamp licenceEnd) {
    this.licenceEnd = licenceEnd;
    where().setChangeColumn(Field.licence_end);
  }

  /**
   * 许可证有效期止
   */
  public Timestamp getLicenceEnd() {
    return this.licenceEnd;
  }

  /**
   * 许可证有效期起
   */
  public void setLicenceStart(Timestamp licenceStart) {
    this.licenceStart = licenceStart;
    where().setChangeColumn(Field.licence_start);
  }

  /**
   * 许可证有效期起
   */
  public Timestamp getLicenceStart() {
    return this.licenceStart;
  }

  /**
   * 机构等级
   */
  public void setOrganGrade(String organGrade) {
    this.organGrade = organGrade;
    where().setChangeColumn(Field.organ_grade);
  }

  /**
   * 机构等级
   */
  public String getOrganGrade() {
    return this.organGrade;
  }

  /**
   * 组织机构
   */
  public void setOrganId(String organId) {
    // organId is required and limited to 40 characters by checkValue; the setter records organ_id
    // as changed even when the value is unchanged.
    this.organId = organId;
    where().setChangeColumn(Field.organ_id);
  }

  /**
   * 组织机构
   */
  public String getOrganId() {
    return this.organId;
  }

  /**
   * 上级机构编码
   */
  public void setParentId(String parentId) {
    // parentId shares organId's 40-character limit but may be left null.
    this.parentId = parentId;
    where().setChangeColumn(Field.parent_id);
  }

  /**
   * 上级机构编码
   */
  public String getParentId() {
    return this.parentId;
  }

  /**
   * 说明备注
   */
  public void setPatchMemo(String patchMemo) {
    this.patchMemo = patchMemo;
    where().setChangeColumn(Field.patch_memo);
  }

  /**
   * 说明备注
   */
  public String getPatchMemo() {
    return this.patchMemo;
  }

  /**
   * 省3位编码
   */
  public void setProvCode(String provCode) {
    this.provCode = provCode;
    where().setChangeColumn(Field.prov_code);
  }

  /**
   * 省3位编码
   */
  public String getProvCode() {
    return this.provCode;
  }

  /**
   * 省3位称
   */
  public void setProvName(String provName) {
    this.provName = provName;
    where().setChangeColumn(Field.prov_name);
  }

  /**
   * 省3位称
   */
  public String getProvName() {
    return this.provName;
  }

  /**
   * 归属时间
   */
  public void setRecallDate(Timestamp recallDate) {
    this.recallDate = recallDate;
    where().setChangeColumn(Field.recall_date);
  }

  /**
   * 归属时间
   */
  public Timestamp getRecallDate() {
    return this.recallDate;
  }

  /**
   * 状态
   */
  public void setStatus(String status) {
    this.status = status;
    where().setChangeColumn(Field.status);
  }

  /**
   * 状态
   */
  public String getStatus() {
    return this.status;
  }

  /**
   * 税务登记号
   */
  public void setTaxCode(String taxCode) {
    this.taxCode = taxCode;
    where().setChangeColumn(Field.tax_code);
  }

  /**
   * 税务登记号
   */
  public String getTaxCode() {
    return this.taxCode;
  }

  /**
   * 电话
   */
  public void setTelephone(String telephone) {
    this.telephone = telephone;
    where().setChangeColumn(Field.telephone);
  }

  /**
   * 电话
   */
  public String getTelephone() {
    return this.telephone;
  }

  /**
   * 备用电话
   */
  public void setTelephone2(String telephone2) {
    this.telephone2 = telephone2;
    where().setChangeColumn(Field.telephone2);
  }

  /**
   * 备用电话
   */
  public String getTelephone2() {
    return this.telephone2;
  }

  /**
   * 机构成员标识
   */
  public void setTypeId(Integer typeId) {
    this.typeId = typeId;
    where().setChangeColumn(Field.type_id);
  }

  /**
   * 机构成员标识
   */
  public Integer getTypeId() {
    return this.typeId;
  }

  /**
   * 更新日期
   */
  public void setUpdateTime(Timestamp updateTime) {
    // This setter reports update_time to the Where object.
    this.updateTime = updateTime;
    where().setChangeColumn(Field.update_time);
  }

  /**
   * 更新日期
   */
  public Timestamp getUpdateTime() {
    return this.updateTime;
  }

  /**
   * 邮政编码
   */
  public void setZip(String zip) {
    this.zip = zip;
    where().setChangeColumn(Field.zip);
  }

  /**
   * 邮政编码
   */
  public String getZip() {
    return this.zip;
  }

  @Transient
  private Where<Field> where = Where.getInstance(Field.class, this);

  /**
   * Every setter reaches the Where through this accessor rather than through the field, so a
   * subclass that overrides where() would receive all change notifications.
   */
  public Where<Field> where() {
    return this.where;
  }

  /**
   * Unlike the Where, the GroupBy is created from the enum class alone, without a reference to
   * this entity. It is also excluded from persistence.
   */
  @Transient
  private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);

  /**
   * Returns the same GroupBy instance on every call for the life of this entity.
   */
  public GroupBy<Field> groupBy() {
    return this.groupby;
  }

  /**
   * 字段定义
   */
  public static enum Field implements ModelField {
    /**
     * 机构简称
     */
    abbr_name("abbrName", "abbr_name"), /**
     * 地址
     */
    address("address", "address"), /**
     * 反洗钱地区
     */
    aml_district("amlDistrict", "aml_district"), /**
     * 国网地区
     */
    area("area", "area"), /**
     * 地区类别
     */
    area_category_code("areaCategoryCode", "area_category_code"), /**
     * 地区编码
     */
    area_code("areaCode", "area_code"), /**
     * 地区名称
     */
    area_name("areaName", "area_name"), /**
     * 省公司考核标准
     */
    assess_standard("assessStandard", "assess_standard"), /**
     * 银行电话1
     */
    bank_telephone1("bankTelephone1", "bank_telephone1"), /**
     * 银行电话2
     */
    bank_telephone2("bankTelephone2", "bank_telephone2"), /**
     * 对账账户
     */
    check_account("checkAccount", "check_account"), /**
     * 对账周期
     */
    check_date("checkDate", "check_date"), /**
     * 是否参加联动对账
     */
    check_mode("checkMode", "check_mode"), /**
     * 对账状态
     */
    check_status("checkStatus", "check_status"), /**
     * 总公司理赔联系人
     */
    chief_claim("chiefClaim", "chief_claim"), /**
     * 总公司团险专线理赔联系人
     */
    chief_claim_grp("chiefClaimGrp", "chief_claim_grp"), /**
     * 总公司健康险理赔联系人
     */
    chief_claim_health("chiefClaimHealth", "chief_claim_health"), /**
     * 总公司团险核保联系人
     */
    chief_group_uw("chiefGroupUw", "chief_group_uw"), /**
     * 总公司个险核保联系人
     */
    chief_indivi_uw("chiefIndiviUw", "chief_indivi_uw"), /**
     * 上级机构
     */
    circas_organ("circasOrgan", "circas_organ"), /**
     * 地市3位编码
     */
    city_code("cityCode", "city_code"), /**
     * 地市3位名称
     */
    city_name("cityName", "city_name"), /**
     * 四级机构渠道类型
     */
    class_four_organ_type("classFourOrganType", "class_four_organ_type"), /**
     * 归属时所属成员id
     */
    class_id("classId", "class_id"), /**
     * 省公司分佣标准
     */
    commision_standard("commisionStandard", "commision_standard"), /**
     * 公司名称
     */
    company_name("companyName", "company_name"), /**
     * 国家代码
     */
    country_code("countryCode", "country_code"), /**
     * 法人代表
     */
    delegate("delegate", "delegate"), /**
     * 区县3位称
     */
    district("district", "district"), /**
     * 邮箱地址
     */
    email("email", "email"), /**
     * 传真号码
     */
    fax("fax", "fax"), /**
     * 财务权
     */
    financial_right("financialRight", "financial_right"), /**
     * 成立日期
     */
    found_date("foundDate", "found_date"), /**
     * id链
     */
    full_id("fullId", "full_id"), /**
     * 成员身份称
     */
    grade_id("gradeId", "grade_id"), /**
     * 团险专线电话1
     */
    group_telephone1("groupTelephone1", "group_telephone1"), /**
     * 团险专线电话2
     */
    group_telephone2("groupTelephone2", "group_telephone2"), /**
     * 入库时间
     */
    insert_time("insertTime", "insert_time"), /**
     * 营业执照号
     */
    insliscenceno("insliscenceno", "insliscenceno"), /**
     * 利率税率
     */
    interest_tax_rate("interestTaxRate", "interest_tax_rate"), /**
     * 是否营销机构
     */
    is_basic("isBasic", "is_basic"), /**
     * 是否业务机构
     */
    is_business("isBusiness", "is_business"), /**
     * 是否直属
     */
    is_interactive("isInteractive", "is_interactive"), /**
     * 直接上级-业务
     */
    leader_id("leaderId", "leader_id"), /**
     * 是否最底层标志
     */
    leaf("leaf", "leaf"), /**
     * 许可证有效期止
     */
    licence_end("licenceEnd", "licence_end"), /**
     * 许可证有效期起
     */
    licence_start("licenceStart", "licence_start"), /**
     * 机构等级
     */
    organ_grade("organGrade", "organ_grade"), /**
     * 组织机构
     */
    organ_id("organId", "organ_id"), /**
     * 上级机构编码
     */
    parent_id("parentId", "parent_id"), /**
     * 说明备注
     */
    patch_memo("patchMemo", "patch_memo"), /**
     * 省3位编码
     */
    prov_code("provCode", "prov_code"), /**
     * 省3位称
     */
    prov_name("provName", "prov_name"), /**
     * 归属时间
     */
    recall_date("recallDate", "recall_date"), /**
     * 状态
     */
    status("status", "status"), /**
     * 税务登记号
     */
    tax_code("taxCode", "tax_code"), /**
     * 电话
     */
    telephone("telephone", "telephone"), /**
     * 备用电话
     */
    telephone2("telephone2", "telephone2"), /**
     * 机构成员标识
     */
    type_id("typeId", "type_id"), /**
     * 更新日期
     */
    update_time("updateTime", "update_time"), /**
     * 邮政编码
     */
    zip("zip", "zip"), /**
     * 序号
     */
    serno("serno", "serno"), /**
     * 创建时间
     */
    crt_date("crtDate", "crt_date"), /**
     * 修改时间
     */
    mdf_date("mdfDate", "mdf_date"), /**
     * 创建用户
     */
    crt_user("crtUser", "crt_user"), /**
     * 修改用户
     */
    mdf_user("mdfUser", "mdf_user"), /**
     * 数据标识
     */
    data_flag("dataFlag", "data_flag");

    /**
     * The Java property name, returned by toString and property(). The empty default is always
     * overwritten by the constructor.
     */
    private String property = "";

    /**
     * The database column name returned by column() and used by asc() and desc().
     */
    private String column = "";

    /**
     * Each constant passes its camelCase property first and its snake_case column second.
     * abbr_name maps to abbrName and abbr_name, while single-word names such as zip repeat the
     * same text. The last six constants, serno through data_flag, have no field or setter in this
     * class.
     */
    private Field(String property, String column) {
      this.property = property;
      this.column = column;
    }

    /**
     * Yields the property name, not the constant or column name: Field.area_code prints as
     * areaCode, so concatenating a constant into a string gives the Java-side name.
     */
    @Override
    public String toString() {
      return this.property;
    }

    /**
     * 升序
     */
    public Sort.Order asc() {
      // Orders on the column name: Field.check_date.asc() builds an ascending Sort.Order on
      // check_date, not on the property checkDate.
      return new Sort.Order(Sort.Direction.ASC, this.column());
    }

    /**
     * 降序
     */
    public Sort.Order desc() {
      // The same as asc() but descending; several orders can be combined into one Sort to order by
      // more than one column.
      return new Sort.Order(Sort.Direction.DESC, this.column());
    }

    /**
     * Returns the same text as toString, under an explicit name.
     */
    public String property() {
      return this.property;
    }

    /**
     * Fulfils ModelField's column() with the snake_case name, the same string that asc() and
     * desc() use.
     */
    @Override
    public String column() {
      return this.column;
    }
  }
}
