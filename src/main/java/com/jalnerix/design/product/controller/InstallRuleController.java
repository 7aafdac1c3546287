/*
 * Maps the install-rule configuration pages to request handlers. Each handler collects the request
 * parameters into a map with getRequestMap and hands the map to IInstallRuleService, which returns
 * a ReturnMsg. returnPage then renders that message into one of four views: InstallRule, SetRule,
 * AddColParam or ColParamMdf. Several handlers copy a trimmed parent code into node_no before the
 * service call, so the service finds the parent node under that one key.
 */
package com.jalnerix.design.product.controller;

import com.jalnerix.design.product.service.IInstallRuleService;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseController;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class InstallRuleController extends BaseController{
	/**
	 * This service bean does all the querying and saving; the controller only prepares parameters
	 * and picks the view.
	 */
	@Autowired
	private IInstallRuleService installRule;
	
	@RequestMapping("/goInstallRule.do")
	public ModelAndView goSipProductMain(HttpServletRequest request,HttpServletResponse response) {
		Map<String,Object> param = getRequestMap(request);
		ReturnMsg msg=installRule.queryRuleDetail(param);
		return returnPage(response, msg,"newtouch/product/config/InstallRule");
	}
	/**
	 * 规则打印树
	 */
	@RequestMapping("/doQueryRule.do")
	public ModelAndView doQueryRule(HttpServletRequest request,HttpServletResponse response){
		Map<String,Object> param = getRequestMap(request);
		// The trimmed uuid becomes node_no, the key the service uses to find the rule's node.
		String node_no=StrUtil.trimStr(param.get("uuid"));
		param.put("node_no", node_no);
		// The view gets the raw, untrimmed uuid as up_node, along with the channelCode, so it can
		// post them back.
		request.setAttribute("up_node", param.get("uuid"));
		request.setAttribute("channelCode", param.get("channelCode"));
		ReturnMsg msg=installRule.queryRuleParam(param);
		return  returnPage(response, msg, "newtouch/product/config/SetRule");
	}
	/**
	 * 数据录入
	 */
	@RequestMapping("/doParamData.do")
	public ModelAndView doInputRule(HttpServletRequest request,HttpServletResponse response){
		Map<String,Object> param = getRequestMap(request);
		// Entries are saved under the node given by up_code, which is trimmed and copied into
		// node_no.
		param.put("node_no", StrUtil.trimStr(param.get("up_code")));
		ReturnMsg msg=installRule.saveInputParam(param);
		return  returnPage(response, msg, "newtouch/product/config/InstallRule");
	}
	
	
	/**
	 *查询内部查询要素参数
	 */
	@RequestMapping("/doQueryInstallRule.do")
	public ModelAndView doQueryInstallRule(HttpServletRequest request,HttpServletResponse response) {
		Map<String,Object> paramMap = getRequestMap(request);
		// Uses the same up_code to node_no mapping as doParamData, this time to load the inside
		// query parameters.
		paramMap.put("node_no", StrUtil.trimStr(paramMap.get("up_code")));
		ReturnMsg msg=installRule.queryInsideQueryData(paramMap);
		return returnPage(response, msg, "newtouch/product/config/InstallRule");
	}
	
	@RequestMapping("/addColParam.do")
	public ModelAndView add(HttpServletRequest request,HttpServletResponse response){
		Map<String,Object> param=getRequestMap(request);
		ReturnMsg msg=installRule.queryInsideColParam(param);
		// up_code goes back to the AddColParam view, so the add form can submit it to
		// doColParamData.
		request.setAttribute("up_code", param.get("up_code"));
		return returnPage(response, msg, "newtouch/product/config/AddColParam");
	}
	
	@RequestMapping("/doColParamData.do")
	public ModelAndView doColParamData(HttpServletRequest request,HttpServletResponse response){
		Map<String,Object> param=getRequestMap(request);
		// node_no comes from the trimmed up_code the add form sends.
		param.put("node_no", StrUtil.trimStr(param.get("up_code")));
		ReturnMsg msg=installRule.addColParam(param);
		return returnPage(response, msg, "newtouch/product/config/AddColParam");
	}
	@RequestMapping("/goColParamMdf.do")
	public ModelAndView goColParamMdf(HttpServletRequest request,HttpServletResponse response){
		Map<String,Object> param=getRequestMap(request);
		// The edit page is filled from the service's result, and doColParamMdf saves the changes
		// back to the same view.
		ReturnMsg msg=installRule.initColParamMdf(param);
		return returnPage(response, msg, "newtouch/product/config/ColParamMdf");
	}
	
	@RequestMapping("/doColParamMdf.do")
	public ModelAndView doColParamMdf(HttpServletRequest request,HttpServletResponse response){
		Map<String,Object> param=getRequestMap(request);
		ReturnMsg msg=installRule.colParamMdf(param);
		return returnPage(response, msg, "newtouch/product/config/ColParamMdf");
	}
	/**
	 * 内部查询要素删除
	 */
	@RequestMapping("/doOutParamDel.do")
	public ModelAndView doOutParamDel(HttpServletRequest request,HttpServletResponse response){
		Map<String,Object> paramMap =getRequestMap(request);
		// After a delete the InstallRule page is rendered again from the service's message.
		ReturnMsg msg=installRule.delColParamData(paramMap);
		return returnPage(response, msg, "newtouch/product/config/InstallRule");
	}

}
