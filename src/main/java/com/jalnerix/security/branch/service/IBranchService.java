package com.jalnerix.security.branch.service;

import com.jalnerix.msg.ReturnMsg;
import com.jalnerix.security.branch.model.IBranchModel;

/**
 * 机构服务
 */
public interface IBranchService {

	/**
	 * 用户被授权的机构（数据权限DEPT）组成的树
	 */
	ReturnMsg queryBranchTree(IBranchModel model);
}
