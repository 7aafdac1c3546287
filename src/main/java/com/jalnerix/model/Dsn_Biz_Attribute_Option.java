/*
 * Maps one row of the dsn_biz_attribute_option table to a JPA entity that Jackson reads and writes
 * under the snake_case column names. Each setter stores its value and then passes the matching
 * Field constant to this instance's Where object through setChangeColumn. checkValue applies
 * length, non-empty and numeric rules to the current field values and returns a single Return
 * carrying any failure messages. The nested Field enum pairs each Java property name with its
 * column name and builds Spring Data sort orders on the column. It is also the key type for the
 * Where and GroupBy helpers that each instance holds.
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
@Table(name = "dsn_biz_attribute_option")
public class Dsn_Biz_Attribute_Option extends AbsModel {

	public Dsn_Biz_Attribute_Option() {
		super();
	}

	/**
	 * Passes appendWhere straight to the AbsModel constructor; what the flag controls is decided
	 * there.
	 */
	public Dsn_Biz_Attribute_Option(boolean appendWhere) {
		super(appendWhere);
	}

	/**
	 * 本实体类的校验方法，验证入库字段的定义符合校验。
	 * 
	 * @return 校验结果
	 */
	public Return checkValue() {
		// No check returns early, so every rule below runs in order and each failing one calls
		// setFailMsg on this same Return before it is handed back.
		Return ret = new Return();

		// 校验biz_uuid，除空校验
		if (StrUtil.isNull(this.bizUuid)) {
			ret.setFailMsg("[系统自动生成8位UUID 2015.12.21：此处保存成dsn_structure表中的节点编码，以方便查询时使用]不能为空");
		}
		// The null check above looks at the raw value, but the length limit applies to the trimmed
		// text, so 32 characters wrapped in spaces still pass the 32-character rule.
		String biz_uuid = StrUtil.trimStr(this.bizUuid);// 字符串去除空格
		if (biz_uuid.length() > 32) { // 长度校验
			ret.setFailMsg("[系统自动生成8位UUID 2015.12.21：此处保存成dsn_structure表中的节点编码，以方便查询时使用]不能超过[32]位，实际为["
					+ biz_uuid.length() + "]位");
		}

		// 校验is_mapping，长度校验
		String is_mapping = StrUtil.trimStr(this.isMapping);// 字符串去除空格
		// is_mapping has no non-empty rule, only the 4-character ceiling on its trimmed value.
		if (is_mapping.length() > 4) { // 长度校验
			ret.setFailMsg("[Y：上级改变，同时自己改变 N：上级改变，自己不改变 涉及meta_no和产品因子参数表中的内容改变。 默认为N，目前未实现此功能]不能超过[4]位，实际为["
					+ is_mapping.length() + "]位");
		}

		// 校验option_name，长度校验
		String option_name = StrUtil.trimStr(this.optionName);// 字符串去除空格
		if (option_name.length() > 128) { // 长度校验
			ret.setFailMsg("[]不能超过[128]位，实际为[" + option_name.length() + "]位");
		}

		// 校验option_no，除空校验
		if (StrUtil.isNull(this.optionNo)) {
			ret.setFailMsg("[系统自动生成，关联外键使用]不能为空");
		}
		String option_no = StrUtil.trimStr(this.optionNo);// 字符串去除空格
		if (option_no.length() > 32) { // 长度校验
			ret.setFailMsg("[系统自动生成，关联外键使用]不能超过[32]位，实际为[" + option_no.length() + "]位");
		}

		// 校验option_order，数字校验，非必输效验
		if (!(StrUtil.isNull(this.optionOrder))) {
			// optionOrder is optional: an unset value skips this rule entirely, and only a set
			// value is passed to isNum.
			if (!(StrUtil.isNum(this.optionOrder))) {
				ret.setFailMsg("[]必须为数字，实际为[" + this.optionOrder + "]");
			}
		}

		// 校验option_value，长度校验
		String option_value = StrUtil.trimStr(this.optionValue);// 字符串去除空格
		if (option_value.length() > 128) { // 长度校验
			ret.setFailMsg("[]不能超过[128]位，实际为[" + option_value.length() + "]位");
		}

		// 校验patch_memo，长度校验
		String patch_memo = StrUtil.trimStr(this.patchMemo);// 字符串去除空格
		if (patch_memo.length() > 1024) { // 长度校验
			ret.setFailMsg("[]不能超过[1024]位，实际为[" + patch_memo.length() + "]位");
		}

		return ret;
	}

	@Column(name = "biz_uuid")
	@JsonProperty("biz_uuid")
	private String bizUuid; // biz_uuid 系统自动生成8位UUID，此处保存成dsn_structure表中的节点编码，以方便查询时使用 长度32
	@Column(name = "is_mapping")
	@JsonProperty("is_mapping")
	private String isMapping; // is_mapping Y：上级改变，同时自己改变 N：上级改变，自己不改变
								// 涉及meta_no和产品因子参数表中的内容改变。 默认为N，目前未实现此功能 长度4
	@Column(name = "option_name")
	@JsonProperty("option_name")
	private String optionName; // option_name 长度128
	@Column(name = "option_no")
	@JsonProperty("option_no")
	private String optionNo; // option_no 系统自动生成，关联外键使用 长度32
	@Column(name = "option_order")
	@JsonProperty("option_order")
	private Integer optionOrder; // option_order 各选项之间的顺序
	@Column(name = "option_value")
	@JsonProperty("option_value")
	private String optionValue; // option_value 长度128
	@Column(name = "patch_memo")
	@JsonProperty("patch_memo")
	private String patchMemo; // patch_memo 长度1024

	/**
	 * Every setter takes the same two steps: assign the field, then report its own Field constant
	 * to where().setChangeColumn. A new or changed setter must keep both steps and use the
	 * constant that matches its column.
	 */
	public void setBizUuid(String bizUuid) {
		this.bizUuid = bizUuid;
		where().setChangeColumn(Field.biz_uuid);
	}

	public String getBizUuid() {
		return this.bizUuid;
	}

	public void setIsMapping(String isMapping) {
		this.isMapping = isMapping;
		where().setChangeColumn(Field.is_mapping);
	}

	public String getIsMapping() {
		return this.isMapping;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
		where().setChangeColumn(Field.option_name);
	}

	public String getOptionName() {
		return this.optionName;
	}

	public void setOptionNo(String optionNo) {
		this.optionNo = optionNo;
		where().setChangeColumn(Field.option_no);
	}

	public String getOptionNo() {
		return this.optionNo;
	}

	public void setOptionOrder(Integer optionOrder) {
		this.optionOrder = optionOrder;
		where().setChangeColumn(Field.option_order);
	}

	public Integer getOptionOrder() {
		return this.optionOrder;
	}

	public void setOptionValue(String optionValue) {
		this.optionValue = optionValue;
		where().setChangeColumn(Field.option_value);
	}

	public String getOptionValue() {
		return this.optionValue;
	}

	public void setPatchMemo(String patchMemo) {
		this.patchMemo = patchMemo;
		where().setChangeColumn(Field.patch_memo);
	}

	public String getPatchMemo() {
		return this.patchMemo;
	}

	@Transient
	private Where<Dsn_Biz_Attribute_Option.Field> where = Where.getInstance(Dsn_Biz_Attribute_Option.Field.class,
			this);

	public Where<Dsn_Biz_Attribute_Option.Field> where() {
		return this.where;
	}

	/**
	 * Per-instance grouping helper keyed by the same Field enum; unlike Where, it is not given the
	 * entity.
	 */
	@Transient
	private GroupBy<Dsn_Biz_Attribute_Option.Field> groupby = GroupBy.getInstance(Dsn_Biz_Attribute_Option.Field.class);

	public GroupBy<Dsn_Biz_Attribute_Option.Field> groupBy() {
		return this.groupby;
	}

	/**
	 * Each constant pairs a property name with a column name. The last six, serno through
	 * data_flag, have no field declared in this class, but they build sort orders the same way as
	 * the others.
	 */
	public enum Field implements ModelField {
		biz_uuid("bizUuid", "biz_uuid"), // 系统自动生成8位UUID，此处保存成dsn_structure表中的节点编码，以方便查询时使用
		is_mapping("isMapping", "is_mapping"), // Y：上级改变，同时自己改变
												// N：上级改变，自己不改变 涉及meta_no和产品因子参数表中的内容改变。 默认为N，目前未实现此功能
		option_name("optionName", "option_name"),
		option_no("optionNo", "option_no"), // 系统自动生成，关联外键使用
		option_order("optionOrder", "option_order"), // 各选项之间的顺序
		option_value("optionValue", "option_value"),
		patch_memo("patchMemo", "patch_memo"),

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
		 * Yields the Java property name, not the column, so concatenating option_no into a string
		 * gives optionNo.
		 */
		@Override
		public String toString() {
			return property;
		}

		/**
		 * Sorting uses the column name, so option_order.asc() gives an ascending order on
		 * "option_order"; desc() below differs only in direction.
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
