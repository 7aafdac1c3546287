/*
 * Spring MVC handlers for viewing and editing the benefit items of a structure node. Each handler
 * turns the request into a parameter map with getRequestMap from BaseController and hands it to
 * the injected IBenefitService. It then answers either with a view name plus model attributes, or
 * through returnPage with a ReturnMsg. The injected service is the only shared state, so the
 * handlers can be called in any order.
 */
package com.jalnerix.design.benefit.controller;

import com.jalnerix.design.benefit.service.IBenefitService;
import com.jalnerix.log.Ulog;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseController;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class BenefitController extends BaseController {
	/**
	 * 自动注入Service
	 */
	@Autowired
	private IBenefitService benefitService;
	

	/**
	 * Passes an empty view name to returnPage, while the detail handlers name the BenefitQuery
	 * page; what returnPage does with it is decided in BaseController.
	 */
	@RequestMapping(value = "/doBuildBenfitPage.do")
	public ModelAndView buildBenfitPage(HttpServletRequest request, HttpServletResponse response) {

		Map<String, Object> param = getRequestMap(request);

		// 查询利益列表
		ReturnMsg msg = benefitService.queryBenefitInfo(param);
		return returnPage(response, msg, "");
	}
	
	/**
	 * 编辑态下查询利益明细
	 * @param request
	 * @param response
	 * @param model
	 * @return
	 * @throws Exception
	 */
	@RequestMapping(value = "/goBenefitDetail.do")
	public String goRateDetailQuery(HttpServletRequest request, HttpServletResponse response, Model model) throws Exception {
		// 获取入参
		Map<String, Object> paramMap = getRequestMap(request);
		// Both keys are trimmed and passed to benefitDetailQuery in the order sequence, then
		// number.
		String nodeSeq = StrUtil.trimStr(paramMap.get("node_seq"));
		String nodeNo = StrUtil.trimStr(paramMap.get("node_no"));
		// 根据节点信息，读取属性数据
		Map<String, Object> conditonMap = benefitService.benefitDetailQuery(nodeSeq, nodeNo);
		// 返回到页面
		model.addAttribute("conditonMap", conditonMap);
		// The page receives the result under the attribute name conditonMap, spelled that way, so
		// renaming it changes what the page gets.
		return "newtouch/product/benefit/BenefitQuery";
	}
	
	
	@RequestMapping(value = "/doBenefitDetail.do")
	public ModelAndView doRateDetailQuery(HttpServletRequest request,HttpServletResponse response,Model model) throws Exception{
		//获取入参
		Map<String, Object> paramMap=getRequestMap(request);
		Ulog.info(paramMap.toString());
		//调后台查询详细信息
		List<Map<String,Object>> resultList=benefitService.queryBenefitDetail(paramMap);
		//拼装服务信息
		Return msg=new Return();
		// A null result and an empty result are handled alike: a failure message is returned
		// instead of data, to the same BenefitQuery view used on success.
		if (null!=resultList && !resultList.isEmpty()) {
			msg.setDataList(resultList);
		}else {
			msg.setFailMsg("没有利益项数据！");
			return returnPage(response, msg.msg(), "newtouch/product/benefit/BenefitQuery");
		}
		//返回到页面
		return returnPage(response, msg.msg(), "newtouch/product/benefit/BenefitQuery");
	}
	
	/**
	 * 编辑勾选框删除属性
	 */
	@RequestMapping(value="/doBenefitAttrDel.do")
	public ModelAndView doAttrDel(HttpServletRequest request,HttpServletResponse response) throws IOException{
		//获取入参
		Map<String, Object> paramMap=getRequestMap(request);
		//调后台方法
		benefitService.delAttr(paramMap);
		//返回到页面
		return returnPage(response, null,"newtouch/product/benefit/BenefitQuery");
	}
	
	/**
	 * Loads the attribute chosen for editing through mdfAttr and exposes it to the BenefitMdf view
	 * under the name map.
	 */
	@RequestMapping(value="/goBenefitAttrMdf.do")
	public String doAttrMdf(HttpServletRequest request,HttpServletResponse response,Model model){
		//获取入参
		Map<String, Object> paramMap=getRequestMap(request);
		//调后台方法编辑数据
		Map<String, Object> map= benefitService.mdfAttr(paramMap);
		//返回到页面
		model.addAttribute("map", map);
		return "newtouch/product/benefit/BenefitMdf";
	}
	
	/**
	 * 编辑态下添加属性
	 */
	@RequestMapping(value="/doBenefitAttrAdd.do")
	public ModelAndView doAttrAdd(HttpServletRequest request,HttpServletResponse response) throws IOException{
		//获取入参
		Map<String,Object> paramMap=getRequestMap(request);
		//后台新增
		ReturnMsg msg=benefitService.addAttr(paramMap);
		//返回到页面
		return returnPage(response, msg, null);
	}
}
