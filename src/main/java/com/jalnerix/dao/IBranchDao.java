package com.jalnerix.dao;

import java.util.List;
import java.util.Map;

/**
 * 分公司产品（通用产品与机构关系）数据访问
 */
public interface IBranchDao extends com.jalnerix.company.dao.IBranchDao {

	/**
	 * 产品发布的机构关系记录
	 */
	List<Map<String, Object>> productOragnQuery(Map<String, Object> param);

	/**
	 * 机构是否已有该产品该渠道的配置；mode为"0"（修改）时不计本记录(organ_prd_uuid)
	 */
	boolean queryProductRedisBranch(Map<String, Object> organProduct, String mode, String organId);

	/**
	 * 机构信息
	 */
	List<Map<String, Object>> querOrganData();
}
