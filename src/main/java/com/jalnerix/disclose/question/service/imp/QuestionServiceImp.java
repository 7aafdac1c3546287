/*
 * Maintains the question bank. addQuestion and mdfQuestion share checkQuestion for validation,
 * then add their own existence test and build the stored columns with values, which normalises the
 * option text through options. queryQuestion is also reused by mdfQuestionInit to load one
 * question. delQuestion deletes a question only when no child question, paper node or append rule
 * refers to it.
 */
package com.jalnerix.disclose.question.service.imp;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.IDao;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.dao.util.callback.RepEnum;
import com.jalnerix.disclose.question.service.IQuestionService;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.util.BaseCheckUtil;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 题库。题目类型question_type：1是否题，2单选题，3多选题（选项question_options，一行一个），
 * 4填空题（空格类型blank_type：text文本，number数字（单位blank_unit），select下拉（选项question_options））
 */
@Service
public class QuestionServiceImp extends BaseService implements IQuestionService {

	/**
	 * Allowed question_type codes and fill-in blank_type values, checked by checkQuestion.
	 */
	private static final List<String> QUESTION_TYPES = Arrays.asList("1", "2", "3", "4");

	private static final List<String> BLANK_TYPES = Arrays.asList("text", "number", "select");

	@Autowired
	@Qualifier("Dis_QuestionDao")
	private IDao questionDao;

	@Autowired
	@Qualifier("Dis_Paper_NodeDao")
	private IDao nodeDao;

	@Autowired
	@Qualifier("Dis_Paper_Question_SettingDao")
	private IDao settingDao;

	/**
	 * 查询题目：编号、类型、上级题目精确，题目内容模糊；带类型名称与上级题目内容
	 */
	@Override
	public ReturnMsg queryQuestion(Map<String, Object> map) {
		Return returnMsg = new Return();
		// A self-join on up_question fetches the parent's title as up_question_name; a parent that
		// no longer exists gives null.
		String sql = "SELECT q.question_no, q.question_title, q.question_type, q.up_question, u.question_title up_question_name,"
				+ " q.question_options, q.blank_type, q.blank_unit"
				+ " FROM dis_question q LEFT JOIN dis_question u ON u.question_no = q.up_question"
				+ " WHERE q.data_flag = ?";
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
		query.add("1");
		// Only fixed column names enter the SQL text; values are bound in placeholder order after
		// data_flag.
		for (String key : new String[] { "question_no", "question_type", "up_question" }) {
			if (!StrUtil.isNull(map.get(key))) {
				sql += " AND q." + key + " = ?";
				query.add(StrUtil.trimStr(map.get(key)));
			}
		}
		if (!StrUtil.isNull(map.get("question_title"))) {
			sql += " AND q.question_title LIKE ?";
			query.add("%" + StrUtil.trimStr(map.get("question_title")) + "%");
		}
		query.setSql(sql);
		query.setOrderBy("q.question_no");
		query.addRowCallback(new RepEnum("question_type", "question_type"));
		returnMsg.setDataList(dbHandle().queryList(query));
		return returnMsg.msg();
	}

	/**
	 * 新增题目，题目编号不可重复
	 */
	@Override
	public ReturnMsg addQuestion(Map<String, Object> map) {
		// Validation failures and the duplicate-number failure are collected on the same Return,
		// and only then does one isSuccessflag test stop the insert.
		Return returnMsg = checkQuestion(map);
		questionDao.addEq("question_no", StrUtil.trimStr(map.get("question_no")));
		if (!questionDao.query().isEmpty()) {
			returnMsg.setFailMsg("该题目编号已经存在，请重新录入！");
		}
		if (!returnMsg.isSuccessflag()) {
			return returnMsg.msg();
		}
		Map<String, Object> question = values(map);
		question.put("question_no", StrUtil.trimStr(map.get("question_no")));
		questionDao.insert(question);
		returnMsg.setDataTable(question);
		returnMsg.setSuccessMsg("新增题目成功");
		return returnMsg.msg();
	}

	/**
	 * 校验题目：必填项、题目类型、选择题与下拉填空至少两个选项、填空类型、上级题目存在且不是本题
	 */
	private Return checkQuestion(Map<String, Object> map) {
		Return returnMsg = new Return();
		String questionNo = StrUtil.trimStr(map.get("question_no"));
		String type = StrUtil.trimStr(map.get("question_type"));
		BaseCheckUtil.checkStringParamIsNull(questionNo, "题目编号不能为空");
		BaseCheckUtil.checkStringParamIsNull(StrUtil.trimStr(map.get("question_title")), "题目内容不能为空");
		BaseCheckUtil.checkStringParamIsNull(type, "题目类型不能为空");
		String blankType = StrUtil.trimStr(map.get("blank_type"));
		// Only the first failure of this else-if chain is recorded; the parent check below runs
		// regardless.
		if (!QUESTION_TYPES.contains(type)) {
			returnMsg.setFailMsg("题目类型[" + type + "]不正确");
		} else if ("4".equals(type) && !BLANK_TYPES.contains(blankType)) {
			returnMsg.setFailMsg("请选择填空类型（text、number、select）");
		} else if (("2".equals(type) || "3".equals(type) || "4".equals(type) && "select".equals(blankType)) && options(map).size() < 2) {
			returnMsg.setFailMsg("选择题和下拉填空至少要有两个不同的选项");
		}
		String upQuestion = StrUtil.trimStr(map.get("up_question"));
		if (!upQuestion.isEmpty()) {
			questionDao.addEq("question_no", upQuestion);
			if (upQuestion.equals(questionNo) || questionDao.query().isEmpty()) {
				returnMsg.setFailMsg("上级题目[" + upQuestion + "]不存在或是本题");
			}
		}
		return returnMsg;
	}

	/**
	 * 选项：每行一个，去掉空行与重复
	 */
	private List<String> options(Map<String, Object> map) {
		List<String> options = new ArrayList<String>();
		// Splitting on a newline with any surrounding whitespace trims each option and absorbs
		// blank lines, and first-seen order is kept; empty text splits into one empty string,
		// which is skipped, leaving no options.
		for (String option : StrUtil.trimStr(map.get("question_options")).split("\\s*\\n\\s*")) {
			if (!option.isEmpty() && !options.contains(option)) {
				options.add(option);
			}
		}
		return options;
	}

	/**
	 * 要保存的列：只保存题目类型用得到的选项、填空类型与单位
	 */
	private Map<String, Object> values(Map<String, Object> map) {
		String type = StrUtil.trimStr(map.get("question_type"));
		boolean blank = "4".equals(type);
		// blankType stays null for types other than 4, so the select and number tests below are
		// false for them.
		String blankType = blank ? StrUtil.trimStr(map.get("blank_type")) : null;
		boolean choice = "2".equals(type) || "3".equals(type) || "select".equals(blankType);
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("question_title", StrUtil.trimStr(map.get("question_title")));
		values.put("question_type", type);
		values.put("up_question", StrUtil.isNull(map.get("up_question")) ? null : StrUtil.trimStr(map.get("up_question")));
		// Columns the type does not use get null, and options are stored re-joined with single
		// newlines, so " A \n B \n A" becomes "A\nB".
		values.put("question_options", choice ? String.join("\n", options(map)) : null);
		values.put("blank_type", blankType);
		values.put("blank_unit", "number".equals(blankType) ? StrUtil.trimStr(map.get("blank_unit")) : null);
		return values;
	}

	/**
	 * 修改初始化：题目信息
	 */
	@Override
	public ReturnMsg mdfQuestionInit(Map<String, Object> map) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("question_no", StrUtil.trimStr(map.get("question_no")));
		BaseCheckUtil.checkStringParamIsNull((String) param.get("question_no"), "题目编号不能为空");
		ReturnMsg msg = queryQuestion(param);
		if (msg.getDataList().isEmpty()) {
			Return returnMsg = new Return();
			returnMsg.setFailMsg("题目不存在");
			return returnMsg.msg();
		}
		// The single matching row is moved out of the data list into the data table, so the list
		// comes back empty.
		msg.getDataTable().putAll(msg.getDataList().remove(0));
		return msg;
	}

	/**
	 * 修改题目（编号不变）
	 */
	@Override
	public ReturnMsg mdfQuestion(Map<String, Object> map) {
		Return returnMsg = checkQuestion(map);
		questionDao.addEq("question_no", StrUtil.trimStr(map.get("question_no")));
		if (questionDao.query().isEmpty()) {
			returnMsg.setFailMsg("题目不存在");
		}
		if (!returnMsg.isSuccessflag()) {
			return returnMsg.msg();
		}
		Map<String, Object> question = values(map);
		// question_no is put into the map only after update, so the column map passed to update
		// never contains the key.
		questionDao.addEq("question_no", StrUtil.trimStr(map.get("question_no")));
		questionDao.update(question);
		question.put("question_no", StrUtil.trimStr(map.get("question_no")));
		returnMsg.setDataTable(question);
		returnMsg.setSuccessMsg("修改题目成功");
		return returnMsg.msg();
	}

	/**
	 * 删除题目；有下级题目、已被问卷使用或被题目设置追加的题目不能删除
	 */
	@Override
	public ReturnMsg delQuestion(Map<String, Object> map) {
		Return returnMsg = new Return();
		String questionNo = StrUtil.trimStr(map.get("question_no"));
		BaseCheckUtil.checkStringParamIsNull(questionNo, "题目编号不能为空");
		questionDao.addEq("question_no", questionNo);
		if (questionDao.query().isEmpty()) {
			returnMsg.setFailMsg("题目不存在");
			return returnMsg.msg();
		}
		// All three reference checks run, and one isSuccessflag test below decides, so any of them
		// blocks the delete.
		questionDao.addEq("up_question", questionNo);
		if (!questionDao.queryList().isEmpty()) {
			returnMsg.setFailMsg("该题目下还有下级题目，不能删除");
		}
		// Any paper node that uses the question blocks deletion; the message names that node's
		// questionnaire.
		nodeDao.addEq("question_no", questionNo);
		Map<String, Object> node = nodeDao.query();
		if (!node.isEmpty()) {
			returnMsg.setFailMsg("该题目已被问卷[" + node.get("exam_paper_no") + "]使用，不能删除");
		}
		settingDao.addEq("setting_type", "question");
		settingDao.addEq("relate_no", questionNo);
		Map<String, Object> setting = settingDao.query();
		if (!setting.isEmpty()) {
			returnMsg.setFailMsg("该题目被问卷[" + setting.get("exam_paper_no") + "]的题目设置追加，不能删除");
		}
		if (!returnMsg.isSuccessflag()) {
			return returnMsg.msg();
		}
		questionDao.addEq("question_no", questionNo);
		questionDao.delete();
		returnMsg.setSuccessMsg("删除题目成功");
		return returnMsg.msg();
	}
}
