package com.jalnerix.design.risk.service;

import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.msg.ReturnMsg;

import java.util.List;

public interface IPageService {

	/**
	 * 根据节点查询责任信息
	 * @param dsn_Structure
	 * @return
	 */
	public List<Sip_Risks> queryRiskInfo(Dsn_Structure dsn_Structure);
	/**
	 * 根据模板生成页面
	 * @param sip_Risks
	 * @param dsn_Structure
	 * @return
	 */
	public ReturnMsg buildRiskPage(Sip_Risks sip_Risks,Dsn_Structure dsn_Structure) throws Exception;
}
