/*
 * Base class for table models. It holds the shared audit columns, a row number, sort orders, and a
 * map of extra properties that Jackson reads and writes as loose keys. Each mapped setter passes
 * its column name to the subclass's Where through changed(). Where records it as a changed column,
 * and when appendWhere is on it turns the current value into an equality condition. Subclasses
 * supply where(), groupBy() and checkValue().
 */
package com.jalnerix.repository;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.jalnerix.msg.Return;
import com.jalnerix.repository.group.GroupBy;
import com.jalnerix.repository.util.ModelFieldCache;
import com.jalnerix.repository.where.Where;
import com.jalnerix.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Transient;

import org.springframework.data.domain.Sort;

/**
 * 模型基类：公共列、附加属性、排序与查询条件。
 * 子类的where在字段初始化时创建，父类构造期间尚不可用，故构造方法不调用setter。
 */
public abstract class AbsModel {

	/**
	 * Mapped audit columns. Each setter below reports its database column name, not the property
	 * name, as changed.
	 */
	@Column(name = "serno")
	@JsonProperty("serno")
	private String serno;

	@Column(name = "crt_date")
	@JsonProperty("crt_date")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date crtDate;

	@Column(name = "mdf_date")
	@JsonProperty("mdf_date")
	@JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	private Date mdfDate;

	@Column(name = "crt_user")
	@JsonProperty("crt_user")
	private String crtUser;

	@Column(name = "mdf_user")
	@JsonProperty("mdf_user")
	private String mdfUser;

	@Column(name = "data_flag")
	@JsonProperty("data_flag")
	private String dataFlag;

	/** 分页查询的行号 */
	@Transient
	@JsonProperty("rn")
	private String rn;

	/** 为true时，setter设置的值同时作为等值查询条件 */
	@Transient
	private boolean appendWhere;

	/**
	 * The list is final, so a list taken from getOrderBy stays the one that setOrderBy refills.
	 */
	@Transient
	private final List<Sort.Order> orderBy = new ArrayList<Sort.Order>();

	/**
	 * Insertion order is kept, which is also the order Jackson writes these keys through the
	 * any-getter.
	 */
	@Transient
	private final Map<String, Object> otherProperty = new LinkedHashMap<String, Object>();

	public AbsModel() {
	}

	/**
	 * Only sets the flag; no condition exists until column setters run.
	 */
	public AbsModel(boolean appendWhere) {
		this.appendWhere = appendWhere;
	}

	/**
	 * Subclasses return their Where, which the setters, clear(), SqlUtil and RepEnum rely on.
	 */
	public abstract Where<? extends ModelField> where();

	public abstract GroupBy<? extends ModelField> groupBy();

	public abstract Return checkValue();

	/**
	 * where() can still be null while a subclass's field initializers have not run, so setters
	 * called then only store the value.
	 */
	private void changed(String column) {
		if (where() != null) {
			where().changeColumn(column);
		}
	}

	public String getSerno() {
		return serno;
	}

	public void setSerno(String serno) {
		this.serno = serno;
		changed("serno");
	}

	public Date getCrtDate() {
		return crtDate;
	}

	public void setCrtDate(Date crtDate) {
		this.crtDate = crtDate;
		changed("crt_date");
	}

	public Date getMdfDate() {
		return mdfDate;
	}

	public void setMdfDate(Date mdfDate) {
		this.mdfDate = mdfDate;
		changed("mdf_date");
	}

	public String getCrtUser() {
		return crtUser;
	}

	public void setCrtUser(String crtUser) {
		this.crtUser = crtUser;
		changed("crt_user");
	}

	public String getMdfUser() {
		return mdfUser;
	}

	public void setMdfUser(String mdfUser) {
		this.mdfUser = mdfUser;
		changed("mdf_user");
	}

	public String getDataFlag() {
		return dataFlag;
	}

	public void setDataFlag(String dataFlag) {
		this.dataFlag = dataFlag;
		changed("data_flag");
	}

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		// Unlike the column setters, this records no changed column, because rn is transient.
		this.rn = rn;
	}

	@JsonIgnore
	public boolean isAppendWhere() {
		return appendWhere;
	}

	@JsonIgnore
	public void setAppenWhere(boolean appendWhere) {
		this.appendWhere = appendWhere;
	}

	@JsonIgnore
	public List<Sort.Order> getOrderBy() {
		return orderBy;
	}

	/**
	 * 设置排序（替换之前的排序），Order的属性为列名
	 */
	@JsonIgnore
	public void setOrderBy(Sort.Order... orders) {
		// Clearing first makes this a replacement; calling it with no arguments removes all sort
		// orders.
		orderBy.clear();
		orderBy.addAll(Arrays.asList(orders));
	}

	/**
	 * 附加属性（计算列、回调结果、请求中的其他参数），返回的是模型自身的Map
	 */
	@JsonAnyGetter
	public Map<String, Object> getOtherProperty() {
		// The live map is returned, so changes made through it show up in the model and in its
		// JSON.
		return otherProperty;
	}

	public Object getOtherProperty(String key) {
		return otherProperty.get(key);
	}

	/**
	 * 按类型取附加属性：同类型原样返回，String取文本，枚举按名称转换，其他类型按JSON转换
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T> T getOtherProperty(String key, Class<T> type) {
		Object value = otherProperty.get(key);
		// Null comes back as null for any type, and a value already of the requested type is
		// returned without conversion.
		if (value == null || type.isInstance(value)) {
			return (T) value;
		}
		if (type == String.class) {
			return (T) value.toString();
		}
		// For example, a stored Integer 5 asked for as String gives "5". A stored text asked for
		// as an enum goes through Enum.valueOf, which throws when no constant has exactly that
		// name. Anything else, such as a Map asked for as a bean, takes a JSON round trip.
		if (type.isEnum()) {
			return (T) Enum.valueOf((Class<Enum>) type, value.toString());
		}
		return JsonUtil.json2Class(JsonUtil.toJson(value), type);
	}

	@JsonAnySetter
	public void putOtherProperty(String key, Object value) {
		otherProperty.put(key, value);
	}

	/**
	 * 映射列全为空的模型（如findOne未找到时的空实例）为空串，否则为JSON
	 */
	@Override
	public String toString() {
		// Only @Column fields are checked, so a model holding nothing but rn or extra properties
		// still prints as an empty string.
		for (ModelFieldCache.Field field : ModelFieldCache.getInstance().getFieldMapper(getClass())) {
			if (field.get(this) != null) {
				return JsonUtil.toJson(this);
			}
		}
		return "";
	}

	/**
	 * 清除查询条件、变更列、分组、排序与回调；字段值与appendWhere保留
	 */
	public void clear() {
		where().clear();
		// Unlike changed(), this calls where() and groupBy() without a null check, so both must be
		// non-null. Where.clear() has already reset conditions, changed columns, OR models,
		// callbacks and checkWhere.
		groupBy().clear();
		orderBy.clear();
	}
}
