/*
 * Commons BeanUtils converter that ignores the requested type and returns DateUtil's parse result,
 * cast unchecked to whatever type was asked for.
 */
package com.jalnerix.design.product.service.imp;

import com.jalnerix.util.date.DateUtil;

import org.apache.commons.beanutils.Converter;

/**
 * BeanUtils日期转换：日期文本转为Date，空值为null
 */
public class DateConverter implements Converter {

	@SuppressWarnings("unchecked")
	@Override
	public <T> T convert(Class<T> type, Object value) {
		return (T) DateUtil.string2Date(value);
	}
}
