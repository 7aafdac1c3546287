/*
 * Declares product detail lookup and several save operations, each returning a ReturnMsg; the save
 * methods may throw any checked Exception.
 */
package com.jalnerix.company.service;

import com.jalnerix.entity.bo.DetailBo;
import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

public interface IProductService {

    ReturnMsg queryProductDetail(Map<String, Object> param);

    ReturnMsg saveProductFrom3rd(Map<String, Object> map) throws Exception;

    ReturnMsg saveFrom3rdChinaLife(DetailBo dbo) throws Exception;

    ReturnMsg saveFrom3rdChinaLifeByProductNo(String productNo) throws Exception;
}
