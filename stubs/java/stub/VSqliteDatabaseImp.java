package stub;

import com.midavex.vjava.VSqliteDatabase;
import com.midavex.vjava.VSqliteStatement;
import com.midavex.vjava.client.VConnection;
import com.midavex.vjava.utils.VException;

import java.io.File;
import java.sql.SQLException;

/** Stand-in for the engine's natives of com.midavex.vjava.VSqliteDatabase. */
public final class VSqliteDatabaseImp {
	private VSqliteDatabaseImp() {
	}

	static SqliteDb db(long imp) throws VException {
		return Handles.get(imp, SqliteDb.class);
	}

	public static long newVSqliteDatabaseImp(VSqliteDatabase self, String inLocation) throws VException {
		Engine.check();
		return Handles.put(new SqliteDb(Engine.locate.apply(inLocation)));
	}

	/** Made by newVSqliteDatabaseImp on the connection's server (here for the local connection). */
	public static long newVSqliteDatabaseClientImp(VSqliteDatabase self, VConnection inConnection, String inLocation)
			throws VException {
		return Remote.make(self, inConnection, "newVSqliteDatabaseImp", inLocation);
	}

	public static long GetAffectedRecordsImp(VSqliteDatabase self, long inImp) throws VException {
		return db(inImp).affected;
	}

	/** This object's own connection, while open: the stand-in shares none. */
	public static long GetConnectionCountImp(VSqliteDatabase self, long inImp) throws VException {
		return db(inImp).conn == null ? 0 : 1;
	}

	public static long GetStatementCountImp(VSqliteDatabase self, long inImp) throws VException {
		return db(inImp).stmts.size();
	}

	public static long GetLastInsertedRowIDImp(VSqliteDatabase self, long inImp) throws VException {
		return db(inImp).lastRowID();
	}

	public static boolean IsOpenImp(VSqliteDatabase self, long inImp) throws VException {
		return db(inImp).conn != null;
	}

	public static boolean IsReadOnlyImp(VSqliteDatabase self, long inImp) throws VException {
		try {
			return db(inImp).conn().isReadOnly();
		} catch (SQLException e) {
			throw Err.of(e);
		}
	}

	/** The file's name without its extension. */
	public static String GetNameImp(VSqliteDatabase self, long inImp) throws VException {
		String name = new File(db(inImp).location).getName();
		return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
	}

	public static boolean GetEnableSharedCacheImp(VSqliteDatabase self, long inImp) throws VException {
		return db(inImp).sharedCache;
	}

	/** Takes effect at the next Create or Open. */
	public static void SetEnableSharedCacheImp(VSqliteDatabase self, long inImp, boolean inValue) throws VException {
		db(inImp).sharedCache = inValue;
	}

	public static boolean ExistImp(VSqliteDatabase self, long inImp) throws VException {
		return new File(db(inImp).location).isFile();
	}

	public static long GetCurrentStatusImp(VSqliteDatabase self, long inImp, long inStatus) throws VException {
		return db(inImp).status(inStatus, false);
	}

	public static long GetHighestStatusImp(VSqliteDatabase self, long inImp, long inStatus) throws VException {
		return db(inImp).status(inStatus, true);
	}

	public static void CreateImp(VSqliteDatabase self, long inImp) throws VException {
		db(inImp).open(true);
	}

	public static void OpenImp(VSqliteDatabase self, long inImp) throws VException {
		db(inImp).open(false);
	}

	public static void CloseImp(VSqliteDatabase self, long inImp) throws VException {
		db(inImp).close();
	}

	public static void ThrowOutImp(VSqliteDatabase self, long inImp) throws VException {
		db(inImp).throwOut();
	}

	public static void BackupImp(VSqliteDatabase self, long inImp, String inLocation) throws VException {
		db(inImp).backup(inLocation);
	}

	public static VSqliteStatement CreateStatementImp(VSqliteDatabase self, long inImp, String inQuery)
			throws VException {
		SqliteDb db = db(inImp);
		db.conn();
		SqliteStmt s = new SqliteStmt(inQuery, db);
		db.stmts.add(s);
		return Handles.make(VSqliteStatement.class, s);
	}

	public static void CloseStatementImp(VSqliteDatabase self, long inImp, VSqliteStatement inStatement)
			throws VException {
		SqliteStmt s = Handles.of(inStatement, SqliteStmt.class);
		if (!db(inImp).stmts.remove(s))
			throw Err.of(Err.kNotFound, "The statement is not one of this SQLite database");
		s.close();
	}

	public static VSqliteStatement SqliteStatementImp(VSqliteDatabase self, long inImp, long inIndex)
			throws VException {
		SqliteDb db = db(inImp);
		if (inIndex < 0 || inIndex >= db.stmts.size())
			throw Err.badIndex(inIndex, db.stmts.size());
		return Handles.make(VSqliteStatement.class, db.stmts.get((int) inIndex));
	}

	public static void SqlExecuteImp(VSqliteDatabase self, long inImp, String inQuery) throws VException {
		db(inImp).execute(inQuery);
	}
}
