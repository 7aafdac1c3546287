/*
 * Contract for fetching product information data and markdown data from a parameter map.
 */
package com.jalnerix.design.data.service;

import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

/**
 * 产品数据服务
 */
public interface IDataService {

	ReturnMsg getProductInfoData(Map<String, Object> paramMap);

	ReturnMsg getMarkDownData(Map<String, Object> paramMap);
}
