/*
 * Field callback that replaces a count column's value with an allotment label.
 */
package com.jalnerix.security.user.util;

import com.jalnerix.dao.callback.FieldCallback;
import com.jalnerix.util.string.StrUtil;

import java.util.Map;

/**
 * 字段回调：计数大于0显示“已分配”，否则“未分配”
 */
public class ReplaceIsAllotField implements FieldCallback<Map<String, Object>> {

	@Override
	public Object callback(String column, Object value, Map<String, Object> row) {
		// A non-blank value must be integer text. "3" gives 已分配, "0" or null gives 未分配, and other
		// text throws NumberFormatException.
		return !StrUtil.isNull(value) && Long.parseLong(StrUtil.trimStr(value)) > 0 ? "已分配" : "未分配";
	}
}
