/*
 * Contract for user maintenance: querying, adding, changing and deleting users and switching their
 * state. It also covers the roles assigned to a user, the roles a user may grant, and a user's
 * department authorizations. Every method takes a parameter map and answers with a ReturnMsg.
 */
package com.jalnerix.security.user.service;

import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

/**
 * 用户管理服务
 */
public interface IUserService {

	ReturnMsg queryUser(Map<String, Object> map);

	ReturnMsg addUser(Map<String, Object> param);

	ReturnMsg delUser(Map<String, Object> param);

	ReturnMsg queryUserByOptno(Map<String, Object> map);

	ReturnMsg mdfUser(Map<String, Object> param);

	ReturnMsg queryUserRoleListById(Map<String, Object> map);

	ReturnMsg queryUserNotAssignedRole(Map<String, Object> param);

	ReturnMsg addRole4User(Map<String, Object> param);

	ReturnMsg delRoleUserList(Map<String, Object> map);

	ReturnMsg queryUserAuthList(Map<String, Object> map);

	ReturnMsg addUserDeptList(Map<String, Object> map);

	ReturnMsg queryUserGrantRoleListById(Map<String, Object> map);

	ReturnMsg queryUserNotAssignedRoleGrant(Map<String, Object> param);

	ReturnMsg addRoleGrant4User(Map<String, Object> param);

	ReturnMsg delRoleUserGrantList(Map<String, Object> map);

	ReturnMsg queryUserGrantByOptno(Map<String, Object> map);

	ReturnMsg validUserState(Map<String, Object> param);

	ReturnMsg invalidUserState(Map<String, Object> param);

	ReturnMsg mdfUserInit(Map<String, Object> param);

	ReturnMsg queryUserHasAssignedRole(Map<String, Object> param);
}
