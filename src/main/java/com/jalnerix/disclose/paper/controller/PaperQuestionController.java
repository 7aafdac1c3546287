/*
 * Routes question add, edit and delete requests for a paper to the paper question service and
 * renders each result on the matching settings form page. Add and edit each take two steps: a go
 * handler fills the form, and a do handler submits it.
 */
package com.jalnerix.disclose.paper.controller;

import com.jalnerix.disclose.paper.service.IPaperQuestionService;
import com.jalnerix.msg.Return;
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
public class PaperQuestionController extends BaseController {
	@Autowired
	private IPaperQuestionService paperService;
    /**
     * 试题新增页面跳转
     */
    @RequestMapping("/goPaperQuestionAdd.do")
    public ModelAndView goPaperQuestionAdd(HttpServletRequest request,
            HttpServletResponse response) {
        Return msg = new Return();
        // The whole request map becomes the data table, so every parameter sent to open the page
        // is echoed into the add form without a service call.
        msg.setDataTable(getRequestMap(request));
        return returnPage(response, msg.msg(), "newtouch/disclose/paper/settings/question/PaperQuestionAdd");
    }
    
    /**
     * 新增试题
     */
    @RequestMapping("/doPaperQuestionAdd.do")
    public ModelAndView doPaperQuestionAdd(HttpServletRequest request,
            HttpServletResponse response) {
        // Fields posted from the add form go to the service unchanged, and the same view is
        // returned with the outcome.
        Map<String, Object> param = getRequestMap(request);
        ReturnMsg msg = paperService.addPaperQuestion(param);
        return returnPage(response, msg, "newtouch/disclose/paper/settings/question/PaperQuestionAdd");
    }
    
    @RequestMapping("/goPaperQuestionMdf.do")
    public ModelAndView goPaperQuestionMdf(HttpServletRequest request,
            HttpServletResponse response) {
        Map<String, Object> param = getRequestMap(request);
        // The init call supplies the ReturnMsg that the edit page renders.
        ReturnMsg msg = paperService.mdfPaperQuestionInit(param);
        return returnPage(response, msg, "newtouch/disclose/paper/settings/question/PaperQuestionMdf");
    }
    
    @RequestMapping("/doPaperQuestionMdf.do")
    public ModelAndView doPaperQuestionMdf(HttpServletRequest request,
            HttpServletResponse response) {
        Map<String, Object> param = getRequestMap(request);
        ReturnMsg msg = paperService.mdfPaperQuestion(param);
        return returnPage(response, msg, "newtouch/disclose/paper/settings/question/PaperQuestionMdf");
    }
    
    /**
     * 删除试题
     */
    @RequestMapping("/doPaperQuestionDel.do")
    public ModelAndView doQuestionnaireDel(HttpServletRequest request,
            HttpServletResponse response) {
        Map<String, Object> param = getRequestMap(request);
        ReturnMsg msg = paperService.delPaperQuestion(param);
        // A deletion renders the add page with the result, not the edit page.
        return returnPage(response, msg, "newtouch/disclose/paper/settings/question/PaperQuestionAdd");
    }
}
