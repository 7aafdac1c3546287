/*
 * Maintains a paper's tree of group and question nodes in the node table, after checking that the
 * paper exists. addNode performs the shared insert for groups and, through
 * PaperQuestionServiceImp, for questions, and node is the shared typed lookup. Each DAO call is
 * preceded directly by the addEq conditions it filters on.
 */
package com.jalnerix.disclose.paper.service.imp;

import com.jalnerix.dao.IDao;
import com.jalnerix.disclose.paper.service.IPaperGroupService;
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
 * 问卷树：问卷本身为根（node_no即exam_paper_no，层级0），其下为分组与题目节点
 */
@Service
public class PaperGroupServiceImp extends BaseService implements IPaperGroupService {

	/** 显示顺序：非负整数 */
	static final String ORDER = "\\d{1,9}";

	@Autowired
	@Qualifier("Dis_PaperDao")
	private IDao paperDao;

	@Autowired
	@Qualifier("Dis_Paper_NodeDao")
	private IDao nodeDao;

	/**
	 * 新增分组，挂在页面点中的节点（up_node）下
	 */
	@Override
	public ReturnMsg addPaperGroup(Map<String, Object> map) {
		// Only groups need a name here; addNode stores node_name for the group type alone.
		BaseCheckUtil.checkStringParamIsNull(StrUtil.trimStr(map.get("node_name")), "分组名称不能为空");
		return addNode(map, "group").msg();
	}

	/**
	 * 在问卷exam_paper_no的节点up_node（为空时为问卷本身）下新增节点：上级须为问卷本身或本问卷的分组，
	 * 层级为上级加一，未填显示顺序时排在同级最后
	 */
	public Return addNode(Map<String, Object> map, String nodeType) {
		Return returnMsg = new Return();
		String paperNo = StrUtil.trimStr(map.get("exam_paper_no"));
		// A blank up_node means the paper root, whose node number is the paper number itself.
		String upNode = StrUtil.isNull(map.get("up_node")) ? paperNo : StrUtil.trimStr(map.get("up_node"));
		paperDao.addEq("exam_paper_no", paperNo);
		if (paperDao.query().isEmpty()) {
			returnMsg.setFailMsg("问卷[" + paperNo + "]不存在");
			return returnMsg;
		}
		int level = 0;
		// A non-root parent must be a group of this same paper, so questions never get children.
		// The new level is the parent's plus one; e.g. children of the root are level 1 and their
		// children level 2.
		if (!upNode.equals(paperNo)) {
			Map<String, Object> parent = node(upNode, "group");
			if (parent.isEmpty() || !paperNo.equals(parent.get("exam_paper_no"))) {
				returnMsg.setFailMsg("上级节点不是本问卷的分组");
				return returnMsg;
			}
			level = ((Number) parent.get("node_level")).intValue();
		}
		Object order = map.get("display_order");
		// Without an order, the new node goes after the highest sibling under up_node: siblings at
		// 1 and 3 give 4, and no siblings give 1.
		if (StrUtil.isNull(order)) {
			nodeDao.addEq("up_node", upNode);
			nodeDao.addGroupBy("max(display_order)");
			Object max = nodeDao.query().get("max_display_order");
			order = max == null ? 1 : ((Number) max).intValue() + 1;
		} else if (!StrUtil.trimStr(order).matches(ORDER)) {
			returnMsg.setFailMsg("显示顺序须为非负整数");
			return returnMsg;
		}
		Map<String, Object> node = new HashMap<String, Object>();
		node.put("node_no", UniqueSeq.shortUUID());
		node.put("exam_paper_no", paperNo);
		node.put("up_node", upNode);
		node.put("node_level", level + 1);
		node.put("node_type", nodeType);
		// Groups keep only a name and questions only a question number; the other column is stored
		// as null.
		node.put("node_name", "group".equals(nodeType) ? StrUtil.trimStr(map.get("node_name")) : null);
		node.put("question_no", "question".equals(nodeType) ? StrUtil.trimStr(map.get("question_no")) : null);
		node.put("display_order", StrUtil.trimStr(order));
		nodeDao.insert(node);
		returnMsg.setDataTable(node);
		returnMsg.setSuccessMsg("新增成功");
		return returnMsg;
	}

	/**
	 * 节点node_no，须为nodeType类型；没有时为空Map
	 */
	public Map<String, Object> node(Object nodeNo, String nodeType) {
		// Both conditions are needed, since the type check keeps a question node from being
		// treated as a group and the reverse.
		nodeDao.addEq("node_no", StrUtil.trimStr(nodeNo));
		nodeDao.addEq("node_type", nodeType);
		return nodeDao.query();
	}

	/**
	 * 修改初始化：分组信息
	 */
	@Override
	public ReturnMsg mdfPaperGroupInit(Map<String, Object> map) {
		Return returnMsg = new Return();
		Map<String, Object> group = node(map.get("node_no"), "group");
		// A missing group sets the failure but still returns the empty map as data.
		if (group.isEmpty()) {
			returnMsg.setFailMsg("分组不存在");
		}
		returnMsg.setDataTable(group);
		return returnMsg.msg();
	}

	/**
	 * 修改分组名称与显示顺序
	 */
	@Override
	public ReturnMsg mdfPaperGroup(Map<String, Object> map) {
		Return returnMsg = new Return();
		BaseCheckUtil.checkStringParamIsNull(StrUtil.trimStr(map.get("node_name")), "分组名称不能为空");
		// Unlike add, a blank order is rejected here, because an empty string does not match
		// ORDER.
		if (!StrUtil.trimStr(map.get("display_order")).matches(ORDER)) {
			returnMsg.setFailMsg("显示顺序须为非负整数");
			return returnMsg.msg();
		}
		Map<String, Object> group = node(map.get("node_no"), "group");
		if (group.isEmpty()) {
			returnMsg.setFailMsg("分组不存在");
			return returnMsg.msg();
		}
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("node_name", StrUtil.trimStr(map.get("node_name")));
		values.put("display_order", StrUtil.trimStr(map.get("display_order")));
		nodeDao.addEq("node_no", group.get("node_no"));
		nodeDao.update(values);
		// The new values are merged into the loaded row, so the reply shows them without another
		// query.
		group.putAll(values);
		returnMsg.setDataTable(group);
		returnMsg.setSuccessMsg("修改成功");
		return returnMsg.msg();
	}

	/**
	 * 删除分组；分组下还有分组或题目时不能删除
	 */
	@Override
	public ReturnMsg delPaperGroup(Map<String, Object> map) {
		Return returnMsg = new Return();
		Map<String, Object> group = node(map.get("node_no"), "group");
		if (group.isEmpty()) {
			returnMsg.setFailMsg("分组不存在");
			return returnMsg.msg();
		}
		// Any child under this node, group or question, blocks deletion. Only leaf groups are
		// removed, so no node is left pointing at a missing parent.
		nodeDao.addEq("up_node", group.get("node_no"));
		if (!nodeDao.queryList().isEmpty()) {
			returnMsg.setFailMsg("该分组下还有分组或题目，请先删除");
			return returnMsg.msg();
		}
		nodeDao.addEq("node_no", group.get("node_no"));
		nodeDao.delete();
		returnMsg.setSuccessMsg("删除成功");
		return returnMsg.msg();
	}
}
