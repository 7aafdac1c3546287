/*
 * Serves the resource-menu pages by passing request parameters to the injected resource service
 * and rendering a JSP view with the result through BaseController.returnPage. The main query page
 * and the left tree both load the whole tree. The add and update init handlers prepare one node
 * for an edit form. After an insert, delete or update, the handler always returns the left-tree
 * view, so a change redraws the tree.
 */
package com.jalnerix.security.resource.controller;

import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.security.resource.service.IResourceService;
import com.jalnerix.web.BaseController;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

/**
 * 资源菜单管理Controller层
 * 
 */
@Controller
public class ResourceController extends BaseController {

	/**
	 * The single service that every handler delegates to.
	 */
	@Autowired
	private IResourceService resourceMgmtService; // 定义Service

	/**
	 * 资源菜单主页面查询显示
	 * 
	 * @param request
	 * @param response
	 */
	@RequestMapping("/goResourceMgmtQueryPage.do")
	public ModelAndView goResourceMgmtQueryPage(HttpServletRequest request, HttpServletResponse response) {
		Return msg = new Return();
		msg = resourceMgmtService.queryTree(); // queryTree()查询资源菜单树形结构
		// The main page and lefttree2jsp make the same queryTree call and differ only in the view
		// they return.
		return this.returnPage(response, msg.msg(), "newtouch/security/resource/QueryResource");
	}

	/**
	 * 查询左侧树形结构
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/lefttree2jsp.do")
	public ModelAndView lefttree2jsp(HttpServletRequest request, HttpServletResponse response) {
		Return msg = resourceMgmtService.queryTree(); // queryTree()查询资源菜单树形结构
		return this.returnPage(response, msg.msg(), "newtouch/security/resource/LeftTree");
	}

	/**
	 * 资源节点初始化
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/addResourceMgmtInit.do")
	public ModelAndView addResourceMgmtInit(HttpServletRequest request, HttpServletResponse response) {
		Map<String, Object> paramMap = this.getRequestMap(request);
		// The node name and number are exposed as request attributes for the add page. The full
		// parameter map is also sent as the data table.
		request.setAttribute("nodename", paramMap.get("nodename"));
		request.setAttribute("nodeno", paramMap.get("nodeno"));
		Return msg = new Return();
		msg.setDataTable(paramMap);
		return this.returnPage(response, msg.msg(), "newtouch/security/resource/AddResource");
	}

	/**
	 * 新增资源节点
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/addResourceMgmt.do")
	public ModelAndView addResourceMgmt(HttpServletRequest request, HttpServletResponse response) {
		Map<String, Object> paramMap = this.getRequestMap(request);
		// insert returns a Return that msg() converts. delete and update already return a
		// ReturnMsg, so they are passed on directly.
		Return returnMsg = resourceMgmtService.insert(paramMap);
		return this.returnPage(response, returnMsg.msg(), "newtouch/security/resource/LeftTree");
	}

	/**
	 * 删除资源节点
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/deleteResourceMgmt.do")
	public ModelAndView deleteResourceMgmt(HttpServletRequest request, HttpServletResponse response) {
		Map<String, Object> paramMap = this.getRequestMap(request);
		ReturnMsg returnMsg = resourceMgmtService.delete(paramMap);
		return this.returnPage(response, returnMsg, "newtouch/security/resource/LeftTree");
	}

	/**
	 * 资源节点修改初始化
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/updateResourceMgmtInit.do")
	public ModelAndView updateResourceMgmtInit(HttpServletRequest request, HttpServletResponse response) {
		Return returnMsg = new Return();
		try {
			// The nodeno parameter must be present, because URLDecoder.decode rejects null. It is
			// decoded as UTF-8 before the lookup.
			String res_data_no = URLDecoder.decode(request.getParameter("nodeno"), "UTF-8");
			Map<String, Object> map = new HashMap<String, Object>();
			// The service query receives the node number under the key res_data_no, not nodeno.
			map.put("res_data_no", res_data_no);
			returnMsg = resourceMgmtService.query(map);
		} catch (UnsupportedEncodingException e) {
			// If the charset is rejected, returnMsg stays the empty Return, so the update page
			// opens with no node data.
			e.printStackTrace();
		}

		return this.returnPage(response, returnMsg.msg(), "newtouch/security/resource/UpdateResource");
	}

	/**
	 * 修改资源节点
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/updateResourceMgmt.do")
	public ModelAndView updateResourceMgmt(HttpServletRequest request, HttpServletResponse response) {
		Map<String, Object> paramMap = this.getRequestMap(request);
		ReturnMsg returnMsg = resourceMgmtService.update(paramMap);
		return this.returnPage(response, returnMsg, "newtouch/security/resource/LeftTree");
	}

}
