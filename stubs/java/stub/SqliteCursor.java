package stub;

import com.midavex.vjava.utils.VException;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Stand-in for the engine's SQLite cursor (VSqliteCursor): the rows of a select, read whole, and the
 * record at hand, numbered from 1 (0 when there is none). Columns are numbered from 0, as in SQLite.
 */
final class SqliteCursor {
	final SqliteStmt stmt;
	String[] names = {}, types = {}, tables = {};
	final List<Object[]> rows = new ArrayList<>();
	long current;

	SqliteCursor(SqliteStmt stmt) {
		this.stmt = stmt;
	}

	/** A column's type is its declared type, or for an expression the SQLite type of its first value. */
	static SqliteCursor of(ResultSet rs, SqliteStmt stmt) throws SQLException {
		SqliteCursor c = new SqliteCursor(stmt);
		ResultSetMetaData md = rs.getMetaData();
		int n = md.getColumnCount();
		c.names = new String[n];
		c.types = new String[n];
		c.tables = new String[n];
		for (int i = 0; i < n; i++) {
			c.names[i] = md.getColumnName(i + 1);
			c.tables[i] = md.getTableName(i + 1);
			c.types[i] = md.getColumnTypeName(i + 1);
		}
		while (rs.next()) {
			Object[] row = new Object[n];
			for (int i = 0; i < n; i++) {
				Object v = rs.getObject(i + 1);
				row[i] = v instanceof Integer ? Long.valueOf((Integer) v) : v;
			}
			c.rows.add(row);
		}
		for (int i = 0; i < n; i++)
			if (c.tables[i].isEmpty())
				c.types[i] = typeOf(c.rows.isEmpty() ? null : c.rows.get(0)[i]);
		c.current = c.rows.isEmpty() ? 0 : 1;
		return c;
	}

	static String typeOf(Object v) {
		return v == null ? "NULL"
				: v instanceof Long ? "INTEGER" : v instanceof Double ? "REAL" : v instanceof byte[] ? "BLOB" : "TEXT";
	}

	int column(long i) throws VException {
		if (i < 0 || i >= names.length)
			throw Err.badIndex(i, names.length);
		return (int) i;
	}

	Object value(long column) throws VException {
		int i = column(column);
		if (current < 1)
			throw Err.of(Err.kBadIndex, "The cursor has no current record");
		return rows.get((int) current - 1)[i];
	}

	void moveTo(long n) throws VException {
		if (!move(n))
			throw Err.of(Err.kBadIndex, "Record " + n + " out of range 1.." + rows.size());
	}

	boolean move(long n) {
		if (n < 1 || n > rows.size())
			return false;
		current = n;
		return true;
	}

	/** The rows as a JSON array of objects, a BLOB as a Base64 string. */
	String json() {
		StringBuilder b = new StringBuilder("[");
		for (Object[] row : rows) {
			b.append(b.length() > 1 ? ",{" : "{");
			for (int i = 0; i < names.length; i++) {
				Object v = row[i] instanceof byte[] ? Base64.getEncoder().encodeToString((byte[]) row[i]) : row[i];
				b.append(i > 0 ? "," : "").append(quote(names[i])).append(':')
						.append(v == null || v instanceof Number ? String.valueOf(v) : quote((String) v));
			}
			b.append('}');
		}
		return b.append(']').toString();
	}

	private static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		return b.append('"').toString();
	}
}
