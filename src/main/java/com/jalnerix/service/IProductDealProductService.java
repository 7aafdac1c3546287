package com.jalnerix.service;

/**
 *   险种关联产品处理类
 */
public interface IProductDealProductService {
	
	/**
	 *处理险种关联产品
	 */
	void dealProductRiskRealtion(String productType);

}
