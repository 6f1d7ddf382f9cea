package stub;

import com.midavex.vjava.utils.VException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Stand-in for the engine's SQLite statement (VSqliteStatement): a script of SQL commands, the one
 * at hand prepared in SQLite, the rows of values bound to it and its status.
 */
final class SqliteStmt {
	/** The status, in the order of a statement's life: the kVStmtStatus values its comments name. */
	static final long kWaitingBinds = 0, kWaitingExecute = 1, kWaitingCursorClose = 2, kFinished = 3, kException = 4;
	private static final Object NO = new Object();
	private static final Pattern TRIGGER = Pattern.compile("(?is)\\s*CREATE\\s+(TEMP\\w*\\s+)?TRIGGER\\b.*");
	static final Pattern END = Pattern.compile("(?is).*;(\\s|--[^\\n]*\\n|/\\*.*?\\*/)*END\\s*");

	final String original;
	final List<int[]> commands;
	int at;
	SqliteDb db;
	PreparedStatement ps;
	List<Object[]> binds = new ArrayList<>();
	boolean multi;
	long status = kWaitingBinds;
	SqliteCursor cursor;
	VException error;

	SqliteStmt(String original, SqliteDb db) {
		this.original = original;
		this.db = db;
		commands = split(original);
	}

	/**
	 * The commands of a script as [start, end) spans, each from its first word to its ';', blank ones
	 * left out. As in sqlite3_complete, a ';' in a quoted name, a string or a comment ends nothing, nor
	 * does one in a trigger's body before its END.
	 */
	static List<int[]> split(String s) {
		List<int[]> out = new ArrayList<>();
		for (int i = 0, start = -1; i <= s.length();) {
			if (i == s.length() || s.charAt(i) == ';' && (start < 0 || !TRIGGER.matcher(s.substring(start, i)).matches()
					|| END.matcher(s.substring(start, i)).matches())) {
				if (start >= 0)
					out.add(new int[] { start, Math.min(i + 1, s.length()) });
				start = -1;
				i++;
			} else {
				if (start < 0 && !s.startsWith("--", i) && !s.startsWith("/*", i) && !Character.isWhitespace(s.charAt(i)))
					start = i;
				i = Math.max(after(s, i), i + 1);
			}
		}
		return out;
	}

	/** The index after a quoted token or a comment that starts at i, else i. */
	private static int after(String s, int i) {
		char c = s.charAt(i);
		String close = c == '[' ? "]" : "'\"`".indexOf(c) >= 0 ? String.valueOf(c)
				: s.startsWith("--", i) ? "\n" : s.startsWith("/*", i) ? "*/" : null;
		if (close == null)
			return i;
		int j = s.indexOf(close, i + (close.equals("*/") ? 2 : 1));
		return j < 0 ? s.length() : j + close.length();
	}

	/** The command at hand, as sqlite3_sql gives it. */
	String query() {
		return at < commands.size() ? original.substring(commands.get(at)[0], commands.get(at)[1]).trim() : "";
	}

	/** The text after the command at hand, as sqlite3_prepare's tail. */
	String unused() {
		return at < commands.size() ? original.substring(commands.get(at)[1]).trim() : "";
	}

	SqliteDb db() throws VException {
		if (db == null)
			throw Err.of(Err.kNotOpen, "The statement belongs to no SQLite database");
		return db;
	}

	PreparedStatement prepare() throws VException {
		if (ps == null) {
			if (at >= commands.size())
				throw fail(Err.of(Err.kSql, "No SQL command left to prepare in: " + original));
			try {
				ps = db().conn().prepareStatement(query());
			} catch (SQLException e) {
				throw fail(Err.of(e));
			}
		}
		return ps;
	}

	void unprepare() {
		try {
			if (ps != null)
				ps.close();
		} catch (SQLException e) {
			// nothing left to release
		}
		ps = null;
	}

	VException fail(VException e) {
		status = kException;
		error = e;
		return e;
	}

	/** Binds and runs are refused while a cursor is open or after a failure, until CloseCursor. */
	void ready() throws VException {
		if (status == kWaitingCursorClose)
			throw Err.of(Err.kBadArgument, "The statement's cursor is open: CloseCursor comes first");
		if (status == kException)
			throw Err.of(Err.kBadArgument, "The statement failed (" + error.getMessage() + "): CloseCursor resets it");
	}

	int paramCount() throws VException {
		try {
			return prepare().getParameterMetaData().getParameterCount();
		} catch (SQLException e) {
			throw fail(Err.of(e));
		}
	}

	/** A Java value as SQLite takes it: INTEGER as Long, REAL as Double, TEXT, BLOB or NULL; else NO. */
	static Object toSqlite(Object v) {
		if (v == null || v instanceof Long || v instanceof Double || v instanceof String || v instanceof byte[])
			return v;
		if (v instanceof Integer || v instanceof Short || v instanceof Byte)
			return ((Number) v).longValue();
		if (v instanceof Float)
			return ((Float) v).doubleValue();
		if (v instanceof Boolean)
			return (Boolean) v ? 1L : 0L;
		return v instanceof Character ? v.toString() : NO;
	}

	void bind(Object[] values) throws VException {
		ready();
		int n = paramCount();
		if (values.length > n)
			throw fail(Err.of(Err.kBadIndex, "Bind index " + values.length + " out of range 1.." + n));
		Object[] row = new Object[values.length];
		for (int i = 0; i < row.length; i++)
			if ((row[i] = toSqlite(values[i])) == NO)
				throw fail(Err.of(Err.kBadArgument, "SQLite can't take a value of " + values[i].getClass().getName()));
		bound(List.<Object[]>of(row), false);
	}

	/** One row of values an execution; a value SQLite can't take binds NULL, unless no row binds that parameter. */
	void multiBind(Object[][] rows) throws VException {
		ready();
		int n = paramCount();
		if (n == 0)
			throw fail(Err.of(Err.kBadArgument, "The query has no parameter to bind"));
		int[] failed = new int[n];
		List<Object[]> out = new ArrayList<>();
		for (Object[] r : rows) {
			if (r.length != rows[0].length)
				throw fail(Err.of(Err.kBadArgument, "The rows bind different numbers of parameters"));
			if (r.length > n)
				throw fail(Err.of(Err.kBadArgument, "A row binds " + r.length + " values to " + n + " parameters"));
			Object[] row = new Object[r.length];
			for (int i = 0; i < r.length; i++)
				if ((row[i] = toSqlite(r[i])) == NO) {
					row[i] = null;
					failed[i]++;
				}
			out.add(row);
		}
		for (int i = 0; i < n; i++)
			if (rows.length > 0 && failed[i] == rows.length)
				throw fail(Err.of(Err.kBadArgument, "No row could bind parameter " + (i + 1)));
		bound(out, true);
	}

	private void bound(List<Object[]> rows, boolean multi) {
		binds = rows;
		this.multi = multi;
		status = kWaitingExecute;
	}

	/** Runs the command at hand once a bound row; a select's rows come back as a cursor, else an empty one. */
	SqliteCursor run() throws VException {
		ready();
		PreparedStatement p = prepare();
		SqliteCursor cur = new SqliteCursor(this);
		long n = 0;
		try {
			for (Object[] row : binds.isEmpty() && !multi ? List.<Object[]>of(new Object[0]) : binds) {
				p.clearParameters();
				for (int i = 0; i < row.length; i++)
					p.setObject(i + 1, row[i]);
				Object before = Sql.changes(db.conn());
				if (p.execute()) {
					if (multi)
						throw fail(Err.of(Err.kBadArgument, "SqlMultiRowBind can not be used to select data"));
					try (ResultSet rs = p.getResultSet()) {
						cur = SqliteCursor.of(rs, this);
					}
				} else
					n += Sql.changed(db.conn(), before, p.getUpdateCount());
			}
		} catch (SQLException e) {
			throw fail(Err.of(e));
		}
		db.affected = n;
		status = kWaitingBinds;
		return cur;
	}

	SqliteCursor select() throws VException {
		cursor = run();
		status = kWaitingCursorClose;
		return cursor;
	}

	void closeCursor(SqliteCursor c) throws VException {
		if (c != null && c.stmt != this)
			throw Err.of(Err.kBadArgument, "The cursor is not one of this statement");
		if (c != null) {
			c.rows.clear();
			c.current = 0;
		}
		cursor = null;
		status = kWaitingBinds;
	}

	/** Runs the command at hand and moves to the next; true at the end of the script or on a failure. */
	boolean one() throws VException {
		ready();
		if (at >= commands.size()) {
			status = kFinished;
			return true;
		}
		try {
			run();
		} catch (VException e) {
			fail(e);
			return true;
		}
		unprepare();
		at++;
		binds = new ArrayList<>();
		multi = false;
		status = kFinished;
		return at >= commands.size();
	}

	void all() throws VException {
		while (!one())
			;
		if (status == kException)
			throw error;
	}

	void close() {
		unprepare();
		db = null;
	}
}
