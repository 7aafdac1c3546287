package com.jalnerix.dao.callback;

import java.util.List;

/**
 * 行回调：查询结果全部取出后，按顺序对每一行调用
 */
public interface RowCallback<T> {

	/**
	 * @param row   当前行
	 * @param data  全部结果
	 * @param index 当前行序号
	 */
	void callback(T row, List<? extends T> data, int index);
}
