package stub;

import com.midavex.vjava.VSqliteCursor;
import com.midavex.vjava.VSqliteDatabase;
import com.midavex.vjava.VSqliteQueryResult;
import com.midavex.vjava.VSqliteStatement;
import com.midavex.vjava.utils.VException;

/**
 * Stand-in for the engine's natives of com.midavex.vjava.VSqliteStatement. A statement made by its
 * constructor belongs to no database: it can tell its text and status, but runs nothing.
 */
public final class VSqliteStatementImp {
	private VSqliteStatementImp() {
	}

	static SqliteStmt st(long imp) throws VException {
		return Handles.get(imp, SqliteStmt.class);
	}

	public static long newSqliteStatementImp(VSqliteStatement self, String inQuery) throws VException {
		Engine.check();
		return Handles.put(new SqliteStmt(inQuery, null));
	}

	public static String GetOriginalQueryImp(VSqliteStatement self, long imp) throws VException {
		return st(imp).original;
	}

	public static String GetQueryImp(VSqliteStatement self, long imp) throws VException {
		return st(imp).query();
	}

	public static String GetUnusedQueryImp(VSqliteStatement self, long imp) throws VException {
		return st(imp).unused();
	}

	/** The statement's status (SqliteStmt.kWaitingBinds ...); inStatus selects nothing more. */
	public static long GetCurrentStatusImp(VSqliteStatement self, long imp, long inStatus) throws VException {
		return st(imp).status;
	}

	public static void PrepareImp(VSqliteStatement self, long imp) throws VException {
		st(imp).prepare();
	}

	public static VSqliteDatabase DatabaseImp(VSqliteStatement self, long imp) throws VException {
		return Handles.make(VSqliteDatabase.class, st(imp).db);
	}

	public static void SqlBindImp(VSqliteStatement self, long imp, Object[] inBinds) throws VException {
		st(imp).bind(inBinds);
	}

	public static void SqlMultiRowBindImp(VSqliteStatement self, long imp, Object[][] inBinds) throws VException {
		st(imp).multiBind(inBinds);
	}

	/** Returns the number of rows changed. */
	public static long SqlExecuteImp(VSqliteStatement self, long imp) throws VException {
		SqliteStmt s = st(imp);
		s.run();
		return s.db.affected;
	}

	/** Every cursor is read whole into the client, whatever the location asked. */
	public static VSqliteCursor SqlSelectImp(VSqliteStatement self, long imp, long inCursorLocation)
			throws VException {
		return Handles.make(VSqliteCursor.class, st(imp).select());
	}

	public static VSqliteQueryResult SqlQueryImp(VSqliteStatement self, long imp, long inCursorLocation)
			throws VException {
		SqliteStmt s = st(imp);
		SqliteCursor c = s.run();
		return Handles.make(VSqliteQueryResult.class, new SqliteResult(c, s.db.lastRowID(), s.db.affected));
	}

	public static String SqlSelectAsJSONImp(VSqliteStatement self, long imp) throws VException {
		return st(imp).run().json();
	}

	public static void CloseCursorImp(VSqliteStatement self, long imp, VSqliteCursor inCursor) throws VException {
		st(imp).closeCursor(Handles.of(inCursor, SqliteCursor.class));
	}

	public static boolean PrepareAndExecuteOneCommandImp(VSqliteStatement self, long imp) throws VException {
		return st(imp).one();
	}

	public static void PrepareAndExecuteAllCommandsImp(VSqliteStatement self, long imp) throws VException {
		st(imp).all();
	}
}
