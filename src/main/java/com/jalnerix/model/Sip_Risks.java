/*
 * Defines the persisted record for the sip_risks table, and the same object is read and written as
 * JSON under identical snake_case keys. Each setter stores its value and then reports the matching
 * Field constant to a per-instance Where, so the Where can tell which columns were assigned. Date
 * setters pass values through DateUtil.trunc before storing them. checkValue applies length limits
 * and required-value rules to the current field values and gathers failures in a Return. The
 * nested Field enum maps each Java property name to its column name and builds Spring Data sort
 * orders on the column.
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

@Entity
@Table(name = "sip_risks")
public class Sip_Risks extends AbsModel {

	/**
	 * checkValue limits the value returned by StrUtil.trimStr for this column to 256 characters.
	 */
	@Column(name = "ann_draw")
	@JsonProperty("ann_draw")
	private String annDraw; // 年金领取方式 # 无关 3 三年 H 半年领 M 月领 Q 季领 W 趸领 X 其它定期领取 Y 年领

	@Column(name = "ann_incr")
	@JsonProperty("ann_incr")
	private String annIncr; // 年金领取递增率

	@Column(name = "ann_type")
	@JsonProperty("ann_type")
	private String annType; // 养老金类型 A 根据领取标准计算保费 E 投保时确定领取标准 X 领取时确定领取标准

	/**
	 * checkValue limits this field to 32 characters, and its failure message has an empty label.
	 */
	@Column(name = "belong_product_name")
	@JsonProperty("belong_product_name")
	private String belongProductName;

	@Column(name = "belong_product_no")
	@JsonProperty("belong_product_no")
	private String belongProductNo;

	@Column(name = "benefit_clause_url")
	@JsonProperty("benefit_clause_url")
	private String benefitClauseUrl;

	/**
	 * Has the largest limit in checkValue: 4000 characters after trimStr.
	 */
	@Column(name = "calc_factor")
	@JsonProperty("calc_factor")
	private String calcFactor;

	@Column(name = "clause_url")
	@JsonProperty("clause_url")
	private String clauseUrl;

	@Column(name = "colorlump")
	@JsonProperty("colorlump")
	private String colorlump;

	/**
	 * checkValue allows up to 512 characters here.
	 */
	@Column(name = "deny_risk")
	@JsonProperty("deny_risk")
	private String denyRisk;

	/**
	 * The only Integer column. checkValue skips it when null and otherwise runs StrUtil.isNum on
	 * it instead of a length check.
	 */
	@Column(name = "display_order")
	@JsonProperty("display_order")
	private Integer displayOrder;

	/**
	 * checkValue caps this code at 8 characters, which leaves room for more than a single-letter
	 * value.
	 */
	@Column(name = "dividend_mode")
	@JsonProperty("dividend_mode")
	private String dividendMode; // C 现金 S 累积生息 P 抵缴保费 I 购买交清曾额保险 Z 划转万能险保费

	@Column(name = "duty_type")
	@JsonProperty("duty_type")
	private String dutyType;

	/**
	 * checkValue requires this date to be non-null. JSON reads and writes it as yyyy-MM-dd, and
	 * setEndDate stores it after DateUtil.trunc.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	@Column(name = "end_date")
	@JsonProperty("end_date")
	private Date endDate;

	@Column(name = "entry_time")
	@JsonProperty("entry_time")
	private String entryTime; // 入司多久可以销售（6个月及6个月以内、6个月以上）

	@Column(name = "instructions_url")
	@JsonProperty("instructions_url")
	private String instructionsUrl;

	/**
	 * Like is_hot and state, this field has a short limit in checkValue: 8 characters here, while
	 * is_hot allows 4.
	 */
	@Column(name = "is_amount")
	@JsonProperty("is_amount")
	private String isAmount; // Y 是 N 否

	@Column(name = "is_ann")
	@JsonProperty("is_ann")
	private String isAnn;

	/**
	 * One of the flags checkValue treats as required. It is tested with StrUtil.isNull and then
	 * limited to 32 characters.
	 */
	@Column(name = "is_benefit")
	@JsonProperty("is_benefit")
	private String isBenefit;

	@Column(name = "is_dividend")
	@JsonProperty("is_dividend")
	private String isDividend;

	@Column(name = "is_escape_clause")
	@JsonProperty("is_escape_clause")
	private String isEscapeClause; // Y 是 N 否

	@Column(name = "is_hot")
	@JsonProperty("is_hot")
	private String isHot; // Y:热卖 N:非热卖

	/**
	 * checkValue requires this value and limits it to 4 characters.
	 */
	@Column(name = "is_main_risk")
	@JsonProperty("is_main_risk")
	private String isMainRisk; // M：主险 A：附加险 W：豁免险 S：险种责任

	@Column(name = "is_nurse_risk")
	@JsonProperty("is_nurse_risk")
	private String isNurseRisk; // Y 是 N 否

	@Column(name = "is_waiver")
	@JsonProperty("is_waiver")
	private String isWaiver;

	@Column(name = "is_waiver_apply")
	@JsonProperty("is_waiver_apply")
	private String isWaiverApply;

	@Column(name = "min_amount")
	@JsonProperty("min_amount")
	private String minAmount;

	@Column(name = "min_premium")
	@JsonProperty("min_premium")
	private String minPremium;

	@Column(name = "need_copy")
	@JsonProperty("need_copy")
	private String needCopy; // Y 是 N 否

	@Column(name = "patch_memo")
	@JsonProperty("patch_memo")
	private String patchMemo;

	@Column(name = "payment_duration")
	@JsonProperty("payment_duration")
	private String paymentDuration; // 子险使用用来存储分公司可以编辑的可选范围

	@Column(name = "payment_mode")
	@JsonProperty("payment_mode")
	private String paymentMode; // 子险使用用来存储分公司可以编辑的可选范围

	@Column(name = "period_duration")
	@JsonProperty("period_duration")
	private String periodDuration; // 子险使用用来存储分公司可以编辑的可选范围

	@Column(name = "policy_code")
	@JsonProperty("policy_code")
	private String policyCode;

	/**
	 * checkValue requires this value (StrUtil.isNull) and limits it to 32 characters.
	 */
	@Column(name = "policy_id")
	@JsonProperty("policy_id")
	private String policyId; // 其他系统用的时候把这个字段删除。

	/**
	 * Like the prp_* dates below, this date has a yyyy-MM-dd JSON format and is truncated by its
	 * setter. checkValue does not examine it.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	@Column(name = "pol_end_date")
	@JsonProperty("pol_end_date")
	private Date polEndDate;

	@JsonFormat(pattern = "yyyy-MM-dd")
	@Column(name = "pol_start_date")
	@JsonProperty("pol_start_date")
	private Date polStartDate;

	@JsonFormat(pattern = "yyyy-MM-dd")
	@Column(name = "prp_end_date")
	@JsonProperty("prp_end_date")
	private Date prpEndDate;

	@JsonFormat(pattern = "yyyy-MM-dd")
	@Column(name = "prp_start_date")
	@JsonProperty("prp_start_date")
	private Date prpStartDate;

	@Column(name = "rate_url")
	@JsonProperty("rate_url")
	private String rateUrl;

	@Column(name = "risk_classify")
	@JsonProperty("risk_classify")
	private String riskClassify; // 寿险中产品的类

	/**
	 * checkValue allows 512 characters. The label in its failure message is a long inline list of
	 * D-prefixed codes.
	 */
	@Column(name = "risk_duty")
	@JsonProperty("risk_duty")
	private String riskDuty;

	/**
	 * Required by checkValue, with a limit of 128 characters.
	 */
	@Column(name = "risk_name")
	@JsonProperty("risk_name")
	private String riskName;

	/**
	 * Required, with a limit of 32 characters.
	 */
	@Column(name = "risk_no")
	@JsonProperty("risk_no")
	private String riskNo; // 对应核心Product_ID

	@Column(name = "risk_short_name")
	@JsonProperty("risk_short_name")
	private String riskShortName;

	/**
	 * Required, with a limit of 36 characters.
	 */
	@Column(name = "risk_uuid")
	@JsonProperty("risk_uuid")
	private String riskUuid; // risk_uuid与dsn_structure表里对应记录的node_no相同

	@Column(name = "risk_ver")
	@JsonProperty("risk_ver")
	private String riskVer;

	/**
	 * Required by checkValue (non-null only). Its setter truncates it the same way as end_date.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd")
	@Column(name = "start_date")
	@JsonProperty("start_date")
	private Date startDate;

	/**
	 * checkValue limits this code to 8 characters.
	 */
	@Column(name = "state")
	@JsonProperty("state")
	private String state; // 产品状态（01有效 02停售 03 锁定）

	@Column(name = "transfer_code")
	@JsonProperty("transfer_code")
	private String transferCode;

	@Column(name = "union_code")
	@JsonProperty("union_code")
	private String unionCode;

	@Column(name = "universal_premium")
	@JsonProperty("universal_premium")
	private String universalPremium;

	@Column(name = "waiver_risk")
	@JsonProperty("waiver_risk")
	private String waiverRisk; // 可被豁免的险种编码：多个用固定符号分隔

	@Column(name = "waiver_type")
	@JsonProperty("waiver_type")
	private String waiverType; // TBR 投保人 BBR 被保人

	@Column(name = "is_deduction")
	@JsonProperty("is_deduction")
	private String isDeduction; // 是否是抵扣续期保费

	/**
	 * checkValue compares this field against 255 characters.
	 */
	@Column(name = "explanatory_note")
	@JsonProperty("explanatory_note")
	private String explanatoryNote; // 险种注释

	/**
	 * No-argument constructor, as JPA and Jackson need to create instances. Field initializers,
	 * including where and groupby, still run.
	 */
	public Sip_Risks() {
	}

	/**
	 * Passes appendWhere unchanged to the AbsModel constructor. This class never reads the flag
	 * itself.
	 */
	public Sip_Risks(boolean appendWhere) {
		super(appendWhere);
	}

	/**
	 * Each rule runs in turn with no early return. Every failing rule calls setFailMsg on the same
	 * Return, so one call can report several problems, and how they combine depends on Return.
	 * Length rules measure the string returned by StrUtil.trimStr and leave the field unchanged.
	 * Example: a riskName whose trimmed value is 130 characters fails the 128 limit with a message
	 * containing [128] and [130]. A null field passes the length rule only if trimStr accepts
	 * null.
	 */
	public Return checkValue() {
		Return ret = new Return();
		// The length comes from the trimStr result, so the limit applies to the trimmed text while
		// the stored annDraw keeps its original form.
		String ann_draw = StrUtil.trimStr(annDraw);
		if (ann_draw.length() > 256) {
			ret.setFailMsg("[年金领取方式 # 无关 3 三年 H 半年领 M 月领 Q 季领 W 趸领 X 其它定期领取 Y 年领]不能超过[256]位，实际为[" + ann_draw.length()
					+ "]位");
		}
		String ann_incr = StrUtil.trimStr(annIncr);
		// 年金领取递增率
		if (ann_incr.length() > 256) {
			ret.setFailMsg("[年金领取递增率]不能超过[256]位，实际为[" + ann_incr.length() + "]位");
		}
		String ann_type = StrUtil.trimStr(annType);
		if (ann_type.length() > 256) {
			ret.setFailMsg("[养老金类型 A 根据领取标准计算保费 E 投保时确定领取标准 X 领取时确定领取标准]不能超过[256]位，实际为[" + ann_type.length()
					+ "]位");
		}
		// Several of the following rules build their message with an empty bracketed label, so the
		// text shows only the limit and the actual length.
		String belong_product_name = StrUtil.trimStr(belongProductName);
		if (belong_product_name.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + belong_product_name.length() + "]位");
		}
		String belong_product_no = StrUtil.trimStr(belongProductNo);
		if (belong_product_no.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + belong_product_no.length() + "]位");
		}
		String benefit_clause_url = StrUtil.trimStr(benefitClauseUrl);
		if (benefit_clause_url.length() > 256) {
			ret.setFailMsg("[]不能超过[256]位，实际为[" + benefit_clause_url.length() + "]位");
		}
		String calc_factor = StrUtil.trimStr(calcFactor);
		if (calc_factor.length() > 4000) {
			ret.setFailMsg("[]不能超过[4000]位，实际为[" + calc_factor.length() + "]位");
		}
		String clause_url = StrUtil.trimStr(clauseUrl);
		if (clause_url.length() > 256) {
			ret.setFailMsg("[]不能超过[256]位，实际为[" + clause_url.length() + "]位");
		}
		// The local variable shadows the field of the same name, so the field has to be read
		// through this.colorlump.
		String colorlump = StrUtil.trimStr(this.colorlump);
		if (colorlump.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + colorlump.length() + "]位");
		}
		String deny_risk = StrUtil.trimStr(denyRisk);
		if (deny_risk.length() > 512) {
			ret.setFailMsg("[]不能超过[512]位，实际为[" + deny_risk.length() + "]位");
		}
		// Only non-null values reach isNum. A null displayOrder passes, because this column is
		// optional.
		if (!StrUtil.isNull(displayOrder)) {
			if (!StrUtil.isNum(displayOrder)) {
				ret.setFailMsg("[]必须为数字，实际为[" + displayOrder + "]");
			}
		}
		String dividend_mode = StrUtil.trimStr(dividendMode);
		if (dividend_mode.length() > 8) {
			ret.setFailMsg("[C 现金 S 累积生息 P 抵缴保费 I 购买交清曾额保险 Z 划转万能险保费]不能超过[8]位，实际为[" + dividend_mode.length() + "]位");
		}
		String duty_type = StrUtil.trimStr(dutyType);
		if (duty_type.length() > 1024) {
			ret.setFailMsg("[]不能超过[1024]位，实际为[" + duty_type.length() + "]位");
		}
		// Date columns get only a null check here. The time part has already been removed by the
		// setter.
		if (StrUtil.isNull(endDate)) {
			ret.setFailMsg("[]不能为空");
		}
		String entry_time = StrUtil.trimStr(entryTime);
		if (entry_time.length() > 32) {
			ret.setFailMsg("[入司多久可以销售（6个月及6个月以内、6个月以上）" + " 6 6个月及6个月以内" + " 7 6个月以上]不能超过[32]位，实际为["
					+ entry_time.length() + "]位");
		}
		String instructions_url = StrUtil.trimStr(instructionsUrl);
		if (instructions_url.length() > 256) {
			ret.setFailMsg("[]不能超过[256]位，实际为[" + instructions_url.length() + "]位");
		}
		String is_amount = StrUtil.trimStr(isAmount);
		if (is_amount.length() > 8) {
			ret.setFailMsg("[Y 是 N 否]不能超过[8]位，实际为[" + is_amount.length() + "]位");
		}
		String is_ann = StrUtil.trimStr(isAnn);
		if (is_ann.length() > 32) {
			ret.setFailMsg("[是否包含养老金]不能超过[32]位，实际为[" + is_ann.length() + "]位");
		}
		// The null check comes before the trimmed-length check, so both rules apply independently.
		// A present but overlong value fails only the second one.
		if (StrUtil.isNull(isBenefit)) {
			ret.setFailMsg("[是否包含满期金、生存金、年金]不能为空");
		}
		String is_benefit = StrUtil.trimStr(isBenefit);
		if (is_benefit.length() > 32) {
			ret.setFailMsg("[是否包含满期金、生存金、年金]不能超过[32]位，实际为[" + is_benefit.length() + "]位");
		}
		// Same required-then-length pair as isBenefit, with a 32 limit.
		if (StrUtil.isNull(isDividend)) {
			ret.setFailMsg("[是否包含红利、利差款项]不能为空");
		}
		String is_dividend = StrUtil.trimStr(isDividend);
		if (is_dividend.length() > 32) {
			ret.setFailMsg("[是否包含红利、利差款项]不能超过[32]位，实际为[" + is_dividend.length() + "]位");
		}
		String is_escape_clause = StrUtil.trimStr(isEscapeClause);
		if (is_escape_clause.length() > 32) {
			ret.setFailMsg("[Y 是 N 否]不能超过[32]位，实际为[" + is_escape_clause.length() + "]位");
		}
		String is_hot = StrUtil.trimStr(isHot);
		if (is_hot.length() > 4) {
			ret.setFailMsg("[Y:热卖 N:非热卖]不能超过[4]位，实际为[" + is_hot.length() + "]位");
		}
		// Required, then limited to 4 characters. For example, "M" passes and "MAIN " fails if
		// trimStr keeps it at 5 characters or more.
		if (StrUtil.isNull(isMainRisk)) {
			ret.setFailMsg("[M：主险 A：附加险 W：豁免险 S：险种责任]不能为空");
		}
		String is_main_risk = StrUtil.trimStr(isMainRisk);
		if (is_main_risk.length() > 4) {
			ret.setFailMsg("[M：主险 A：附加险 W：豁免险 S：险种责任]不能超过[4]位，实际为[" + is_main_risk.length() + "]位");
		}
		String is_nurse_risk = StrUtil.trimStr(isNurseRisk);
		if (is_nurse_risk.length() > 32) {
			ret.setFailMsg("[Y 是 N 否]不能超过[32]位，实际为[" + is_nurse_risk.length() + "]位");
		}
		String is_waiver = StrUtil.trimStr(isWaiver);
		if (is_waiver.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + is_waiver.length() + "]位");
		}
		String is_waiver_apply = StrUtil.trimStr(isWaiverApply);
		if (is_waiver_apply.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + is_waiver_apply.length() + "]位");
		}
		String min_amount = StrUtil.trimStr(minAmount);
		if (min_amount.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + min_amount.length() + "]位");
		}
		String min_premium = StrUtil.trimStr(minPremium);
		if (min_premium.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + min_premium.length() + "]位");
		}
		String need_copy = StrUtil.trimStr(needCopy);
		if (need_copy.length() > 32) {
			ret.setFailMsg("[Y 是 N 否]不能超过[32]位，实际为[" + need_copy.length() + "]位");
		}
		String patch_memo = StrUtil.trimStr(patchMemo);
		if (patch_memo.length() > 1024) {
			ret.setFailMsg("[]不能超过[1024]位，实际为[" + patch_memo.length() + "]位");
		}
		String payment_duration = StrUtil.trimStr(paymentDuration);
		if (payment_duration.length() > 32) {
			ret.setFailMsg("[子险使用用来存储分公司可以编辑的可选范围]不能超过[32]位，实际为[" + payment_duration.length() + "]位");
		}
		String payment_mode = StrUtil.trimStr(paymentMode);
		if (payment_mode.length() > 32) {
			ret.setFailMsg("[子险使用用来存储分公司可以编辑的可选范围]不能超过[32]位，实际为[" + payment_mode.length() + "]位");
		}
		String period_duration = StrUtil.trimStr(periodDuration);
		if (period_duration.length() > 32) {
			ret.setFailMsg("[子险使用用来存储分公司可以编辑的可选范围]不能超过[32]位，实际为[" + period_duration.length() + "]位");
		}
		String policy_code = StrUtil.trimStr(policyCode);
		if (policy_code.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + policy_code.length() + "]位");
		}
		// policyId is one of the string columns that must be present. Its length limit is 32.
		if (StrUtil.isNull(policyId)) {
			ret.setFailMsg("[其他系统用的时候把这个字段删除。]不能为空");
		}
		String policy_id = StrUtil.trimStr(policyId);
		if (policy_id.length() > 32) {
			ret.setFailMsg("[其他系统用的时候把这个字段删除。]不能超过[32]位，实际为[" + policy_id.length() + "]位");
		}
		String rate_url = StrUtil.trimStr(rateUrl);
		if (rate_url.length() > 256) {
			ret.setFailMsg("[]不能超过[256]位，实际为[" + rate_url.length() + "]位");
		}
		String risk_classify = StrUtil.trimStr(riskClassify);
		if (risk_classify.length() > 1024) {
			ret.setFailMsg("[寿险中产品的类]不能超过[1024]位，实际为[" + risk_classify.length() + "]位");
		}
		String risk_duty = StrUtil.trimStr(riskDuty);
		if (risk_duty.length() > 512) {
			// The bracketed label is only message text. The rule itself caps the trimmed riskDuty
			// at 512 characters.
			ret.setFailMsg("[D001 生存金 --需要打印 D002 满期保险金 --需要打印 D003 年金 --需要打印 D004 身故保险金 D005 特别生存金 --需要打印 D006 生存保险金 --需要打印 D007 养老年金 --需要打印 D008 意外伤害伤残保险金 D009 意外伤害身故保险金 D010 自驾车意外伤害伤残或身故保险金 D011 客运交通工具意外伤害伤残或身故保险金 D012 航空意外伤害伤残或身故保险金 D013 祝寿金 --需要打印 D014 重大疾病保险金 D015 特定疾病保险金 D016 少儿疾病保险金 D017 特定疾病豁免保险费 D018 少儿疾病豁免保险费 D019 重大疾病豁免保险费 D020 身故豁免保险费 D021 身体高度残疾豁免保险费 D022 特定重大疾病额外给付保险金 D023 身体高度残疾保险金 D024 身故或身体高度残疾保险金 D025 意外伤害身故或身体高度残疾保险金 D026 私家车公务车乘坐意外伤害身故或身体高度残疾保险金 D027 电梯意外伤害身故或身体高度残疾保险金 D028 客运交通工具意外伤害身故或身体高度残疾保险金 D029 重大自然灾害意外伤害身故或身体高度残疾保险金 D030 公共场所特定事故意外伤害身故或身体高度残疾保险金 D031 轨道交通工具意外伤害身故或身体高度残疾保险金 D032 航空意外伤害身故或身体高度残疾保险金 D033 意外伤害住院保险金 D034 医疗保险金 D035 住院医疗保险金 D036 意外伤害身故保险责任 D037 意外伤害伤残保险责任 D038 意外伤害门（急）诊费用补偿医疗保险责任 D039 意外伤害住院费用补偿医疗保险责任 D040 意外伤害住院定额给付医疗保险责任 D041 交通意外伤害保险责任 D042 一般医疗费用保险金 D043 恶性肿瘤医疗费用保险金 D044 住院医疗费用保险金 D045 质子重离子医疗保险金 D046 日本恶性肿瘤医疗费用保险金 D047 日本特定疾病医疗费用保险金 D048 欧美特定疾病医疗费用保险金 D049 意外伤害医疗 D050 意外伤害住院津贴 D051 伤残保险金 D052 特别关爱金 --需要打印 D053 呵护金 --需要打印 D054 男性/女性/少儿高发特定重大疾病额外保险金 D]不能超过[512]位，实际为["
					+ risk_duty.length() + "]位");
		}
		// riskName must be present, and its trimmed length may not exceed 128.
		if (StrUtil.isNull(riskName)) {
			ret.setFailMsg("[]不能为空");
		}
		String risk_name = StrUtil.trimStr(riskName);
		if (risk_name.length() > 128) {
			ret.setFailMsg("[]不能超过[128]位，实际为[" + risk_name.length() + "]位");
		}
		if (StrUtil.isNull(riskNo)) {
			ret.setFailMsg("[对应核心Product_ID]不能为空");
		}
		String risk_no = StrUtil.trimStr(riskNo);
		if (risk_no.length() > 32) {
			ret.setFailMsg("[对应核心Product_ID]不能超过[32]位，实际为[" + risk_no.length() + "]位");
		}
		String risk_short_name = StrUtil.trimStr(riskShortName);
		if (risk_short_name.length() > 128) {
			ret.setFailMsg("[]不能超过[128]位，实际为[" + risk_short_name.length() + "]位");
		}
		// riskUuid must be present, and at most 36 characters are allowed after trimming.
		if (StrUtil.isNull(riskUuid)) {
			ret.setFailMsg("[risk_uuid与dsn_structure表里对应记录的node_no相同]不能为空");
		}
		String risk_uuid = StrUtil.trimStr(riskUuid);
		if (risk_uuid.length() > 36) {
			ret.setFailMsg("[risk_uuid与dsn_structure表里对应记录的node_no相同]不能超过[36]位，实际为[" + risk_uuid.length() + "]位");
		}
		String risk_ver = StrUtil.trimStr(riskVer);
		if (risk_ver.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + risk_ver.length() + "]位");
		}
		if (StrUtil.isNull(startDate)) {
			ret.setFailMsg("[]不能为空");
		}
		// The local variable shadows the field, so the field is read explicitly through
		// this.state.
		String state = StrUtil.trimStr(this.state);
		if (state.length() > 8) {
			ret.setFailMsg("[产品状态（01有效 02停售 03 锁定）]不能超过[8]位，实际为[" + state.length() + "]位");
		}
		String transfer_code = StrUtil.trimStr(transferCode);
		if (transfer_code.length() > 128) {
			ret.setFailMsg("[]不能超过[128]位，实际为[" + transfer_code.length() + "]位");
		}
		String union_code = StrUtil.trimStr(unionCode);
		if (union_code.length() > 128) {
			ret.setFailMsg("[]不能超过[128]位，实际为[" + union_code.length() + "]位");
		}
		String universal_premium = StrUtil.trimStr(universalPremium);
		if (universal_premium.length() > 32) {
			ret.setFailMsg("[]不能超过[32]位，实际为[" + universal_premium.length() + "]位");
		}
		String waiver_risk = StrUtil.trimStr(waiverRisk);
		if (waiver_risk.length() > 256) {
			ret.setFailMsg("[可被豁免的险种编码：多个用固定符号分隔]不能超过[256]位，实际为[" + waiver_risk.length() + "]位");
		}
		String waiver_type = StrUtil.trimStr(waiverType);
		if (waiver_type.length() > 32) {
			ret.setFailMsg("[TBR 投保人 BBR 被保人]不能超过[32]位，实际为[" + waiver_type.length() + "]位");
		}
		String is_deduction = StrUtil.trimStr(isDeduction);
		if (is_deduction.length() > 32) {
			ret.setFailMsg("[是否是抵扣续期保费]不能超过[32]位，实际为[" + is_deduction.length() + "]位");
		}
		String explanatory_note = StrUtil.trimStr(explanatoryNote);
		if (explanatory_note.length() > 255) {
			ret.setFailMsg("[险种注释]不能超过[256]位，实际为[" + explanatory_note.length() + "]位");
		}
		// The same Return is returned whether or not any rule fired. Callers inspect it to decide
		// whether the record is acceptable.
		return ret;
	}

	
	
	/**
	 * Setters follow this pattern: store the value, then call where().setChangeColumn with the
	 * matching Field constant so this instance's Where records the column as changed. A new setter
	 * needs both steps, or its column stays unrecorded.
	 */
	public void setAnnDraw(String annDraw) {
		this.annDraw = annDraw;
		where().setChangeColumn(Field.ann_draw);

	}

	public String getAnnDraw() {
		return this.annDraw;
	}

	
	

	public void setAnnIncr(String annIncr) {
		this.annIncr = annIncr;
		where().setChangeColumn(Field.ann_incr);

	}

	public String getAnnIncr() {
		return this.annIncr;
	}

	
	

	public void setAnnType(String annType) {
		this.annType = annType;
		where().setChangeColumn(Field.ann_type);

	}

	public String getAnnType() {
		return this.annType;
	}

	
	

	public void setBelongProductName(String belongProductName) {
		this.belongProductName = belongProductName;
		where().setChangeColumn(Field.belong_product_name);

	}

	public String getBelongProductName() {
		return this.belongProductName;
	}

	
	

	public void setBelongProductNo(String belongProductNo) {
		this.belongProductNo = belongProductNo;
		where().setChangeColumn(Field.belong_product_no);

	}

	public String getBelongProductNo() {
		return this.belongProductNo;
	}

	
	

	public void setBenefitClauseUrl(String benefitClauseUrl) {
		this.benefitClauseUrl = benefitClauseUrl;
		where().setChangeColumn(Field.benefit_clause_url);

	}

	public String getBenefitClauseUrl() {
		return this.benefitClauseUrl;
	}

	
	

	public void setCalcFactor(String calcFactor) {
		this.calcFactor = calcFactor;
		where().setChangeColumn(Field.calc_factor);

	}

	public String getCalcFactor() {
		return this.calcFactor;
	}

	
	

	public void setClauseUrl(String clauseUrl) {
		this.clauseUrl = clauseUrl;
		where().setChangeColumn(Field.clause_url);

	}

	public String getClauseUrl() {
		return this.clauseUrl;
	}

	
	

	public void setColorlump(String colorlump) {
		this.colorlump = colorlump;
		where().setChangeColumn(Field.colorlump);

	}

	public String getColorlump() {
		return this.colorlump;
	}

	
	

	public void setDenyRisk(String denyRisk) {
		this.denyRisk = denyRisk;
		where().setChangeColumn(Field.deny_risk);

	}

	public String getDenyRisk() {
		return this.denyRisk;
	}

	
	

	/**
	 * displayOrder is stored as given, with null allowed. Only checkValue looks at whether it is
	 * numeric.
	 */
	public void setDisplayOrder(Integer displayOrder) {
		this.displayOrder = displayOrder;
		where().setChangeColumn(Field.display_order);

	}

	public Integer getDisplayOrder() {
		return this.displayOrder;
	}

	
	

	public void setDividendMode(String dividendMode) {
		this.dividendMode = dividendMode;
		where().setChangeColumn(Field.dividend_mode);

	}

	public String getDividendMode() {
		return this.dividendMode;
	}

	
	

	public void setDutyType(String dutyType) {
		this.dutyType = dutyType;
		where().setChangeColumn(Field.duty_type);

	}

	public String getDutyType() {
		return this.dutyType;
	}

	
	

	/**
	 * The value stored is whatever DateUtil.trunc returns for the argument, so getEndDate returns
	 * the truncated date and not the original instance. The column is then marked as changed.
	 */
	public void setEndDate(Date endDate) {
		this.endDate = DateUtil.trunc(endDate);
		where().setChangeColumn(Field.end_date);

	}

	public Date getEndDate() {
		return this.endDate;
	}

	
	

	/**
	 * Plain assignment with no trimming. Any whitespace stays until checkValue measures the
	 * trimmed length.
	 */
	public void setEntryTime(String entryTime) {
		this.entryTime = entryTime;
		where().setChangeColumn(Field.entry_time);

	}

	public String getEntryTime() {
		return this.entryTime;
	}

	
	

	public void setInstructionsUrl(String instructionsUrl) {
		this.instructionsUrl = instructionsUrl;
		where().setChangeColumn(Field.instructions_url);

	}

	public String getInstructionsUrl() {
		return this.instructionsUrl;
	}

	
	

	public void setIsAmount(String isAmount) {
		this.isAmount = isAmount;
		where().setChangeColumn(Field.is_amount);

	}

	public String getIsAmount() {
		return this.isAmount;
	}

	
	

	public void setIsAnn(String isAnn) {
		this.isAnn = isAnn;
		where().setChangeColumn(Field.is_ann);

	}

	public String getIsAnn() {
		return this.isAnn;
	}

	
	

	public void setIsBenefit(String isBenefit) {
		this.isBenefit = isBenefit;
		where().setChangeColumn(Field.is_benefit);

	}

	public String getIsBenefit() {
		return this.isBenefit;
	}

	
	

	public void setIsDividend(String isDividend) {
		this.isDividend = isDividend;
		where().setChangeColumn(Field.is_dividend);

	}

	public String getIsDividend() {
		return this.isDividend;
	}

	
	

	public void setIsEscapeClause(String isEscapeClause) {
		this.isEscapeClause = isEscapeClause;
		where().setChangeColumn(Field.is_escape_clause);

	}

	public String getIsEscapeClause() {
		return this.isEscapeClause;
	}

	
	

	public void setIsHot(String isHot) {
		this.isHot = isHot;
		where().setChangeColumn(Field.is_hot);

	}

	public String getIsHot() {
		return this.isHot;
	}

	
	

	public void setIsMainRisk(String isMainRisk) {
		this.isMainRisk = isMainRisk;
		where().setChangeColumn(Field.is_main_risk);

	}

	public String getIsMainRisk() {
		return this.isMainRisk;
	}

	
	

	public void setIsNurseRisk(String isNurseRisk) {
		this.isNurseRisk = isNurseRisk;
		where().setChangeColumn(Field.is_nurse_risk);

	}

	public String getIsNurseRisk() {
		return this.isNurseRisk;
	}

	
	

	public void setIsWaiver(String isWaiver) {
		this.isWaiver = isWaiver;
		where().setChangeColumn(Field.is_waiver);

	}

	public String getIsWaiver() {
		return this.isWaiver;
	}

	
	

	public void setIsWaiverApply(String isWaiverApply) {
		this.isWaiverApply = isWaiverApply;
		where().setChangeColumn(Field.is_waiver_apply);

	}

	public String getIsWaiverApply() {
		return this.isWaiverApply;
	}

	
	

	public void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
		where().setChangeColumn(Field.min_amount);

	}

	public String getMinAmount() {
		return this.minAmount;
	}

	
	

	public void setMinPremium(String minPremium) {
		this.minPremium = minPremium;
		where().setChangeColumn(Field.min_premium);

	}

	public String getMinPremium() {
		return this.minPremium;
	}

	
	

	public void setNeedCopy(String needCopy) {
		this.needCopy = needCopy;
		where().setChangeColumn(Field.need_copy);

	}

	public String getNeedCopy() {
		return this.needCopy;
	}

	
	

	public void setPatchMemo(String patchMemo) {
		this.patchMemo = patchMemo;
		where().setChangeColumn(Field.patch_memo);

	}

	public String getPatchMemo() {
		return this.patchMemo;
	}

	
	

	public void setPaymentDuration(String paymentDuration) {
		this.paymentDuration = paymentDuration;
		where().setChangeColumn(Field.payment_duration);

	}

	public String getPaymentDuration() {
		return this.paymentDuration;
	}

	
	

	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
		where().setChangeColumn(Field.payment_mode);

	}

	public String getPaymentMode() {
		return this.paymentMode;
	}

	
	

	public void setPeriodDuration(String periodDuration) {
		this.periodDuration = periodDuration;
		where().setChangeColumn(Field.period_duration);

	}

	public String getPeriodDuration() {
		return this.periodDuration;
	}

	
	

	public void setPolicyCode(String policyCode) {
		this.policyCode = policyCode;
		where().setChangeColumn(Field.policy_code);

	}

	public String getPolicyCode() {
		return this.policyCode;
	}

	
	

	/**
	 * Marks policy_id as changed even when the new value equals the old one, because no comparison
	 * is made.
	 */
	public void setPolicyId(String policyId) {
		this.policyId = policyId;
		where().setChangeColumn(Field.policy_id);

	}

	public String getPolicyId() {
		return this.policyId;
	}

	
	

	/**
	 * Truncated through DateUtil.trunc like the other date setters before pol_end_date is marked
	 * changed.
	 */
	public void setPolEndDate(Date polEndDate) {
		this.polEndDate = DateUtil.trunc(polEndDate);
		where().setChangeColumn(Field.pol_end_date);

	}

	public Date getPolEndDate() {
		return this.polEndDate;
	}

	
	

	/**
	 * Same truncate-then-mark sequence as setPolEndDate.
	 */
	public void setPolStartDate(Date polStartDate) {
		this.polStartDate = DateUtil.trunc(polStartDate);
		where().setChangeColumn(Field.pol_start_date);

	}

	public Date getPolStartDate() {
		return this.polStartDate;
	}

	
	

	/**
	 * The prp dates use the same truncate-then-mark pattern.
	 */
	public void setPrpEndDate(Date prpEndDate) {
		this.prpEndDate = DateUtil.trunc(prpEndDate);
		where().setChangeColumn(Field.prp_end_date);

	}

	public Date getPrpEndDate() {
		return this.prpEndDate;
	}

	
	

	/**
	 * Same truncate-then-mark sequence as setPrpEndDate.
	 */
	public void setPrpStartDate(Date prpStartDate) {
		this.prpStartDate = DateUtil.trunc(prpStartDate);
		where().setChangeColumn(Field.prp_start_date);

	}

	public Date getPrpStartDate() {
		return this.prpStartDate;
	}

	
	

	public void setRateUrl(String rateUrl) {
		this.rateUrl = rateUrl;
		where().setChangeColumn(Field.rate_url);

	}

	public String getRateUrl() {
		return this.rateUrl;
	}

	
	

	public void setRiskClassify(String riskClassify) {
		this.riskClassify = riskClassify;
		where().setChangeColumn(Field.risk_classify);

	}

	public String getRiskClassify() {
		return this.riskClassify;
	}

	
	

	public void setRiskDuty(String riskDuty) {
		this.riskDuty = riskDuty;
		where().setChangeColumn(Field.risk_duty);

	}

	public String getRiskDuty() {
		return this.riskDuty;
	}

	
	

	public void setRiskName(String riskName) {
		this.riskName = riskName;
		where().setChangeColumn(Field.risk_name);

	}

	public String getRiskName() {
		return this.riskName;
	}

	
	

	public void setRiskNo(String riskNo) {
		this.riskNo = riskNo;
		where().setChangeColumn(Field.risk_no);

	}

	public String getRiskNo() {
		return this.riskNo;
	}

	
	

	public void setRiskShortName(String riskShortName) {
		this.riskShortName = riskShortName;
		where().setChangeColumn(Field.risk_short_name);

	}

	public String getRiskShortName() {
		return this.riskShortName;
	}

	
	

	public void setRiskUuid(String riskUuid) {
		this.riskUuid = riskUuid;
		where().setChangeColumn(Field.risk_uuid);

	}

	public String getRiskUuid() {
		return this.riskUuid;
	}

	
	

	public void setRiskVer(String riskVer) {
		this.riskVer = riskVer;
		where().setChangeColumn(Field.risk_ver);

	}

	public String getRiskVer() {
		return this.riskVer;
	}

	
	

	/**
	 * start_date is required by checkValue. The setter stores the truncated value.
	 */
	public void setStartDate(Date startDate) {
		this.startDate = DateUtil.trunc(startDate);
		where().setChangeColumn(Field.start_date);

	}

	public Date getStartDate() {
		return this.startDate;
	}

	
	

	/**
	 * Marks the state column through Field.state.
	 */
	public void setState(String state) {
		this.state = state;
		where().setChangeColumn(Field.state);

	}

	public String getState() {
		return this.state;
	}

	
	

	public void setTransferCode(String transferCode) {
		this.transferCode = transferCode;
		where().setChangeColumn(Field.transfer_code);

	}

	public String getTransferCode() {
		return this.transferCode;
	}

	
	

	public void setUnionCode(String unionCode) {
		this.unionCode = unionCode;
		where().setChangeColumn(Field.union_code);

	}

	public String getUnionCode() {
		return this.unionCode;
	}

	
	

	public void setUniversalPremium(String universalPremium) {
		this.universalPremium = universalPremium;
		where().setChangeColumn(Field.universal_premium);

	}

	public String getUniversalPremium() {
		return this.universalPremium;
	}

	
	

	public void setWaiverRisk(String waiverRisk) {
		this.waiverRisk = waiverRisk;
		where().setChangeColumn(Field.waiver_risk);

	}

	public String getWaiverRisk() {
		return this.waiverRisk;
	}

	
	

	public void setWaiverType(String waiverType) {
		this.waiverType = waiverType;
		where().setChangeColumn(Field.waiver_type);

	}

	public String getWaiverType() {
		return this.waiverType;
	}

	
	

	/**
	 * Marks is_deduction. Its getter appears after the explanatory_note accessors.
	 */
	public void setIsDeduction(String isDeduction) {
		this.isDeduction = isDeduction;
		where().setChangeColumn(Field.is_deduction);

	}

	/**
	 * Returns the stored note unchanged.
	 */
	public String getExplanatoryNote() {
		return explanatoryNote;
	}

	/**
	 * Stores the note and marks explanatory_note as changed.
	 */
	public void setExplanatoryNote(String explanatoryNote) {
		this.explanatoryNote = explanatoryNote;
		// Uses the where field directly. where() returns that same field, so the effect matches
		// the other setters.
		this.where.setChangeColumn(Field.explanatory_note);
	}

	/**
	 * Returns the stored isDeduction value unchanged.
	 */
	public String getIsDeduction() {
		return this.isDeduction;
	}

	@Transient
	private Where<Sip_Risks.Field> where = Where.getInstance(Field.class, this);

	/**
	 * Returns this instance's Where. Every setter reports its column here, so anything that reads
	 * changed columns must use the same object.
	 */
	public Where<Sip_Risks.Field> where() {
		return where;
	}

	/**
	 * A per-instance GroupBy over the same Field enum, also excluded from persistence. Unlike
	 * where, it is not given this entity.
	 */
	@Transient
	private GroupBy<Sip_Risks.Field> groupby = GroupBy.getInstance(Field.class);

	/**
	 * Returns this instance's GroupBy. Grouping columns are chosen through Field constants, like
	 * where().
	 */
	public GroupBy<Sip_Risks.Field> groupBy() {
		return groupby;
	}

	/**
	 * Maps each property to its column name for the query helpers and implements ModelField.
	 * Constant names match column names, and toString returns the camelCase property.
	 */
	public static enum Field implements ModelField {

		/**
		 * Each constant pairs a Java property name with a column name. serno, crt_date, mdf_date,
		 * crt_user, mdf_user and data_flag have no field or setter in this class, so nothing here
		 * reports them as changed.
		 */
		ann_draw("annDraw", "ann_draw"), ann_incr("annIncr", "ann_incr"), ann_type("annType", "ann_type"), belong_product_name(
				"belongProductName", "belong_product_name"), belong_product_no("belongProductNo",
				"belong_product_no"), benefit_clause_url("benefitClauseUrl", "benefit_clause_url"), calc_factor(
				"calcFactor", "calc_factor"), clause_url("clauseUrl", "clause_url"), colorlump("colorlump", "colorlump"), deny_risk(
				"denyRisk", "deny_risk"), display_order("displayOrder", "display_order"), dividend_mode("dividendMode",
				"dividend_mode"), duty_type("dutyType", "duty_type"), end_date("endDate", "end_date"), entry_time(
				"entryTime", "entry_time"), instructions_url("instructionsUrl", "instructions_url"), is_amount(
				"isAmount", "is_amount"), is_ann("isAnn", "is_ann"), is_benefit("isBenefit", "is_benefit"), is_dividend(
				"isDividend", "is_dividend"), is_escape_clause("isEscapeClause", "is_escape_clause"), is_hot("isHot",
				"is_hot"), is_main_risk("isMainRisk", "is_main_risk"), is_nurse_risk("isNurseRisk", "is_nurse_risk"), is_waiver(
				"isWaiver", "is_waiver"), is_waiver_apply("isWaiverApply", "is_waiver_apply"), min_amount("minAmount",
				"min_amount"), min_premium("minPremium", "min_premium"), need_copy("needCopy", "need_copy"), patch_memo(
				"patchMemo", "patch_memo"), payment_duration("paymentDuration", "payment_duration"), payment_mode(
				"paymentMode", "payment_mode"), period_duration("periodDuration", "period_duration"), policy_code(
				"policyCode", "policy_code"), policy_id("policyId", "policy_id"), pol_end_date("polEndDate",
				"pol_end_date"), pol_start_date("polStartDate", "pol_start_date"), prp_end_date("prpEndDate",
				"prp_end_date"), prp_start_date("prpStartDate", "prp_start_date"), rate_url("rateUrl", "rate_url"), risk_classify(
				"riskClassify", "risk_classify"), risk_duty("riskDuty", "risk_duty"), risk_name("riskName",
				"risk_name"), risk_no("riskNo", "risk_no"), risk_short_name("riskShortName", "risk_short_name"), risk_uuid(
				"riskUuid", "risk_uuid"), risk_ver("riskVer", "risk_ver"), start_date("startDate", "start_date"), state(
				"state", "state"), transfer_code("transferCode", "transfer_code"), union_code("unionCode", "union_code"), universal_premium(
				"universalPremium", "universal_premium"), waiver_risk("waiverRisk", "waiver_risk"), waiver_type(
				"waiverType", "waiver_type"), is_deduction("isDeduction", "is_deduction"), serno("serno", "serno"), crt_date(
				"crtDate", "crt_date"), mdf_date("mdfDate", "mdf_date"), crt_user("crtUser", "crt_user"), mdf_user(
				"mdfUser", "mdf_user"), data_flag("dataFlag", "data_flag"),explanatory_note("explanatoryNote", "explanatory_note");

		/**
		 * These start as empty strings, but the only constructor always assigns both from its
		 * arguments.
		 */
		private String property = "";
		private String column = "";

		/**
		 * Stores the property name first and the column name second. Swapping the two would make
		 * sorting use camelCase names.
		 */
		private Field(String property, String column) {
			this.property = property;
			this.column = column;
		}

		/**
		 * Returns the property and not the column. For example, string concatenation with
		 * Field.risk_no yields "riskNo".
		 */
		public String toString() {
			return this.property;
		}

		/**
		 * Sorts by the database column. Field.risk_no.asc() produces an ascending Sort.Order on
		 * "risk_no".
		 */
		public Sort.Order asc() {
			return new Sort.Order(Sort.Direction.ASC, this.column());
		}

		/**
		 * The descending counterpart of asc, also keyed by the column name rather than the
		 * property.
		 */
		public Sort.Order desc() {
			return new Sort.Order(Sort.Direction.DESC, this.column());
		}

		/**
		 * Returns the camelCase Java property name, the same value as toString.
		 */
		public String property() {
			return property;
		}

		/**
		 * Implements ModelField by returning the snake_case column name that asc and desc also
		 * use.
		 */
		@Override
		public String column() {
			return column;
		}

	}

}
