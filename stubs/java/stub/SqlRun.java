package stub;

import com.midavex.vjava.utils.VException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.ZoneId;

/**
 * Stand-in for the engine's SQL: the caller's statement goes to SQLite as written, the caller's
 * values as its parameters; a select gives a cursor, any other statement the count of records it
 * changed. One path for databases, the local connection and cursors.
 */
final class SqlRun {
	static final int kExecute = 0, kSelect = 1, kQuery = 2;
	private static final java.util.regex.Pattern RENAME = java.util.regex.Pattern.compile(
			"(?isU)\\s*ALTER\\s+TABLE\\s+\"?((?<=\")[^\"]+|\\w+)\"?\\s+RENAME\\s+(?:(?:COLUMN\\s+)?\"?((?<=\")[^\"]+|\\w+)\"?\\s+)?TO\\s+\"?((?<=\")[^\"]+|\\w+)\"?\\s*;?\\s*");
	static final int kTypeCursor = 1, kTypeULong = 3, kSchemaWasModified = 1, kDatabaseWasChanged = 2;

	private SqlRun() {
	}

	/** Runs a statement on a database (mode kExecute, kSelect or kQuery); a select makes a cursor. */
	static QueryResult run(Db db, String sql, Object[] binds, long lock, long direction, int mode) throws VException {
		Long typed = mode == kSelect ? null : Types.run(db, sql);
		if (typed != null)
			return new QueryResult(kTypeULong, kSchemaWasModified, null, typed);
		java.util.regex.Matcher m = RENAME.matcher(sql);
		if (mode != kSelect && m.matches() && Schema.tables(db).stream().anyMatch(x -> x.name.equalsIgnoreCase(m.group(1)))) {
			Tbl t = Schema.table(db, m.group(1));
			if (m.group(2) != null)
				Schema.renameField(t.field(m.group(2)), m.group(3));
			else
				Schema.renameTable(t, m.group(3));
			return new QueryResult(kTypeULong, kSchemaWasModified, null, 0L);
		}
		Connection c = db.conn();
		int parts = SqliteStmt.split(sql).size();
		if (parts == 0 || parts > 1 && binds != null && binds.length > 0)
			throw Err.of(Err.kBadArgument, (parts == 0 ? "No statement in: " : "Bound values need a text of one statement: ") + sql);
		Schema.tables(db);
		long seen = db.schemaSeen;
		long n;
		try (PreparedStatement st = prepare(c, sql, binds)) {
			if (mode != kExecute && columns(st) > 0)
				return new QueryResult(kTypeCursor, 0, new Cur(db, sql, binds, lock, direction), 0);
			if (mode == kSelect)
				throw Err.of(Err.kBadArgument, "Not a SELECT: " + sql);
			Object before = Sql.changes(c);
			long u;
			if ((binds == null || binds.length == 0) && columns(st) == 0)
				u = SqliteDb.executeAll(c, sql);
			else if (st.execute()) {
				u = 0;
				try (java.sql.ResultSet rs = st.getResultSet()) {
					while (rs.next())
						u++;
				}
			} else
				u = st.getUpdateCount();
			n = Sql.changed(c, before, u);
			if (n > 0 && sql.trim().matches("(?is)(INSERT|REPLACE)\\b.*"))
				db.lastRecID = ((Number) Sql.one(c, "SELECT last_insert_rowid()")).longValue();
		} catch (SQLException e) {
			throw Err.of(e);
		}
		Schema.tables(db);
		int flags = db.schemaSeen != seen ? kSchemaWasModified : n > 0 ? kDatabaseWasChanged : 0;
		return new QueryResult(kTypeULong, flags, null, n);
	}

	/** The number of columns a statement gives (0 for one that gives no rows). */
	private static int columns(PreparedStatement st) {
		try {
			return st.getMetaData().getColumnCount();
		} catch (SQLException e) {
			return 0;
		}
	}

	/** The caller's statement with the caller's values bound; their count must be the statement's. */
	static PreparedStatement prepare(Connection c, String sql, Object[] binds) throws SQLException, VException {
		PreparedStatement st = c.prepareStatement(sql);
		try {
			expect(st.getParameterMetaData().getParameterCount(), binds);
		} catch (VException e) {
			st.close();
			throw e;
		}
		for (int i = 0; binds != null && i < binds.length; i++)
			st.setObject(i + 1, bind(binds[i]));
		return st;
	}

	/** Refuses a count of bound values other than the statement's. */
	static void expect(int want, Object[] binds) throws VException {
		int n = binds == null ? 0 : binds.length;
		if (want != n)
			throw Err.of(Err.kBadArgument, "The statement takes " + want + " bound values, " + n + " given");
	}

	/** A caller's value as SQLite stores it (dates and times as the fields store them). */
	private static Object bind(Object v) {
		if (v instanceof java.sql.Date)
			v = ((java.sql.Date) v).toLocalDate();
		else if (v instanceof java.sql.Time)
			v = Fld.time((java.sql.Time) v);
		else if (v instanceof java.sql.Timestamp)
			v = ((java.sql.Timestamp) v).toLocalDateTime();
		else if (v instanceof java.util.Date)
			v = LocalDateTime.ofInstant(((java.util.Date) v).toInstant(), ZoneId.systemDefault());
		return Fld.toSql(v);
	}
}
