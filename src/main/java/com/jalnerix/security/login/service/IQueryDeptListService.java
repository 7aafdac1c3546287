/*
 * Login service contract that adds a department list, a department lookup by dept number and a
 * user lookup by name and password to the menu query.
 */
package com.jalnerix.security.login.service;

import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.security.menu.service.IMenuService;

import java.util.Map;

/**
 * 登录服务：部门、操作员与菜单查询
 */
public interface IQueryDeptListService extends IMenuService {

	ReturnMsg queryDeptList();

	Map<String, Object> rtnDeptMsgByDept_no(Map<String, Object> map);

	Map<String, Object> userQuery(String username, String password);
}
