package com.jalnerix.security.resource.service;

import com.jalnerix.msg.Return;
import com.jalnerix.msg.ReturnMsg;

import java.util.Map;

/**
 * 资源菜单管理服务：资源节点为rms_menu中的菜单，登录菜单经rms_resources_auth（ROLE）读取。
 * 新增、删除、修改成功后数据列表为刷新后的资源树
 */
public interface IResourceService {

	/** 资源菜单树（全部节点，up_menu为上级） */
	Return queryTree();

	/** 新增资源节点，并授权给当前用户的角色 */
	Return insert(Map<String, Object> param);

	/** 删除资源节点（nodeno）及其授权 */
	ReturnMsg delete(Map<String, Object> param);

	/** 查询一个资源节点（res_data_no） */
	Return query(Map<String, Object> map);

	/** 修改资源节点 */
	ReturnMsg update(Map<String, Object> param);
}
