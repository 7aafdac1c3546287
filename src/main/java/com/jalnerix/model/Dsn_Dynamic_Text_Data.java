/*
 * Maps one row of dsn_dynamic_text_data to a JPA entity: a key and value pair of text with an
 * optional memo. Setters store a value and record the column as changed in the per-instance Where.
 * checkValue applies the column rules and reports them in one Return. The Field enum pairs
 * property names with column names, for sorting and for the Where and GroupBy helpers.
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
 *	表名: dsn_dynamic_text_data;
 *
 */
@Entity
@Table(name = "dsn_dynamic_text_data")
public class Dsn_Dynamic_Text_Data extends AbsModel {
	/**
	 *	10.数补备注.
	 */
	@Column(name = "patch_memo")
	@JsonProperty("patch_memo")
	private String patchMemo;
	
	/**
	 *	dsn_biz_attribute中的biz_uuid.
	 */
	@Column(name = "text_key")
	@JsonProperty("text_key")
	private String textKey;
	
	/**
	 *	biz_uuid对应的值.
	 */
	@Column(name = "text_value")
	@JsonProperty("text_value")
	private String textValue;
	
	public Dsn_Dynamic_Text_Data() {
		super();
	}
	
	/**
	 * Hands the flag to AbsModel unchanged.
	 */
	public Dsn_Dynamic_Text_Data(boolean appendWhere) {
		super(appendWhere);
	}
	
	/**
	 *	Check Table dsn_dynamic_text_data Column value.
	 *
	 *	@return com.jalnerix.msg.Return Message.
	 *  
	 */
	public Return checkValue() {
		// All checks run in sequence with no early return, so failures on several columns each
		// call setFailMsg.
		Return ret = new Return();
		
		// check patch_memo.
		String patch_memo = StrUtil.trimStr(patchMemo);		
		// The memo is optional; only its trimmed length is limited, to 1024 characters.
		if (patch_memo.length() > 1024) {
			ret.setFailMsg("[10.数补备注]不能超过[1024]位，实际为[" + patch_memo.length() + "]位");
		}
		
		// check text_key.
		if (StrUtil.isNull(textKey)) {
			ret.setFailMsg("[dsn_biz_attribute中的biz_uuid]不能为空");
		}
		// The key must be present and at most 32 characters long after trimming; a 33-character
		// key fails with [33] in the message.
		String text_key = StrUtil.trimStr(textKey);		
		if (text_key.length() > 32) {
			ret.setFailMsg("[dsn_biz_attribute中的biz_uuid]不能超过[32]位，实际为[" + text_key.length() + "]位");
		}
		
		// check text_value.
		if (StrUtil.isNull(textValue)) {
			// The value has only an empty check here and no length limit.
			ret.setFailMsg("[biz_uuid对应的值]不能为空");
		}
		return ret;
	}
	
	public enum Field implements ModelField {
		/**
		 *	10.数补备注.
		 */
		patch_memo("patchMemo", "patch_memo"),
		
		/**
		 *	dsn_biz_attribute中的biz_uuid.
		 */
		text_key("textKey", "text_key"),
		
		/**
		 *	biz_uuid对应的值.
		 */
		text_value("textValue", "text_value"),
		/**
		 * These constants name properties that this class does not declare itself; they map to
		 * columns in the same way as the others.
		 */
		serno("serno", "serno"),
		crt_date("crtDate", "crt_date"),
		mdf_date("mdfDate", "mdf_date"),
		crt_user("crtUser", "crt_user"),
		mdf_user("mdfUser", "mdf_user"),
		data_flag("dataFlag", "data_flag");
		
		private String property = "";
		private String column = "";
		
		private Field(String property, String column) {
			this.property = property;
			this.column = column;
		}
		
		public String toString() {
			return this.property;
		}
		
		public Sort.Order asc() {
			return new Sort.Order(Sort.Direction.ASC, this.column());
		}
		
		public Sort.Order desc() {
			return new Sort.Order(Sort.Direction.DESC, this.column());
		}
		
		public String property() {
			return this.property;
		}
		
		public String column() {
			return this.column;
		}
	}
	
	public void setPatchMemo(String patchMemo) {
		this.patchMemo = patchMemo;
		where().setChangeColumn(Field.patch_memo);
	}
	
	public String getPatchMemo() {
		return patchMemo;
	}
	
	public void setTextKey(String textKey) {
		this.textKey = textKey;
		where().setChangeColumn(Field.text_key);
	}
	
	public String getTextKey() {
		return textKey;
	}
	
	public void setTextValue(String textValue) {
		this.textValue = textValue;
		where().setChangeColumn(Field.text_value);
	}
	
	public String getTextValue() {
		return textValue;
	}
	
	/**
	 * Bound to this instance when it is built, so each setter's setChangeColumn call records on
	 * this object's own Where.
	 */
	@Transient
	private Where<Field> where = Where.getInstance(Field.class, this);
	
	public Where<Field> where() {
		return this.where;
	}
	
	@Transient
	private GroupBy<Field> groupby = GroupBy.getInstance(Field.class);
	
	public GroupBy<Field> groupBy() {
		return this.groupby;
	}
}
