package stub;

import com.midavex.vjava.utils.VException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** Stand-in's one path to SQLite: statements with their values as parameters, errors as VException. */
final class Sql {
	private Sql() {
	}

	static PreparedStatement prepare(Connection c, String sql, Object... params) throws SQLException {
		PreparedStatement st = c.prepareStatement(sql);
		for (int i = 0; params != null && i < params.length; i++)
			st.setObject(i + 1, params[i]);
		return st;
	}

	/** Runs one statement; returns the number of rows it changed. */
	static int exec(Connection c, String sql, Object... params) throws VException {
		try (PreparedStatement st = prepare(c, sql, params)) {
			st.execute();
			return st.getUpdateCount() < 0 ? 0 : st.getUpdateCount();
		} catch (SQLException e) {
			throw Err.of(e);
		}
	}

	/** SQLite's count of the rows changed on the connection so far. */
	static Object changes(Connection c) throws VException {
		return one(c, "SELECT total_changes()");
	}

	/** A statement's own count of rows changed; 0 where nothing changed since before (the driver repeats an old count). */
	static long changed(Connection c, Object before, long count) throws VException {
		return before.equals(changes(c)) ? 0 : Math.max(0, count);
	}

	/** All rows of a query, each as an array of its column values. */
	static List<Object[]> rows(Connection c, String sql, Object... params) throws VException {
		try (PreparedStatement st = prepare(c, sql, params); ResultSet rs = st.executeQuery()) {
			List<Object[]> out = new ArrayList<>();
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				Object[] row = new Object[n];
				for (int i = 0; i < n; i++)
					row[i] = rs.getObject(i + 1);
				out.add(row);
			}
			return out;
		} catch (SQLException e) {
			throw Err.of(e);
		}
	}

	/** The first column of the first row, or null. */
	static Object one(Connection c, String sql, Object... params) throws VException {
		List<Object[]> r = rows(c, sql, params);
		return r.isEmpty() ? null : r.get(0)[0];
	}

	/** A name quoted as a SQL identifier. */
	static String id(String name) {
		return '"' + name.replace("\"", "\"\"") + '"';
	}
}
