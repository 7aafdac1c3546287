/*
 * Row callback that turns a code column into display names from sys_enum. On first need it loads
 * the active rows of its enum type once per instance and caches them.
 */
package com.jalnerix.dao.util.callback;

import com.jalnerix.dao.callback.RowCallback;
import com.jalnerix.spring.SpringContext;
import com.jalnerix.util.string.StrUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 行回调：按sys_enum（up_enum为枚举类型）把编码列翻译为名称，写入"列名_name"；
 * 多个编码以逗号分隔时，名称也以逗号连接
 */
public class RepEnum implements RowCallback<Map<String, Object>> {

	private final String enumType;

	private final String column;

	/**
	 * Stays null until the first non-empty value is looked up, so one RepEnum queries the database
	 * at most once.
	 */
	private Map<String, String> enums;

	public RepEnum(String enumType, String column) {
		this.enumType = enumType;
		this.column = column;
	}

	@Override
	public void callback(Map<String, Object> row, List<? extends Map<String, Object>> data, int index) {
		row.put(column + "_name", name(row.get(column)));
	}

	/**
	 * 编码对应的名称，未找到的编码原样保留
	 */
	public String name(Object value) {
		if (StrUtil.isNull(value)) {
			return "";
		}
		if (enums == null) {
			enums = new HashMap<String, String>();
			JdbcTemplate jdbc = new JdbcTemplate(SpringContext.getBean(DataSource.class));
			for (Map<String, Object> e : jdbc.queryForList("SELECT enum_code, enum_name FROM sys_enum WHERE up_enum = ? AND data_flag = '1'", enumType)) {
				enums.put(StrUtil.trimStr(e.get("enum_code")), StrUtil.trimStr(e.get("enum_name")));
			}
		}
		StringBuilder names = new StringBuilder();
		// Each comma-separated code is trimmed and looked up. E.g. with a cached 1→A, the value
		// "1, 2" yields "A,2", because the unknown code 2 stays as written.
		for (String code : StrUtil.trimStr(value).split(",")) {
			String name = enums.get(code.trim());
			names.append(names.length() == 0 ? "" : ",").append(name == null ? code.trim() : name);
		}
		return names.toString();
	}
}
