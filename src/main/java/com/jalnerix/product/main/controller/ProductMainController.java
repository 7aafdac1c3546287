/*
 * Serves the product master-data query page: a request to /goProductQuery.do is answered with the
 * newtouch/product/ProductQuery view through the returnPage helper inherited from BaseController.
 */
package com.jalnerix.product.main.controller;

import com.jalnerix.web.BaseController;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class ProductMainController extends BaseController{
	/**
	 * 产品主数据查询
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("/goProductQuery.do")
	public ModelAndView goProductQuery(HttpServletRequest request,HttpServletResponse response) throws Exception {
		return this.returnPage(response, "newtouch/product/ProductQuery");
	}
}
