/*
 * Contract for role maintenance: querying and editing roles, the users assigned to a role, and a
 * role's authorization list, each driven by a parameter map.
 */
package com.jalnerix.security.role.service;

import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

/**
 * 角色管理服务
 */
public interface IRoleService {

	ReturnMsg queryRoleList(Map<String, Object> map);

	ReturnMsg queryRole(Map<String, Object> map);

	/**
	 * The only method here that returns Return rather than ReturnMsg.
	 */
	Return addRole(Map<String, Object> map);

	ReturnMsg deleteRoleList(Map<String, Object> map);

	ReturnMsg mdfRoleBaseInfo(Map<String, Object> map);

	ReturnMsg queryRoleUserListById(Map<String, Object> map);

	ReturnMsg deleteRoleUserList(Map<String, Object> map);

	ReturnMsg queryRoleUserList(Map<String, Object> map);

	ReturnMsg addRoleUserList(Map<String, Object> map);

	ReturnMsg queryRoleAuthList(Map<String, Object> map);

	ReturnMsg mdfRoleAuthInfo(Map<String, Object> map);
}
