/*
 * Spring controller for rule maintenance: each .do handler turns the request parameters into a map
 * or model object through BaseController, hands it to IPublicRuleService, and renders the returned
 * message with a view name, an empty view name or a JSON string. Copy and paste share state
 * through the browser: doCopyRule stores the node number in the copy_node_no cookie and
 * doPasteRule reads it back, so a paste only works after a copy in the same browser. The
 * rule-parameter pages all render ruleMdfParam, and the "operation" value (add, mdf, copy) tells
 * the page which mode it is in.
 */
package com.jalnerix.design.rule.controller;

import com.jalnerix.config.ProductConfig;
import com.jalnerix.design.rule.service.IPublicRuleService;
import com.jalnerix.model.Reg_Rules;
import com.jalnerix.model.Reg_Rules_Param;
import com.jalnerix.model.Reg_Rules_Param_Group;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseController;
import com.jalnerix.web.pojo.RequestParam;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

/**
 * 公共规则部分
 */
@RestController
public class PublicRuleController extends BaseController{
	/**
	 * 公共服务
	 */
	@Autowired private IPublicRuleService publicRuleService;
	/**
	 * 产品配置
	 */
	@Autowired private ProductConfig prdConf;
	/**
	 * 复制的根节点cookie名称
	 */
	private final String COPY_NODE_TAGE = "copy_node_no";
	
	
	/**
	 * 删除规则
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception 
	 */
	@RequestMapping("/doDelRule.do")
	public ModelAndView doDelRule(HttpServletRequest request,HttpServletResponse response) throws Exception{
		// The whole parameter map goes to the service unchanged; any validation of node_no or
		// other keys happens there.
		Map<String,Object> param = getRequestMap(request);
		ReturnMsg msg = publicRuleService.delRule(param);
		return returnPage(response, msg, "");
	}
	
	/**
	 * 复制规则
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/doCopyRule.do")
	public ModelAndView doCopyRule(HttpServletRequest request,HttpServletResponse response) throws Exception {
		Return ret = new Return();
		Map<String,Object> param = getRequestMap(request);
		Cookie cookies[] = request.getCookies();

		// Only the node number is remembered; no max age is set, so the cookie lasts for the
		// browser session and is read later by doPasteRule.
		Cookie cookie = new Cookie(COPY_NODE_TAGE,StrUtil.trimStr(param.get("node_no")));
		response.addCookie(cookie);
		
		// The success message is set without calling the service, because copying here only
		// records the source node and nothing is duplicated until the paste.
		ret.setSuccessMsg("规则复制成功。");
		return returnPage(response, ret.msg(), "");
	}
	
	/**
	 * 跳转到规则修改页面
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/goMdfRule.do")
	public String goMdfRule(HttpServletRequest request,HttpServletResponse response) throws Exception {
		Return ret = new Return();
		Map<String,Object> param = getRequestMap(request);
		String uuid = StrUtil.trimStr(param.get("uuid"));
		String userNo = StrUtil.trimStr(param.get("user_no"));
		// The uuid is sent as node_no; with uuid "A1" and user_no "u9" the URL becomes the
		// configured addrule_url plus "?node_no=A1&user_no=u9", values appended as given.
		String url = prdConf.getAddrule_url()+"?node_no="+uuid+"&user_no="+userNo;
		ret.getDataTable().put("url", url);
		ret.setSuccessMsg("规则修改");
		// Unlike most handlers, this returns a JSON string built from the message rather than a
		// ModelAndView.
		return return2Json(ret.msg());
	}
	
	/**
	 * 根据复制的根节点cookie，复制规则到当前节点下。copy_node_no
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/doPasteRule.do")
	public ModelAndView doPasteRule(HttpServletRequest request,HttpServletResponse response)throws Exception {
		Return ret = new Return();
		Map<String,Object> param = getRequestMap(request);
		
		Cookie cookie = null;  
		Cookie[]cookies = request.getCookies();  
		
		// If no copy_node_no cookie is present, copyRule receives an empty string as the source
		// node.
		String copyNodeNo = "";
		// getCookies returns null when the request carries no cookies, so the loop is guarded.
		if(cookies != null){
			// The loop does not stop at the first match, so if several copy_node_no cookies
			// arrive, the last one read wins.
			for(Cookie op : cookies){  
				cookie = op;
				if(COPY_NODE_TAGE.equals(cookie.getName())){
					copyNodeNo = cookie.getValue();
				}
			}  
		}
		
		
		// The target node comes from the request parameters in param, while the source node comes
		// from the cookie.
		ReturnMsg msg = publicRuleService.copyRule(copyNodeNo, param);
		return returnPage(response, msg, "");
	}

	/**
	 * 跳转到规则查询页面
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/goRegRuleQuery.do")
	public ModelAndView goRegRuleQuery(HttpServletRequest request,HttpServletResponse response) {
		// Only renders the query page; no data is loaded until doRegRuleQuery is called.
		return this.returnPage(response, "newtouch/rule/RegRuleQuery");
	}
	
	/**
	 * 根据条件查询规则
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doRegRuleQuery.do")
	public ModelAndView doRegRuleQuery(HttpServletRequest request,HttpServletResponse response) {
		Map<String,Object> paramMap = getRequestMap(request);
		// The same query view is rendered with the service result, so the page shows the matched
		// rules.
		ReturnMsg msg = publicRuleService.queryRegRule(paramMap);
		return this.returnPage(response, msg, "newtouch/rule/RegRuleQuery");
	}
	
	/**
	 * 删除规则
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doRegRulesDel.do")
	public ModelAndView doRegRuleDel(HttpServletRequest request,HttpServletResponse response) {
		// After deleting, the query page is rendered again with the service message.
		ReturnMsg msg = publicRuleService.delRegRule(this.getRequestMap(request));
		return this.returnPage(response, msg, "newtouch/rule/RegRuleQuery");
	}
	
	/**
	 * 跳转到规则新增页面
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/goRegRuleAdd.do")
	public ModelAndView goRegRuleAdd(HttpServletRequest request,HttpServletResponse response) {
		return this.returnPage(response, "newtouch/rule/RegRuleAdd");
	}
	
	/**
	 * 新增规则
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doRegRuleAdd.do")
	public ModelAndView doRegRuleAdd(HttpServletRequest request,HttpServletResponse response) {
		// Request parameters are bound straight onto a Reg_Rules object instead of a map.
		Reg_Rules rule = this.getRequestMap(request, Reg_Rules.class);
		ReturnMsg msg = publicRuleService.addRegRule(rule);
		return this.returnPage(response, msg, "newtouch/rule/RegRuleAdd");
	}
	
	/**
	 * 规则修改跳转
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/goRegRuleMdf.do")
	public ModelAndView goRegRuleMdf(HttpServletRequest request,HttpServletResponse response) {
		// The service loads the existing rule data that the modify page needs before it is shown.
		ReturnMsg msg = publicRuleService.initMdfRegRuleData(getRequestMap(request));
		return this.returnPage(response, msg, "newtouch/rule/RegRuleMdf");
	}
	
	/**
	 * 修改规则
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/mdfRegRule.do")
	public ModelAndView MdfRegRule(HttpServletRequest request,HttpServletResponse response) {
		// The map goes to MdfRegRuleParam, and the modify page is redrawn with the result.
		ReturnMsg msg = publicRuleService.MdfRegRuleParam(this.getRequestMap(request));
		return this.returnPage(response, msg, "newtouch/rule/RegRuleMdf");
	}
	
	/**
	 * 规则新增参数项跳转
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/goRegRuleParamAdd.do")
	public ModelAndView goRegRuleParamAdd(HttpServletRequest request,HttpServletResponse response) {
		Return msg = new Return();
		// The request parameters are echoed back as the data table so the add form keeps its
		// context, such as the parent rule.
		msg.setDataTable(getRequestMap(request));
		return this.returnPage(response, msg.msg(), "newtouch/rule/RegRuleParamAdd");
	}
	
	/**
	 * 新增规则参数项
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doRegRuleParamAdd.do")
	public ModelAndView doRegRuleParamAdd(HttpServletRequest request,HttpServletResponse response) {
		// One request is bound into two model types; getParam indexes follow the order of the
		// class array, 0 for the parameter and 1 for its group.
		RequestParam requestParam = getRequestMap(request,new Class<?>[]{Reg_Rules_Param.class,Reg_Rules_Param_Group.class});
		Reg_Rules_Param param = requestParam.getParam(0, Reg_Rules_Param.class);
		Reg_Rules_Param_Group group = requestParam.getParam(1, Reg_Rules_Param_Group.class);
		ReturnMsg msg = publicRuleService.addRegRuleParam(param,group);
		return this.returnPage(response, msg, "newtouch/rule/RegRuleParamAdd");
	}
	
	
	/**
	 * 规则新增子项跳转
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/goRegSubRuleAdd.do")
	public ModelAndView goRegSubRuleAdd(HttpServletRequest request,HttpServletResponse response){
		Return ret = new Return();
		// As with the parameter add page, incoming parameters are passed through to the sub-rule
		// form unchanged.
		ret.setDataTable(getRequestMap(request));
		return this.returnPage(response, ret.msg(), "newtouch/rule/RegSubRuleAdd");
	}
	
	
	/**
	 * 新增规则子项
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doRegSubRuleAdd.do")
	public ModelAndView doRegSubRuleAdd(HttpServletRequest request,HttpServletResponse response) {
		Map<String,Object> paramMap = getRequestMap(request);
		ReturnMsg msg = publicRuleService.addRegSubRule(paramMap);
		return this.returnPage(response, msg, "newtouch/rule/RegSubRuleAdd");
	}
	
	/**
	 * 删除规则参数项
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doRegRuleParamDel.do")
	public ModelAndView doRegRuleParamDel(HttpServletRequest request,HttpServletResponse response) {
		// Both parameter and sub-item deletes return to the rule modify page, where those items
		// are listed.
		ReturnMsg msg = publicRuleService.delRegRuleParam(getRequestMap(request));
		return this.returnPage(response, msg, "newtouch/rule/RegRuleMdf");
	}
	
	/**
	 * 删除规则子项
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doRegRuleSubDel.do")
	public ModelAndView doRegRuleSubDel(HttpServletRequest request,HttpServletResponse response) {
		ReturnMsg msg = publicRuleService.delRegRuleSub(getRequestMap(request));
		return this.returnPage(response, msg, "newtouch/rule/RegRuleMdf");
	}
	
	
	/**
	 * 检验规则名称是否存在
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException 
	 */
	@RequestMapping("/validateRuleName.do")
	public ModelAndView validateRuleNo(HttpServletRequest request,HttpServletResponse response) throws IOException{
		// Used by a form validator: the response body is the plain text "true" when no rule with
		// the name is found and "false" when the service returns any match.
		Map<String,Object> param = getRequestMap(request);
		ReturnMsg msg = publicRuleService.validateRuleName(param);
		if(msg.getDataList().size()>0){
			response.getWriter().write("false");
		}else{
			response.getWriter().write("true");
		}
		// Null is returned because the answer has already been written to the response, so no view
		// is rendered.
		return null;
	}
	
	/**
	 * 配置行内事件属性规则跳转
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/goSipPropertyRule.do")
	public ModelAndView goSipPropertyRule(HttpServletRequest request,HttpServletResponse response){
		Map<String,Object> param = getRequestMap(request);
		// node_no is exposed to the page as up_node, together with node_seq, as request attributes
		// beside the service result.
		request.setAttribute("up_node",param.get("node_no"));
		request.setAttribute("node_seq",param.get("node_seq"));
		ReturnMsg msg = publicRuleService.queryRule(param);
		return this.returnPage(response, msg, "newtouch/product/config/SipProRuleAdd");
	}
	
	/**
	 * 配置行内参数规则，新增参数规则
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doSipPropertyRuleAdd.do")
	public ModelAndView doSipSelectPropertyAdd(HttpServletRequest request,HttpServletResponse response) {
		Map<String,Object> param = getRequestMap(request);
		// The selected parent from the form field up_node_select is copied into up_node, replacing
		// any up_node already in the map.
		String up_node = StrUtil.trimStr(param.get("up_node_select"));
		param.put("up_node", up_node);
		ReturnMsg msg = publicRuleService.addPropertyRule(param);
		return this.returnPage(response, msg, "newtouch/product/config/SipProRuleAdd");
	}
	
	/**
	 * 查询已选渠道
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doQuerySelectedChannel.do")
	public ModelAndView doQuerySelectedChannel(HttpServletRequest request,HttpServletResponse response) {
		Map<String,Object> param = getRequestMap(request);
		// Channel query and save both use an empty view name and rely on returnPage to deliver
		// only the message.
		ReturnMsg msg = publicRuleService.doQuerySelectedChannel(param);
		return this.returnPage(response, msg, "");
	}
	
	/**
	 * 保存已选渠道
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doSaveSelectedChannel.do")
	public ModelAndView doSaveSelectedChannel(HttpServletRequest request,HttpServletResponse response) {
		Map<String,Object> param = getRequestMap(request);
		ReturnMsg msg = publicRuleService.doSaveSelectedChannel(param);
		return this.returnPage(response, msg, "");
	}
	
	/**
	 * 跳转到规则参数配置
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/goMdfRuleParam.do")
	public ModelAndView goMdfRuleParam(HttpServletRequest request,HttpServletResponse response) {
		Map<String,Object> param = getRequestMap(request);
		// The district list is loaded first and the request parameters are then merged into its
		// data table, so a request key with the same name as a service key overwrites it.
		ReturnMsg msg = publicRuleService.queryDistrict();
		param.put("operation", "mdf");
		msg.getDataTable().putAll(param);
		return this.returnPage(response, msg, "newtouch/product/config/ruleMdfParam");
	}
	
	/**
	 * 跳转到规则参数复制
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/goCopyRule.do")
	public ModelAndView goCopyRuleParam(HttpServletRequest request,HttpServletResponse response) {
		Map<String,Object> param = getRequestMap(request);
		ReturnMsg msg = publicRuleService.queryDistrict();
		param.put("operation", "copy");
		// In copy mode the incoming rule_channels and district are also kept under old_ keys, so
		// the page still has the source values after the user edits them.
		param.put("old_rule_channels", param.get("rule_channels"));
		param.put("old_district", param.get("district"));
		msg.getDataTable().putAll(param);
		return this.returnPage(response, msg, "newtouch/product/config/ruleMdfParam");
	}
	
	/**
	 * 跳转到规则参数添加
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/goAddRuleParam.do")
	public ModelAndView goAddRuleParam(HttpServletRequest request,HttpServletResponse response) {
		Map<String,Object> param = getRequestMap(request);
		ReturnMsg msg = publicRuleService.queryDistrict();
		// The add mode uses the same page as modify and copy; only the operation value differs.
		param.put("operation", "add");
		msg.getDataTable().putAll(param);
		return this.returnPage(response, msg, "newtouch/product/config/ruleMdfParam");
	}
	
	/**
	 * 规则参数修改
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doMdfRuleParam.do")
	public ModelAndView doMdfRuleParam(HttpServletRequest request,HttpServletResponse response) {
		Map<String,Object> param = getRequestMap(request);
		// The modify, add, copy and delete handlers for rule parameters all return to ruleMdfParam
		// with the service message.
		ReturnMsg msg = publicRuleService.doMdfRuleParam(param);
		return this.returnPage(response, msg, "newtouch/product/config/ruleMdfParam");
	}
	
	/**
	 * 规则参数新增
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doAddRuleParam.do")
	public ModelAndView doAddRuleParam(HttpServletRequest request,HttpServletResponse response) {
		Map<String,Object> param = getRequestMap(request);
		// Add passes the raw map; which keys are required is decided by doAddRuleParam.
		ReturnMsg msg = publicRuleService.doAddRuleParam(param);
		return this.returnPage(response, msg, "newtouch/product/config/ruleMdfParam");
	}
	
	/**
	 * 规则参数复制
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doCopyRuleParam.do")
	public ModelAndView doCopyRuleParam(HttpServletRequest request,HttpServletResponse response) {
		Map<String,Object> param = getRequestMap(request);
		// Copy relies on the old_ keys that goCopyRule placed on the page being posted back with
		// the new values.
		ReturnMsg msg = publicRuleService.doCopyRuleParam(param);
		return this.returnPage(response, msg, "newtouch/product/config/ruleMdfParam");
	}
	
	/**
	 * 规则参数删除
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doDelRuleParam.do")
	public ModelAndView doDeldRuleParam(HttpServletRequest request,HttpServletResponse response) {
		Map<String,Object> param = getRequestMap(request);
		// Delete redraws the same parameter page with the result.
		ReturnMsg msg = publicRuleService.doDelRuleParam(param);
		return this.returnPage(response, msg, "newtouch/product/config/ruleMdfParam");
	}
	
}
