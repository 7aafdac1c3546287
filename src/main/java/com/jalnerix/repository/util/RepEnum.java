/*
 * Row callback that looks up the display name of one column's code through the dao RepEnum for the
 * given enum type. It stores that name in the row's extra properties under the column name plus
 * "_name".
 */
package com.jalnerix.repository.util;

import com.jalnerix.dao.callback.RowCallback;
import com.jalnerix.repository.AbsModel;
import com.jalnerix.repository.ModelField;

import java.util.List;

/**
 * 行回调：按sys_enum把编码列翻译为名称，放入附加属性"列名_name"
 */
public class RepEnum implements RowCallback<AbsModel> {

	private final com.jalnerix.dao.util.callback.RepEnum names;

	private final String column;

	public RepEnum(String enumType, ModelField field) {
		this.names = new com.jalnerix.dao.util.callback.RepEnum(enumType, field.column());
		this.column = field.column();
	}

	@Override
	public void callback(AbsModel row, List<? extends AbsModel> data, int index) {
		// A column that is not a mapped field, such as a computed one, is read from the row's
		// extra properties instead.
		ModelFieldCache.Field field = ModelFieldCache.getInstance().getField(row.getClass(), column);
		Object value = field == null ? row.getOtherProperty(column) : field.get(row);
		row.putOtherProperty(column + "_name", names.name(value));
	}
}
