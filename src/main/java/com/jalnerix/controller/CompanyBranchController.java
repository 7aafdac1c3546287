/*
 * Exposes POST endpoints under /branch that delegate branch and organization queries to the
 * injected IBranchService and write the returned ReturnMsg as JSON through return2Json from
 * BaseController. Request parameters, where used, are first collected into a map with
 * getRequestMap and handed to the service unchanged; each query result is logged before it is
 * serialized.
 */
package com.jalnerix.controller;

import com.jalnerix.log.Ulog;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.service.IBranchService;
import com.jalnerix.web.BaseController;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/branch")
public class CompanyBranchController extends BaseController {

	@Autowired
	private IBranchService branch;

	/**
	 * 保存机构配置信息
	 * 
	 * @param request
	 * @return
	 */
	@PostMapping("/saveBranchConfigInfo.do")
	public String saveBranchConfigInfo(HttpServletRequest request) {
		ReturnMsg returnMsg = null;
		return return2Json(returnMsg);
	}

	/**
	 * 产品发布的机构信息查询
	 * 
	 * @param request
	 * @return
	 */
	@PostMapping("/productOragnQuery.do")
	public String productOragnQuery(HttpServletRequest request) {
		ReturnMsg returnMsg = null;
		Map<String, Object> requestMap = this.getRequestMap(request);
		returnMsg = branch.queryProductOragn(requestMap);
		// String concatenation logs the ReturnMsg through its toString, not as the JSON sent back.
		Ulog.info("产品发布机构返回的信息：" + returnMsg);
		return return2Json(returnMsg);
	}

	/**
	 * 查询机构信息
	 * 
	 * @param request
	 * @return
	 */
	@PostMapping("/queryOrganData.do")
	public String queryOrganData(HttpServletRequest request) {
		Map<String, Object> requestMap = this.getRequestMap(request);
		ReturnMsg returnMsg = branch.queryOrganData(requestMap);
		Ulog.info("返回机构信息码值：" + returnMsg);
		return return2Json(returnMsg);
	}

	/**
	 * 查询机构信息
	 * 
	 * @return
	 */
	@PostMapping("/queryOrganData1.do")
	public String queryOrganData1() {
		// Calls the service overload with no arguments, so any request parameters sent to this
		// endpoint are not read.
		ReturnMsg returnMsg = branch.queryOrganData();
		Ulog.info("返回机构信息码值：" + returnMsg);
		return return2Json(returnMsg);
	}
}
