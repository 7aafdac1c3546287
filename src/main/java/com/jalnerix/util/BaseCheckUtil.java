/*
 * Static request checks that throw BusinessException with the caller's message when a value is
 * missing, plus a check that a request's minimum age does not exceed its maximum.
 */
package com.jalnerix.util;

import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.util.string.StrUtil;

import java.util.Map;

public class BaseCheckUtil {
	
	private BaseCheckUtil() {}

	public static void checkStringParamIsNull(String param, String message) {
		if (StrUtil.isNull(param)) {
			throw new BusinessException(message);
		}
	}

	public static void checkObjectIsNull(Object object, String message) {
		if (object==null) {
			throw new BusinessException(message);
		}
	}
	
	/**
	 * Each age is a number followed by a one-character unit, and an A unit gets "10" put in front
	 * before parsing. For example, min "5A" is read as 105 and max "30X" as 30, so this returns
	 * false. An empty value makes subSequence throw.
	 */
	public static boolean validAge(Map<String, Object> request){
		boolean flag = true;
		String min = StrUtil.trimStr(request.get("min_age"));
		String max = StrUtil.trimStr(request.get("max_age"));
		String unitA = (String) min.subSequence(min.length() - 1, min.length());
		if ("A".equals(unitA)) {
			min = "10" + min;
		}
		String unitB = (String) max.subSequence(max.length() - 1, max.length());
		if ("A".equals(unitB)) {
			max = "10" + max;
		}
		Integer numberA = Integer.valueOf((String) min.subSequence(0, min.length() - 1));
		Integer numberB = Integer.valueOf((String) max.subSequence(0, max.length() - 1));
		if ((numberA - numberB) > 0) {
			flag = false;
		}
		return flag;
	}
	
	
}
