/*
 * Maps the rate-related ".do" URLs onto IRateService. Each handler reads the request through the
 * inherited getRequestMap, either as a map or bound to Dsn_Structure. It passes the values to the
 * injected rateService and answers in one of three ways: a FreeMarker view name with model
 * attributes, a page through returnPage, or a JSON string through return2Json. The handlers share
 * no state beyond the injected service, so they can be called in any order.
 */
package com.jalnerix.design.rate.controller;

import com.jalnerix.design.rate.service.IRateService;
import com.jalnerix.log.Ulog;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseController;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class RateController extends BaseController{
	
	@Autowired
	private IRateService rateService;
	
	
	@RequestMapping("/goRateDetail.do")
	public String goRateDetailQuery(HttpServletRequest request,HttpServletResponse response,Model model) throws Exception {
    	Map<String,Object> paramMap = getRequestMap(request);
    	// Both keys are trimmed before the lookup, so padded request values reach rateDetailQuery
    	// without surrounding whitespace.
    	String nodeSeq = StrUtil.trimStr(paramMap.get("node_seq"));
    	String nodeNo = StrUtil.trimStr(paramMap.get("node_no"));
    	ReturnMsg msg = rateService.rateDetailQuery(nodeSeq, nodeNo);
    	// The query's data table goes to the view under the key "conditonMap", spelled exactly as
    	// written here.
    	model.addAttribute("conditonMap", msg.getDataTable());
        return "freemarker/RateQuery";
    }
	
	
	@RequestMapping("/doRateDetail.do")
	public ModelAndView doRateDetailQuery(HttpServletRequest request,HttpServletResponse response,Model model) throws Exception{
		Map<String,Object> paramMap=getRequestMap(request);
		Ulog.info(paramMap.toString());
		ReturnMsg msg = rateService.queryRateDetail(paramMap);
		// On an empty result list the same ReturnMsg gets a fail message ("no rate data") before
		// rendering. Both branches render the same page, so the message is the only difference the
		// user sees.
		if(msg.getDataList().isEmpty()){
			msg.setFailMessage(new Message("没有费率数据！"));
			return returnPage(response, msg, "newtouch/product/rate/RateQuery");
		}
		return returnPage(response, msg, "newtouch/product/rate/RateQuery");
	}
	
	/**
     * 删除费率子节点及属性
     * @param request
     * @param response
     * @return
     */
    @RequestMapping("/doAttrDel.do")
    public ModelAndView doAttrDel(HttpServletRequest request, HttpServletResponse response) throws IOException {
        Map<String,Object> paramMap = getRequestMap(request);
        rateService.delRate(paramMap);
        return returnPage(response, null, "newtouch/product/rate/RateQuery");
    }
    
    /**
     * 费率属性
     * @param request
     * @param response
     * @return
     */
    @RequestMapping("/goAttrMdf.do")
    public String doAttrMdf(HttpServletRequest request, HttpServletResponse response, Model model) {
        Map<String,Object> paramMap = getRequestMap(request);
        // Only the trimmed node_no is used; the map returned for it becomes the "map" attribute of
        // the RateMdf template.
        Map<String, Object> map = rateService.goRateModify(StrUtil.trimStr(paramMap.get("node_no")));
        model.addAttribute("map", map);
        return "freemarker/RateMdf";
    }
    
    @RequestMapping(value = "/goRateModify.do")
    @ResponseBody
    public String doRateModify(HttpServletRequest request, HttpServletResponse response, Model model){
        Map<String, Object> map = getRequestMap(request);
        // Runs the same lookup as goAttrMdf, but wraps the result map as the data table of a
        // Return and answers with JSON instead of a template.
        Map<String, Object> map2 = rateService.goRateModify(StrUtil.trimStr(map.get("node_no")));
        Return msg = new Return();
        msg.setDataTable(map2);
        return return2Json(msg.msg());
    }
    
    /**
     * Both URLs share this handler, so adding a rate and adding an attribute take the same path
     * into doRateSelfAdd.
     */
    @RequestMapping(value = { "/doRateSelfAdd.do", "/doAttrAdd.do" })
    @ResponseBody
    public String doRateSelfAdd(HttpServletRequest request, HttpServletResponse response, Model model) {
        Map map = getRequestMap(request);

        String serno = StrUtil.trimStr(map.get("serno"));
        String nodeNo = StrUtil.trimStr(map.get("node_no"));
        String rate_code = StrUtil.trimStr(map.get("rate_code"));
        String rate_name = StrUtil.trimStr(map.get("rate_name"));
        String rate_order = StrUtil.trimStr(map.get("rate_order"));
        String rate_index = StrUtil.trimStr(map.get("rate_index"));
        String biz_type = StrUtil.trimStr(map.get("biz_type"));
        // The arguments follow the interface order: node number, code, name, order, index and
        // business type.
        ReturnMsg msg = rateService.doRateSelfAdd(nodeNo, rate_code, rate_name, rate_order, rate_index, biz_type);
        return return2Json(msg);
    }
    /**
     * 删除费率节点
     * @param request
     * @param response
     * @return
     */
	 @RequestMapping(value = "/goDropRateTables.do")
	   public ModelAndView goDelRisks(HttpServletRequest request, HttpServletResponse response){
	      Dsn_Structure param=getRequestMap(request,Dsn_Structure.class);
	      // Passes true for isAddApplyin; doDelRateNode's flag is the only difference from
	      // doDelRateData below, which passes false.
	      Return msg =  rateService.doDelRateNode(param,true);
	      return returnPage(response,msg.msg(),"");
	   }
	
	 @RequestMapping(value = "/doDelRateData.do")
	 public ModelAndView doDelRateData(HttpServletRequest request, HttpServletResponse response){
	    Dsn_Structure param=getRequestMap(request,Dsn_Structure.class);
	    // Same binding and service call as goDelRisks, but with isAddApplyin false; both render
	    // with an empty view name.
	    Return msg = rateService.doDelRateNode(param, false);
	    return returnPage(response,msg.msg(), "");
	 }
    
     /**
      * 删除对应的表
      * @param request
      * @param response
      * @return
      */
     @RequestMapping(value = "/doDelTargeData.do")
     public ModelAndView doDelTargeData(HttpServletRequest request, HttpServletResponse response){
          Map<String, Object> param = getRequestMap(request);
          // Hands the whole request map to goDropTargTable and renders its message with an empty
          // view name.
          Return msg = rateService.goDropTargTable(param);
          return returnPage(response, msg.msg(), "");
     }

}
