/*
 * Declares the product data access implemented by ProductDaoImpl. It covers loading product detail
 * attributes with organ-level values merged in and saving changed product and risk attribute
 * values under an organ product UUID. It also covers looking up products, organ products and
 * structure nodes by number or UUID.
 */
package com.jalnerix.company.dao;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Organ_Products;
import com.jalnerix.model.Sip_Products;

import java.util.List;
import java.util.Map;

public interface IProductDao {
    List<Map<String,Object>> queryProductDetail(Map<String,Object> map);
    void saveProductInfo(List<Map<String,Object>>list, Map<String,Object>product, String organPrdUuid);
    List<Dsn_Structure> queryRiskInfo(Map<String, Object> map);
    void saveRiskInfo(Map<String, Object> map, Map<String, Object> response, String organPrdUuid, String value);
    String getProductUUIDByProductNo(String productNo);
    String getProductDetailNodeByProductUUid(String productUUid);
    Dsn_Structure getMainParentNodeByProductUUid(String productUUid);
    Sip_Products queryProductByProductNo(String productNo);
    Map<String,Object> getFieldValueApp(List<Map<String,Object>>attrList);
    Sip_Organ_Products queryOrganProduct(Map<String,Object>mapList);
    String getUpNode(String nodeNo);
}
