/*
 * Routes tree-page requests under /tree to IPublicTreeService. Each handler reads the request into
 * a map or a few strings, makes one service call, and renders the ReturnMsg either as JSON through
 * return2Json or as a named view through returnPage. The two choose pages are the exception: their
 * go* handlers echo the request back without calling the service. The matching do* handlers call
 * the service and render the same view, which works as a display-then-submit pair.
 */
package com.jalnerix.design.tree.controller;

import com.jalnerix.design.tree.service.IPublicTreeService;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sys_Tree_Menu;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseController;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

/**
 * Because of RestController, a String returned by any handler here is written as the response
 * body, so the extra ResponseBody annotations change nothing.
 */
@RestController
@RequestMapping(value = "/tree")
public class PublicTreeController extends BaseController {

	@Autowired
	private IPublicTreeService pubTree;

	/**
	 * 进入公共树
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/goPublicTree.do")
	public String goProductAdd(HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		// getRequestMap with a key must yield a String here, since queryTree takes the product
		// uuid as a String.
		ReturnMsg msg = pubTree.queryTree(getRequestMap(request, "node_no"));
		return return2Json(msg);
	}
	
	@RequestMapping("/goPublicTreeMdf.do")
	public ModelAndView goProductAdd1(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map<String, Object> param = getRequestMap(request);
		// Both ids are trimmed first, so a value of only spaces counts the same as a missing one
		// in the check below.
		String prd_chanl_uuid = StrUtil.trimStr(param.get("prd_chanl_uuid"));
		String product_uuid = StrUtil.trimStr(param.get("product_uuid"));
		
		// The channel id wins over the product id. For example, prd_chanl_uuid "" with
		// product_uuid "P1" queries the tree of "P1".
		if(StrUtil.isNull(prd_chanl_uuid)){
			prd_chanl_uuid = product_uuid;
		}
		ReturnMsg msg = pubTree.queryTree(prd_chanl_uuid);
		return returnPage(response,msg,"newtouch/design/tree/PublicTree");
	}

	/**
	 * 树中删除节点后重新加载树
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/doReloadTree.do")
	@ResponseBody
	public String doReloadTree(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Reloads through the same queryTree as the initial load, only keyed by prdUUID4NodeNo, so
		// after a delete the client gets the tree in the same shape it already handles.
		ReturnMsg msg = pubTree.queryTree(getRequestMap(request, "prdUUID4NodeNo"));
		return return2Json(msg);
	}

	/**
	 * 在树中根据不同节点请求右键菜单
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/doTreeMenuQuery.do")
	@ResponseBody
	public String doTreeMenuQuery(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// the JSON body can be read once only
		Map<String, Object> param = getRequestMap(request);
		// node_type picks the right-click menu and user_no is passed along with it; both are
		// trimmed before the lookup.
		String node_type = StrUtil.trimStr(param.get("node_type"));
		String userNo = StrUtil.trimStr(param.get("user_no"));
		ReturnMsg msg = pubTree.queryTreeMenu(node_type, userNo);
		return return2Json(msg);
	}

	/**
	 * 进入创建树节点信息界面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/goDefNodeAdd.do")
	public String goTreeNodeAdd(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map<String, Object> param = getRequestMap(request);
		// The whole request map is bound onto a Dsn_Structure, so top-level request fields
		// describe the clicked node.
		Dsn_Structure node = getRequestMap(param, Dsn_Structure.class);
		// menu_info must be a nested map; the cast throws ClassCastException if it is any other
		// type.
		Sys_Tree_Menu menuInfo = getRequestMap((Map<String,Object>)param.get("menu_info"), Sys_Tree_Menu.class);
		ReturnMsg msg = pubTree.queryRootMenu(node, menuInfo);
		return return2Json(msg);
	}
	
	/**
	 * Does the same node and menu lookup as goDefNodeAdd.do but renders the NodeCopyAdd page
	 * instead of returning JSON.
	 */
	@RequestMapping(value = "/goDefNodeCopy.do")
	public ModelAndView goDefNodeCopy(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map<String, Object> param = getRequestMap(request);
		Dsn_Structure node = getRequestMap(param, Dsn_Structure.class);
		Sys_Tree_Menu menuInfo = getRequestMap((Map<String,Object>)param.get("menu_info"), Sys_Tree_Menu.class);
		ReturnMsg msg = pubTree.queryRootMenu(node, menuInfo);
		return returnPage(response, msg, "newtouch/design/tree/NodeCopyAdd");
	}
	/**
	 * 创建树节点信息
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/doDefNodeAdd.do")
	@ResponseBody
	public String doTreeNodeAdd(HttpServletRequest request, HttpServletResponse response) {
		Map<String, Object> param = getRequestMap(request);
		ReturnMsg msg = pubTree.addTreeNode(param);
		return return2Json(msg);
	}


	/**
	 * A second URL for the same addTreeNode call, with an identical response.
	 */
	@RequestMapping(value = "/doDefNodeAdd.controller")
	@ResponseBody
	public String doTreeNodeAdd2(HttpServletRequest request, HttpServletResponse response) {
		Map<String, Object> param = getRequestMap(request);
		ReturnMsg msg = pubTree.addTreeNode(param);
		return return2Json(msg);
	}


	@RequestMapping(value="/doDelCancelRisks.do")
	public ModelAndView doCancelRisks(HttpServletRequest request, HttpServletResponse response){

		Map<String,Object> param=getRequestMap(request);
		ReturnMsg msg = pubTree.cancelRisks(param);
		// An empty view name is passed, so only the ReturnMsg determines what returnPage sends
		// back.
		return returnPage(response,msg,"");
	}

	//校验是否能添加主险附加险
	@RequestMapping(value="/goDefRisks.do")
	public String goDelRisks(HttpServletRequest request, HttpServletResponse response){
		Map<String, Object> param = getRequestMap(request);
		// Only checks whether a main or additional risk node may be added; nothing is created
		// here.
		ReturnMsg msg = pubTree.isAddRisks(param);
		return return2Json(msg);
	}


	@RequestMapping(value="/doDelRisks.do")
	public String doDelRisks(HttpServletRequest request, HttpServletResponse response){
		Map<String, Object> param = getRequestMap(request);
		ReturnMsg msg = pubTree.delRisks(param);
		return return2Json(msg);
	}


	@RequestMapping(value = "/goChooseChannel.do")
	public ModelAndView goChooseChannel(HttpServletRequest request, HttpServletResponse response){

		// No service call happens here: the incoming parameters are wrapped in a Return as its
		// data table, so the page opens with whatever the caller sent.
		Map<String, Object> param = getRequestMap(request);

		Return msg=new Return();
		msg.setDataTable(param);
		return returnPage(response, msg.msg(), "newtouch/design/tree/RiskChooseChannel");
	}

	@RequestMapping(value = "/doChooseChannel.do")
	public ModelAndView doChooseChannel(HttpServletRequest request, HttpServletResponse response){

		Map<String, Object> param = getRequestMap(request);

		// Saves through the service and then re-renders the same channel page, now with the
		// service's result.
		ReturnMsg msg=pubTree.doChooseChannel(param);
		return returnPage(response, msg, "newtouch/design/tree/RiskChooseChannel");
	}

	@RequestMapping(value = "/goChooseRequired.do")
	public ModelAndView goChooseRequired(HttpServletRequest request, HttpServletResponse response){

		Map<String, Object> param = getRequestMap(request);

		// Same echo pattern as goChooseChannel, used for the required-items page.
		Return msg=new Return();
		msg.setDataTable(param);
		return returnPage(response, msg.msg(), "newtouch/design/tree/RiskChooseRequired");
	}

	@RequestMapping(value = "/doChooseRequired.do")
	public ModelAndView doChooseRequired(HttpServletRequest request, HttpServletResponse response){

		Map<String, Object> param = getRequestMap(request);

		// Persists the chosen required items and returns to the same view with the outcome.
		ReturnMsg msg=pubTree.doChooseRequired(param);
		return returnPage(response, msg, "newtouch/design/tree/RiskChooseRequired");
	}
}
