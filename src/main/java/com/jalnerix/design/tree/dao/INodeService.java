/*
 * Contract for looking up a product's main-risk tree nodes.
 */
package com.jalnerix.design.tree.dao;

import com.jalnerix.model.Dsn_Structure;

import java.util.List;

public interface INodeService {

	List<Dsn_Structure> getMainRiskNodeListByProductUuid(String product_uuid);

}
