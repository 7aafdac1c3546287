/*
 * Collects grouping fields and MAX fields for one model; by() exposes the live list callers add
 * to, while max() appends.
 */
package com.jalnerix.repository.group;

import com.jalnerix.repository.ModelField;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组查询：分组列与MAX聚合列（结果以附加属性max_列名返回）
 */
public class GroupBy<T extends ModelField> {

	private final List<T> by = new ArrayList<T>();

	private final List<T> max = new ArrayList<T>();

	/**
	 * The class argument only fixes T; each call returns a new empty instance.
	 */
	public static <T extends ModelField> GroupBy<T> getInstance(Class<T> fieldClass) {
		return new GroupBy<T>();
	}

	public List<T> by() {
		return by;
	}

	public void max(T field) {
		max.add(field);
	}

	public List<T> getMax() {
		return max;
	}

	public boolean isEmpty() {
		return by.isEmpty() && max.isEmpty();
	}

	public void clear() {
		by.clear();
		max.clear();
	}
}
