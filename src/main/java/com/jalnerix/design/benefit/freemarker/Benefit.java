/*
 * Spring bean holding one parameter map for benefit pages; as a default singleton, every caller
 * sees the same map.
 */
package com.jalnerix.design.benefit.freemarker;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * 利益演示页面模板的共享变量benefit：param含attr（属性节点）与group（分组属性）
 */
@Component
public class Benefit {

	private Map<String, Object> param;

	public Map<String, Object> getParam() {
		return param;
	}

	public void setParam(Map<String, Object> param) {
		this.param = param;
	}
}
