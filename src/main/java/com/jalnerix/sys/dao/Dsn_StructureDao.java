/*
 * Supplies the DAO base with the table name dsn_structure and its column list through two
 * overrides; the repository bean is prototype-scoped, so each lookup gets its own instance.
 */
package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

/**
 * 表dsn_structure
 */
@Repository("Dsn_StructureDao")
@Scope("prototype")
public class Dsn_StructureDao extends AbsDao {

	/**
	 * Thirteen columns in alphabetical order, shared by all instances; the list is fixed-size, so
	 * add or remove throws UnsupportedOperationException.
	 */
	private static final List<String> CLM_LIST = Arrays.asList(
			"config_type", "display_order", "is_master", "node_code", "node_name", "node_no", "node_seq",
			"node_type", "patch_memo", "relate_field", "relate_fk", "relate_tab", "up_node");

	@Override
	public List<String> getClmList() {
		return CLM_LIST;
	}

	@Override
	public String getTableName() {
		return "dsn_structure";
	}
}
