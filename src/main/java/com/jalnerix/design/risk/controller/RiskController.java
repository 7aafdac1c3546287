/*
 * Handles risk nodes. It covers adding and copying risks, querying the main risk, and showing and
 * saving risk attributes, delegating each to riskServiceImp or riskCopyServiceImp. Several actions
 * exist as a ".do" and a ".controller" URL that make the same service call. The copy and save
 * ".controller" variants differ only by rendering with an empty view name, and the add variants
 * are identical. Both save handlers carry the @Interceptor annotation.
 */
package com.jalnerix.design.risk.controller;

import com.jalnerix.design.Interceptor;
import com.jalnerix.design.risk.service.IRiskCopyService;
import com.jalnerix.design.risk.service.IRiskService;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.model.Sys_Tree_Menu;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseController;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class RiskController extends BaseController {
    
    @Autowired
    private IRiskService riskServiceImp ;
    
    @Autowired
    private IRiskCopyService riskCopyServiceImp;

    /**
     * 添加风险
     * @param request
     * @param response
     */
    @RequestMapping("/goRiskAdd.do")
    @ResponseBody
    public String goRiskAdd(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Map<String, Object> param = getRequestMap(request);

        // The request map is read once and bound twice: the top-level fields become the
        // Dsn_Structure node, and the nested "menu_info" entry becomes the menu.
        Dsn_Structure node = getRequestMap(param, Dsn_Structure.class);
        // The "menu_info" value is cast to Map, so the request must carry it as a nested map; any
        // other non-null type raises ClassCastException here.
        Sys_Tree_Menu menuInfo = getRequestMap((Map) param.get("menu_info"), Sys_Tree_Menu.class);

        ReturnMsg msg = riskServiceImp.queryRootMenu(node, menuInfo);

        return return2Json(msg);
    }
    
    @RequestMapping(value = "/doRiskQuery.do")
    public ModelAndView doRiskQuery(HttpServletRequest request, HttpServletResponse response) {
        // Makes no service call; it only renders the add-risk page.
        return returnPage(response, "newtouch/product/risk/RiskAdd");
    }

    @RequestMapping(value = "/doRiskAdd.do")
    public ModelAndView doRiskAdd(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Map<String, Object> paramMap = getRequestMap(request);
        ReturnMsg msg = riskServiceImp.addRisk(paramMap);
        return returnPage(response, msg, "newtouch/product/risk/RiskAdd");
    }

    @RequestMapping(value = "/doRiskAdd.controller")
    public ModelAndView doRiskAdd2(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Map<String, Object> paramMap = getRequestMap(request);
        ReturnMsg msg = riskServiceImp.addRisk(paramMap);
        return returnPage(response, msg, "newtouch/product/risk/RiskAdd");
    }
    
    @RequestMapping(value = "/doRiskCopy.do")
    public ModelAndView doRiskCopy(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Map<String, Object> paramMap = getRequestMap(request);
        ReturnMsg msg = riskCopyServiceImp.doRiskCopy(paramMap);
        return returnPage(response, msg, "newtouch/product/risk/RiskAdd");
    }

    @RequestMapping(value = "/doRiskCopy.controller")
    public ModelAndView doRiskCopy2(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Map<String, Object> paramMap = getRequestMap(request);
        ReturnMsg msg = riskCopyServiceImp.doRiskCopy(paramMap);
        return returnPage(response, msg, "");
    }

    @RequestMapping(value = "/doQueryMainRisk.do")
    @ResponseBody
    public String doQueryMainRisk(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Only the value getRequestMap extracts for "node_no" reaches queryMainRisk, and the
        // result is returned as JSON.
        ReturnMsg msg = riskServiceImp.queryMainRisk(getRequestMap(request, "node_no"));
        return return2Json(msg);
    }

    /**
     * 查询风险属性
     * @param request
     * @param response
     */
    @RequestMapping(value = "/goRiskInfo.do")
    public String goRiskInfo(HttpServletRequest request, HttpServletResponse response, ModelMap map) {
    	Dsn_Structure dsn_Structure = getRequestMap(request, Dsn_Structure.class);
        ReturnMsg msg = riskServiceImp.queryRiskInfo(dsn_Structure);
    	List<Map<String,Object>> list_map = msg.getDataList();

        map.addAttribute("base", request.getContextPath());
		map.addAttribute("data", list_map);
		map.addAttribute("current_node_no", dsn_Structure.getNodeNo());
		// The node sequence is split on a literal dot, so "P01.R02.A03" gives product_node_no
		// "P01". A string without dots yields itself as element 0.
		String[] nodeNoArray = dsn_Structure.getNodeSeq().split("\\.");
		map.addAttribute("product_node_no", nodeNoArray[0]);
    	// Scans the attribute rows for the one named "主附险类型" (main/rider risk type) and exposes
    	// its biz_uuid as bizUUUD4RiskType. The break keeps the first match only, and when no row
    	// matches the attribute is never set.
    	for(Map<String,Object> tmpMap : list_map) {
    		String attrName = StrUtil.trimStr(tmpMap.get("attr_name"));
    		if("主附险类型".equals(attrName)) {
    			String bizUUUD4RiskType = StrUtil.trimStr(tmpMap.get("biz_uuid"));
    			map.put("bizUUUD4RiskType", bizUUUD4RiskType);
    			break;
    		}
    	}
        return "freemarker/RiskInfo";
    }

    /**
     * 保存风险属性
     * @param request
     * @param response
     */
    @Interceptor
    @RequestMapping(value = "/saveRiskInfo.do")
    public ModelAndView saveRiskInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
    	Map<String,Object> requestParams = getRequestMap(request);
    	String current_node_no = StrUtil.trimStr(requestParams.get("current_node_no"));
    	Sip_Risks sip_risks = getRequestMap(requestParams, Sip_Risks.class);
    	// The trimmed current_node_no is set as the risk UUID after binding, so it replaces any
    	// riskUuid value the binding took from the request.
    	sip_risks.setRiskUuid(current_node_no);
        ReturnMsg msg = riskServiceImp.saveRiskInfo(requestParams, sip_risks);
        return returnPage(response, msg, "newtouch/risk/RiskInfo");
    }

    @Interceptor
    @RequestMapping(value = "/saveRiskInfo.controller")
    public ModelAndView saveRiskInfo2(HttpServletRequest request, HttpServletResponse response) throws Exception {
        Map<String,Object> requestParams = getRequestMap(request);
    	String current_node_no = StrUtil.trimStr(requestParams.get("current_node_no"));
    	Sip_Risks sip_risks = getRequestMap(requestParams, Sip_Risks.class);
    	sip_risks.setRiskUuid(current_node_no);
        ReturnMsg msg = riskServiceImp.saveRiskInfo(requestParams, sip_risks);
        // Same save path as saveRiskInfo, but rendered with an empty view name instead of the
        // RiskInfo page.
        return returnPage(response, msg, "");
    }
}
