package com.jalnerix.web;

import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.context.pojo.User;
import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.DBHandleable;

/**
 * 服务基类：默认数据源句柄与当前登录用户
 */
public abstract class BaseService {

	public DBHandleable dbHandle() {
		return DBHandleCreator.getInstance().getDBHandle();
	}

	public User user() {
		return ThreadLocalContext.get().getUser();
	}
}
