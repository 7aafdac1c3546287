/*
 * Builds SQL from a model class's table and columns (read from ModelFieldCache) and the conditions
 * collected on the model, runs it through the JdbcTemplate or the query methods of the handle from
 * DBHandleCreator, and maps each result row into a fresh model instance. find assembles the select
 * list, WHERE, GROUP BY and ORDER BY, then either limits the SQL to one row or lets the handle
 * paginate, and afterwards runs the row callbacks over the whole list. Inserts first fill serno,
 * audit columns and the data flag, then bind every mapped field. Updates bind only the changed
 * columns plus modification stamps. find, delete and the changed-column update clear the model's
 * conditions once the SQL is built.
 */
package com.jalnerix.repository;

import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.context.pojo.User;
import com.jalnerix.dao.DBHandle;
import com.jalnerix.dao.DBHandleCreator;
import com.jalnerix.dao.QuerySqlable;
import com.jalnerix.dao.UpdateSqlable;
import com.jalnerix.dao.callback.RowCallback;
import com.jalnerix.dao.pojo.DBTypes;
import com.jalnerix.log.Ulog;
import com.jalnerix.msg.exception.BusinessException;
import com.jalnerix.repository.group.GroupBy;
import com.jalnerix.repository.util.ModelFieldCache;
import com.jalnerix.util.string.StrUtil;
import com.jalnerix.util.uuid.UniqueSeq;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.data.domain.Sort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * 模型仓库：按@Table/@Column与模型的查询条件生成SQL，在默认数据源上执行。
 * 查询返回新的模型实例（条件为空）；无匹配时findOne返回空实例。
 * 没有条件的查询、更新、删除默认被拒绝（setCheckWhere(false)可放开）。
 * 执行后模型的查询条件、变更列与回调清空，同一模型可设置新条件再次查询。
 */
@Repository
public class AbsModelRepository {

	/**
	 * Fetched again on every call rather than held in a field, so each method uses whatever handle
	 * the creator hands out at that moment.
	 */
	private DBHandle handle() {
		return (DBHandle) DBHandleCreator.getInstance().getDBHandle();
	}

	public JdbcTemplate getJdbcTemplate() {
		return handle().getJdbcTemplate();
	}

	public DBTypes getDbType() {
		return handle().getDbType();
	}

	/**
	 * find with one=true puts a row limit into the SQL. When no row matches, a new instance from
	 * the no-arg constructor comes back instead of null.
	 */
	public <T extends AbsModel> T findOne(T probe) {
		List<T> list = find(probe, false, true);
		if (!list.isEmpty()) {
			return list.get(0);
		}
		return newInstance(probe);
	}

	public <T extends AbsModel> List<T> findAll(T probe) {
		return find(probe, false, false);
	}

	/**
	 * @param paginate 为true时按当前请求的分页信息取一页，总行数写入PageCount
	 */
	public <T extends AbsModel> List<T> findAll(T probe, boolean paginate) {
		return find(probe, paginate, false);
	}

	public List<Map<String, Object>> findAll(QuerySqlable query) {
		return handle().queryList(query);
	}

	public List<Map<String, Object>> findAll(QuerySqlable query, boolean paginate) {
		// Either the argument or the query's own flag can ask for a page.
		return handle().queryList(query, paginate || query.isPaginate());
	}

	public <T extends AbsModel> List<T> findAll(QuerySqlable query, Class<T> clazz) {
		return findAll(query, clazz, false);
	}

	public <T extends AbsModel> List<T> findAll(QuerySqlable query, Class<T> clazz, boolean paginate) {
		List<T> list = new ArrayList<T>();
		// Rows go through toModel, so columns with no mapped field end up in the model's other
		// properties.
		for (Map<String, Object> row : handle().queryList(query, paginate || query.isPaginate())) {
			list.add(toModel(row, clazz));
		}
		return list;
	}

	public <T extends AbsModel> T save(T model) {
		// Runs first so that serno and the audit columns are set before the field values are read
		// for binding.
		fillInsert(model);
		List<Object> params = new ArrayList<Object>();
		// Values are taken in the same fields() order that insertSql uses for its column list, so
		// each ? lines up with its column.
		for (ModelFieldCache.Field field : fields(model.getClass())) {
			params.add(field.get(model));
		}
		String sql = insertSql(model.getClass());
		Ulog.debug("SQL:" + sql + " 参数:" + params);
		getJdbcTemplate().update(sql, params.toArray());
		return model;
	}

	public <T extends AbsModel> void save(List<T> models) {
		// A null or empty list is a no-op and issues no SQL.
		if (models == null || models.isEmpty()) {
			return;
		}
		// Every model is bound against the field list of the first element's class, and the
		// statement is built from that class's table.
		List<ModelFieldCache.Field> fields = fields(models.get(0).getClass());
		List<Object[]> batch = new ArrayList<Object[]>();
		for (T model : models) {
			fillInsert(model);
			Object[] row = new Object[fields.size()];
			for (int i = 0; i < row.length; i++) {
				row[i] = fields.get(i).get(model);
			}
			batch.add(row);
		}
		getJdbcTemplate().batchUpdate(insertSql(models.get(0).getClass()), batch);
	}

	/**
	 * 全部映射列的INSERT语句
	 */
	private static String insertSql(Class<?> clazz) {
		// For example, fields serno and crt_date give "INSERT INTO t (serno, crt_date) VALUES (?,
		// ?)", with one placeholder per mapped field.
		StringBuilder columns = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		for (ModelFieldCache.Field field : fields(clazz)) {
			columns.append(columns.length() == 0 ? "" : ", ").append(field.getColumn());
			marks.append(marks.length() == 0 ? "?" : ", ?");
		}
		return "INSERT INTO " + table(clazz) + " (" + columns + ") VALUES (" + marks + ")";
	}

	/**
	 * 只更新变更过的列；没有变更列时不执行，返回0
	 */
	public <T extends AbsModel> int update(T model) {
		// Returns before where() is called, so a model with no changes never hits the
		// empty-condition check.
		if (model.where().getChangeColumns().isEmpty()) {
			return 0;
		}
		List<Object> whereParams = new ArrayList<Object>();
		// Throws BusinessException here when there is no condition and checking is on, before any
		// SET clause is built.
		String where = where(model, whereParams);
		return update(model, where, whereParams);
	}

	public <T extends AbsModel> int update(String serno, T model) {
		List<Object> whereParams = new ArrayList<Object>();
		whereParams.add(serno);
		// The serno is the only WHERE parameter, and the model's own conditions are neither used
		// nor checked.
		return update(model, "serno = ?", whereParams);
	}

	public int update(UpdateSqlable update) {
		return handle().update(update);
	}

	public <T extends AbsModel> int delete(T probe) {
		List<Object> params = new ArrayList<Object>();
		String where = where(probe, params);
		// If checking is turned off and no condition is set, the DELETE has no WHERE clause and
		// removes every row of the table.
		String sql = "DELETE FROM " + table(probe.getClass()) + (where.isEmpty() ? "" : " WHERE " + where);
		Ulog.debug("SQL:" + sql + " 参数:" + params);
		probe.where().clear();
		return getJdbcTemplate().update(sql, params.toArray());
	}

	public int delete(String serno, Class<? extends AbsModel> clazz) {
		// Works only from serno and class and does not touch any model state.
		return getJdbcTemplate().update("DELETE FROM " + table(clazz) + " WHERE serno = ?", serno);
	}

	private <T extends AbsModel> int update(T model, String where, List<Object> whereParams) {
		Set<String> changed = model.where().getChangeColumns();
		if (changed.isEmpty()) {
			return 0;
		}
		StringBuilder set = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		// A changed column with no mapped field on the class is skipped and adds neither SET text
		// nor a parameter.
		for (String column : changed) {
			ModelFieldCache.Field field = ModelFieldCache.getInstance().getField(model.getClass(), column);
			if (field != null) {
				set.append(set.length() == 0 ? "" : ", ").append(column).append(" = ?");
				params.add(field.get(model));
			}
		}
		// The stamps are added only when the caller did not change them. For example, changed
		// {name} with a user in context gives "SET name = ?, mdf_date = ?, mdf_user = ?". Without
		// a user, mdf_user is left as it is.
		if (!changed.contains("mdf_date")) {
			set.append(", mdf_date = ?");
			params.add(new Date());
		}
		User user = ThreadLocalContext.get().getUser();
		if (!changed.contains("mdf_user") && user != null) {
			set.append(", mdf_user = ?");
			params.add(user.getId());
		}
		// WHERE parameters go after the SET parameters, matching the order of the placeholders in
		// the final SQL.
		params.addAll(whereParams);
		String sql = "UPDATE " + table(model.getClass()) + " SET " + set + (where.isEmpty() ? "" : " WHERE " + where);
		Ulog.debug("SQL:" + sql + " 参数:" + params);
		model.where().clear();
		return getJdbcTemplate().update(sql, params.toArray());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private <T extends AbsModel> List<T> find(T probe, boolean paginate, boolean one) {
		List<Object> params = new ArrayList<Object>();
		String where = where(probe, params);
		GroupBy<? extends ModelField> groupBy = probe.groupBy();
		StringBuilder select = new StringBuilder();
		// Without grouping, every mapped column is selected. With grouping, the grouped columns
		// come first, then MAX(col) AS max_col for each max field. Those aliases reach the model
		// as other properties unless a mapped column has the same name.
		if (groupBy.isEmpty()) {
			for (ModelFieldCache.Field field : fields(probe.getClass())) {
				select.append(select.length() == 0 ? "" : ", ").append(field.getColumn());
			}
		} else {
			for (ModelField f : groupBy.by()) {
				select.append(select.length() == 0 ? "" : ", ").append(f.column());
			}
			for (ModelField f : groupBy.getMax()) {
				select.append(select.length() == 0 ? "" : ", ").append("MAX(").append(f.column()).append(") AS max_").append(f.column());
			}
		}
		StringBuilder sql = new StringBuilder("SELECT ").append(select).append(" FROM ").append(table(probe.getClass()));
		if (!where.isEmpty()) {
			sql.append(" WHERE ").append(where);
		}
		// GROUP BY is written only when by() has columns, so a grouping with only max fields
		// aggregates over all matching rows.
		if (!groupBy.by().isEmpty()) {
			StringBuilder by = new StringBuilder();
			for (ModelField f : groupBy.by()) {
				by.append(by.length() == 0 ? "" : ", ").append(f.column());
			}
			sql.append(" GROUP BY ").append(by);
		}
		StringBuilder order = new StringBuilder();
		for (Sort.Order o : probe.getOrderBy()) {
			// The Sort property is used as raw column text followed by ASC or DESC.
			order.append(order.length() == 0 ? "" : ", ").append(o.getProperty()).append(o.isAscending() ? " ASC" : " DESC");
		}
		QuerySqlable query = DBHandleCreator.getInstance().getQuerySql(sql.toString(), params.toArray());
		query.setOrderBy(order.toString());
		// For a single row without pagination, ORDER BY is written into the SQL itself and a row
		// limit is added: Oracle gets a ROWNUM subquery, every other type gets LIMIT 1. The
		// separate order is then cleared so it is not applied a second time.
		if (one && !paginate) {
			String first = sql + (order.length() == 0 ? "" : " ORDER BY " + order);
			query.setSql(getDbType() == DBTypes.ORACLE ? "SELECT * FROM (" + first + ") WHERE ROWNUM <= 1" : first + " LIMIT 1");
			query.setOrderBy("");
		}
		// The callbacks are copied before clear(), which would otherwise drop them before the rows
		// are read.
		List<RowCallback<? extends AbsModel>> callbacks = new ArrayList<RowCallback<? extends AbsModel>>(probe.where().getCallbacks());
		probe.where().clear();
		List<T> list = new ArrayList<T>();
		for (Map<String, Object> row : handle().queryList(query, paginate)) {
			list.add((T) toModel(row, probe.getClass()));
		}
		// Callbacks run one after another, each over every row, and receive the row, the full list
		// and the row's index.
		for (RowCallback callback : callbacks) {
			for (int i = 0; i < list.size(); i++) {
				callback.callback(list.get(i), list, i);
			}
		}
		return list;
	}

	private String where(AbsModel model, List<Object> params) {
		String where = model.where().toSql(params);
		// An empty condition is allowed only when the model has checking turned off. Otherwise the
		// error message names the table.
		if (where.isEmpty() && model.where().isCheckWhere()) {
			throw new BusinessException("[" + table(model.getClass()) + "]未设置条件，不允许不带条件操作");
		}
		return where;
	}

	/**
	 * Only blank values are filled, so a serno, date or user the caller has already set is kept.
	 * The creation and modification dates share one timestamp, and both users are null when the
	 * context has no user.
	 */
	private void fillInsert(AbsModel model) {
		Date now = new Date();
		User user = ThreadLocalContext.get().getUser();
		String userId = user == null ? null : user.getId();
		if (StrUtil.isNull(model.getSerno())) {
			model.setSerno(UniqueSeq.shortUUID());
		}
		if (model.getCrtDate() == null) {
			model.setCrtDate(now);
		}
		if (model.getMdfDate() == null) {
			model.setMdfDate(now);
		}
		if (StrUtil.isNull(model.getCrtUser())) {
			model.setCrtUser(userId);
		}
		if (StrUtil.isNull(model.getMdfUser())) {
			model.setMdfUser(userId);
		}
		if (StrUtil.isNull(model.getDataFlag())) {
			model.setDataFlag("1");
		}
	}

	/**
	 * 查询行转为模型：映射列直接写字段（不记为变更），其余列放入附加属性
	 */
	private static <T extends AbsModel> T toModel(Map<String, Object> row, Class<T> clazz) {
		T model = newInstance(clazz);
		for (Map.Entry<String, Object> entry : row.entrySet()) {
			ModelFieldCache.Field field = ModelFieldCache.getInstance().getField(clazz, entry.getKey());
			if (field != null) {
				// The field is set directly, so loading a row does not mark any column as changed.
				field.set(model, convert(entry.getValue(), field.getType()));
			} else if ("rn".equals(entry.getKey())) {
				model.setRn(StrUtil.trimStr(entry.getValue()));
			} else {
				model.putOtherProperty(entry.getKey(), entry.getValue());
			}
		}
		return model;
	}

	private static Object convert(Object value, Class<?> type) {
		// A value that is null or already of the target type is returned unchanged, except for
		// Dates. A Date is rebuilt as the exact target type, so a Timestamp read into a Date field
		// becomes a plain Date with the same milliseconds.
		if (value == null || type.isInstance(value) && !(value instanceof Date)) {
			return value;
		}
		if (type == String.class) {
			return value.toString();
		}
		if (type == Integer.class && value instanceof Number) {
			return ((Number) value).intValue();
		}
		if (type == Integer.class) {
			// Strings are trimmed and parsed, and a blank value gives null. Non-numeric text
			// throws NumberFormatException.
			return StrUtil.isNull(value) ? null : Integer.valueOf(StrUtil.trimStr(value));
		}
		if (value instanceof Date) {
			long time = ((Date) value).getTime();
			return type == Timestamp.class ? new Timestamp(time) : new Date(time);
		}
		// LocalDateTime goes through Timestamp.valueOf, which reads it in the JVM's default time
		// zone.
		if (value instanceof java.time.LocalDateTime) {
			Timestamp ts = Timestamp.valueOf((java.time.LocalDateTime) value);
			return type == Timestamp.class ? ts : new Date(ts.getTime());
		}
		// Any other mismatch is passed through unconverted and left for the field setter to accept
		// or reject.
		return value;
	}

	@SuppressWarnings("unchecked")
	private static <T extends AbsModel> T newInstance(T probe) {
		return (T) newInstance(probe.getClass());
	}

	/**
	 * Model classes need an accessible no-arg constructor. Reflective failures are rethrown as
	 * IllegalStateException.
	 */
	private static <T> T newInstance(Class<T> clazz) {
		try {
			return clazz.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<ModelFieldCache.Field> fields(Class<?> clazz) {
		return ModelFieldCache.getInstance().getFieldMapper(clazz);
	}

	private static String table(Class<?> clazz) {
		return ModelFieldCache.getInstance().getTableName(clazz);
	}
}
