package com.jalnerix.dao.callback;

/**
 * 字段回调：查询结果取出后替换某一列的值
 */
public interface FieldCallback<T> {

	/**
	 * @return 该列的新值
	 */
	Object callback(String column, Object value, T row);
}
