/*
 * Each call returns a lambda that reads the current dialect only when the date expression is
 * requested.
 */
package com.jalnerix.design.product.service;

import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.util.DBFunction;

/**
 * 按当前数据库方言取SQL函数服务
 */
public class DBFactory {

	public static SqlFunService getSqlFunService() {
		return dateTime -> DBFunction.getInstance().timestamp(dateTime, DBHandleCreator.getInstance().getDbType());
	}
}
