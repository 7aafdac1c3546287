/*
 * Supplies the table name dis_question and its column list to the DAO base by overriding two
 * methods; the repository bean is prototype-scoped, so each lookup gets a new one.
 */
package com.jalnerix.sys.dao;

import com.jalnerix.dao.AbsDao;

import java.util.Arrays;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Repository;

/**
 * 表dis_question
 */
@Repository("Dis_QuestionDao")
@Scope("prototype")
public class Dis_QuestionDao extends AbsDao {

	/**
	 * Seven columns, in the order getClmList hands them out; add or remove on this fixed-size list
	 * throws UnsupportedOperationException.
	 */
	private static final List<String> CLM_LIST = Arrays.asList(
			"question_no", "question_title", "question_type", "up_question", "question_options", "blank_type", "blank_unit");

	@Override
	public List<String> getClmList() {
		return CLM_LIST;
	}

	@Override
	public String getTableName() {
		return "dis_question";
	}
}
