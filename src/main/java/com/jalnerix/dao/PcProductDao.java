/*
 * Declares one query that returns product rows as column-to-value maps.
 */
package com.jalnerix.dao;

import java.util.List;
import java.util.Map;

/**
 * 建议书产品数据访问
 */
public interface PcProductDao {

	List<Map<String, Object>> queryProductList(Map<String, Object> param);
}
