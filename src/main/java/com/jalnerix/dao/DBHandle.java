/*
 * Runs SQL on one data source through a JdbcTemplate. It adds ordering, optional pagination by
 * dialect, lowercase row keys, a row number and callbacks. Paging reads and writes the PageCount
 * of the current ThreadLocalContext. A paginated query first runs a count over the same SQL, then
 * fetches one page. Field callbacks run per row as it is built, and row callbacks run over the
 * finished list.
 */
package com.jalnerix.dao;

import com.jalnerix.context.ThreadLocalContext;
import com.jalnerix.context.pojo.PageCount;
import com.jalnerix.dao.callback.FieldCallback;
import com.jalnerix.dao.callback.RowCallback;
import com.jalnerix.dao.pojo.DBTypes;
import com.jalnerix.log.Ulog;
import com.jalnerix.util.string.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 一个数据源上的SQL执行句柄：分页、列名小写、字段与行回调
 */
public class DBHandle implements DBHandleable {

	/** 页面传入的排序只接受列名加可选的asc/desc */
	private static final Pattern ORDER = Pattern.compile("^\\s*[A-Za-z0-9_.]+(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z0-9_.]+(\\s+(?i:asc|desc))?)*\\s*$");

	/**
	 * Created once per handle and reused for every statement.
	 */
	private final JdbcTemplate jdbcTemplate;

	/**
	 * Decides the paging SQL form and the parameter layout in pageSql and append.
	 */
	private final DBTypes dbType;

	public DBHandle(DataSource dataSource, DBTypes dbType) {
		this.jdbcTemplate = new JdbcTemplate(dataSource);
		this.dbType = dbType;
	}

	@Override
	public List<Map<String, Object>> queryList(QuerySqlable query) {
		return queryList(query, query.isPaginate());
	}

	/**
	 * 执行查询；paginate为true时按当前上下文的分页信息取一页，总行数写入PageCount，每行带行号rn
	 */
	public List<Map<String, Object>> queryList(QuerySqlable query, boolean paginate) {
		String sql = query.getSql();
		Object[] params = query.getParams().toArray();
		String orderBy = query.getOrderBy();
		PageCount page = ThreadLocalContext.get().getPageCount();
		// The page's ordering is used only if the query has none, paging is on, and the text
		// passes ORDER. For example, "crt_date desc, serno" is accepted and "name(1)" is rejected.
		if (StrUtil.isNull(orderBy) && paginate && ORDER.matcher(StrUtil.trimStr(page.getOrderBy())).matches()) {
			orderBy = page.getOrderBy();
		}
		if (!StrUtil.isNull(orderBy)) {
			sql = sql + " ORDER BY " + orderBy;
		}
		Ulog.debug("SQL:" + sql + " 参数:" + query.getParams());
		List<Map<String, Object>> rows;
		int offset = 0;
		if (paginate) {
			// The count wraps the full ordered SQL in a subquery with the same parameters. A null
			// count is stored as 0.
			Number count = jdbcTemplate.queryForObject("SELECT COUNT(1) FROM (" + sql + ") t_count", Number.class, params);
			page.setAllRows(count == null ? 0 : count.intValue());
			// Page 3 with 10 rows gives an offset of 20.
			offset = (page.getNowPage() - 1) * page.getRows4Page();
			// append adds the paging parameters after the query's own parameters, matching
			// pageSql's trailing placeholders.
			rows = jdbcTemplate.queryForList(pageSql(sql), append(params, offset, page.getRows4Page()));
		} else {
			rows = jdbcTemplate.queryForList(sql, params);
		}
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>(rows.size());
		for (Map<String, Object> row : rows) {
			Map<String, Object> lower = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> entry : row.entrySet()) {
				// Keys are lowercased, so columns that differ only in case collapse into one key,
				// and the last one wins.
				lower.put(entry.getKey().toLowerCase(), entry.getValue());
			}
			if (paginate) {
				// Row numbers continue from the offset as strings. On page 3 of 10 rows they run
				// from "21" to "30".
				lower.put("rn", String.valueOf(++offset));
			}
			for (Map.Entry<String, FieldCallback<Map<String, Object>>> cb : query.getFieldCallbacks().entrySet()) {
				// Each callback receives the current value and the row with earlier callbacks
				// already applied. Its result replaces the value, and the key is added even if the
				// row lacked it.
				lower.put(cb.getKey(), cb.getValue().callback(cb.getKey(), lower.get(cb.getKey()), lower));
			}
			result.add(lower);
		}
		// Runs after every row is built, each callback over the whole list in order, with the
		// row's index.
		for (RowCallback<Map<String, Object>> callback : query.getRowCallbacks()) {
			for (int i = 0; i < result.size(); i++) {
				callback.callback(result.get(i), result, i);
			}
		}
		return result;
	}

	/**
	 * 分页SQL，最后两个参数为起始行偏移量与每页行数
	 */
	private String pageSql(String sql) {
		if (dbType == DBTypes.ORACLE) {
			// Oracle form with three trailing parameters: offset, offset, rows. With offset 20 and
			// rows 10, it keeps rn_ > 20 and rn_ <= 30, and the extra rn_ column appears in each
			// row.
			return "SELECT * FROM (SELECT t_page.*, ROWNUM rn_ FROM (" + sql + ") t_page) WHERE rn_ > ? AND rn_ <= ? + ?";
		}
		// Any non-Oracle dialect uses "LIMIT offset, count", with two trailing parameters.
		return sql + " LIMIT ?, ?";
	}

	private Object[] append(Object[] params, int offset, int rows) {
		List<Object> all = new ArrayList<Object>();
		for (Object p : params) {
			all.add(p);
		}
		all.add(offset);
		if (dbType == DBTypes.ORACLE) {
			// The offset is repeated only for Oracle, because its paging SQL uses it twice.
			all.add(offset);
		}
		all.add(rows);
		return all.toArray();
	}

	@Override
	public Map<String, Object> query(QuerySqlable query) {
		// Always unpaginated, whatever the query's own flag says. It returns an empty map when
		// there are no rows.
		List<Map<String, Object>> list = queryList(query, false);
		return list.isEmpty() ? new HashMap<String, Object>() : list.get(0);
	}

	@Override
	public int update(UpdateSqlable update) {
		Ulog.debug("SQL:" + update.getSql() + " 参数:" + update.getParams());
		// Returns the affected row count from JdbcTemplate.
		return jdbcTemplate.update(update.getSql(), update.getParams().toArray());
	}

	@Override
	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	@Override
	public DBTypes getDbType() {
		return dbType;
	}
}
