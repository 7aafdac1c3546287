/*
 * The two SQL dialects the DAO layer switches on.
 */
package com.jalnerix.dao.pojo;

/**
 * 数据库类型
 */
public enum DBTypes {
	ORACLE, MYSQL
}
