/*
 * Exposes the rule-configuration endpoints under /rules. Each handler parses the request into a
 * map, calls IRulesService, and returns its ReturnMsg serialised by return2Json. Only the
 * drop-down query checks its input in the controller; the others hand the whole map to the
 * service, which reads whatever keys it needs.
 */
package com.jalnerix.controller;

import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.msg.pojo.Message;
import com.jalnerix.service.IRulesService;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.web.BaseController;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @descript:规则中心服务层对外接口
 */

@RestController
@RequestMapping("/rules")
@SuppressWarnings("all")
public class RulesController extends BaseController {

	@Autowired
	IRulesService rulesService;

	@PostMapping("/queryRulesDropDownInfo.do") // 组件下拉列表查询接口
	public String queryRulesDropDownInfo(HttpServletRequest request) {
		Map<String, Object> paramMap = getRequestMap(request);
		// group_type is cast to String, so a non-string value fails with a ClassCastException
		// before the check. When StrUtil.isNull reports it missing, a BusinessException with code
		// 2016001 is raised and the service is never called.
		String groupType = (String) paramMap.get("group_type");
		if (StrUtil.isNull(groupType)) {
			throw new BusinessException(new Message("2016001", "入参分组类型group_type为空"));
		}

		// Only the group type string is passed, not the map.
		ReturnMsg returnMsg = rulesService.queryRulesDropDownInfo(groupType);

		return return2Json(returnMsg);
	}

	@PostMapping("/queryNodeAllRulesInfo.do") // 查询节点下的所有规则组件接口
	public String queryNodeAllRulesInfo(HttpServletRequest request) {
		Map<String, Object> requestMap = getRequestMap(request);

		// Looks up every rule component under the node given in the map; the node key is read by
		// the service.
		ReturnMsg returnMsg = rulesService.queryAllRulesInfoByNodeNo(requestMap);

		return return2Json(returnMsg);
	}

	@PostMapping("/saveRulesInfo.do") // 根据节点编码保存该节点的所有规则配置组件配置
	public String saveRulesInfo(HttpServletRequest request) {
		Map<String, Object> requestMap = getRequestMap(request);

		// Saves the whole rule configuration for a node in one call, with the full map as input.
		ReturnMsg returnMsg = rulesService.saveRulesInfo(requestMap);

		return return2Json(returnMsg);
	}

	@PostMapping("/queryOrganRulesInfo.do") // 根据节点编码查询机构规则信息
	public String queryOrganRulesInfo(HttpServletRequest request) {
		Map<String, Object> requestMap = getRequestMap(request);

		ReturnMsg returnMsg = rulesService.queryOrganRulesInfoByNodeNo(requestMap);

		return return2Json(returnMsg);
	}

	@PostMapping("/saveOrganRulesInfo.do") // 根据节点编码保存该节点的所有机构组件配置
	public String saveOrganRulesInfo(HttpServletRequest request) {
		Map<String, Object> requestMap = getRequestMap(request);

		// Saves organ-level component settings for the node in the map, via
		// saveOrganRulesInfoByNodeNo.
		ReturnMsg returnMsg = rulesService.saveOrganRulesInfoByNodeNo(requestMap);

		return return2Json(returnMsg);
	}

	@PostMapping("/queryProductRulesInfo.do") // 查询产品规则配置信息
	public String queryProductRulesInfo(HttpServletRequest request) throws Exception {
		Map<String, Object> requestMap = getRequestMap(request);

		// This handler declares throws Exception, so failures from the service propagate
		// unchanged.
		ReturnMsg returnMsg = rulesService.queryProductRulesInfo(requestMap);

		return return2Json(returnMsg);
	}
}
