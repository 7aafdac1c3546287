/*
 * Loads one questionnaire for display: the paper row becomes the data table, and its group and
 * question nodes, joined with question title and type, are returned as a flat list in tree order.
 * queryQuestion4Paper fetches all nodes in one query, and addChildren reorders them by following
 * up_node links down from the paper number.
 */
package com.jalnerix.disclose.paper.service.imp;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.IDao;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.dao.util.callback.RepEnum;
import com.jalnerix.disclose.paper.service.IPaperSettingsService;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class PaperSettingsServiceImp extends BaseService implements IPaperSettingsService {

	@Autowired
	@Qualifier("Dis_PaperDao")
	private IDao paperDao;

	/**
	 * 问卷（数据表）及其分组与题目（列表，按树先序排列，同级按显示顺序）
	 */
	@Override
	public ReturnMsg queryQuestion4Paper(Map<String, Object> map) {
		Return returnMsg = new Return();
		String paperNo = StrUtil.trimStr(map.get("exam_paper_no"));
		paperDao.addEq("exam_paper_no", paperNo);
		Map<String, Object> paper = paperDao.query();
		if (paper.isEmpty()) {
			returnMsg.setFailMsg("问卷[" + paperNo + "]不存在");
			return returnMsg.msg();
		}
		returnMsg.setDataTable(paper);
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
		query.setSql("SELECT n.node_no, n.exam_paper_no, n.up_node, n.node_level, n.node_type, n.node_name, n.question_no,"
				+ " n.display_order, q.question_title, q.question_type"
				+ " FROM dis_paper_node n LEFT JOIN dis_question q ON q.question_no = n.question_no"
				+ " WHERE n.exam_paper_no = ?");
		query.add(paperNo);
		query.setOrderBy("n.display_order, n.node_no");
		query.addRowCallback(new RepEnum("question_type", "question_type"));
		List<Map<String, Object>> tree = new ArrayList<Map<String, Object>>();
		// Top-level nodes are those whose up_node equals the paper number, so the walk starts
		// there; nodes whose chain of parents never reaches it are left out of the result.
		addChildren(paperNo, dbHandle().queryList(query), tree);
		returnMsg.setDataList(tree);
		return returnMsg.msg();
	}

	/**
	 * 把upNode的下级节点依次加入tree，每个节点后紧跟其下级
	 */
	private void addChildren(String upNode, List<Map<String, Object>> nodes, List<Map<String, Object>> tree) {
		// Each call scans the whole list, so siblings keep the query's display_order; for G1 and
		// Q2 under paper P1 and Q1 under G1 the result is G1, Q1, Q2.
		for (Map<String, Object> node : nodes) {
			if (upNode.equals(node.get("up_node"))) {
				tree.add(node);
				addChildren((String) node.get("node_no"), nodes, tree);
			}
		}
	}
}
