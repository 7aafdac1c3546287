/*
 * Loads one product attribute as a chain of lookups. The structure node gives the biz attribute
 * relation by its node number, the relation gives its options by biz uuid and the attribute by
 * attr uuid, and the attribute gives its own options. merge combines each of the five parts with
 * an imported Attribute through ProductEqualsUtils. save passes each part to
 * CompanyProductUpdateUtils.update. Sorting uses the structure's update_flag, and hashing uses its
 * md5 property.
 */
package com.jalnerix.domain.attribute;

import com.jalnerix.model.Dsn_Attribute;
import com.jalnerix.model.Dsn_Attribute_Option;
import com.jalnerix.model.Dsn_Biz_Attribute;
import com.jalnerix.model.Dsn_Biz_Attribute_Option;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.spring.SpringContext;
import com.jalnerix.util.CompanyProductUpdateUtils;
import com.jalnerix.util.CompanyProductUpdateUtils.UpdateFlag;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.util.ProductQueryUtils;
import com.jalnerix.util.string.StrUtil;

import java.util.List;

/**
 * 产品属性（基本属性）
 */
public class Attribute implements Comparable {
	/**
	 * 属性结构
	 */
	private Dsn_Structure attrStructure;

	/**
	 * 产品/险种-属性关系
	 */
	private Dsn_Biz_Attribute bizAttribute;

	/**
	 * 产品/险种-属性关系可选值
	 */
	private List<Dsn_Biz_Attribute_Option> bizAttributeOptions;

	/**
	 * 产品属性
	 */
	private Dsn_Attribute dsnAttribute;

	/**
	 * 产品属性可选值
	 */
	private List<Dsn_Attribute_Option> attributeOptions;

	/**
	 * Resolves the node number to its structure first; a null result falls through to the checks
	 * in the other load.
	 */
	public Attribute load(String nodeNo) {
		// 导入产品属性
		ProductQueryUtils utils = SpringContext.getBean(ProductQueryUtils.class);
		load(utils.queryStructure(nodeNo));
		return this;
	}

	/**
	 * Leaves every field untouched when the structure is null or has no node number, so the caller
	 * gets the object back unchanged.
	 */
	public Attribute load(Dsn_Structure attrStructure) {
		ProductQueryUtils utils = SpringContext.getBean(ProductQueryUtils.class);
		if (attrStructure == null) {
			return this;
		}
		if (StrUtil.isNull(attrStructure.getNodeNo())) {
			return this;
		}
		this.attrStructure = attrStructure;

		// 导入产品/险种-属性关系
		bizAttribute = utils.queryBizAttribute(this.attrStructure.getNodeNo());

		// Without a relation, neither its options nor the attribute are queried.
		if (bizAttribute != null) {
			// 导入产品/险种-属性关系可选项
			bizAttributeOptions = utils.queryBizAttributeOption(bizAttribute.getBizUuid());

			// 导入产品属性
			dsnAttribute = utils.queryAttribute(bizAttribute.getAttrUuid());
		}
		// On a new object dsnAttribute is still null here when no relation was found, so attribute
		// options are skipped as well.
		if (dsnAttribute != null) {
			// 导入产品属性可选项
			attributeOptions = utils.queryAttributeOption(dsnAttribute.getAttrUuid());
		}
		return this;
	}

	public void merge(Attribute attr) {
		// Each part is merged on its own, so the imported object's parts pair with the matching
		// local parts and nothing else.
		attrStructure = ProductEqualsUtils.merge(attrStructure, attr.getAttrStructure());
		bizAttribute = ProductEqualsUtils.merge(bizAttribute, attr.getBizAttribute());
		bizAttributeOptions = ProductEqualsUtils.merge(bizAttributeOptions, attr.getBizAttributeOptions());
		dsnAttribute = ProductEqualsUtils.merge(dsnAttribute, attr.getAttribute());
		attributeOptions = ProductEqualsUtils.merge(attributeOptions, attr.getAttributeOptions());
	}

	/**
	 * Writes the structure, then the relation and its options, then the attribute and its options.
	 */
	public void save() {
		CompanyProductUpdateUtils update = SpringContext.getBean(CompanyProductUpdateUtils.class);
		update.update(attrStructure);
		update.update(bizAttribute);
		if (bizAttributeOptions != null) {
			bizAttributeOptions.stream().forEach(a -> {
				// The element type of each list selects the matching getUpdate overload.
				getUpdate(update, a);
			});
		}
		update.update(dsnAttribute);
		if (attributeOptions != null) {
			attributeOptions.stream().forEach(a -> {
				getUpdate(update, a);
			});
		}
	}

	private void getUpdate(CompanyProductUpdateUtils update, Dsn_Attribute_Option a) {
		update.update(a);
	}

	private void getUpdate(CompanyProductUpdateUtils update, Dsn_Biz_Attribute_Option a) {
		update.update(a);
	}

	public Dsn_Structure getAttrStructure() {
		return attrStructure;
	}

	public void setAttrStructure(Dsn_Structure attrStructure) {
		this.attrStructure = attrStructure;
	}

	public Dsn_Biz_Attribute getBizAttribute() {
		return bizAttribute;
	}

	public void setBizAttribute(Dsn_Biz_Attribute bizAttribute) {
		this.bizAttribute = bizAttribute;
	}

	public List<Dsn_Biz_Attribute_Option> getBizAttributeOptions() {
		return bizAttributeOptions;
	}

	public void setBizAttributeOptions(List<Dsn_Biz_Attribute_Option> bizAttributeOptions) {
		this.bizAttributeOptions = bizAttributeOptions;
	}

	public Dsn_Attribute getAttribute() {
		return dsnAttribute;
	}

	public void setAttribute(Dsn_Attribute attribute) {
		this.dsnAttribute = attribute;
	}

	public List<Dsn_Attribute_Option> getAttributeOptions() {
		return attributeOptions;
	}

	public void setAttributeOptions(List<Dsn_Attribute_Option> attributeOptions) {
		this.attributeOptions = attributeOptions;
	}

	@Override
	public int hashCode() {
		// Hash comes from the structure's md5 property, so attributes with the same md5 hash
		// alike.
		return this.attrStructure.getOtherProperty("md5").hashCode();
	}

	@Override
	public int compareTo(Object o) {
		// Any object that is not an Attribute sorts before this one.
		if (!(o instanceof Attribute)) {
			return 1;
		}
		Attribute attr = (Attribute) o;
		UpdateFlag thisFlag = getAttrStructure().getOtherProperty("update_flag", UpdateFlag.class);
		UpdateFlag oFlag = attr.getAttrStructure().getOtherProperty("update_flag", UpdateFlag.class);
		if (thisFlag == UpdateFlag.D && oFlag != UpdateFlag.D) {
			return -1;
		} 
		if (thisFlag != UpdateFlag.D && oFlag == UpdateFlag.D) {
			return 1;
		}
		if(thisFlag != UpdateFlag.I && oFlag == UpdateFlag.I){
			return -1;
		}
		if (thisFlag == UpdateFlag.I && oFlag != UpdateFlag.I) {
			return 1;
		}
		return 0;
	}

}
