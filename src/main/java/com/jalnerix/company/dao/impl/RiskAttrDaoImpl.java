/*
 * Looks up risks in sip_risks by risk number and maps a risk's structure node back to its product
 * UUID through the node sequence.
 */
package com.jalnerix.company.dao.impl;

import com.jalnerix.company.dao.IRiskAttrDao;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.web.BaseService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * 产品相关公共方法
 */
@Repository
public class RiskAttrDaoImpl extends BaseService implements IRiskAttrDao{

	@Autowired
	private AbsModelRepository dao;



	@Override
	public Sip_Risks queryRiskByRiskNo(String riskNo) {
		Sip_Risks risk = new Sip_Risks();
		risk.where().addEq(Sip_Risks.Field.risk_no, riskNo);
		List<Sip_Risks> risks = dao.findAll(risk);
		return risks!=null&&!risks.isEmpty()?risks.get(0):null;
	}

	@Override
	public String getRiskUUIDByRiskNo(String riskNo) {
		Sip_Risks risk4Query = new Sip_Risks();
		risk4Query.where().addEq(Sip_Risks.Field.risk_no,riskNo);
		risk4Query.where().addEq(Sip_Risks.Field.data_flag,"1");
		risk4Query = dao.findOne(risk4Query);
		return risk4Query.getRiskUuid();
	}

	@Override
	public String getPrduuidByRiskUUID(String mainRiskUUID) {
		Dsn_Structure dsn = new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.node_no,mainRiskUUID);
		List<Dsn_Structure> mainRiskAll = dao.findAll(dsn);
		if(mainRiskAll.isEmpty())return "";
		// 节点序列的第一段即产品uuid
		String prsUuid = mainRiskAll.get(0).getNodeSeq();
		return prsUuid.substring(0,prsUuid.indexOf('.'));
	}

}
