/*
 * Service contract for a merchant's product library. It lists products (some variants go through a
 * cache or Redis), reads product and risk details, saves products entered locally, fetched from a
 * third party or combined into composite products, and deletes them. Most methods take a parameter
 * map and return a ReturnMsg for the web layer, while a few return raw lists, maps or strings.
 */
package com.jalnerix.service;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.jalnerix.entity.bo.DetailBo;
import com.jalnerix.msg.ReturnMsg;

import java.util.List;
import java.util.Map;

/**
 *  商户产品库相关接口
 *
 */
public interface IProductService {

	/**
	 * 查询商户对应的产品列表
	 * @param organName
	 * @param productType
	 * @return
	 */
	ReturnMsg queryProductListCache(String organName,String productType);

	/**
	 * 查询各个状态下对应的险种列表
	 * @return
	 */
	ReturnMsg getRiskDetail(String productNo, String organId, String channelNo,String productType, String riskAppRule) throws Exception;

	/**
	 * 删除商户产品
	 * @param product
	 * @return
	 */
	ReturnMsg deleteOrganProduct(Map<String, Object> product);
	
	/**
	 * 删除组合产品
	 * @param product
	 * @return
	 */
	ReturnMsg deleteCompositeProduct(Map<String, Object> product);
	
	
	/**
	 * These three list queries share the map-in, ReturnMsg-out shape; only the Redis variant
	 * declares a checked Exception.
	 */
	ReturnMsg queryProductList(Map<String, Object> params);
	ReturnMsg queryProposeProductList(Map<String, Object> params);
	ReturnMsg queryProductListToRedis(Map<String, Object> params) throws Exception;
	
	/**
	 * 查询产品详情
	 * @param params
	 * @return
	 */
	ReturnMsg queryProductDetail(Map<String, Object> params);

	/**
	 * 保存产品到商户产品库
	 * @param params
	 * @return
	 */
	ReturnMsg saveProductInfo(Map<String, Object> params);

	/**
	 * 从第3方获取险种信息,并保存在本地
	 * @return
	 */
	ReturnMsg saveProductFrom3rd(Map<String, Object> params);

	/**
	 * 保存公司产品到redis中
	 */
	List<Map<String, Object>> saveProductListToRedis(Map<String, Object> params);

	/**
	 * 查询商户险种对应的规则信息
	 * 
	 * @param req
	 * @return
	 * @throws Exception
	 */
	ReturnMsg queryAppRiskDetail(Map<String, Object> req) throws Exception;

	/**
	 * Builds from a DetailBo and may throw PinyinException, the checked exception of the jpinyin
	 * library that IConvertService.transReqMap also declares.
	 */
	ReturnMsg saveFrom3rdChinaLife(DetailBo detailBo) throws PinyinException;

	ReturnMsg saveCompositeProduct(Map<String, Object> params);

	/**
	 * 	有效产品、产品分类查询
	 * @param organNo
	 * @param prdNo 
	 * @return
	 */
    List<Map<String, Object>> queryProduct(String organNo, String prdNo);

	/**
	 * Variant keyed by a single product number string; it declares the same PinyinException.
	 */
	ReturnMsg saveFrom3rdChinaLifeByProductNo(String prdNo) throws PinyinException;

	String queryPrdDetailFromRedis(Map<String, Object> params) throws Exception;

	ReturnMsg queryProductAndRiskInfo(Map<String, Object> params);

	ReturnMsg queryPcProductList(Map<String, Object> req);
	
	ReturnMsg queryProductDetailList(Map<String, Object> params);
	
}
