package stub;

import com.midavex.vjava.utils.VException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sqlite.SQLiteConfig;
import org.sqlite.SQLiteConnection;
import org.sqlite.SQLiteErrorCode;
import org.sqlite.SQLiteOpenMode;

/**
 * Stand-in for the engine's SQLite database (VSqliteDatabase): a SQLite file at its location, opened
 * through sqlite-jdbc, with the statements made on it.
 */
final class SqliteDb {
	/** SQLite's sqlite3_db_status operations that the stand-in can compute. */
	static final long kCacheUsed = 1, kSchemaUsed = 2, kStmtUsed = 3;

	final String location;
	Connection conn;
	boolean sharedCache;
	long affected;
	final List<SqliteStmt> stmts = new ArrayList<>();
	final Map<Long, Long> highest = new HashMap<>();

	SqliteDb(String location) {
		this.location = location;
	}

	Connection conn() throws VException {
		if (conn == null)
			throw Err.of(Err.kNotOpen, "The SQLite database is not open: " + location);
		return conn;
	}

	/** Create makes the file; Open takes only a file that exists, as SQLite refuses it otherwise. */
	void open(boolean create) throws VException {
		Engine.check();
		if (conn != null)
			throw Err.of(Err.kExists, "The SQLite database is already open: " + location);
		File f = new File(location);
		if (create && f.exists())
			throw Err.of(Err.kExists, "A file exists at " + location);
		SQLiteConfig config = new SQLiteConfig();
		config.setSharedCache(sharedCache);
		config.setReadOnly(!create && f.exists() && !f.canWrite());
		if (!create)
			config.resetOpenMode(SQLiteOpenMode.CREATE);
		try {
			conn = config.createConnection("jdbc:sqlite:" + location);
		} catch (SQLException e) {
			throw Err.of(e);
		}
		Engine.log(Engine.kLogFunctions, "SQLite database opened: " + location);
	}

	/** Closes the connection; its statements stay, to be prepared again after Open. */
	void close() {
		if (conn == null)
			return;
		for (SqliteStmt s : stmts)
			s.unprepare();
		Db.quietClose(conn);
		conn = null;
		Engine.log(Engine.kLogFunctions, "SQLite database closed: " + location);
	}

	void throwOut() {
		close();
		for (String suffix : new String[] { "", "-journal", "-wal", "-shm" })
			new File(location + suffix).delete();
	}

	/** SQLite's online backup of the main database into a file. */
	void backup(String target) throws VException {
		int rc;
		try {
			rc = ((SQLiteConnection) conn()).getDatabase().backup("main", target, null);
		} catch (SQLException e) {
			throw Err.of(e);
		}
		if (rc != 0)
			throw Err.of(Err.kIO, "Backup to " + target + " failed: " + SQLiteErrorCode.getErrorCode(rc));
	}

	/** Runs the caller's SQL, every command of it, as sqlite3_exec does. */
	void execute(String query) throws VException {
		try {
			affected = executeAll(conn(), query);
		} catch (SQLException e) {
			throw Err.of(e);
		}
	}

	/** Runs every command of a text; the records they changed (not counting a trigger's). */
	static long executeAll(Connection c, String query) throws SQLException, VException {
		long n = 0;
		try (Statement st = c.createStatement()) {
			for (int[] part : SqliteStmt.split(query)) {
				Object before = Sql.changes(c);
				if (!st.execute(query.substring(part[0], part[1])))
					n += Sql.changed(c, before, st.getUpdateCount());
			}
		}
		return n;
	}

	long lastRowID() throws VException {
		return ((Number) Sql.one(conn(), "SELECT last_insert_rowid()")).longValue();
	}

	/**
	 * sqlite3_db_status, which sqlite-jdbc does not expose, computed as near as the stand-in can: the
	 * page cache in use (the file's pages, up to the cache size), the schema's SQL text, the statements'
	 * SQL text; 0 for the other counters. The highest value is the highest this stand-in has seen.
	 */
	long status(long op, boolean highest) throws VException {
		conn();
		long v = 0;
		if (op == kCacheUsed)
			v = ((Number) Sql.one(conn(), "SELECT min(page_count * page_size, CASE WHEN cache_size < 0"
					+ " THEN -cache_size * 1024 ELSE cache_size * page_size END)"
					+ " FROM pragma_page_count(), pragma_page_size(), pragma_cache_size()")).longValue();
		else if (op == kSchemaUsed)
			v = ((Number) Sql.one(conn(), "SELECT coalesce(sum(length(sql)), 0) FROM sqlite_schema")).longValue();
		else if (op == kStmtUsed)
			for (SqliteStmt s : stmts)
				v += s.original.getBytes(StandardCharsets.UTF_8).length;
		long high = this.highest.merge(op, v, Math::max);
		return highest ? high : v;
	}
}
