/*
 * Lists, creates and deletes questionnaires. queryPaper builds its SQL from optional filters and
 * adds a per-paper question count. addPaper inserts after a number uniqueness check. delPaper,
 * inside one transaction, refuses a paper that another paper's rules append, and otherwise deletes
 * the paper's rules, display conditions and nodes, and finally the paper row.
 */
package com.jalnerix.disclose.paper.service.imp;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.IDao;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.disclose.paper.service.IPaperService;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.util.BaseCheckUtil;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PaperServiceImp extends BaseService implements IPaperService {

	@Autowired
	@Qualifier("Dis_PaperDao")
	private IDao paperDao;

	@Autowired
	@Qualifier("Dis_Paper_NodeDao")
	private IDao nodeDao;

	@Autowired
	@Qualifier("Dis_Paper_Question_ShowDao")
	private IDao showDao;

	@Autowired
	@Qualifier("Dis_Paper_Question_SettingDao")
	private IDao settingDao;

	/**
	 * 查询问卷：问卷编号精确、问卷名称模糊，带出题目数
	 */
	@Override
	public ReturnMsg queryPaper(Map<String, Object> map) {
		Return returnMsg = new Return();
		// The correlated subquery counts only nodes of type question, so group nodes are left out;
		// its placeholder comes first in the text, which is why question is bound before
		// data_flag.
		String sql = "SELECT p.exam_paper_no, p.exam_paper_name,"
				+ " (SELECT COUNT(1) FROM dis_paper_node n WHERE n.exam_paper_no = p.exam_paper_no AND n.node_type = ?) question_count"
				+ " FROM dis_paper p WHERE p.data_flag = ?";
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql();
		query.add("question");
		query.add("1");
		if (!StrUtil.isNull(map.get("exam_paper_no"))) {
			sql += " AND p.exam_paper_no = ?";
			query.add(StrUtil.trimStr(map.get("exam_paper_no")));
		}
		if (!StrUtil.isNull(map.get("exam_paper_name"))) {
			sql += " AND p.exam_paper_name LIKE ?";
			// The name is wrapped in % on both sides, so it matches anywhere in exam_paper_name.
			query.add("%" + StrUtil.trimStr(map.get("exam_paper_name")) + "%");
		}
		query.setSql(sql);
		// Newest papers come first; exam_paper_no breaks ties.
		query.setOrderBy("p.crt_date DESC, p.exam_paper_no");
		returnMsg.setDataList(dbHandle().queryList(query));
		return returnMsg.msg();
	}

	/**
	 * 新增问卷，问卷编号不可重复
	 */
	@Override
	public ReturnMsg addPaper(Map<String, Object> map) {
		Return returnMsg = new Return();
		String paperNo = StrUtil.trimStr(map.get("exam_paper_no"));
		BaseCheckUtil.checkStringParamIsNull(paperNo, "问卷编号不能为空");
		BaseCheckUtil.checkStringParamIsNull(StrUtil.trimStr(map.get("exam_paper_name")), "问卷名称不能为空");
		paperDao.addEq("exam_paper_no", paperNo);
		if (!paperDao.query().isEmpty()) {
			returnMsg.setFailMsg("该问卷编号已经存在，请重新录入！");
			return returnMsg.msg();
		}
		Map<String, Object> paper = new HashMap<String, Object>();
		paper.put("exam_paper_no", paperNo);
		paper.put("exam_paper_name", StrUtil.trimStr(map.get("exam_paper_name")));
		paperDao.insert(paper);
		returnMsg.setDataTable(paper);
		returnMsg.setSuccessMsg("新增问卷成功");
		return returnMsg.msg();
	}

	/**
	 * 删除问卷及其分组、题目和各题目的设置；被其他问卷的题目设置引用的问卷不能删除
	 */
	@Override
	@Transactional
	public ReturnMsg delPaper(Map<String, Object> map) {
		Return returnMsg = new Return();
		String paperNo = StrUtil.trimStr(map.get("exam_paper_no"));
		BaseCheckUtil.checkStringParamIsNull(paperNo, "问卷编号不能为空");
		paperDao.addEq("exam_paper_no", paperNo);
		if (paperDao.query().isEmpty()) {
			returnMsg.setFailMsg("问卷[" + paperNo + "]不存在");
			return returnMsg.msg();
		}
		// addQuestionSetting never lets a paper append itself, so any rule found here belongs to
		// another questionnaire, whose exam_paper_no is named in the message.
		settingDao.addEq("setting_type", "paper");
		settingDao.addEq("relate_no", paperNo);
		Map<String, Object> used = settingDao.query();
		if (!used.isEmpty()) {
			returnMsg.setFailMsg("该问卷已被问卷[" + used.get("exam_paper_no") + "]的题目设置引用，不能删除");
			return returnMsg.msg();
		}
		// Dependent rows are removed before the paper row, each by the same exam_paper_no; with
		// @Transactional a runtime exception in any delete rolls back the earlier ones.
		for (IDao dao : new IDao[] { settingDao, showDao, nodeDao, paperDao }) {
			dao.addEq("exam_paper_no", paperNo);
			dao.delete();
		}
		returnMsg.setSuccessMsg("删除问卷成功");
		return returnMsg.msg();
	}
}
