/*
 * Drives the paper settings screens: loading a paper's questions, and listing, adding and deleting
 * the setting rows attached to a question. Two services split the work, one for the paper-level
 * question list and one for question settings, while two go handlers just return static setting
 * pages.
 */
package com.jalnerix.disclose.paper.controller;

import com.jalnerix.disclose.paper.service.IPaperQuestionSettingService;
import com.jalnerix.disclose.paper.service.IPaperSettingsService;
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
public class PaperSettingsController extends BaseController {
	@Autowired
	private IPaperSettingsService settingsSrv;
	@Autowired
	private IPaperQuestionSettingService questionSettingSrv;
	
	@RequestMapping("/goPaperSettings.do")
    public ModelAndView goPaperSettings(HttpServletRequest request,
            HttpServletResponse response) {
        Map<String, Object> param = getRequestMap(request);
        ReturnMsg msg = settingsSrv.queryQuestion4Paper(param);
        return returnPage(response, msg, "newtouch/disclose/paper/settings/PaperSettings");
    }
	
	@RequestMapping("/goPaperQuestionSetting.do")
    public ModelAndView goPaperQuestionSetting(HttpServletRequest request,
            HttpServletResponse response) {
        Map<String, Object> param = getRequestMap(request);
        // Only the data list of this result is kept; its flag and table are not passed on, since a
        // new Return is built for the page.
        ReturnMsg msg = questionSettingSrv.queryQuestionSetting(param);
        Return returnMsg = new Return();
        returnMsg.getDataTable().put("paper_question_setting_question_grid", msg.getDataList());
        // Request parameters are copied after the grid key, so a parameter named
        // paper_question_setting_question_grid would replace the list; otherwise the form receives
        // both the rows and the original request values.
        returnMsg.getDataTable().putAll(param);
        return returnPage(response, returnMsg.msg(), "newtouch/disclose/paper/settings/question/PaperQuestionMdf4Setting");
    }
	
	@RequestMapping("/goPaperQuestionSetting4Question.do")
    public ModelAndView goPaperQuestionSetting4Question(HttpServletRequest request,
            HttpServletResponse response) {
        // Returns the view with no data; the add and delete handlers below render this same page.
        return returnPage(response, "newtouch/disclose/paper/settings/question/setting/PaperQuestionSetting4Question");
    }
	
	@RequestMapping("/goPaperQuestionSetting4Paper.do")
    public ModelAndView goPaperQuestionSetting4Paper(HttpServletRequest request,
            HttpServletResponse response) {
        // Like the handler above, shows its page without loading data.
        return returnPage(response, "newtouch/disclose/paper/settings/question/setting/PaperQuestionSetting4Paper");
    }
	
	@RequestMapping("/doPaperQuestionSettingAdd.do")
    public ModelAndView doPaperQuestionSettingAdd(HttpServletRequest request,
            HttpServletResponse response) {
        Map<String, Object> param = getRequestMap(request);
        ReturnMsg msg = questionSettingSrv.addQuestionSetting(param);
        // The add result is shown on the per-question setting page, not the paper list.
        return returnPage(response, msg, "newtouch/disclose/paper/settings/question/setting/PaperQuestionSetting4Question");
    }
	
	@RequestMapping("/doPaperQuestionSettingDel.do")
    public ModelAndView doPaperQuestionSettingDel(HttpServletRequest request,
            HttpServletResponse response) {
        Map<String, Object> param = getRequestMap(request);
        // Deletion renders the same page as adding, carrying the delete result.
        ReturnMsg msg = questionSettingSrv.delQuestionSetting(param);
        return returnPage(response, msg, "newtouch/disclose/paper/settings/question/setting/PaperQuestionSetting4Question");
    }
}
