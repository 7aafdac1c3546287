/*
 * Holds a model's query conditions, the columns its setters changed, other models to OR with, row
 * callbacks and a checkWhere flag. Conditions are stored as column, operator and value list. toSql
 * renders them as placeholder SQL and adds parameters to the caller's list in placeholder order.
 * The owner's setters feed changeColumn, and when the owner has appendWhere set, those columns add
 * equality conditions on their current values.
 */
package com.jalnerix.repository.where;

import com.jalnerix.dao.callback.RowCallback;
import com.jalnerix.repository.AbsModel;
import com.jalnerix.repository.ModelField;
import com.jalnerix.repository.util.ModelFieldCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 模型的查询条件与变更列。条件逐条累加（AND），同一列多次addIn合并为一个IN；
 * 仓库执行查询、更新或删除后清空（模型的clear()也可清除）。
 */
public class Where<T extends ModelField> {

	/**
	 * Read only when SQL is built, for appendWhere and the current values of changed columns.
	 */
	private final AbsModel owner;

	private final List<Condition> conditions = new ArrayList<Condition>();

	/**
	 * Insertion-ordered set: a column changed twice appears once, at the position of its first
	 * change.
	 */
	private final Set<String> changeColumns = new LinkedHashSet<String>();

	/**
	 * Each model here contributes only its own conditions; its own OR list is not followed.
	 */
	private final List<AbsModel> ors = new ArrayList<AbsModel>();

	private final List<RowCallback<? extends AbsModel>> callbacks = new ArrayList<RowCallback<? extends AbsModel>>();

	private boolean checkWhere = true;

	private Where(AbsModel owner) {
		this.owner = owner;
	}

	/**
	 * 在模型字段初始化时调用，此时模型尚未构造完成，只保存引用
	 */
	public static <T extends ModelField> Where<T> getInstance(Class<T> fieldClass, AbsModel owner) {
		return new Where<T>(owner);
	}

	/**
	 * 记录变更列；模型为appendWhere时，变更列的当前值同时作为等值条件
	 */
	public void setChangeColumn(T field) {
		changeColumn(field.column());
	}

	public void changeColumn(String column) {
		changeColumns.add(column);
	}

	public Set<String> getChangeColumns() {
		return Collections.unmodifiableSet(changeColumns);
	}

	public Where<T> addEq(T field, Object value) {
		return add(field, "=", value);
	}

	public Where<T> addNotEq(T field, Object value) {
		return add(field, "<>", value);
	}

	public Where<T> addIn(T field, Object... values) {
		for (Condition c : conditions) {
			// An IN on a column that already has one is merged: addIn(A,1) then addIn(A,2,3) gives
			// a single A IN (?, ?, ?). NOT IN is never merged.
			if (c.column.equals(field.column()) && c.op.equals("IN")) {
				c.values.addAll(flatten(values));
				return this;
			}
		}
		conditions.add(new Condition(field.column(), "IN", flatten(values)));
		return this;
	}

	public Where<T> addNotIn(T field, Object... values) {
		conditions.add(new Condition(field.column(), "NOT IN", flatten(values)));
		return this;
	}

	public Where<T> addIsNull(T field) {
		conditions.add(new Condition(field.column(), "IS NULL", new ArrayList<Object>()));
		return this;
	}

	/**
	 * 包含匹配 LIKE '%v%'
	 */
	public Where<T> addLike(T field, Object value) {
		// Null becomes an empty pattern, so addLike(f, null) binds "%%".
		return add(field, "LIKE", "%" + (value == null ? "" : value) + "%");
	}

	/**
	 * 前缀匹配 LIKE 'v%'
	 */
	public Where<T> addLikeR(T field, Object value) {
		return add(field, "LIKE", (value == null ? "" : value) + "%");
	}

	/**
	 * 与另一模型的条件以OR组合
	 */
	public Where<T> or(AbsModel other) {
		ors.add(other);
		return this;
	}

	public Where<T> addCallback(RowCallback<? extends AbsModel> callback) {
		callbacks.add(callback);
		return this;
	}

	public List<RowCallback<? extends AbsModel>> getCallbacks() {
		return callbacks;
	}

	/**
	 * 默认true：无条件的查询、更新、删除被拒绝
	 */
	public void setCheckWhere(boolean checkWhere) {
		this.checkWhere = checkWhere;
	}

	public boolean isCheckWhere() {
		return checkWhere;
	}

	public void clear() {
		conditions.clear();
		changeColumns.clear();
		ors.clear();
		callbacks.clear();
		// checkWhere returns to its default, so a relaxed check does not carry over to the next
		// statement.
		checkWhere = true;
	}

	/**
	 * 条件SQL（不含WHERE），参数追加到params；无条件时返回空串
	 */
	public String toSql(List<Object> params) {
		List<String> parts = new ArrayList<String>();
		// Own conditions come first, so their parameters precede those of the OR models.
		String own = ownSql(params);
		if (!own.isEmpty()) {
			parts.add(own);
		}
		for (AbsModel other : ors) {
			String sql = other.where().ownSql(params);
			if (!sql.isEmpty()) {
				parts.add(sql);
			}
		}
		// One non-empty part is returned bare, and none gives the empty string. Two or more parts
		// are each parenthesised and joined with OR, e.g. (a = ?) OR (b IN (?, ?)).
		if (parts.size() == 1) {
			return parts.get(0);
		}
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			sb.append(sb.length() == 0 ? "" : " OR ").append('(').append(part).append(')');
		}
		return sb.toString();
	}

	private String ownSql(List<Object> params) {
		StringBuilder sb = new StringBuilder();
		for (Condition c : conditions) {
			sb.append(sb.length() == 0 ? "" : " AND ").append(c.toSql(params));
		}
		// With appendWhere set, each changed column adds "column = ?" bound to the owner's current
		// field value, after the explicit conditions.
		if (owner.isAppendWhere()) {
			for (String column : changeColumns) {
				ModelFieldCache.Field field = ModelFieldCache.getInstance().getField(owner.getClass(), column);
				// Changed columns without a mapped field are skipped. A null current value still
				// gives "column = ?", which in SQL matches no row.
				if (field != null) {
					sb.append(sb.length() == 0 ? "" : " AND ").append(column).append(" = ?");
					params.add(field.get(owner));
				}
			}
		}
		return sb.toString();
	}

	private Where<T> add(T field, String op, Object value) {
		List<Object> values = new ArrayList<Object>();
		values.add(value);
		conditions.add(new Condition(field.column(), op, values));
		return this;
	}

	private static List<Object> flatten(Object[] values) {
		List<Object> list = new ArrayList<Object>();
		// Collections are expanded one level and arrays recursively, so addIn(f, list) and
		// addIn(f, a, b) give the same flat values.
		for (Object value : values) {
			if (value instanceof Collection) {
				list.addAll((Collection<?>) value);
			} else if (value instanceof Object[]) {
				list.addAll(flatten((Object[]) value));
			} else {
				list.add(value);
			}
		}
		return list;
	}

	private static class Condition {

		/**
		 * The references are final, but values is the mutable list that addIn appends to.
		 */
		private final String column;

		private final String op;

		private final List<Object> values;

		Condition(String column, String op, List<Object> values) {
			this.column = column;
			this.op = op;
			this.values = values;
		}

		String toSql(List<Object> params) {
			if (op.equals("IS NULL")) {
				return column + " IS NULL";
			}
			if (op.endsWith("IN")) {
				if (values.isEmpty()) {
					// An empty IN gives 1 = 0, so no row matches, and an empty NOT IN gives 1 = 1.
					// Both avoid writing IN ().
					return op.equals("IN") ? "1 = 0" : "1 = 1";
				}
				StringBuilder sb = new StringBuilder(column).append(' ').append(op).append(" (");
				for (int i = 0; i < values.size(); i++) {
					sb.append(i == 0 ? "?" : ", ?");
					params.add(values.get(i));
				}
				return sb.append(')').toString();
			}
			// Single-value operators bind the first value only; a null is bound as is, so addEq(f,
			// null) gives "f = ?" with null.
			params.add(values.get(0));
			return column + " " + op + " ?";
		}
	}
}
