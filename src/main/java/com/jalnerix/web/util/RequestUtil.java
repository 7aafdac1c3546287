package com.jalnerix.web.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单参数转Map：单值为字符串，多值为字符串列表
 */
public class RequestUtil {

	public static Map<String, Object> getRequestValue(Map<String, String[]> parameterMap) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (Map.Entry<String, String[]> entry : parameterMap.entrySet()) {
			String[] values = entry.getValue();
			map.put(entry.getKey(), values.length == 1 ? values[0] : new ArrayList<String>(Arrays.asList(values)));
		}
		return map;
	}
}
