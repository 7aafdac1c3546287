/*
 * Serves premium calculation over HTTP: it reads the request parameters into a map, takes the
 * first insured person and the product list, passes both to the injected service and returns the
 * service's message as JSON.
 */
package com.jalnerix.premium.controller;

import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.premium.services.IPremiumCalcService;
import com.jalnerix.web.BaseController;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 保费算费
 *
 */
@RequestMapping("/calc")
@RestController
public class PremiumCalcController extends BaseController {

	@Autowired
	private IPremiumCalcService calcPrem;

	@RequestMapping("/premium.do")
	public String caclPremium(HttpServletRequest request, HttpServletResponse response) {
		Map params = getRequestMap(request);
		// Only the first lCInsured entry is used; a missing key throws NullPointerException and an
		// empty list IndexOutOfBoundsException before the service runs.
		Map<String,Object> bbr = (Map<String, Object>) ((List) params.get("lCInsured")).get(0);//被保人
		List<Map<String, Object>> prdList = (List)params.get("prdList");
		ReturnMsg msg = calcPrem.calcPremium(bbr ,prdList);
		return return2Json(msg);
	}

}
