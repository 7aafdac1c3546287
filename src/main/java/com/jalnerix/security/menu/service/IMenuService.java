package com.jalnerix.security.menu.service;

import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

/**
 * 菜单服务
 */
public interface IMenuService {

	/**
	 * 用户有权查看的菜单（map含user_no，可选menu_type）
	 */
	ReturnMsg queryUserMenuList(Map<String, Object> map);
}
