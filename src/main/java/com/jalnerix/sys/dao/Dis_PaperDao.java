/*
 * Prototype-scoped DAO for dis_paper, so each injection gets its own instance. AbsDao reads the
 * table name and column list from the two overrides.
 */
package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

/**
 * 表dis_paper
 */
@Repository("Dis_PaperDao")
@Scope("prototype")
public class Dis_PaperDao extends AbsDao {

	/**
	 * The same fixed-size list is returned on every call.
	 */
	private static final List<String> CLM_LIST = Arrays.asList(
			"exam_paper_no", "exam_paper_name");

	@Override
	public List<String> getClmList() {
		return CLM_LIST;
	}

	@Override
	public String getTableName() {
		return "dis_paper";
	}
}
