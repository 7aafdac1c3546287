/*
 * Singleton that finds a model class's @Column fields once by reflection and caches the list per
 * class in a concurrent map. load walks from the topmost class below Object down to the class
 * itself, so parent columns come first. Only the first field per column name is kept, compared
 * case-insensitively. Field wraps a reflective field made accessible for reading and writing
 * values, and getField and getTableName answer lookups on top of the cache.
 */
package com.jalnerix.repository.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.Column;
import javax.persistence.Table;

/**
 * 模型类的映射字段缓存：按父类到子类、声明顺序列出带@Column的字段
 */
public class ModelFieldCache {

	private static final ModelFieldCache INSTANCE = new ModelFieldCache();

	private final Map<Class<?>, List<Field>> cache = new ConcurrentHashMap<Class<?>, List<Field>>();

	public static ModelFieldCache getInstance() {
		return INSTANCE;
	}

	public List<Field> getFieldMapper(Class<?> modelClass) {
		// computeIfAbsent runs load at most once per class, and the cached list is unmodifiable.
		return cache.computeIfAbsent(modelClass, ModelFieldCache::load);
	}

	/**
	 * 模型的表名（@Table）
	 */
	public String getTableName(Class<?> modelClass) {
		// Walks up the superclass chain, so a subclass's own @Table wins over an inherited one; a
		// class with none throws IllegalArgumentException.
		for (Class<?> c = modelClass; c != null; c = c.getSuperclass()) {
			Table table = c.getAnnotation(Table.class);
			if (table != null) {
				return table.name();
			}
		}
		throw new IllegalArgumentException(modelClass.getName() + "没有@Table");
	}

	/**
	 * 按列名（不区分大小写）查找字段，无则返回null
	 */
	public Field getField(Class<?> modelClass, String column) {
		for (Field field : getFieldMapper(modelClass)) {
			// Linear scan in field order; case is ignored, so "SERNO" finds the serno field.
			if (field.getColumn().equalsIgnoreCase(column)) {
				return field;
			}
		}
		return null;
	}

	private static List<Field> load(Class<?> modelClass) {
		List<Class<?>> hierarchy = new ArrayList<Class<?>>();
		// Inserting each class at index 0 reverses the walk: for Sub extends AbsModel the order
		// becomes AbsModel, Sub.
		for (Class<?> c = modelClass; c != null && c != Object.class; c = c.getSuperclass()) {
			hierarchy.add(0, c);
		}
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c : hierarchy) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				Column column = f.getAnnotation(Column.class);
				// A column already taken by a superclass field is skipped, so a subclass field
				// with the same column name, in any case, is not mapped.
				if (column != null && getField(fields, column.name()) == null) {
					// Lets get and set reach private fields.
					f.setAccessible(true);
					fields.add(new Field(column.name(), f));
				}
			}
		}
		return Collections.unmodifiableList(fields);
	}

	private static Field getField(List<Field> fields, String column) {
		for (Field field : fields) {
			if (field.getColumn().equalsIgnoreCase(column)) {
				return field;
			}
		}
		return null;
	}

	/**
	 * 列名与Java字段
	 */
	public static class Field {

		private final String column;

		private final java.lang.reflect.Field field;

		Field(String column, java.lang.reflect.Field field) {
			this.column = column;
			this.field = field;
		}

		public String getColumn() {
			return column;
		}

		/**
		 * Java属性名
		 */
		public String getField() {
			return field.getName();
		}

		public Class<?> getType() {
			return field.getType();
		}

		public Object get(Object model) {
			try {
				return field.get(model);
			} catch (IllegalAccessException e) {
				// Access failures become IllegalStateException, so callers need not handle a
				// checked exception.
				throw new IllegalStateException(e);
			}
		}

		public void set(Object model, Object value) {
			try {
				field.set(model, value);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
