/*
 * Loads and saves product attributes kept in the Dsn_Structure node tree and its attribute tables.
 * queryProductDetail finds a product's prd_detail node and gathers the attributes joined to it,
 * each with its options. It then fills each attribute's field_value first from sip_products, then
 * from sip_organ_product_info, so an organ-level value overrides the product value.
 * saveProductInfo and saveRiskInfo store organ-level overrides by deleting the matching row and
 * inserting a new one. The remaining methods are single lookups of products, organ products and
 * structure nodes by number, UUID or node_seq match.
 */
package com.jalnerix.company.dao.impl;

import com.jalnerix.company.dao.IProductDao;
import com.jalnerix.util.JsonUtils;
import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.log.Ulog;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Organ_Product_Info;
import com.jalnerix.model.Sip_Organ_Products;
import com.jalnerix.model.Sip_Organ_Risk_Info;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.util.string.StrUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Description: 产品服务<hr>
 *
 */
@Service
public class ProductDaoImpl implements IProductDao{

	/**
	 * One repository serves every query here; raw SQL goes through a QuerySqlable created inside
	 * each method.
	 */
	@Autowired
	private AbsModelRepository dao;

	/**
	 * 整理数据
	 * @param productResult
	 * @param organPrdList
	 */
	public void dealPrdInfo(Map<String,Object> productResult,List<Map<String,Object>>organPrdList){
		// Copies each organ row's attr_value into productResult under its attr_no, overwriting any
		// earlier entry. The exception is product_tip, whose new value is combined with the
		// existing product_tip by JsonUtils.getUnion with a comma separator.
		String key;
		String value;
		for(Map<String,Object> prd :organPrdList){
			key = StrUtil.trimStr(prd.get("attr_no"));
			value = StrUtil.trimStr(prd.get("attr_value"));
			if("product_tip".equals(key)){
				String value1 = StrUtil.trimStr(productResult.get("product_tip"));
				value = JsonUtils.getUnion(value1, value, ",");
			}
			productResult.put(key, value);
		}
	}

	@Override
	public List<Map<String,Object>> queryProductDetail(Map<String, Object> map) {
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		Dsn_Structure dsnStructure = new Dsn_Structure();
		String organPrdUuid = StrUtil.trimStr(map.get("organ_prd_uuid"));
		String productUuid = StrUtil.trimStr(map.get("product_uuid"));
		String nodeType = "prd_detail";
		List<Map<String,Object>> attrList = null;
		List<Map<String, Object>> optionList = null;
		dsnStructure.where().addEq(Dsn_Structure.Field.node_type, nodeType);
		dsnStructure.where().addLikeR(Dsn_Structure.Field.node_seq, productUuid);
		List<Dsn_Structure> nodeSeqList = dao.findAll(dsnStructure, false);
		for (Dsn_Structure node : nodeSeqList) {
			String queryAttr = "SELECT * FROM dsn_structure str join dsn_biz_attribute attr " +
					" on str.node_no = attr.biz_uuid WHERE str.node_seq like ?";
			// The surrounding % signs match the node number anywhere in node_seq, so attribute
			// rows of nodes whose sequence passes through this node are joined too.
			querySql.add("%"+node.getNodeNo()+"%");
			querySql.setSql(queryAttr);
			attrList = dao.findAll(querySql);
			// The same QuerySqlable is reused for the next query, so its bound values are cleared
			// here. Without this, parameters would accumulate and stop matching the single
			// placeholder.
			querySql.clearParam();
		}
		// When no prd_detail node is found, attrList stays null and null is returned rather than
		// an empty list.
		if(null != attrList&& !attrList.isEmpty()){
			for (Map<String,Object> attr : attrList) {
				String queryAttr = "select * from dsn_biz_attribute_option where biz_uuid = ?  order by option_order";
				// Options are ordered by option_order and stored on the attribute under attrOption
				// before its value is filled in.
				querySql.add(attr.get("biz_uuid"));
				querySql.setSql(queryAttr);
				optionList = dao.findAll(querySql);
				querySql.clearParam();
				attr.put("attrOption", optionList);
			}
			getFieldValueOrgan(attrList, productUuid, organPrdUuid);
		}
		return attrList;
	}

	@Override
	public Map<String,Object> getFieldValueApp(List<Map<String, Object>> attrList) {
		Map<String, Object> attrValueNew = new HashMap<>();
		String key ;
		Object value;
		for (Map<String, Object> attrValue : attrList) {
			key = (String) attrValue.get("attr_no");
			value = attrValue.get("field_value");
			attrValueNew.put(key, value);
			if("product_no".equals(key)){
				attrValueNew.put("product_code", value);
			}
		}
		return attrValueNew;
	}

	/*
	 * 查询单独为Organ的值
	 */
	private void getFieldValueOrgan(List<Map<String,Object>> attrList, String productUuid, String organPrdUuid){
		// Fills field_value on each attribute in place. Attributes whose stored_tab is
		// sip_products, in any letter case, read the column named by stored_field from the product
		// row. Then, when an organ product UUID is given, a matching sip_organ_product_info row's
		// attr_value replaces that value. With a blank organPrdUuid only product values apply;
		// with no product row only organ values apply.
		QuerySqlable querySql = DBHandleCreator.getInstance().getQuerySql();
		Map<String,Object> product = null;
		Map<String,Object> organ = null;
		List<Map<String,Object>> productInfo ;
		List<Map<String,Object>> organProductInfo ;
		String queryProduct = "select * from sip_products where product_uuid = ?";
		querySql.add(productUuid);
		querySql.setSql(queryProduct);
		productInfo = dao.findAll(querySql);
		querySql.clearParam();
		product = productInfo.isEmpty()?null:productInfo.get(0);

		String storedTab;
		String storedField;
		String attrUuid;
		for (Map<String,Object> attrValue : attrList) {
			storedTab = StrUtil.trimStr(attrValue.get("stored_tab"));
			storedField = StrUtil.trimStr(attrValue.get("stored_field"));
			attrUuid = StrUtil.trimStr(attrValue.get("attr_uuid"));
			if("sip_products".equalsIgnoreCase(storedTab) && null != product){
				attrValue.put("field_value", product.get(storedField));
			}
			// Runs one organ query per attribute, matched on attr_uuid together with the organ
			// product UUID.
			if (!StrUtil.isNull(organPrdUuid)) {
				String queryOrganProduct = "select * from sip_organ_product_info where organ_prd_uuid = ? and attr_uuid = ?";
				querySql.add(organPrdUuid);
				querySql.add(attrUuid);
				querySql.setSql(queryOrganProduct);
				organProductInfo = dao.findAll(querySql);
				querySql.clearParam();
				organ = organProductInfo.isEmpty()?null:organProductInfo.get(0);
				if (null != organ) {
					attrValue.put("field_value", organ.get("attr_value"));
				}
			}
		}
	}

    @Override
    public List<Dsn_Structure> queryRiskInfo(Map<String, Object> map) {
		Ulog.info("根据product_uuid查询主险信息的入参："+ JsonUtil.toJson(map));
		String productUuid = StrUtil.trimStr(map.get("product_uuid"));
        Dsn_Structure dsnStructure = new Dsn_Structure();
        dsnStructure.where().addLikeR(Dsn_Structure.Field.node_seq,productUuid);
        dsnStructure.where().addEq(Dsn_Structure.Field.node_type,"main_risks");
        List<Dsn_Structure> riskInfo = dao.findAll(dsnStructure);
		Ulog.info("根据product_uuid查询主险信息的返参："+ JsonUtil.toJson(riskInfo));
        return riskInfo;
    }

    @Override
    public void saveProductInfo(List<Map<String, Object>> request, Map<String, Object> product, String organPrdUuid) {
		Sip_Organ_Product_Info daoProduct = new Sip_Organ_Product_Info();
		String key;
		String value;
		String newValue;
		for (Map<String, Object> oldProduct : request) {
			key = StrUtil.trimStr(oldProduct.get("attr_no"));
			value = StrUtil.trimStr(oldProduct.get("field_value"));
			newValue = StrUtil.trimStr(product.get(key));
			if (!value.equals(newValue) && !StrUtil.isNull(newValue)) {
				Sip_Organ_Product_Info sipOrganProduct = new Sip_Organ_Product_Info();
				sipOrganProduct.setAllowMdf(oldProduct.get("allow_mdf").toString());
				sipOrganProduct.setAttrNo(oldProduct.get("attr_no").toString());
				sipOrganProduct.setAttrUuid(oldProduct.get("attr_uuid").toString());
				sipOrganProduct.setAttrValue(newValue);
				sipOrganProduct.setOrganPrdUuid(organPrdUuid);
				daoProduct.where().addEq(Sip_Organ_Product_Info.Field.organ_prd_uuid, organPrdUuid);
				daoProduct.where().addEq(Sip_Organ_Product_Info.Field.attr_uuid, oldProduct.get("attr_uuid").toString());
				dao.delete(daoProduct);
				dao.save(sipOrganProduct);
			}
		}
    }

    @Override
    public void saveRiskInfo(Map<String, Object> riskInfo, Map<String, Object> request, String organPrd, String value) {
        Sip_Organ_Risk_Info daoRisk = new Sip_Organ_Risk_Info();
        Sip_Organ_Risk_Info sipOrganRisk = new Sip_Organ_Risk_Info();
        sipOrganRisk.setAllowMdf(StrUtil.trimStr(riskInfo.get("allow_mdf")));
        sipOrganRisk.setAttrNo(StrUtil.trimStr(riskInfo.get("attr_no")));
        sipOrganRisk.setAttrUuid(StrUtil.trimStr(riskInfo.get("attr_uuid")));
        sipOrganRisk.setRiskUuid(StrUtil.trimStr(request.get("risk_uuid")));
        sipOrganRisk.setOrganPrdUuid(organPrd);
        sipOrganRisk.setAttrValue(value);
        daoRisk.where().addEq(Sip_Organ_Risk_Info.Field.organ_prd_uuid, organPrd);
        daoRisk.where().addEq(Sip_Organ_Risk_Info.Field.attr_uuid, riskInfo.get("attr_uuid").toString());
        dao.delete(daoRisk);
        dao.save(sipOrganRisk);
    }

	@Override
	public String getProductUUIDByProductNo(String productNo) {
		Sip_Products sipProducts4Query = new Sip_Products();
		sipProducts4Query.where().addEq(Sip_Products.Field.product_no, productNo);
		sipProducts4Query.where().addEq(Sip_Products.Field.data_flag, "1");
		Sip_Products sipProducts = dao.findOne(sipProducts4Query);
		return sipProducts.getProductUuid();
	}

	@Override
	public String getProductDetailNodeByProductUUid(String productUUid) {
		Dsn_Structure structure = new Dsn_Structure();
		structure.where().addLikeR(Dsn_Structure.Field.node_seq, productUUid);
		structure.where().addEq(Dsn_Structure.Field.node_type, "prd_detail");
		List<Dsn_Structure> structureList = dao.findAll(structure);
		return structureList.isEmpty()?"":structureList.get(0).getNodeNo();
	}

    @Override
    public Dsn_Structure getMainParentNodeByProductUUid(String productUUid) {
        Dsn_Structure structure = new Dsn_Structure();
        structure.where().addLikeR(Dsn_Structure.Field.node_seq, productUUid);
        structure.where().addEq(Dsn_Structure.Field.node_type, "n_risk");
        List<Dsn_Structure> structureList = dao.findAll(structure);
        return structureList.isEmpty()?null:structureList.get(0);
    }

	@Override
	public Sip_Products queryProductByProductNo(String productNo) {
		Sip_Products products = new Sip_Products();
		products.where().addEq(Sip_Products.Field.product_no, productNo);
		List<Sip_Products> sipProducts = dao.findAll(products);
		return sipProducts!=null&&!sipProducts.isEmpty()?sipProducts.get(0):null;
	}

    @Override
    public Sip_Organ_Products queryOrganProduct(Map<String, Object> request) {
		Sip_Organ_Products sipOrgan = new Sip_Organ_Products();
		Sip_Organ_Products result = null;
		sipOrgan.where().addEq(Sip_Organ_Products.Field.product_uuid,request.get("product_uuid"));
		sipOrgan.where().addEq(Sip_Organ_Products.Field.organ_id,request.get("organ_id"));
		sipOrgan.where().addEq(Sip_Organ_Products.Field.channel_no,request.get("channel_no"));
		List<Sip_Organ_Products> product = dao.findAll(sipOrgan,false);
		if(null != product && !product.isEmpty()){
			result = product.get(0);
		}
		return result;
    }

	@Override
	public String getUpNode(String nodeNo) {
		Dsn_Structure structure = new Dsn_Structure();
		structure.where().addEq(Dsn_Structure.Field.node_no,nodeNo);
		Dsn_Structure dsnStructure = dao.findOne(structure);
		return dsnStructure.getUpNode();
	}



}
