package com.jalnerix.design.product.service;

/**
 * 数据库函数SQL片段
 */
public interface SqlFunService {

	/**
	 * 日期文本（yyyy-MM-dd 或 yyyy-MM-dd HH:mm:ss）转为日期的SQL表达式
	 */
	String getFunctionStr2Date(String dateTime);
}
