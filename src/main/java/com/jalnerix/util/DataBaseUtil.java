package com.jalnerix.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DataSourceUtils;

import com.jalnerix.spring.SpringContext;

/** Database look-ups through JDBC metadata of the default DataSource. */
public final class DataBaseUtil {

	private DataBaseUtil() {}

	/**
	 * Whether a table named {@code tableName} (case-insensitive) exists in the current
	 * catalog/schema of the default DataSource. A blank name gives false. Uses the connection
	 * of the running transaction when there is one.
	 */
	public static boolean queryTableInDB(String tableName) {
		if (tableName == null || tableName.trim().isEmpty()) {
			return false;
		}
		String wanted = tableName.trim();
		DataSource ds = SpringContext.getBean(DataSource.class);
		// DataSourceUtils returns the transaction-bound connection when there is one.
		// releaseConnection in the finally block closes only a connection that is not bound to a
		// transaction.
		Connection conn = DataSourceUtils.getConnection(ds);
		try {
			DatabaseMetaData meta = conn.getMetaData();
			// The null name pattern lists every table. Names are then compared ignoring case,
			// because a database may store unquoted names in either case, so "rms_user" matches
			// "RMS_USER".
			try (ResultSet rs = meta.getTables(conn.getCatalog(), conn.getSchema(), null, new String[] { "TABLE" })) {
				while (rs.next()) {
					if (wanted.equalsIgnoreCase(rs.getString("TABLE_NAME"))) {
						return true;
					}
				}
			}
			return false;
		} catch (SQLException e) {
			// SQLException is wrapped as unchecked so that callers need no throws clause.
			throw new IllegalStateException("Cannot read the table list looking for " + wanted, e);
		} finally {
			DataSourceUtils.releaseConnection(conn, ds);
		}
	}
}
