/*
 * Serves as the data-access layer for design-structure nodes (Dsn_Structure) stored as a tree, in
 * which each row points to its parent through up_node and is ranked among its siblings by
 * display_order. Each query method builds a fresh Dsn_Structure as a query-by-example object, adds
 * where conditions, optional ordering or a max aggregate, and passes it to the shared repository.
 * The class also has a delete by serno and two helpers that copy attribute size values in a
 * parameter map to other keys.
 */
package com.jalnerix.design.data.service.imp;

import com.jalnerix.design.data.service.StructureService;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.util.string.StrUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class StructureServiceImpl implements StructureService {
	/**
	 * One repository instance runs every query in this service; the Dsn_Structure passed in
	 * carries the conditions rather than any data to save.
	 */
	@Autowired
	private AbsModelRepository dao;
	
	@Override
	public List<Dsn_Structure> getSubAttr(Dsn_Structure dsn) {
		// A new, empty entity works as the query template, so only the conditions added below
		// filter the rows.
		Dsn_Structure detail_attr = new Dsn_Structure();
		detail_attr.where().addEq(Dsn_Structure.Field.up_node, dsn.getNodeNo());
		// Children come back in ascending display_order, which is the on-screen order of siblings.
		detail_attr.setOrderBy(new Sort.Order[]{Dsn_Structure.Field.display_order.asc()});
		return dao.findAll(detail_attr,false);
	}

	@Override
	public List<Dsn_Structure> getSubAttr(String node_no) {
		Dsn_Structure detail_attr = new Dsn_Structure();
		detail_attr.where().addEq(Dsn_Structure.Field.up_node, node_no);
		detail_attr.setOrderBy(new Sort.Order[]{Dsn_Structure.Field.display_order.asc()});
		return dao.findAll(detail_attr,false);
	}

	@Override
	public Dsn_Structure getOneDsnBySerno(String serno) {
		Dsn_Structure dsn = new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.serno, serno);
		return dao.findOne(dsn);
	}

	@Override
	public Dsn_Structure getOneDsnByNodeNo(String nodeNo) {
		Dsn_Structure dsn = new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.node_no,nodeNo);
		// Returns the first row found; no ordering is set, so if several rows share the node
		// number, which one comes back depends on the repository.
		List<Dsn_Structure>queryList = dao.findAll(dsn);
		return queryList.get(0);
	}

	@Override
	public String getRiskuuidByNode(Dsn_Structure riskNode) {
		Dsn_Structure dsn =  new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.up_node, riskNode.getNodeNo());
		// Only children of these detail node types count, so other children of the risk node are
		// ignored.
		dsn.where().addIn(Dsn_Structure.Field.node_type, new String[]{"n_risk_detail","n_accy_detail","n_exempt_detail","n_sub_risks_detail","n_a_exempt_detai"});
		List<Dsn_Structure> queryList = dao.findAll(dsn);
		// The first matching child's node number is the result; with several matches no sort
		// decides which one comes first.
		if(null != queryList && !queryList.isEmpty()){
			return queryList.get(0).getNodeNo();
		}else{
			// An empty result is reported to the user as a business error that names the risk
			// node, instead of returning null.
			throw new BusinessException("险种["+riskNode.getNodeName()+"]数据异常，请联系管理员。");
		}
	}

	@Override
	public String getRiskuuidByNodeNo(String upRiskNodeNo) {
		Dsn_Structure dsn = new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.up_node, upRiskNodeNo);
		dsn.where().addIn(Dsn_Structure.Field.node_type, new String[]{"n_risk_detail","n_accy_detail","n_sub_risks_detail","n_exempt_detail","n_a_exempt_detai"});
		List<Dsn_Structure>queryList = dao.findAll(dsn);
		if(null != queryList && !queryList.isEmpty()){
			return queryList.get(0).getNodeNo();
		}else{
			// Unlike getRiskuuidByNode, a missing child here gives null, so callers must check for
			// it.
			return null;
		}
	}

	@Override
	public List<Dsn_Structure> getSubNode(String upNodeNo) {
		Dsn_Structure dsn = new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.up_node, upNodeNo);
		dsn.setOrderBy(new Sort.Order[]{Dsn_Structure.Field.display_order.asc()});
		return dao.findAll(dsn);
	}

	@Override
	public void delNodeBySerno(String serno) {
		Dsn_Structure dsn = new Dsn_Structure();
		dsn.where().addEq(Dsn_Structure.Field.serno, serno);
		// Deletes every row whose serno equals the argument.
		dao.delete(dsn);
	}

	@Override
	public int getMaxDisplayorder(String upNodeNo) {
		Dsn_Structure maxOrder = new Dsn_Structure();
		maxOrder.where().addEq(Dsn_Structure.Field.up_node, upNodeNo);
		// Adds a max aggregate on display_order over the parent's children; the result arrives as
		// the extra property read below.
		maxOrder.groupBy().max(Dsn_Structure.Field.display_order);
		maxOrder = dao.findOne(maxOrder);
		Object maxDisplayOrder = maxOrder.getOtherProperty("max_display_order",String.class);
		// When the parent has no children the max is missing, and the method returns 0; children
		// with orders 1, 3 and 7 give 7.
		int displayOrder = Integer.parseInt(StrUtil.isNull(maxDisplayOrder)?"0":maxDisplayOrder.toString());
		return displayOrder;
	}

	@Override
	public void bizAttributeFieldchange(Map<String, Object> tmpMap) {
		// copy the business attribute's length, integer digits and precision to the keys used elsewhere
		tmpMap.put("length", tmpMap.get("attr_length"));
		tmpMap.put("interger", tmpMap.get("attr_integer"));
		tmpMap.put("attr_precision", tmpMap.get("attr_precision"));
	}

	@Override
	public void bizAttributeFieldChange2(Map<String, Object> tmpMap) {
		// A missing value becomes an empty string, so all three keys always end up holding strings
		// after this method runs.
		String attrLength = "";
		if(tmpMap.get("attr_length")!=null) {
			attrLength = tmpMap.get("attr_length").toString();
		}
		tmpMap.put("length", attrLength);
		String interger = "";
		if(tmpMap.get("attr_integer")!=null) {
			interger = tmpMap.get("attr_integer").toString();
		}
		tmpMap.put("interger", interger);
		String attrPrecision = "";
		if(tmpMap.get("attr_precision")!=null) {
			attrPrecision = tmpMap.get("attr_precision").toString();
		}
		tmpMap.put("attr_precision",attrPrecision);
		
	}
	
}
