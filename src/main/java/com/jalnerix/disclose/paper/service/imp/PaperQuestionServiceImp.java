/*
 * Manages question nodes in a paper's tree and joins each node to its bank question. Adds and
 * edits first run checkQuestion, then reuse PaperGroupServiceImp for the insert and the typed
 * lookups. Deletes clear the node's setting and show rows together with the node.
 * queryPaperQuestion builds its SQL and ordered parameters together, and also backs the edit-load
 * call.
 */
package com.jalnerix.disclose.paper.service.imp;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.IDao;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.dao.util.callback.RepEnum;
import com.jalnerix.disclose.paper.service.IPaperQuestionService;
import com.jalnerix.disclose.paper.service.IPaperQuestionShowService;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.util.BaseCheckUtil;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PaperQuestionServiceImp extends BaseService implements IPaperQuestionService {

	@Autowired
	@Qualifier("Dis_Paper_NodeDao")
	private IDao nodeDao;

	@Autowired
	@Qualifier("Dis_QuestionDao")
	private IDao questionDao;

	@Autowired
	@Qualifier("Dis_Paper_Question_ShowDao")
	private IDao showDao;

	@Autowired
	@Qualifier("Dis_Paper_Question_SettingDao")
	private IDao settingDao;

	@Autowired
	private PaperGroupServiceImp paperGroupSrv;

	@Autowired
	private IPaperQuestionShowService questionShow;

	/**
	 * 把题库中的题目question_no加入问卷，挂在up_node（问卷本身或本问卷的分组）下
	 */
	@Override
	public ReturnMsg addPaperQuestion(Map<String, Object> map) {
		// A null node number means any existing node already holding this question in the paper
		// counts as a conflict.
		Return returnMsg = checkQuestion(map.get("exam_paper_no"), map.get("question_no"), null);
		if (!returnMsg.isSuccessflag()) {
			return returnMsg.msg();
		}
		// addNode still verifies that the paper exists and that up_node is a group of it, and it
		// stores question_no.
		return paperGroupSrv.addNode(map, "question").msg();
	}

	/**
	 * 题目须在题库中，且不在本问卷的其他节点上
	 */
	private Return checkQuestion(Object paperNo, Object questionNo, Object nodeNo) {
		Return returnMsg = new Return();
		BaseCheckUtil.checkStringParamIsNull(StrUtil.trimStr(questionNo), "题目编号不能为空");
		questionDao.addEq("question_no", StrUtil.trimStr(questionNo));
		if (questionDao.query().isEmpty()) {
			returnMsg.setFailMsg("题库中没有题目[" + StrUtil.trimStr(questionNo) + "]");
			return returnMsg;
		}
		nodeDao.addEq("exam_paper_no", StrUtil.trimStr(paperNo));
		nodeDao.addEq("question_no", StrUtil.trimStr(questionNo));
		Map<String, Object> same = nodeDao.query();
		// The node being edited does not conflict with itself. If question Q sits on node A,
		// editing A to keep Q passes, while editing node B to Q fails.
		if (!same.isEmpty() && !same.get("node_no").equals(nodeNo)) {
			returnMsg.setFailMsg("题目[" + StrUtil.trimStr(questionNo) + "]已在本问卷中");
		}
		// A Return with no failure set is treated as success by the callers here.
		return returnMsg;
	}

	/**
	 * 修改初始化：题目节点及其题库信息
	 */
	@Override
	public ReturnMsg mdfPaperQuestionInit(Map<String, Object> map) {
		Map<String, Object> param = new HashMap<String, Object>();
		// Only node_no is passed on, so the query is filtered by node alone and also fetches the
		// display settings.
		param.put("node_no", StrUtil.trimStr(map.get("node_no")));
		BaseCheckUtil.checkStringParamIsNull((String) param.get("node_no"), "题目节点不能为空");
		ReturnMsg msg = queryPaperQuestion(param);
		if (msg.getDataList().isEmpty()) {
			Return returnMsg = new Return();
			returnMsg.setFailMsg("题目不存在");
			return returnMsg.msg();
		}
		// The single row moves from the list into the data table, leaving the list without it.
		msg.getDataTable().putAll(msg.getDataList().remove(0));
		return msg;
	}

	/**
	 * 修改题目节点：换成题库中的另一题目，或改显示顺序
	 */
	@Override
	public ReturnMsg mdfPaperQuestion(Map<String, Object> map) {
		Map<String, Object> node = paperGroupSrv.node(map.get("node_no"), "question");
		if (node.isEmpty()) {
			Return returnMsg = new Return();
			returnMsg.setFailMsg("题目不存在");
			return returnMsg.msg();
		}
		Return returnMsg = checkQuestion(node.get("exam_paper_no"), map.get("question_no"), node.get("node_no"));
		// This check runs even when the question check failed, so either failure alone blocks the
		// update below.
		if (!StrUtil.trimStr(map.get("display_order")).matches(PaperGroupServiceImp.ORDER)) {
			returnMsg.setFailMsg("显示顺序须为非负整数");
		}
		if (!returnMsg.isSuccessflag()) {
			return returnMsg.msg();
		}
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("question_no", StrUtil.trimStr(map.get("question_no")));
		values.put("display_order", StrUtil.trimStr(map.get("display_order")));
		nodeDao.addEq("node_no", node.get("node_no"));
		nodeDao.update(values);
		node.putAll(values);
		returnMsg.setDataTable(node);
		returnMsg.setSuccessMsg("修改成功");
		return returnMsg.msg();
	}

	/**
	 * 删除题目节点及其显示设置、题目设置
	 */
	@Override
	@Transactional
	public ReturnMsg delPaperQuestion(Map<String, Object> map) {
		Return returnMsg = new Return();
		Map<String, Object> node = paperGroupSrv.node(map.get("node_no"), "question");
		if (node.isEmpty()) {
			returnMsg.setFailMsg("题目不存在");
			return returnMsg.msg();
		}
		// Setting and show rows are deleted before the node itself, all inside one transaction, so
		// a runtime failure rolls back all three deletes.
		for (IDao dao : new IDao[] { settingDao, showDao, nodeDao }) {
			dao.addEq("node_no", node.get("node_no"));
			dao.delete();
		}
		returnMsg.setSuccessMsg("删除成功");
		return returnMsg.msg();
	}

	/**
	 * 问卷中的题目（按问卷exam_paper_no、节点node_no），带题库的题目内容；
	 * 按节点查一个题目时一并带出其显示设置xianshi_grid
	 */
	@Override
	public ReturnMsg queryPaperQuestion(Map<String, Object> map) {
		Return returnMsg = new Return();
		// The LEFT JOIN keeps nodes whose question is missing from the bank, leaving the bank
		// columns null.
		String sql = "SELECT n.node_no, n.exam_paper_no, n.up_node, n.node_level, n.question_no, n.display_order,"
				+ " q.question_title, q.question_type, q.question_options"
				+ " FROM dis_paper_node n LEFT JOIN dis_question q ON q.question_no = n.question_no"
				+ " WHERE n.node_type = ?";
		// Each optional filter appends its '?' and adds its value in the same step, which keeps
		// placeholders and values aligned; the first value always binds node_type.
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
		query.add("question");
		if (!StrUtil.isNull(map.get("exam_paper_no"))) {
			sql += " AND n.exam_paper_no = ?";
			query.add(StrUtil.trimStr(map.get("exam_paper_no")));
		}
		if (!StrUtil.isNull(map.get("node_no"))) {
			sql += " AND n.node_no = ?";
			query.add(StrUtil.trimStr(map.get("node_no")));
		}
		query.setSql(sql);
		query.setOrderBy("n.exam_paper_no, n.node_level, n.display_order");
		// Adds question_type_name to every row from the question_type enum; a new callback per
		// call means at most one enum load per query.
		query.addRowCallback(new RepEnum("question_type", "question_type"));
		List<Map<String, Object>> list = dbHandle().queryList(query);
		returnMsg.setDataList(list);
		// Display settings are added only when a single node was requested and found, and the
		// whole request map is passed on.
		if (!StrUtil.isNull(map.get("node_no")) && !list.isEmpty()) {
			returnMsg.getDataTable().put("xianshi_grid", questionShow.queryShowSetting(map).getDataList());
		}
		return returnMsg.msg();
	}
}
