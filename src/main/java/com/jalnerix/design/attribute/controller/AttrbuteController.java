/*
 * Spring MVC endpoints for maintaining design attributes, rule groups and attribute options. Each
 * handler reads the request parameters into a map and passes them to the injected
 * IAttributeService. The resulting ReturnMsg is then either rendered through returnPage with a
 * view path or serialized by return2Json. The validation endpoints instead write a bare "true" or
 * "false" to the response and return null. Several routes exist in a .do and a .controller form
 * that call the same service method and differ only in how the result is returned.
 */
package com.jalnerix.design.attribute.controller;

import com.jalnerix.design.attribute.service.IAttributeService;
import com.jalnerix.model.Dsn_Attribute;
import com.jalnerix.model.Dsn_Biz_Attribute;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseController;
import com.jalnerix.web.pojo.RequestParam;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.ModelAndView;

@RestController
public class AttrbuteController extends BaseController {
	/**
	 * The only collaborator and the only state in the controller; every handler delegates its data
	 * work to this service instance.
	 */
	@Autowired
	private IAttributeService attrservice;
	
	@RequestMapping("/doAttriAdd.do")
	public ModelAndView doAttriAdd(HttpServletRequest request,HttpServletResponse response){
		// getRequestMap from BaseController collects the request parameters into a map, which is
		// handed to the service as it is.
		Map<String, Object> param = this.getRequestMap(request);
		ReturnMsg msg=attrservice.addAttribute(param);
		// returnPage pairs the service result with the named view; the add form is rendered again
		// with the outcome.
		return returnPage(response, msg, "newtouch/design/tree/PublicTreeAttrAdd");
	} 
	/**
	 * 新增属性——搜索已维护属性
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/queryDsnAttrByName.do")
	public ModelAndView doQueryDsnAttrByName(HttpServletRequest request,HttpServletResponse response){
		Map<String, Object> param = this.getRequestMap(request);
		ReturnMsg msg=attrservice.queryExistAttr(param);
		return returnPage(response, msg, "newtouch/design/tree/dsnAddExistAttr");
	}

	/**
	 * 新增属性——选择已维护属性
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doDsnSelectAttrAdd.do")
	public String doDsnSelectAttrAdd(HttpServletRequest request,HttpServletResponse response){
		Map<String, Object> param = this.getRequestMap(request);
		ReturnMsg msg=attrservice.selectAttrToSave(param);
		// Returns the service result serialized to a JSON string instead of rendering a view.
		return return2Json(msg);
	}
	/**
	 * Same selectAttrToSave call as the .do route, but the result goes through returnPage with an
	 * empty view name rather than return2Json.
	 */
	@RequestMapping("/doDsnSelectAttrAdd.controller")
	public ModelAndView doDsnSelectAttrAdd2(HttpServletRequest request,HttpServletResponse response){
		Map<String, Object> param = this.getRequestMap(request);
		ReturnMsg msg=attrservice.selectAttrToSave(param);
		return returnPage(response, msg, "");
	}
	/**
	 * 规则分组——选择模型规则
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doDsnSelectRuleAdd.do")
	public ModelAndView doDsnSelectRuleAdd(HttpServletRequest request,HttpServletResponse response) {
		Map<String, Object> param = this.getRequestMap(request);
		ReturnMsg msg=attrservice.selectRuleToSave(param);
		return returnPage(response, msg,"newtouch/design/tree/dsnAddExistRule");

	}
	
	/**
	 * 属性明细维护
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/goAttrDetailMdf.do")
	public ModelAndView goAttrDetailMdf(HttpServletRequest request,HttpServletResponse response){
		Map<String, Object> param = getRequestMap(request);
		ReturnMsg msg=attrservice.queryBizAttrInfo(param);
		return returnPage(response, msg, "newtouch/design/tree/dsnAttrMdf");
	}
	/**
	 * 属性明细维护
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doAttrDetailMdf.do")
	public ModelAndView doAttrDetailMdf(HttpServletRequest request,HttpServletResponse response){
		Map<String, Object> param = getRequestMap(request);
		ReturnMsg msg=attrservice.bizAttrInfoMdf(param);
		return returnPage(response, msg, "newtouch/design/tree/dsnAttrMdf");
	}
	/**
	 * 删除属性实例
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doDelAttrDetail.do")
	public ModelAndView doAttrDetailDel(HttpServletRequest request,HttpServletResponse response){
		Map<String, Object> param = getRequestMap(request);
		ReturnMsg msg=attrservice.bizAttrInfoDel(param);
		return returnPage(response, msg, "");
	}
	/**
	 * Twin of doAttrDetailDel under a .controller path, with the same service call and the same
	 * empty view name.
	 */
	@RequestMapping("/doDelAttrDetail.controller")
	public ModelAndView doAttrDetailDel2(HttpServletRequest request,HttpServletResponse response){
		Map<String, Object> param = getRequestMap(request);
		ReturnMsg msg=attrservice.bizAttrInfoDel(param);
		return returnPage(response, msg, "");
	}
	/**
	 * 删除属性明细选项
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/doAttrOptionDel.do")
	public ModelAndView doAttrOptionDel(HttpServletRequest request,HttpServletResponse response){
		Map<String, Object> param = getRequestMap(request);
		ReturnMsg msg=attrservice.attrOptionInfoDel(param);
		return returnPage(response, msg, "");
	}
	
	@RequestMapping("/goValidateAttrNo.do")
	public String  validateAttrNo(HttpServletRequest request, HttpServletResponse response)throws IOException {
		response.getWriter().write("true");
		return null;		
	}
	
	@RequestMapping("/goValidateProductName.do")
	public String  validateProductName(HttpServletRequest request, HttpServletResponse response)throws IOException {
		Map<String, Object> param = getRequestMap(request);
		ReturnMsg msg=attrservice.doValidateProductName(param);
		// The service returns the records that already carry this product name, so any row means
		// the name is taken. For example, a size of 2 writes "false" and a size of 0 writes
		// "true". The body is written directly, which is why null is returned.
		if(msg.getDataList().size()>0){
			response.getWriter().write("false");
		}else{
			response.getWriter().write("true");
		}	
		return null;		
	}
	
	@RequestMapping("/goValidateAttrName.do")
	public String  validateAttrName(HttpServletRequest request, HttpServletResponse response)throws IOException {
		getRequestMap(request);
		response.getWriter().write("true");
		return null;		
	}
	
	@RequestMapping("/validateOptionName.do")
	public String  validateOptionName(HttpServletRequest request, HttpServletResponse response)throws IOException {
		Map<String, Object> param = getRequestMap(request);
		// When either the attribute uuid or the option name is missing, no lookup is made and the
		// check passes with "true". The service is therefore only queried when both keys are
		// present.
		if(StrUtil.isNull(param.get("attr_uuid")) || StrUtil.isNull(param.get("option_name"))){
			response.getWriter().write("true");	
		}else{
			ReturnMsg msg=attrservice.validateOptionName(param);
			// A non-empty result means another option of this attribute already uses the name.
			if(msg.getDataList().size()>0){
				response.getWriter().write("false");
			}else{
				response.getWriter().write("true");
			}	
		}
		return null;		
	}
	
	@RequestMapping("/validateOptionValue.do")
	public String  validateOptionValue(HttpServletRequest request, HttpServletResponse response)throws IOException {
		Map<String, Object> param = getRequestMap(request);
		// Same rule as option-name validation: a blank attr_uuid or option_value skips the query
		// and answers "true".
		if(StrUtil.isNull(param.get("attr_uuid")) || StrUtil.isNull(param.get("option_value"))){
			response.getWriter().write("true");	
		}else{
			ReturnMsg msg=attrservice.validateOptionValue(param);
			if(msg.getDataList().size()>0){
				response.getWriter().write("false");
			}else{
				response.getWriter().write("true");
			}	
		}		
		return null;		
	}
	
	@RequestMapping("/validateOptionOrder.do")
	public String  validateOptionOrder(HttpServletRequest request, HttpServletResponse response)throws IOException {
		Map<String, Object> param = getRequestMap(request);
		// The option order is checked for duplicates only when both the attribute uuid and the
		// order value are present; otherwise the answer is "true".
		if(StrUtil.isNull(param.get("attr_uuid")) || StrUtil.isNull(param.get("option_order"))){
			response.getWriter().write("true");	
		}else{
			ReturnMsg msg=attrservice.validateOptionOrder(param);
			if(msg.getDataList().size()>0){
				response.getWriter().write("false");
			}else{
				response.getWriter().write("true");
			}	
		}		
		return null;		
	}
	
	
	/**
	 * 新增规则分组——搜索已维护规则
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping("/queryDsnRuleByName.do")
	public ModelAndView doQueryDsnRuleByName(HttpServletRequest request,HttpServletResponse response){
		Map<String, Object> param = this.getRequestMap(request);
		ReturnMsg msg=attrservice.queryExistRule(param);
		// The rule search reuses the same result view as the attribute search in
		// doQueryDsnAttrByName.
		return returnPage(response, msg, "newtouch/design/tree/dsnAddExistAttr");
	}
	
	
	@RequestMapping("/attr/goAttrbuteMdf.do")
	public String goAttributAdd(HttpServletRequest request,HttpServletResponse response){
		// This overload of getRequestMap reads the single node_no parameter as a String for the
		// initial load.
		String node_no = getRequestMap(request,"node_no");
		ReturnMsg msg=attrservice.mdfAttributeInit(node_no);
		
		// The data table map is modified in place and then set back on the message before
		// serialization.
		Map<String, Object> dataMap = msg.getDataTable();
		//精度与密级有值时，另存到int_前缀的键中供前台取值
		if(!StrUtil.isNull(dataMap.get("attr_precision"))){
			// The precision value is copied under an int_ key while the original attr_precision
			// entry is kept.
			dataMap.put("int_precision",dataMap.get("attr_precision"));
		}
		if(!StrUtil.isNull(dataMap.get("ths_rs"))){
			dataMap.put("int_ths_rs",dataMap.get("ths_rs"));
		}
		msg.setDataTable(dataMap);
		
		return return2Json(msg);
	}
	@RequestMapping("/attr/doAttrbuteMdf.do")
	@ResponseBody
	public String doAttrbuteMdf(HttpServletRequest request,HttpServletResponse response){
		Map<String,Object> requestMap = getRequestMap(request);
		// Binds the same request map into three model objects, one per class in the array. The
		// getParam indexes below must follow this array order: 0 for the structure, 1 for the
		// business attribute and 2 for the attribute definition. Reordering either side would give
		// the wrong bean to each variable.
		RequestParam requestParam = getRequestMap(requestMap,new Class[]{Dsn_Structure.class,Dsn_Biz_Attribute.class,Dsn_Attribute.class});
		Dsn_Structure structure = requestParam.getParam(0, Dsn_Structure.class);
		Dsn_Biz_Attribute attribute = requestParam.getParam(1,Dsn_Biz_Attribute.class);
		Dsn_Attribute allattribute = requestParam.getParam(2, Dsn_Attribute.class);
		// The raw request map is passed along with the beans, so the service can also read
		// parameters that are not bound to any of the three objects.
		ReturnMsg msg=attrservice.mdfAttribute(structure,attribute,allattribute,requestMap);
		return return2Json(msg);
	}
	@RequestMapping("/attr/doAttrbuteMdf.controller")
	@ResponseBody
	public String doAttrbuteMdf2(HttpServletRequest request,HttpServletResponse response){
		Map<String,Object> requestMap = getRequestMap(request);
		RequestParam requestParam = getRequestMap(requestMap,new Class[]{Dsn_Structure.class,Dsn_Biz_Attribute.class,Dsn_Attribute.class});
		Dsn_Structure structure = requestParam.getParam(0, Dsn_Structure.class);
		Dsn_Biz_Attribute attribute = requestParam.getParam(1,Dsn_Biz_Attribute.class);
		Dsn_Attribute allattribute = requestParam.getParam(2, Dsn_Attribute.class);
		ReturnMsg msg=attrservice.mdfAttribute(structure,attribute,allattribute,requestMap);
		return return2Json(msg);
	}
	@RequestMapping("/attr/doAttributeOptionQuery.do")
	public String doAttributeOptionQuery(HttpServletRequest request,HttpServletResponse response){
		Map<String,Object> map=getRequestMap(request);
		// Both uuids go through trimStr before the option query is run.
		String attr_uuid= StrUtil.trimStr(map.get("attr_uuid"));
		String biz_uuid= StrUtil.trimStr(map.get("biz_uuid"));
		ReturnMsg msg=attrservice.queryAttributeOption(attr_uuid,biz_uuid);
		return return2Json(msg);
	}
	@RequestMapping("/doDelAttrGroup.do")
	public ModelAndView doDelAttrGroup(HttpServletRequest request,HttpServletResponse response){
		Map<String,Object> param = getRequestMap(request);
		// Deletes an attribute group using the raw parameters, then renders the result with an
		// empty view name like the other delete handlers.
		ReturnMsg msg=attrservice.delAttrGroup(param);
		return returnPage(response, msg,"");
	}
}
