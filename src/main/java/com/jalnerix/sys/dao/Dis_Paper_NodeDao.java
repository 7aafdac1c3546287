/*
 * Ties the dis_paper_node table to the shared DAO base by overriding its two methods, one
 * returning the table name and one the column list; prototype scope gives each Spring lookup a new
 * instance.
 */
package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

/**
 * 表dis_paper_node
 */
@Repository("Dis_Paper_NodeDao")
@Scope("prototype")
public class Dis_Paper_NodeDao extends AbsDao {

	/**
	 * Eight columns, returned as-is by getClmList; Arrays.asList is fixed-size, so add or remove
	 * throws UnsupportedOperationException.
	 */
	private static final List<String> CLM_LIST = Arrays.asList(
			"node_no", "exam_paper_no", "up_node", "node_level", "node_type", "node_name", "question_no", "display_order");

	@Override
	public List<String> getClmList() {
		return CLM_LIST;
	}

	@Override
	public String getTableName() {
		return "dis_paper_node";
	}
}
