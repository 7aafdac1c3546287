/*
 * Handles adding, editing and deleting question groups within a paper. Each go handler prepares
 * data for a form page and each do handler passes the request map to the group service and renders
 * the returned ReturnMsg.
 */
package com.jalnerix.disclose.paper.controller;

import com.jalnerix.disclose.paper.service.IPaperGroupService;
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
public class PaperGroupController extends BaseController {
	@Autowired
	private IPaperGroupService paperGroupSrv;
	
    @RequestMapping("/goPaperGroupAdd.do")
    public ModelAndView goPaperGroupAdd(HttpServletRequest request,
            HttpServletResponse response) {
        Map<String, Object> param = getRequestMap(request);
        // Builds the form data here without a service call, copying only three request values into
        // the data table.
        Return msg = new Return();
        msg.getDataTable().put("exam_paper_no", param.get("exam_paper_no"));
        // The clicked node's node_no is stored under the key up_node, so the add form receives
        // that number as up_node rather than node_no; a request with node_no=5 gives up_node=5.
        msg.getDataTable().put("up_node", param.get("node_no"));
        msg.getDataTable().put("node_level", param.get("node_level"));
        return returnPage(response, msg.msg(), "newtouch/disclose/paper/settings/group/PaperGroupAdd");
    }
    
    @RequestMapping("/doPaperGroupAdd.do")
    public ModelAndView doPaperGroupAdd(HttpServletRequest request,
            HttpServletResponse response) {
        Map<String, Object> param = getRequestMap(request);
        ReturnMsg msg = paperGroupSrv.addPaperGroup(param);
        return returnPage(response, msg, "newtouch/disclose/paper/settings/group/PaperGroupAdd");
    }
    
    @RequestMapping("/goPaperGroupMdf.do")
    public ModelAndView goPaperGroupMdf(HttpServletRequest request,
            HttpServletResponse response) {
        Map<String, Object> param = getRequestMap(request);
        ReturnMsg msg = paperGroupSrv.mdfPaperGroupInit(param);
        // node_no is written back after the init call, so the edit form gets the request's value
        // under that key whatever the service put there.
        msg.getDataTable().put("node_no", param.get("node_no"));
        return returnPage(response, msg, "newtouch/disclose/paper/settings/group/PaperGroupMdf");
    }
    
    @RequestMapping("/doPaperGroupMdf.do")
    public ModelAndView doPaperGroupMdf(HttpServletRequest request,
            HttpServletResponse response) {
        Map<String, Object> param = getRequestMap(request);
        ReturnMsg msg = paperGroupSrv.mdfPaperGroup(param);
        return returnPage(response, msg, "newtouch/disclose/paper/settings/group/PaperGroupMdf");
    }
    
    @RequestMapping("/doPaperGroupDel.do")
    public ModelAndView doPaperGroupDel(HttpServletRequest request,
            HttpServletResponse response) {
        Map<String, Object> param = getRequestMap(request);
        ReturnMsg msg = paperGroupSrv.delPaperGroup(param);
        // No view path is given here, unlike the other handlers; only the delete result is passed
        // to returnPage.
        return returnPage(response, msg, "");
    }
	
}
