/*
 * Exposes POST endpoints under /risk that turn request parameters into a map, pass it to
 * ICompanyRiskService and return the result as JSON via return2Json from BaseController. The query
 * endpoints return whatever ReturnMsg the service builds, while saveRiskReational builds its own
 * Return message from whether the service call threw. Only the risk detail and option queries log
 * their inputs and outputs.
 */
package com.jalnerix.controller;

import com.jalnerix.log.Ulog;
import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.service.ICompanyRiskService;
import com.jalnerix.util.json.JsonUtil;
import com.jalnerix.web.BaseController;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/risk")
public class CompanyRiskController extends BaseController {

	@Autowired
	private ICompanyRiskService riskService;

	@PostMapping("/queryRiskDetailInfo.do")
	public String queryRiskDetailInfo(HttpServletRequest request) throws Exception {
		Map<String, Object> requestMap = this.getRequestMap(request);
		Ulog.info("险种详情查询接口入参：" + JsonUtil.toJson(requestMap));
		ReturnMsg queryRiskDetail = riskService.queryRiskDetail(requestMap);
		// The response is serialized twice, once for the log line and once for the return value.
		Ulog.info("险种详情查询接口返参：" + this.return2Json(queryRiskDetail));
		return this.return2Json(queryRiskDetail);
	}

	/**
	 * 险种属性关联信息
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@PostMapping("/queryRiskReational.do")
	public String queryRelationDetail(HttpServletRequest request) throws Exception {
		Map<String, Object> requestMap = this.getRequestMap(request);
		// Service exceptions propagate out of this method, since it declares throws Exception.
		ReturnMsg queryRelationDetail = riskService.queryRelationDetail(requestMap);
		return this.return2Json(queryRelationDetail);
	}

	/**
	 * 保存险种属性关联信息
	 * 
	 * @param request
	 * @return
	 */
	@PostMapping("/saveRiskReational.do")
	public String saveRiskReational(HttpServletRequest request) {
		Map<String, Object> requestMap = this.getRequestMap(request);
		Return msg = new Return();
		try {
			riskService.saveRiskReational(requestMap);
		} catch (Exception e) {
			// Any exception becomes a failure message carrying only its message text, and the
			// early return keeps the success message below from being set.
			msg.setFailMsg(e.getMessage());
			return this.return2Json(msg.msg());
		}
		// Reached only when the service call returned normally.
		msg.setSuccessMsg(new Message("2016000", "成功"));
		return this.return2Json(msg.msg());
	}

	/**
	 * 查询险种的属性枚举值
	 * 
	 * @param request
	 * @return
	 */
	@PostMapping("/queryRiskOption.do")
	public String queryRiskOption(HttpServletRequest request) {
		Map<String, Object> requestMap = this.getRequestMap(request);
		Ulog.info("查询险种属性枚举值入参：" + JsonUtil.toJson(requestMap));
		ReturnMsg riskOption = riskService.queryRiskOption(requestMap);
		Ulog.info("查询险种属性枚举值入参：" + this.return2Json(riskOption));
		return this.return2Json(riskOption);
	}

}
