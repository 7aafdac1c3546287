/*
 * Declares one operation that rebuilds the product-to-risk links for a given product code.
 */
package com.jalnerix.company.service;

public interface IProductDealProductService {

    void dealProductRiskRealtion(String productCode);
}
