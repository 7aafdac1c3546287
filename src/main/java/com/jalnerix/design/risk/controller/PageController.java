/*
 * Builds a risk page from a structure node. The request is bound to Dsn_Structure and used to look
 * up risk records. When at least one record is found, the first record and the node go to
 * pageService.buildRiskPage. When none is found, a fail message ("no record found in the
 * database") is rendered on the main-risk page instead.
 */
package com.jalnerix.design.risk.controller;

import com.jalnerix.design.risk.service.IPageService;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.model.Sip_Risks;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.web.BaseController;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class PageController extends BaseController{
    
    @Autowired
    IPageService pageService;
    
    
    @RequestMapping(value = "/doBuildRiskPage.do")
    public ModelAndView buildRiskPage(HttpServletRequest request, HttpServletResponse response, ModelMap map) throws Exception {
    	Dsn_Structure dsn_Structure = getRequestMap(request, Dsn_Structure.class);
    	List<Sip_Risks> sip_RisksList = pageService.queryRiskInfo(dsn_Structure);
    	// Guards against both a null and an empty list, because get(0) would throw on either.
    	if(null != sip_RisksList && !sip_RisksList.isEmpty()) {
    		// Any records after the first are ignored; only index 0 drives the page build.
    		Sip_Risks sip_Risks = sip_RisksList.get(0);
    		ReturnMsg msg = pageService.buildRiskPage(sip_Risks, dsn_Structure);
    		return returnPage(response, msg, "newtouch/product/risk/test");
    	}
    	
    	Return riskInfoMsg = new Return();
		riskInfoMsg.setFailMsg("数据库中未查询到记录！");
		return returnPage(response, riskInfoMsg.msg(), "newtouch/risk/page/MainRisk");
    }
    

}
