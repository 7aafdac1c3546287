package com.jalnerix.web.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 同一组请求参数按多个类绑定的结果，按绑定顺序取
 */
public class RequestParam {

	private final List<Object> params = new ArrayList<Object>();

	public void addParam(Object param) {
		params.add(param);
	}

	@SuppressWarnings("unchecked")
	public <T> T getParam(int index, Class<T> clazz) {
		return (T) params.get(index);
	}
}
