/*
 * Keeps display conditions that decide when a questionnaire question is shown, one row per
 * question node and condition. addShowSetting resolves the node through PaperGroupServiceImp,
 * checks the condition name and value format against FACTORS, rejects a second row for the same
 * condition and inserts. queryShowSetting lists a node's rows or a single row, and delShowSetting
 * removes one row and returns the node's remaining rows.
 */
package com.jalnerix.disclose.paper.service.imp;

import com.jalnerix.dao.IDao;
import com.jalnerix.disclose.paper.service.IPaperQuestionShowService;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.util.BaseCheckUtil;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;
import com.jalnerix.web.BaseService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 题目的显示设置：被保险人性别(sex: M/F)、最小年龄(age_min)、最大年龄(age_max)符合时才显示该题
 */
@Service
public class PaperQuestionShowServiceImp extends BaseService implements IPaperQuestionShowService {

	/** 显示条件及其取值格式 */
	private static final Map<String, String> FACTORS = new HashMap<String, String>();
	static {
		// Each value is a regex that the whole condition value must match through String.matches:
		// sex takes only M or F, ages take one to three digits, so 0 to 999, and values such as
		// 18.5 or -1 are rejected.
		FACTORS.put("sex", "[MF]");
		FACTORS.put("age_min", "\\d{1,3}");
		FACTORS.put("age_max", "\\d{1,3}");
	}

	@Autowired
	@Qualifier("Dis_Paper_Question_ShowDao")
	private IDao showDao;

	@Autowired
	private PaperGroupServiceImp paperGroupSrv;

	/**
	 * 新增显示设置，生成的show_no放回map；同一题目的同一条件只能有一条
	 */
	@Override
	public ReturnMsg addShowSetting(Map<String, Object> map) {
		Return returnMsg = new Return();
		String factor = StrUtil.trimStr(map.get("show_factor"));
		String value = StrUtil.trimStr(map.get("show_value"));
		BaseCheckUtil.checkStringParamIsNull(factor, "显示条件不能为空");
		BaseCheckUtil.checkStringParamIsNull(value, "条件值不能为空");
		// node() is asked for a node of type question; an empty map is treated as no such
		// question.
		Map<String, Object> node = paperGroupSrv.node(map.get("node_no"), "question");
		if (node.isEmpty()) {
			returnMsg.setFailMsg("题目不存在");
			return returnMsg.msg();
		}
		if (!FACTORS.containsKey(factor)) {
			returnMsg.setFailMsg("不支持的显示条件[" + factor + "]");
			return returnMsg.msg();
		}
		if (!value.matches(FACTORS.get(factor))) {
			returnMsg.setFailMsg("条件值[" + value + "]不正确：性别为M或F，年龄为整数");
			return returnMsg.msg();
		}
		// The uniqueness test uses node and condition only, so an existing age_min blocks a second
		// age_min with any value.
		showDao.addEq("node_no", node.get("node_no"));
		showDao.addEq("show_factor", factor);
		if (!showDao.query().isEmpty()) {
			returnMsg.setFailMsg("该题目已有此显示条件");
			return returnMsg.msg();
		}
		// The new number is written back into the caller's map before the row is built, so the
		// caller can read it after a successful add.
		map.put("show_no", UniqueSeq.shortUUID());
		Map<String, Object> show = new HashMap<String, Object>();
		show.put("show_no", map.get("show_no"));
		show.put("node_no", node.get("node_no"));
		show.put("exam_paper_no", node.get("exam_paper_no"));
		show.put("show_factor", factor);
		show.put("show_value", value);
		showDao.insert(show);
		returnMsg.setSuccessMsg("新增显示设置成功");
		return returnMsg.msg();
	}

	/**
	 * 显示设置：按题目节点node_no，给出show_no时只查该条
	 */
	@Override
	public ReturnMsg queryShowSetting(Map<String, Object> map) {
		Return returnMsg = new Return();
		// A filter is added only for a key that has a value.
		for (String key : new String[] { "node_no", "show_no" }) {
			if (!StrUtil.isNull(map.get(key))) {
				showDao.addEq(key, StrUtil.trimStr(map.get(key)));
			}
		}
		returnMsg.setDataList(showDao.queryList());
		return returnMsg.msg();
	}

	/**
	 * 删除显示设置，返回该题目余下的显示设置xianshi_grid
	 */
	@Override
	public ReturnMsg delShowSetting(Map<String, Object> map) {
		Return returnMsg = new Return();
		BaseCheckUtil.checkStringParamIsNull(StrUtil.trimStr(map.get("show_no")), "显示设置编号不能为空");
		showDao.addEq("show_no", StrUtil.trimStr(map.get("show_no")));
		Map<String, Object> show = showDao.query();
		if (show.isEmpty()) {
			returnMsg.setFailMsg("显示设置不存在");
			return returnMsg.msg();
		}
		showDao.addEq("show_no", show.get("show_no"));
		showDao.delete();
		showDao.addEq("node_no", show.get("node_no"));
		// The remaining rows go into the data table under xianshi_grid, next to node_no, rather
		// than into the data list.
		returnMsg.getDataTable().put("node_no", show.get("node_no"));
		returnMsg.getDataTable().put("xianshi_grid", showDao.queryList());
		returnMsg.setSuccessMsg("删除成功");
		return returnMsg.msg();
	}
}
