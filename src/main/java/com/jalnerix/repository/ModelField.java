/*
 * Maps a model property to its column and builds ascending or descending sort orders.
 */
package com.jalnerix.repository;

import org.springframework.data.domain.Sort;

/**
 * 模型字段：Java属性名与数据库列名，由各模型的Field枚举实现
 */
public interface ModelField {

	String property();

	String column();

	Sort.Order asc();

	Sort.Order desc();
}
