/*
 * Gives the DAO base the table name sys_tree_menu and its column list through two overrides; the
 * bean is prototype-scoped, so each Spring lookup creates a fresh instance.
 */
package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

/**
 * 表sys_tree_menu
 */
@Repository("Sys_Tree_MenuDao")
@Scope("prototype")
public class Sys_Tree_MenuDao extends AbsDao {

	/**
	 * Nine columns in alphabetical order; add or remove on this fixed-size list throws
	 * UnsupportedOperationException.
	 */
	private static final List<String> CLM_LIST = Arrays.asList(
			"display_order", "menu_name", "menu_no", "menu_type", "node_type", "patch_memo",
			"request_mapping", "up_menu", "use_type");

	@Override
	public List<String> getClmList() {
		return CLM_LIST;
	}

	@Override
	public String getTableName() {
		return "sys_tree_menu";
	}
}
