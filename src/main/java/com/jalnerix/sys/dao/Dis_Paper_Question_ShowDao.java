/*
 * Gives the DAO base the table name dis_paper_question_show and its column list through two
 * overrides; prototype scope means Spring builds a fresh instance for every lookup.
 */
package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

/**
 * 表dis_paper_question_show
 */
@Repository("Dis_Paper_Question_ShowDao")
@Scope("prototype")
public class Dis_Paper_Question_ShowDao extends AbsDao {

	/**
	 * Five columns shared by all instances; the list is fixed-size, so adding or removing throws
	 * UnsupportedOperationException.
	 */
	private static final List<String> CLM_LIST = Arrays.asList(
			"show_no", "node_no", "exam_paper_no", "show_factor", "show_value");

	@Override
	public List<String> getClmList() {
		return CLM_LIST;
	}

	@Override
	public String getTableName() {
		return "dis_paper_question_show";
	}
}
