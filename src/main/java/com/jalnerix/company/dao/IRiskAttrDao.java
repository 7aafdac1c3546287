/*
 * Declares risk lookups by risk number, and the mapping from a risk's structure node to its
 * product UUID.
 */
package com.jalnerix.company.dao;

import com.jalnerix.model.Sip_Risks;

/**
 * Description: 险种数据访问<hr>
 *
 */
public interface IRiskAttrDao {

	/**
	 * 根据risk_no查询险种产品信息
	 * 
	 * @param riskNo
	 */
	public Sip_Risks queryRiskByRiskNo(String riskNo);

	public String getRiskUUIDByRiskNo(String riskNo);

	public String getPrduuidByRiskUUID(String mainRiskUUID);
}
