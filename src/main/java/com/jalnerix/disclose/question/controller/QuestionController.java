/*
 * Serves the question pages: go* handlers render a page, and do* handlers pass the whole request
 * map to IQuestionService and render its ReturnMsg on a page. Adding and modifying each reuse one
 * form page, both for the first display and for the submitted result. Delete returns to the query
 * page. The two dynamic-area handlers pick a page fragment from the request's pageName, kept
 * inside a fixed folder by resolvePage.
 */
package com.jalnerix.disclose.question.controller;

import com.jalnerix.disclose.question.service.IQuestionService;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseController;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class QuestionController extends BaseController{
	@Autowired
	private IQuestionService question;
	
	@RequestMapping("/goQuestionQuery.do")
	public ModelAndView goQuestionQuery(HttpServletRequest request,HttpServletResponse response){
		return this.returnPage(response, "newtouch/disclose/question/QuestionQuery");
	}
	
	@RequestMapping("/doQuestionQuery.do")
	public ModelAndView doQuestionQuery(HttpServletRequest request,HttpServletResponse response){
		Map<String,Object> param=this.getRequestMap(request);
		// The request map goes to the service as is, and the query page shows whatever ReturnMsg
		// comes back.
		ReturnMsg msg=question.queryQuestion(param);
		return this.returnPage(response, msg, "newtouch/disclose/question/QuestionQuery");
	}
	
	// 题目添加页
	@RequestMapping("/goQuestionAdd.do")
	public ModelAndView goQuestionAdd(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map<String, Object> param = getRequestMap(request);
		// Trimmed question_no and question_title go into the data table as up_question and
		// up_question_name, and question_type is copied without trimming, so the add form can show
		// the values it was opened with.
		String up_question = StrUtil.trimStr(param.get("question_no"));
		String up_question_name = StrUtil.trimStr(param.get("question_title"));
		Return msg = new Return();
		msg.getDataTable().put("up_question", up_question);
		msg.getDataTable().put("up_question_name", up_question_name);
		msg.getDataTable().put("question_type", param.get("question_type"));
		return this.returnPage(response, msg.msg(), "newtouch/disclose/question/QuestionAdd4Base");
	}
	
	@RequestMapping("/loadQuestionAddDynamicArea.do")
	public ModelAndView loadQuestionAddDynamicArea(HttpServletRequest request, HttpServletResponse response) {
		Map<String, Object> map = getRequestMap(request);
		// pageName is appended to the question folder and checked by resolvePage before it is
		// rendered as a view.
		return this.returnPage(response, resolvePage("newtouch/disclose/question/", map.get("pageName")));
	}
	
	@RequestMapping("/loadQuestionAddBlanksDynamicArea.do")
	public ModelAndView loadQuestionAddBlanksDynamicArea(HttpServletRequest request, HttpServletResponse response) {
		Map<String, Object> map = getRequestMap(request);
		// The same check applies here, with the blanks subfolder as the base, so pageName can only
		// name pages under that subfolder.
		return this.returnPage(response, resolvePage("newtouch/disclose/question/blanks/", map.get("pageName")));
	}
	
	/**
	 * Joins base and the string form of pageName, normalizes the result with cleanPath and rejects
	 * any path that ends up outside base. For example, base newtouch/disclose/question/ with
	 * ../admin/X cleans to newtouch/disclose/admin/X and throws IllegalArgumentException, while
	 * QuestionFill stays under base and is returned.
	 */
	private String resolvePage(String base, Object pageName) {
		String path = StringUtils.cleanPath(base + pageName);
		if (!path.startsWith(base)) {
			throw new IllegalArgumentException("Invalid page name: " + pageName);
		}
		return path;
	}
	
	// 添加题目
	@RequestMapping("/doQuestionAdd.do")
	public ModelAndView doQuestionAdd(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map<String, Object> param = getRequestMap(request);
		// Parameters go to the service unchanged, and the result is shown on the same form page
		// that goQuestionAdd renders.
		ReturnMsg msg = question.addQuestion(param);
		return this.returnPage(response, msg, "newtouch/disclose/question/QuestionAdd4Base");
	}
	
	// 题目修改初始化
	@RequestMapping("/goQuestionModify.do")
	public ModelAndView goQuestionModify(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map<String, Object> param = getRequestMap(request);
		// The service loads the question for editing, and doQuestionModify later renders its own
		// result on this same page.
		ReturnMsg msg = question.mdfQuestionInit(param);
		return this.returnPage(response, msg, "newtouch/disclose/question/QuestionModify4Base");
	}
	
	// 题目修改
	@RequestMapping("/doQuestionModify.do")
	public ModelAndView doQuestionModify(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map<String, Object> param = getRequestMap(request);
		ReturnMsg msg = question.mdfQuestion(param);
		return this.returnPage(response, msg, "newtouch/disclose/question/QuestionModify4Base");
	}
	
	// 题目删除
	@RequestMapping("/doQuestionDel.do")
	public ModelAndView doQuestionDel(HttpServletRequest request, HttpServletResponse response) {
		Map<String, Object> param = getRequestMap(request);
		ReturnMsg msg = question.delQuestion(param);
		// After deletion the query page is shown with the service's message instead of a form.
		return this.returnPage(response, msg, "newtouch/disclose/question/QuestionQuery");
	}
	
}
