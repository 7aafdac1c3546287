/*
 * Manages follow-up rules on a questionnaire question node: a given answer either appends another
 * question (setting_type question) or another questionnaire (setting_type paper).
 * queryQuestionSetting reads the rules together with the name of the appended item.
 * addQuestionSetting checks a new rule against the node (loaded through IPaperQuestionService),
 * the appended question or paper, and the existing rules before inserting it, and
 * delQuestionSetting removes one rule. Both writers answer with the node's refreshed rule list by
 * calling queryQuestionSetting with node_no, and return that node_no as the data table.
 */
package com.jalnerix.disclose.paper.service.imp;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.IDao;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.disclose.paper.service.IPaperQuestionService;
import com.jalnerix.disclose.paper.service.IPaperQuestionSettingService;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.util.BaseCheckUtil;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 题目设置：回答为answer_value时追加题目（setting_type question，relate_no为题目编号）
 * 或追加问卷（setting_type paper，relate_no为问卷编号）
 */
@Service
public class PaperQuestionSettingServiceImp extends BaseService implements IPaperQuestionSettingService {

	@Autowired
	@Qualifier("Dis_Paper_Question_SettingDao")
	private IDao settingDao;

	@Autowired
	@Qualifier("Dis_QuestionDao")
	private IDao questionDao;

	@Autowired
	@Qualifier("Dis_PaperDao")
	private IDao paperDao;

	@Autowired
	private IPaperQuestionService paperQuestion;

	/**
	 * 题目节点node_no的设置（给出setting_no时只查该条），带追加的题目或问卷名称relate_name
	 */
	@Override
	public ReturnMsg queryQuestionSetting(Map<String, Object> map) {
		Return returnMsg = new Return();
		// Each LEFT JOIN puts the setting_type test in its ON clause, so a row joins the question
		// table only for question rules and the paper table only for paper rules; COALESCE then
		// yields whichever name matched, or null when the referenced row is gone.
		String sql = "SELECT s.setting_no, s.node_no, s.exam_paper_no, s.answer_value, s.setting_type, s.relate_no,"
				+ " COALESCE(q.question_title, p.exam_paper_name) relate_name"
				+ " FROM dis_paper_question_setting s"
				+ " LEFT JOIN dis_question q ON s.setting_type = ? AND q.question_no = s.relate_no"
				+ " LEFT JOIN dis_paper p ON s.setting_type = ? AND p.exam_paper_no = s.relate_no"
				+ " WHERE s.data_flag = ?";
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
		// Bind values follow placeholder order: the two join types, then data_flag, then any
		// filters appended below.
		query.add("question");
		query.add("paper");
		query.add("1");
		// Only fixed column names are concatenated into the SQL and user values are bound; for
		// node_no N1 alone the statement gains AND s.node_no = ? and the bind list becomes
		// question, paper, 1, N1.
		for (String key : new String[] { "node_no", "setting_no" }) {
			if (!StrUtil.isNull(map.get(key))) {
				sql += " AND s." + key + " = ?";
				query.add(StrUtil.trimStr(map.get(key)));
			}
		}
		query.setSql(sql);
		query.setOrderBy("s.answer_value, s.crt_date");
		returnMsg.setDataList(dbHandle().queryList(query));
		return returnMsg.msg();
	}

	/**
	 * 新增设置：答案须是该题的答案（是否题为是/否，有选项的题为其选项之一），追加的题目或问卷须存在，
	 * 不能追加本问卷，不能重复；返回该题目的全部设置
	 */
	@Override
	public ReturnMsg addQuestionSetting(Map<String, Object> map) {
		Return returnMsg = new Return();
		String answer = StrUtil.trimStr(map.get("answer_value"));
		String type = StrUtil.trimStr(map.get("setting_type"));
		String relateNo = StrUtil.trimStr(map.get("relate_no"));
		BaseCheckUtil.checkStringParamIsNull(StrUtil.trimStr(map.get("node_no")), "题目节点不能为空");
		BaseCheckUtil.checkStringParamIsNull(answer, "答案不能为空");
		BaseCheckUtil.checkStringParamIsNull(relateNo, "追加的题目或问卷编号不能为空");
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("node_no", StrUtil.trimStr(map.get("node_no")));
		List<Map<String, Object>> nodes = paperQuestion.queryPaperQuestion(param).getDataList();
		if (nodes.isEmpty()) {
			returnMsg.setFailMsg("题目不存在");
			return returnMsg.msg();
		}
		Map<String, Object> node = nodes.get(0);
		// Allowed answers are yes/no for type 1, otherwise the option lines with surrounding
		// whitespace removed; empty option text splits into a single empty string, which the next
		// test uses to skip the check, while options A and B with answer C fail.
		List<String> answers = "1".equals(node.get("question_type")) ? Arrays.asList("是", "否")
				: Arrays.asList(StrUtil.trimStr(node.get("question_options")).split("\\s*\\n\\s*"));
		// Failures here and below do not return at once; every check runs and the single
		// isSuccessflag test before the insert decides.
		if (!"".equals(answers.get(0)) && !answers.contains(answer)) {
			returnMsg.setFailMsg("答案[" + answer + "]不是该题的答案，可选：" + String.join("、", answers));
		}
		boolean paper = "paper".equals(type);
		if (!paper && !"question".equals(type)) {
			returnMsg.setFailMsg("设置类型须为question（追加题目）或paper（追加问卷）");
		} else if (paper && relateNo.equals(node.get("exam_paper_no"))) {
			returnMsg.setFailMsg("不能追加本问卷");
		} else {
			IDao relateDao = paper ? paperDao : questionDao;
			relateDao.addEq(paper ? "exam_paper_no" : "question_no", relateNo);
			if (relateDao.query().isEmpty()) {
				returnMsg.setFailMsg((paper ? "问卷[" : "题目[") + relateNo + "]不存在");
			}
		}
		// The duplicate test matches all four rule fields, so one answer may still append several
		// different items.
		settingDao.addEq("node_no", node.get("node_no"));
		settingDao.addEq("answer_value", answer);
		settingDao.addEq("setting_type", type);
		settingDao.addEq("relate_no", relateNo);
		if (!settingDao.query().isEmpty()) {
			returnMsg.setFailMsg("该设置已存在");
		}
		if (!returnMsg.isSuccessflag()) {
			return returnMsg.msg();
		}
		Map<String, Object> setting = new HashMap<String, Object>();
		setting.put("setting_no", UniqueSeq.shortUUID());
		setting.put("node_no", node.get("node_no"));
		// exam_paper_no is copied from the node so that delPaper can remove every rule of a
		// questionnaire by that column.
		setting.put("exam_paper_no", node.get("exam_paper_no"));
		setting.put("answer_value", answer);
		setting.put("setting_type", type);
		setting.put("relate_no", relateNo);
		settingDao.insert(setting);
		returnMsg.setDataList(queryQuestionSetting(param).getDataList());
		returnMsg.setDataTable(param);
		returnMsg.setSuccessMsg("新增设置成功");
		return returnMsg.msg();
	}

	/**
	 * 删除设置，返回该题目余下的设置
	 */
	@Override
	public ReturnMsg delQuestionSetting(Map<String, Object> map) {
		Return returnMsg = new Return();
		BaseCheckUtil.checkStringParamIsNull(StrUtil.trimStr(map.get("setting_no")), "设置编号不能为空");
		settingDao.addEq("setting_no", StrUtil.trimStr(map.get("setting_no")));
		Map<String, Object> setting = settingDao.query();
		if (setting.isEmpty()) {
			returnMsg.setFailMsg("设置不存在");
			return returnMsg.msg();
		}
		// The delete gets its own setting_no condition taken from the row just read, and the
		// refreshed list uses that row's node_no.
		settingDao.addEq("setting_no", setting.get("setting_no"));
		settingDao.delete();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("node_no", setting.get("node_no"));
		returnMsg.setDataList(queryQuestionSetting(param).getDataList());
		returnMsg.setDataTable(param);
		returnMsg.setSuccessMsg("删除成功");
		return returnMsg.msg();
	}
}
