/*
 * Holds one attribute node of a product: its structure row, business attribute and its options,
 * base attribute and its options, and its rule. load fills these by a chain of lookups through
 * CompanyProductQueryUtils, where each lookup is keyed by an id taken from the row before it.
 * merge combines two instances field by field through ProductEqualsUtils, and save writes them
 * back through ProductUpdateUtils. Instances hash by the md5 property of their structure row and
 * sort by its update_flag, with D-flagged ones first and I-flagged ones last.
 */
package com.jalnerix.product.transfer.domain.attribute;

import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.model.Dsn_Attribute;
import com.jalnerix.model.Dsn_Attribute_Option;
import com.jalnerix.model.Dsn_Biz_Attribute;
import com.jalnerix.model.Dsn_Biz_Attribute_Option;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.product.transfer.domain.rule.Rule;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;
import com.jalnerix.util.string.StrUtil;

import java.util.List;

public class Attribute implements Comparable{
	 
	/**
	 * Its nodeNo keys the other lookups in load, and its extra properties md5 and update_flag
	 * drive hashCode and compareTo.
	 */
	private Dsn_Structure attrStructure;
	
	private Dsn_Biz_Attribute bizAttribute;
	
	private List<Dsn_Biz_Attribute_Option> bizAttributeOptions;
	
	private Dsn_Attribute attribute;
	
	private List<Dsn_Attribute_Option> attributeOptions;
	
	private Rule rule;
	
	/**
	 * If no structure row exists for nodeNo, load receives null and the object is returned
	 * unchanged.
	 */
	public Attribute load(String nodeNo){
		CompanyProductQueryUtils utils=SpringContext.getBean(CompanyProductQueryUtils.class);
		this.load(utils.queryStructure(nodeNo));
		return this;
	}
	
	public Attribute load(Dsn_Structure attrStructure){
		CompanyProductQueryUtils utils=SpringContext.getBean(CompanyProductQueryUtils.class);
		// A null row, or one without a nodeNo, leaves every field as it was, including a null
		// rule.
		if(attrStructure==null||StrUtil.isNull(attrStructure.getNodeNo())){
			return this;
		}
		this.attrStructure=attrStructure;
		// The business attribute's bizUuid keys its options and its attrUuid keys the base
		// attribute; when no business attribute is found, neither the options nor the base
		// attribute are loaded.
		bizAttribute=utils.queryBizAttribute(this.attrStructure.getNodeNo());
		if(bizAttribute!=null){
			bizAttributeOptions=utils.queryBizAttributeOption(bizAttribute.getBizUuid());
			attribute=utils.queryAttribute(bizAttribute.getAttrUuid());
		}
		if(attribute!=null){
		   attributeOptions=utils.queryAttributeOption(attribute.getAttrUuid());
		}
		// The rule is created even when no attribute rows were found, keyed by the node's nodeNo
		// with rule type n_rule.
		this.rule=new Rule();
		rule.load(attrStructure.getNodeNo(),"n_rule");
		return this;
	}
	
	/**
	 * attr must not be null, since its getters are called directly; the rule is merged with Rule
	 * as its class.
	 */
	public void merge(Attribute attr){
		this.attrStructure=ProductEqualsUtils.merge(attrStructure, attr.getAttrStructure());
		this.bizAttribute=ProductEqualsUtils.merge(bizAttribute, attr.getBizAttribute());
		this.bizAttributeOptions=ProductEqualsUtils.merge(bizAttributeOptions, attr.getBizAttributeOptions());
		this.attribute=ProductEqualsUtils.merge(attribute, attr.getAttribute());
		this.attributeOptions=ProductEqualsUtils.merge(attributeOptions, attr.getAttributeOptions());
		this.rule=ProductEqualsUtils.merge(rule, attr.getRule(), Rule.class);
	}
	
	/**
	 * A thread-local context must be set before calling. Structure, attribute and option rows are
	 * written only when the request source is not a propose request, while the rule is saved in
	 * both cases.
	 */
	public void save() {
		ProductUpdateUtils update = SpringContext.getBean(ProductUpdateUtils.class);
		// 获取请求来源
		String source=ThreadLocalContext.get().getRqstSource();
		// 如果请求来源不是提议接口的则需要保存到主索引
		if(!ProductEqualsUtils.isPropose(source)) {
			update.update(attrStructure);
			update.update(bizAttribute);
			// Null option lists are skipped, while null single rows are passed to update as they
			// are.
			if(bizAttributeOptions!=null){
				bizAttributeOptions.forEach(a->{
					update.update(a);
				});
			}
			update.update(attribute);
			if(attributeOptions!=null){
				attributeOptions.forEach(a->{
					update.update(a);
				});
			}
		}
		if(rule!=null){
			rule.save();
		}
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

	public void setBizAttributeOptions(
			List<Dsn_Biz_Attribute_Option> bizAttributeOptions) {
		this.bizAttributeOptions = bizAttributeOptions;
	}

	public Dsn_Attribute getAttribute() {
		return attribute;
	}

	public void setAttribute(Dsn_Attribute attribute) {
		this.attribute = attribute;
	}

	public List<Dsn_Attribute_Option> getAttributeOptions() {
		return attributeOptions;
	}

	public void setAttributeOptions(List<Dsn_Attribute_Option> attributeOptions) {
		this.attributeOptions = attributeOptions;
	}

	public Rule getRule() {
		return rule;
	}

	public void setRule(Rule rule) {
		this.rule = rule;
	}
	
	/**
	 * 重写HashCode方法，以md5计算哈希值
	 */
	@Override
	public int hashCode() {
		// Requires attrStructure to be set and to carry an md5 property; two instances with equal
		// md5 values hash alike.
		return attrStructure.getOtherProperty("md5").hashCode();
	}

	/**
	 * 重写compare方法，按更新标记排序，顺序为"D<U<I"
	 */
	@Override
	public int compareTo(Object o) {
        // A non-Attribute argument always compares as smaller than this instance.
        if(!(o instanceof Attribute)){
        	return 1;
        }
		Attribute attr = (Attribute)o;
        
        // Both instances must have a structure row; update_flag is read from each as an UpdateFlag
        // value.
        ProductUpdateUtils.UpdateFlag thisFlag = this.getAttrStructure().getOtherProperty("update_flag",
				ProductUpdateUtils.UpdateFlag.class);
		ProductUpdateUtils.UpdateFlag oFlag = attr.getAttrStructure().getOtherProperty("update_flag",
				ProductUpdateUtils.UpdateFlag.class);
		System.out.println("===="+this.attrStructure.getNodeName()+"  "+thisFlag+"   "+this.attrStructure.getOtherProperty("md5"));
		if(thisFlag==ProductUpdateUtils.UpdateFlag.D && oFlag!=ProductUpdateUtils.UpdateFlag.D){
			return -1;
		}else if(oFlag==ProductUpdateUtils.UpdateFlag.D && thisFlag!=ProductUpdateUtils.UpdateFlag.D){
			return 1;
		}else if(thisFlag==ProductUpdateUtils.UpdateFlag.I && oFlag!=ProductUpdateUtils.UpdateFlag.I){
			return 1;
		}else if(oFlag==ProductUpdateUtils.UpdateFlag.I && thisFlag!=ProductUpdateUtils.UpdateFlag.I){
			return -1;
		}
		return 0;
	}
}
