/*
 * Holds a product's detail node, the attribute nodes beneath it and the product record. load finds
 * the prd_detail structure under prdUuid, builds one Attribute for each child structure of that
 * node, then fetches the product record. save writes these back through ProductUpdateUtils, and a
 * propose request source switches it to a reduced path. merge combines two details part by part
 * through ProductEqualsUtils.
 */
package com.jalnerix.product.transfer.domain.product;

import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.product.transfer.domain.attribute.Attribute;
import com.jalnerix.product.transfer.utils.CompanyProductQueryUtils;
import com.jalnerix.util.ProductEqualsUtils;
import com.jalnerix.product.transfer.utils.ProductUpdateUtils;
import com.jalnerix.spring.SpringContext;

import java.util.ArrayList;
import java.util.List;

public class ProductDetail {
	
	private Dsn_Structure prdDetail;
	
	private List<Attribute> attributeList;
	
	private Sip_Products products;

	public ProductDetail load(String prdUuid) {

		CompanyProductQueryUtils utils = SpringContext.getBean(CompanyProductQueryUtils.class);
		prdDetail = utils.queryStructure(prdUuid, "prd_detail");
		// With no prd_detail node, attributeList and products stay null; save skips a null
		// attributeList.
		if(prdDetail==null){
			return this;
		}
		attributeList = new ArrayList<>();
		List<Dsn_Structure> dsnAttrList = null;
		// Each child structure of the detail node is loaded into its own Attribute, and the list
		// keeps the order the query returns.
		dsnAttrList = utils.queryStructures(prdDetail.getNodeNo());
		for (Dsn_Structure dsnAttr : dsnAttrList) {
			Attribute attr = new Attribute();
			attr.load(dsnAttr);
			attributeList.add(attr);
		}
		// The product record is keyed by prdUuid, not by the detail node's nodeNo.
		products = utils.queryProduct(prdUuid);
		return this;
	}
	
	public void save() {
		ProductUpdateUtils update = SpringContext.getBean(ProductUpdateUtils.class);
		// 获取请求来源
		String source=ThreadLocalContext.get().getRqstSource();
		// 如果请求来源不是提议接口的则需要保存到主索引
		if(!ProductEqualsUtils.isPropose(source)){
			update.update(prdDetail);
		}
		// In propose mode no Attribute.save runs, so attribute rules are not saved either, unlike
		// the product rule saved by Product.
		if(attributeList!=null) attributeList.forEach(attr ->{
			// 如果请求来源不是提议接口的则需要保存到主索引
			if(!ProductEqualsUtils.isPropose(source)){
				attr.save();
			}
		});
		if(!ProductEqualsUtils.isPropose(source)){
			update.update(products);
		}else {
			// In propose mode the write uses a new record that carries only the copied fields, so
			// the loaded record's other fields are left out; products must be non-null here.
			Sip_Products newSip = new Sip_Products();
			//设置有效期、图片、序号和更新标记
			newSip.setPrpEndDate(products.getPrpEndDate());
			newSip.setPrpStartDate(products.getPrpStartDate());
			newSip.setProductImage(products.getProductImage());
			newSip.setSerno(products.getSerno());
			newSip.putOtherProperty("update_flag", products.getOtherProperty("update_flag",ProductUpdateUtils.UpdateFlag.class));
			update.update(newSip);  
		}
	}
	
	public void merge(ProductDetail detail){
		// detail must not be null; the attribute list is merged using Attribute as its element
		// class.
		this.prdDetail=ProductEqualsUtils.merge(prdDetail, detail.getPrdDetail());
		this.products=ProductEqualsUtils.merge(products, detail.getProducts());
		//合并属性列表
		this.attributeList=ProductEqualsUtils.merge(attributeList, detail.getAttributeList(), Attribute.class);
	}

	public Dsn_Structure getPrdDetail() {
		return prdDetail;
	}

	public void setPrdDetail(Dsn_Structure prdDetail) {
		this.prdDetail = prdDetail;
	}

	public List<Attribute> getAttributeList() {
		return attributeList;
	}

	public void setAttributeList(List<Attribute> attributeList) {
		this.attributeList = attributeList;
	}

	public Sip_Products getProducts() {
		return products;
	}

	public void setProducts(Sip_Products products) {
		this.products = products;
	}
}
