/*
 * Manages show settings for one paper question on a single view. Opening loads the question by
 * node number, and adding a setting reloads the settings list into the grid so the page reflects
 * the insert.
 */
package com.jalnerix.disclose.paper.controller;

import com.jalnerix.disclose.paper.service.IPaperQuestionService;
import com.jalnerix.disclose.paper.service.IPaperQuestionShowService;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.web.BaseController;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class PaperQuestionShowController extends BaseController {
	@Autowired
	private IPaperQuestionShowService questionShow;
	@Autowired
	private IPaperQuestionService paperQuestion;
	
	@RequestMapping("/goPaperQuestionShow.do")
    public ModelAndView goPaperQuestionShow(HttpServletRequest request,
            HttpServletResponse response) {
		// A fresh map carries only node_no, so no other request parameter reaches the question
		// query as a criterion.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("node_no", getRequestMap(request).get("node_no"));
        ReturnMsg msg = paperQuestion.queryPaperQuestion(map);
        // On a match the first row's columns are merged into the data table; with no rows the
        // table keeps only what the service set.
        if(!msg.getDataList().isEmpty()){
        	msg.getDataTable().putAll((Map) msg.getDataList().get(0));
        }
        // The list is cleared afterwards, so the page gets the question as flat fields and no row
        // list.
        msg.getDataList().clear();
        return returnPage(response, msg, "newtouch/disclose/paper/settings/question/PaperQuestionMdf4Show");
    }
	
	@RequestMapping("/doPaperQuestionShow.do")
    public ModelAndView doPaperQuestionShow(HttpServletRequest request,
            HttpServletResponse response) {
        Map<String, Object> param = getRequestMap(request);
        ReturnMsg msg = questionShow.addShowSetting(param);
        if(msg.isSuccessflag()){
        	// show_no is dropped so the settings query runs on the remaining request fields; on
        	// failure no grid data is added.
        	param.remove("show_no");
        	ReturnMsg msgData = questionShow.queryShowSetting(param);
        	msg.getDataTable().put("xianshi_grid", msgData.getDataList());
        }
        return returnPage(response, msg, "newtouch/disclose/paper/settings/question/PaperQuestionMdf4Show");
    }
	
	@RequestMapping("/doPaperQuestionShowDel.do")
    public ModelAndView doPaperQuestionShowDel(HttpServletRequest request,
            HttpServletResponse response) {
        Map<String, Object> param = getRequestMap(request);
        ReturnMsg msg = questionShow.delShowSetting(param);
        return returnPage(response, msg, "newtouch/disclose/paper/settings/question/PaperQuestionMdf4Show");
    }
	
}
