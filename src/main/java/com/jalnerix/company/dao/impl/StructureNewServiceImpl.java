/*
 * Reads, counts and deletes structure-node records through the injected AbsModelRepository, with
 * one query per method. Each method builds a fresh Dsn_Structure as a query object, adds equality
 * or IN conditions through where(), may set a sort order, and passes it to findAll, findOne or
 * delete. Nodes form a tree through up_node, which holds the parent's node number, so child
 * lookups filter on up_node and sort by display_order ascending.
 */
package com.jalnerix.company.dao.impl;

import com.jalnerix.company.dao.IStructureNewService;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.string.StrUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class StructureNewServiceImpl implements IStructureNewService, com.jalnerix.dao.IStructureService {

	@Autowired
	private AbsModelRepository dao;
	
	@Override
	public List<Dsn_Structure> getSubAttr(Dsn_Structure dsn) {
		// Returns the children of the given node, sorted by display_order ascending; this is the
		// same query as the String overload, with the number taken from dsn.
		final Dsn_Structure detailAttr = new Dsn_Structure();
		detailAttr.where().addEq(Dsn_Structure.Field.up_node, dsn.getNodeNo());
		detailAttr.setOrderBy(new Sort.Order[] {Dsn_Structure.Field.display_order.asc()});
		return dao.findAll(detailAttr, false);
	}

	@Override
	public List<Dsn_Structure> getSubAttr(String nodeNo) {
		final Dsn_Structure detailAttr = new Dsn_Structure();
		detailAttr.where().addEq(Dsn_Structure.Field.up_node, nodeNo);
		detailAttr.setOrderBy(new Sort.Order[] {Dsn_Structure.Field.display_order.asc()});
		return dao.findAll(detailAttr, false);
	}

	@Override
	public Dsn_Structure getOneDsnBySerno(String serno) {
		Dsn_Structure dsn=new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.serno, serno);
		return dao.findOne(dsn);
	}

	@Override
	public Dsn_Structure getOneDsnByNodeNo(String nodeNo) {
		Dsn_Structure dsn=new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.node_no, nodeNo);
		// Returns the first match; an empty result makes get(0) throw IndexOutOfBoundsException
		// rather than return null.
		List<Dsn_Structure> queryList = dao.findAll(dsn);
		return queryList.get(0);
	}

	@Override
	public String getRiskuuidByNode(Dsn_Structure riskNode) {
		Dsn_Structure dsn=new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.up_node, riskNode.getNodeNo());
		// Only children whose node_type is one of these four values match; no sort is set, so when
		// several match, the repository's order decides which node number is returned.
		dsn.where().addIn(Dsn_Structure.Field.node_type, new String[] {"n_risk_detail","n_accy_detail","n_exempt_detail","n_a_exempt_detai"});
		List<Dsn_Structure> queryList = dao.findAll(dsn);
		if(queryList==null||queryList.isEmpty()){
			// Finding no matching child is an error here, raised as a BusinessException with code
			// 2016003 and a message that starts with the node's name; getRiskuuidByNodeNo runs the
			// same query but returns null instead.
			throw new BusinessException(new Message("2016003",riskNode.getNodeName()+"险种数据系统异常，请联系管理员"));
		}else{
			return(queryList.get(0).getNodeNo());
		}
	}

	@Override
	public String getRiskuuidByNodeNo(String upRiskNodeNo) {
		Dsn_Structure dsn=new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.up_node, upRiskNodeNo);
		dsn.where().addIn(Dsn_Structure.Field.node_type, new String[] {"n_risk_detail","n_accy_detail","n_exempt_detail","n_a_exempt_detai"});
		List<Dsn_Structure> queryList = dao.findAll(dsn);
		if(queryList==null||queryList.isEmpty()){
			return null;
		}else{
			return(queryList.get(0).getNodeNo());
		}
	}

	@Override
	public List<Dsn_Structure> getSubNode(String upNodeNo) {
		Dsn_Structure dsn=new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.up_node, upNodeNo);
		dsn.setOrderBy(new Sort.Order[] {Dsn_Structure.Field.display_order.asc()});
		// Uses the same filter and order as getSubAttr, but calls the one-argument findAll.
		return dao.findAll(dsn);
	}

	@Override
	public void delNodeBySerno(String serno) {
		Dsn_Structure dsn=new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.serno, serno);
		dao.delete(dsn);
	}

	@Override
	public int getSubNodeCount(String seq) {
		int count = 0;
		Dsn_Structure dsn = new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.node_seq, seq);
		Dsn_Structure structure = dao.findOne(dsn);
		// The node is found by node_seq; if StrUtil.isNull reports its serno as null, the count is
		// 0.
		if(StrUtil.isNull(structure.getSerno())) {
			return count;
		}else {
			// The found record is reused as the query object, and adding up_node equal to its own
			// node number counts its direct children, so a node with three children returns 3.
			structure.where().addEq(Dsn_Structure.Field.up_node, structure.getNodeNo());
			List<Dsn_Structure> structureList = dao.findAll(structure);
			return structureList.size();
		}
	}

	@Override
	public Dsn_Structure getSubNodeByNodeType(String upNodeNo, String nodeType) {
		Dsn_Structure dsn=new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.up_node, upNodeNo);
		dsn.where().addEq(Dsn_Structure.Field.node_type, nodeType);
		return dao.findOne(dsn);
	}

}
