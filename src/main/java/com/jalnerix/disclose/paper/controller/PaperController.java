/*
 * Serves the exam paper pages: go handlers only return a view path, while do handlers turn the
 * request parameters into a map, pass it to the paper service and return its ReturnMsg together
 * with the view to render.
 */
package com.jalnerix.disclose.paper.controller;

import com.jalnerix.disclose.paper.service.IPaperService;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.web.BaseController;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class PaperController extends BaseController{
	/**
	 * Injected by Spring; each do handler delegates all query, insert and delete work to it.
	 */
	@Autowired
	private IPaperService paperService;
	/**
     * 试卷查询页面
     */
    @RequestMapping("/goPaperQuery.do")
    public ModelAndView goQuestionaireQuery(HttpServletRequest request,
            HttpServletResponse response) {
        return returnPage(response, "newtouch/disclose/paper/PaperQuery");
    }

    /**
     * 执行试卷查询
     */
    @RequestMapping("/doPaperQuery.do")
    public ModelAndView doQuestionaireQuery(HttpServletRequest request,
            HttpServletResponse response) {
        // Request parameters become the service's search criteria, and the result is rendered back
        // on the same query page.
        Map<String, Object> param = getRequestMap(request);
        ReturnMsg msg = paperService.queryPaper(param);
        return returnPage(response, msg, "newtouch/disclose/paper/PaperQuery");
    }
    
    /**
     * 新增试卷页面
     */
    @RequestMapping("/goPaperAdd.do")
    public ModelAndView goPaperAdd(HttpServletRequest request,
            HttpServletResponse response) {
        return returnPage(response, "newtouch/disclose/paper/PaperAdd");
    }
    
    /**
     * 新增试卷
     */
    @RequestMapping("/doPaperAdd.do")
    public ModelAndView examadd(HttpServletRequest request,
            HttpServletResponse response) {
        Map<String, Object> param = getRequestMap(request);
        ReturnMsg msg = paperService.addPaper(param);
        // The result goes back to the add page rather than the list, so the form shows the outcome
        // of the insert.
        return returnPage(response, msg, "newtouch/disclose/paper/PaperAdd");
    }
    
    /**
     * 删除试卷
     */
    @RequestMapping("/doPaperDel.do")
    public ModelAndView doQuestionnaireDel(HttpServletRequest request,
            HttpServletResponse response) {
        Map<String, Object> param = getRequestMap(request);
        ReturnMsg msg = paperService.delPaper(param);
        // After deleting, the query view is returned with the delete result only; no fresh search
        // is run here.
        return returnPage(response, msg, "newtouch/disclose/paper/PaperQuery");
    }
}
