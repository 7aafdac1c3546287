/*
 * Spring MVC controller for product detail pages. goProductDetails binds request parameters to a
 * Dsn_Structure, asks IProductDetailsService for the details and puts them into the model for a
 * FreeMarker template. The two save handlers pass the raw request map to the same save method and
 * differ only in the page name they hand to returnPage.
 */
package com.jalnerix.design.product.controller;

import com.jalnerix.design.product.service.IProductDetailsService;
import com.jalnerix.model.Dsn_Structure;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.web.BaseController;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class ProductDetailsController extends BaseController {
	
	/**
	 * Injected service that does every lookup and save; apart from it, the controller keeps no
	 * state between requests.
	 */
	@Autowired
	IProductDetailsService productDetailsService;
	
	@RequestMapping(value = "/tree/goDefDetailMdf.do")
	public String goProductDetails(HttpServletRequest request,HttpServletResponse response,ModelMap map){
		Dsn_Structure dsn_Structure = getRequestMap(request,Dsn_Structure.class);
		ReturnMsg msg = productDetailsService.getProductDetails(dsn_Structure);
		List<Map<String,Object>> list_map = msg.getDataList();
		map.addAttribute("base",request.getContextPath());
		map.addAttribute("data",list_map);
		// The requested node number is sent back so the template knows the current tree node,
		// while product_uuid is read from the message's data table rather than from the list.
		map.addAttribute("current_node_no",dsn_Structure.getNodeNo());
		map.addAttribute("product_uuid",msg.getDataTable().get("product_uuid"));
		return "freemarker/ProductDetails";
	}
	
	/***
	 * 保存产品详情信息
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/saveProductDetails.do")
	public ModelAndView saveProductDetails(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		Map<String,Object> param = getRequestMap(request);
		ReturnMsg msg = productDetailsService.saveProductDetails(param);
		return returnPage(response, msg, "newtouch/product/details/ProductDetails");
	}
	
	/***
	 * 保存产品详情信息
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "/saveProductDetails.controller")
	public ModelAndView saveProductDetails2(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		Map<String,Object> param = getRequestMap(request);
		ReturnMsg msg = productDetailsService.saveProductDetails(param);
		// Same save call as saveProductDetails; here an empty page name goes to returnPage where
		// the .do variant names a view.
		return returnPage(response, msg, "");
	}
	
}
