/*
 * Declares product data access. Lookups take a product number, a UUID or a parameter map, and
 * return rows as column-to-value maps or model objects. Several writes return nothing or return
 * the saved model. Implementations are not shown here, so each method's SQL and null behaviour
 * depend on the implementing class.
 */
package com.jalnerix.dao;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Organ_Products;
import com.jalnerix.model.Sip_Products;
import com.jalnerix.model.Sip_Risks;

import java.util.List;
import java.util.Map;

/**
 * 产品数据访问
 */
public interface IProductDao {

	List<Map<String, Object>> queryProductList(Map<String, Object> param);

	String queryRiskClassByRiskCode(String riskCode);

	List<Map<String, Object>> queryOrganProductList(Map<String, Object> param);

	List<Map<String, Object>> queryProductDetail(Map<String, Object> param);

	Map<String, Object> queryPrdDetail(Map<String, Object> param);

	/**
	 * Same signature as the method of this name in IRiskDao.
	 */
	Map<String, Object> getFieldValueApp(List<Map<String, Object>> attrList);

	/**
	 * Overloaded with queryRiskInfo(String): the map form returns a list of Dsn_Structure, the
	 * string form a single Sip_Risks.
	 */
	List<Dsn_Structure> queryRiskInfo(Map<String, Object> param);

	void saveProductInfo(List<Map<String, Object>> request, Map<String, Object> product, String organPrdUuid);

	void saveRiskInfo(Map<String, Object> riskInfo, Map<String, Object> request, String organPrd, String value);

	String getProductUUIDByProductNo(String productNo);

	String getProductDetailNodeByProductUUid(String productUUid);

	Dsn_Structure getMainParentNodeByProductUUid(String productUUid);

	/**
	 * queryProductByProductNo, queryProductInfo and queryProductByNo all take one product number
	 * string and return Sip_Products.
	 */
	Sip_Products queryProductByProductNo(String productNo);

	Sip_Organ_Products queryOrganProduct(Map<String, Object> request);

	/**
	 * Returns the saved product, which is then passed to saveCompositeRelation together with the
	 * same request map.
	 */
	Sip_Products saveCompositeProduct(Map<String, Object> request);

	void saveCompositeRelation(Map<String, Object> request, Sip_Products sipProducts);

	List<Map<String, Object>> queryProductListToRedis(Map<String, Object> param);

	String getUpNode(String nodeNo);

	Map<String, Object> queryProductAndRiskInfo(String productNo);

	List<Map<String, Object>> queryRiskUuid(String productNo);

	Sip_Products queryProductInfo(String productNo);

	List<Map<String, Object>> queryAttachRiskUuid(String riskUuid);

	/**
	 * The single-string overload of queryRiskInfo.
	 */
	Sip_Risks queryRiskInfo(String riskUuid);

	Sip_Products queryProductByNo(String product_no);

	List<Map<String, Object>> queryProductRisk(String productNo);

	List<Map<String, Object>> queryProductAddRisk(String productNo, String riskUuid);

	/**
	 * Returns nothing, so callers cannot tell from the result how many rows were removed.
	 */
	void deleteOrganPrd(Map<String, Object> param);

	void deleteCompositeProduct(Map<String, Object> param);

	List<Map<String, Object>> queryMainRisk(String node_no);
}
