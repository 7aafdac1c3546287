/*
 * Maps one row of the dsn_biz_attribute_rules table to a JPA entity, including two timestamps that
 * Jackson exchanges in a fixed text pattern. Setters store a value and then report the matching
 * Field constant to the instance's Where through setChangeColumn. checkValue walks every field
 * with non-empty, length and numeric rules, all of them on a single Return that it gives back
 * after the last rule. Required here are attr_rule_uuid, biz_uuid, end_date, exception_handle,
 * rule_channels, rule_no, rule_type, schedule_order, start_date and trigger_mode. The Field enum
 * links property and column names, produces Spring Data sort orders by column, and keys the Where
 * and GroupBy helpers.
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

@Entity
@Table(name = "dsn_biz_attribute_rules")
public class Dsn_Biz_Attribute_Rules extends AbsModel {

	public Dsn_Biz_Attribute_Rules() {
		super();
	}

	/**
	 * Hands appendWhere to the AbsModel constructor without using it here.
	 */
	public Dsn_Biz_Attribute_Rules(boolean appendWhere) {
		super(appendWhere);
	}

	/**
	 * 本实体类的校验方法，验证入库字段的定义符合校验。
	 * 
	 * @return 校验结果
	 */
	public Return checkValue() {
		// There is no early return: each rule runs and each failure calls setFailMsg on this one
		// Return. Several rules share the empty [] label, so their messages differ only in the
		// rule wording and the reported length or value.
		Return ret = new Return();

		// 校验attr_rule_uuid，除空校验
		if (StrUtil.isNull(this.attrRuleUuid)) {
			ret.setFailMsg("[保存的是产品结构表中规则对应的节点编码]不能为空");
		}
		// attr_rule_uuid and rule_no allow 36 characters while biz_uuid allows 32, and each limit
		// is measured after trimming. A 37-character value whose last character is a space
		// therefore passes as 36.
		String attr_rule_uuid = StrUtil.trimStr(this.attrRuleUuid);// 字符串去除空格
		if (attr_rule_uuid.length() > 36) { // 长度校验
			ret.setFailMsg("[保存的是产品结构表中规则对应的节点编码]不能超过[36]位，实际为[" + attr_rule_uuid.length() + "]位");
		}

		// 校验biz_uuid，除空校验
		if (StrUtil.isNull(this.bizUuid)) {
			ret.setFailMsg("[系统自动生成8位UUID 2015.12.21：此处可以保存成dsn_structure表中的节点编码，以方便查询时使用]不能为空");
		}
		String biz_uuid = StrUtil.trimStr(this.bizUuid);// 字符串去除空格
		if (biz_uuid.length() > 32) { // 长度校验
			ret.setFailMsg("[系统自动生成8位UUID 2015.12.21：此处可以保存成dsn_structure表中的节点编码，以方便查询时使用]不能超过[32]位，实际为["
					+ biz_uuid.length() + "]位");
		}

		// 校验district，长度校验
		String district = StrUtil.trimStr(this.district);// 字符串去除空格
		// district has no non-empty rule; only its trimmed length is bounded.
		if (district.length() > 32) { // 长度校验
			ret.setFailMsg("[]不能超过[32]位，实际为[" + district.length() + "]位");
		}

		// 校验end_date，除空校验
		if (StrUtil.isNull(endDate)) {
			ret.setFailMsg("[结束时间]不能为空");
		}

		// 校验exception_handle，除空校验
		if (StrUtil.isNull(this.exceptionHandle)) {
			ret.setFailMsg("[]不能为空");
		}
		String exception_handle = StrUtil.trimStr(this.exceptionHandle);// 字符串去除空格
		if (exception_handle.length() > 32) { // 长度校验
			ret.setFailMsg("[]不能超过[32]位，实际为[" + exception_handle.length() + "]位");
		}

		// 校验patch_memo，长度校验
		String patch_memo = StrUtil.trimStr(this.patchMemo);// 字符串去除空格
		if (patch_memo.length() > 1024) { // 长度校验
			ret.setFailMsg("[]不能超过[1024]位，实际为[" + patch_memo.length() + "]位");
		}

		// 校验rule_channels，除空校验
		if (StrUtil.isNull(this.ruleChannels)) {
			ret.setFailMsg("[规则关联的渠道]不能为空");
		}
		String rule_channels = StrUtil.trimStr(this.ruleChannels);// 字符串去除空格
		if (rule_channels.length() > 128) { // 长度校验
			ret.setFailMsg("[规则关联的渠道]不能超过[128]位，实际为[" + rule_channels.length() + "]位");
		}

		// 校验rule_no，除空校验
		if (StrUtil.isNull(this.ruleNo)) {
			ret.setFailMsg("[]不能为空");
		}
		String rule_no = StrUtil.trimStr(this.ruleNo);// 字符串去除空格
		if (rule_no.length() > 36) { // 长度校验
			ret.setFailMsg("[]不能超过[36]位，实际为[" + rule_no.length() + "]位");
		}

		// 校验rule_type，除空校验
		if (StrUtil.isNull(this.ruleType)) {
			// The message lists the rule type codes QZHB, HB, HL, BF and XJJZ. The code itself
			// checks only presence and the 32-character limit below, not membership in that list.
			ret.setFailMsg(
					"[(QZHB)核保规则：选择险种后既执行，判断此险种是否可选，一般用于年龄、性别等内容的判断 (HB)核保规则：判断该险种是否可保 (HL)红利规则：进入利益显示页面时执行 (BF)保费规则：进入利益显示页面时执行 (XJJZ)现金规则：进入利益显示页面时执行]不能为空");
		}
		String rule_type = StrUtil.trimStr(this.ruleType);// 字符串去除空格
		if (rule_type.length() > 32) { // 长度校验
			ret.setFailMsg(
					"[(QZHB)核保规则：选择险种后既执行，判断此险种是否可选，一般用于年龄、性别等内容的判断 (HB)核保规则：判断该险种是否可保 (HL)红利规则：进入利益显示页面时执行 (BF)保费规则：进入利益显示页面时执行 (XJJZ)现金规则：进入利益显示页面时执行]不能超过[32]位，实际为["
							+ rule_type.length() + "]位");
		}

		// 校验schedule_order，除空校验，数字校验
		if (StrUtil.isNull(this.scheduleOrder)) {
			ret.setFailMsg("[]不能为空");
		}
		if (!(StrUtil.isNull(this.scheduleOrder))) {
			if (!(StrUtil.isNum(this.scheduleOrder))) {
				ret.setFailMsg("[]必须为数字，实际为[" + this.scheduleOrder + "]");
			}
		}

		// 校验start_date，除空校验
		if (StrUtil.isNull(startDate)) {
			ret.setFailMsg("[开始时间]不能为空");
		}

		// 校验trigger_mode，除空校验
		if (StrUtil.isNull(this.triggerMode)) {
			ret.setFailMsg("[]不能为空");
		}
		String trigger_mode = StrUtil.trimStr(this.triggerMode);// 字符串去除空格
		if (trigger_mode.length() > 32) { // 长度校验
			ret.setFailMsg("[]不能超过[32]位，实际为[" + trigger_mode.length() + "]位");
		}

		return ret;
	}

	@Column(name = "attr_rule_uuid")
	@JsonProperty("attr_rule_uuid")
	private String attrRuleUuid; // attr_rule_uuid 保存的是产品结构表中规则对应的节点编码 长度36
	@Column(name = "biz_uuid")
	@JsonProperty("biz_uuid")
	private String bizUuid; // biz_uuid 系统自动生成8位UUID，此处可以保存成dsn_structure表中的节点编码，以方便查询时使用 长度32
	@Column(name = "district")
	@JsonProperty("district")
	private String district; // district 长度32
	/**
	 * Jackson reads and writes this timestamp as text in the yyyy-MM-dd HH:mm:ss pattern;
	 * start_date below uses the same pattern.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss") // 读取json时的日期格式化
	@Column(name = "end_date")
	@JsonProperty("end_date")
	private Timestamp endDate; // end_date 结束时间
	@Column(name = "exception_handle")
	@JsonProperty("exception_handle")
	private String exceptionHandle; // exception_handle 长度32
	@Column(name = "patch_memo")
	@JsonProperty("patch_memo")
	private String patchMemo; // patch_memo 长度1024
	@Column(name = "rule_channels")
	@JsonProperty("rule_channels")
	private String ruleChannels; // rule_channels 规则关联的渠道 长度128
	@Column(name = "rule_no")
	@JsonProperty("rule_no")
	private String ruleNo; // rule_no 长度36
	@Column(name = "rule_type")
	@JsonProperty("rule_type")
	private String ruleType; // rule_type
								// (QZHB)核保规则：选择险种后既执行，判断此险种是否可选，一般用于年龄、性别等内容的判断
								// (HB)核保规则：判断该险种是否可保 (HL)红利规则：进入利益显示页面时执行
								// (BF)保费规则：进入利益显示页面时执行 (XJJZ)现金规则：进入利益显示页面时执行
								// 长度32
	@Column(name = "schedule_order")
	@JsonProperty("schedule_order")
	private Integer scheduleOrder; // schedule_order
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss") // 读取json时的日期格式化
	@Column(name = "start_date")
	@JsonProperty("start_date")
	private Timestamp startDate; // start_date 开始时间
	@Column(name = "trigger_mode")
	@JsonProperty("trigger_mode")
	private String triggerMode; // trigger_mode 长度32

	/**
	 * Each setter assigns its field and then passes its own Field constant to
	 * where().setChangeColumn. Both steps must stay together, and the constant must match the
	 * column being set.
	 */
	public void setAttrRuleUuid(String attrRuleUuid) {
		this.attrRuleUuid = attrRuleUuid;
		where().setChangeColumn(Field.attr_rule_uuid);
	}

	public String getAttrRuleUuid() {
		return this.attrRuleUuid;
	}

	public void setBizUuid(String bizUuid) {
		this.bizUuid = bizUuid;
		where().setChangeColumn(Field.biz_uuid);
	}

	public String getBizUuid() {
		return this.bizUuid;
	}

	public void setDistrict(String district) {
		this.district = district;
		where().setChangeColumn(Field.district);
	}

	public String getDistrict() {
		return this.district;
	}

	/**
	 * The two timestamp setters record changes through end_date and start_date just as the text
	 * setters do, with no conversion of the value.
	 */
	public void setEndDate(Timestamp endDate) {
		this.endDate = endDate;
		where().setChangeColumn(Field.end_date);
	}

	public Timestamp getEndDate() {
		return this.endDate;
	}

	public void setExceptionHandle(String exceptionHandle) {
		this.exceptionHandle = exceptionHandle;
		where().setChangeColumn(Field.exception_handle);
	}

	public String getExceptionHandle() {
		return this.exceptionHandle;
	}

	public void setPatchMemo(String patchMemo) {
		this.patchMemo = patchMemo;
		where().setChangeColumn(Field.patch_memo);
	}

	public String getPatchMemo() {
		return this.patchMemo;
	}

	public void setRuleChannels(String ruleChannels) {
		this.ruleChannels = ruleChannels;
		where().setChangeColumn(Field.rule_channels);
	}

	public String getRuleChannels() {
		return this.ruleChannels;
	}

	public void setRuleNo(String ruleNo) {
		this.ruleNo = ruleNo;
		where().setChangeColumn(Field.rule_no);
	}

	public String getRuleNo() {
		return this.ruleNo;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
		where().setChangeColumn(Field.rule_type);
	}

	public String getRuleType() {
		return this.ruleType;
	}

	public void setScheduleOrder(Integer scheduleOrder) {
		this.scheduleOrder = scheduleOrder;
		where().setChangeColumn(Field.schedule_order);
	}

	public Integer getScheduleOrder() {
		return this.scheduleOrder;
	}

	public void setStartDate(Timestamp startDate) {
		this.startDate = startDate;
		where().setChangeColumn(Field.start_date);
	}

	public Timestamp getStartDate() {
		return this.startDate;
	}

	public void setTriggerMode(String triggerMode) {
		this.triggerMode = triggerMode;
		where().setChangeColumn(Field.trigger_mode);
	}

	public String getTriggerMode() {
		return this.triggerMode;
	}

	@Transient
	private Where<Dsn_Biz_Attribute_Rules.Field> where = Where.getInstance(Dsn_Biz_Attribute_Rules.Field.class, this);

	public Where<Dsn_Biz_Attribute_Rules.Field> where() {
		return this.where;
	}

	/**
	 * Grouping helper keyed by the same Field enum; unlike Where, it is created without a
	 * reference to the entity.
	 */
	@Transient
	private GroupBy<Dsn_Biz_Attribute_Rules.Field> groupby = GroupBy.getInstance(Dsn_Biz_Attribute_Rules.Field.class);

	public GroupBy<Dsn_Biz_Attribute_Rules.Field> groupBy() {
		return this.groupby;
	}

	/**
	 * Each constant carries a property name and a column name. The final six, serno through
	 * data_flag, have no field declared in this class, but they still take part in sorting through
	 * asc and desc.
	 */
	public enum Field implements ModelField {
		attr_rule_uuid("attrRuleUuid", "attr_rule_uuid"), // 保存的是产品结构表中规则对应的节点编码
		biz_uuid("bizUuid", "biz_uuid"), // 系统自动生成8位UUID，此处可以保存成dsn_structure表中的节点编码，以方便查询时使用
		district("district", "district"),
		end_date("endDate", "end_date"), // 结束时间
		exception_handle("exceptionHandle", "exception_handle"),
		patch_memo("patchMemo", "patch_memo"),
		rule_channels("ruleChannels", "rule_channels"), // 规则关联的渠道
		rule_no("ruleNo", "rule_no"),
		rule_type("ruleType", "rule_type"), // (QZHB)核保规则：选择险种后既执行，判断此险种是否可选，一般用于年龄、性别等内容的判断
											// (HB)核保规则：判断该险种是否可保
											// (HL)红利规则：进入利益显示页面时执行
											// (BF)保费规则：进入利益显示页面时执行
											// (XJJZ)现金规则：进入利益显示页面时执行
		schedule_order("scheduleOrder", "schedule_order"),
		start_date("startDate", "start_date"), // 开始时间
		trigger_mode("triggerMode", "trigger_mode"),
		serno("serno", "serno"), // serno
		crt_date("crtDate", "crt_date"), // crt_date
		mdf_date("mdfDate", "mdf_date"), // mdf_date
		crt_user("crtUser", "crt_user"), // crt_user
		mdf_user("mdfUser", "mdf_user"), // mdf_user
		data_flag("dataFlag", "data_flag");// data_flag

		private String property = "";
		private String column = "";

		private Field(String property, String column) {
			this.property = property;
			this.column = column;
		}

		/**
		 * Returns the Java property name rather than the column, so end_date prints as endDate.
		 */
		@Override
		public String toString() {
			return property;
		}

		/**
		 * Orders are built on the column name, so schedule_order.asc() sorts ascending on
		 * "schedule_order" and desc() only flips the direction.
		 */
		public Sort.Order asc() {
			return new Sort.Order(Sort.Direction.ASC, column());
		}

		public Sort.Order desc() {
			return new Sort.Order(Sort.Direction.DESC, column());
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
