/*
 * Finds the main-risk nodes of a product by building a Dsn_Structure query object and handing it
 * to the shared repository.
 */
package com.jalnerix.design.tree.dao.impl;

import com.jalnerix.design.tree.dao.INodeService;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.repository.AbsModelRepository;
import com.jalnerix.web.BaseService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class NodeServiceImpl extends BaseService implements INodeService {

	
	@Autowired
	private AbsModelRepository dao;
	
	@Override
	public List<Dsn_Structure> getMainRiskNodeListByProductUuid(
			String product_uuid) {
		Dsn_Structure ds = new Dsn_Structure();
		// node_seq is matched against product_uuid with addLikeR, so nodes are selected by their
		// sequence path rather than by a direct product column.
		ds.where().addLikeR(Dsn_Structure.Field.node_seq, product_uuid);
		// Only nodes whose node_type equals main_risks are kept, even though other node types
		// share the same node_seq.
		ds.where().addEq(Dsn_Structure.Field.node_type, "main_risks");
		// Results come back ascending by display_order, which gives callers the on-screen order.
		ds.setOrderBy(new Sort.Order[]{Dsn_Structure.Field.display_order.asc()});
		return dao.findAll(ds);
	}

}
