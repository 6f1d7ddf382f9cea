package stub;

import com.midavex.vjava.VSqliteCursor;
import com.midavex.vjava.VSqliteStatement;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.VSqliteCursor; its constructor gives an empty cursor. */
public final class VSqliteCursorImp {
	private VSqliteCursorImp() {
	}

	static SqliteCursor cur(long imp) throws VException {
		return Handles.get(imp, SqliteCursor.class);
	}

	public static long newSqliteCursorImp(VSqliteCursor self) throws VException {
		Engine.check();
		return Handles.put(new SqliteCursor(null));
	}

	public static long GetColumnCountImp(VSqliteCursor self, long inImp) throws VException {
		return cur(inImp).names.length;
	}

	public static long GetRecordCountImp(VSqliteCursor self, long inImp) throws VException {
		return cur(inImp).rows.size();
	}

	public static long GetCurrentRecordImp(VSqliteCursor self, long inImp) throws VException {
		return cur(inImp).current;
	}

	public static void SetCurrentRecordImp(VSqliteCursor self, long inImp, long inRecordNumber) throws VException {
		cur(inImp).moveTo(inRecordNumber);
	}

	public static String GetColumnNameImp(VSqliteCursor self, long inImp, long inColumnIndex) throws VException {
		SqliteCursor c = cur(inImp);
		return c.names[c.column(inColumnIndex)];
	}

	public static String GetColumnTypeImp(VSqliteCursor self, long inImp, long inColumnIndex) throws VException {
		SqliteCursor c = cur(inImp);
		return c.types[c.column(inColumnIndex)];
	}

	public static String GetColumnTableNameImp(VSqliteCursor self, long inImp, long inColumnIndex) throws VException {
		SqliteCursor c = cur(inImp);
		return c.tables[c.column(inColumnIndex)];
	}

	public static VSqliteStatement GetSqliteStatementImp(VSqliteCursor self, long inImp) throws VException {
		return Handles.make(VSqliteStatement.class, cur(inImp).stmt);
	}

	public static boolean FirstRecordImp(VSqliteCursor self, long inImp) throws VException {
		return cur(inImp).move(1);
	}

	public static boolean LastRecordImp(VSqliteCursor self, long inImp) throws VException {
		SqliteCursor c = cur(inImp);
		return c.move(c.rows.size());
	}

	public static boolean NextRecordImp(VSqliteCursor self, long inImp) throws VException {
		SqliteCursor c = cur(inImp);
		return c.move(c.current + 1);
	}

	public static boolean PrevRecordImp(VSqliteCursor self, long inImp) throws VException {
		SqliteCursor c = cur(inImp);
		return c.move(c.current - 1);
	}

	/** Long for INTEGER, Double for REAL, String for TEXT, byte[] for BLOB, null for NULL. */
	public static Object GetValueImp(VSqliteCursor self, long inImp, long inColumnIndex) throws VException {
		return cur(inImp).value(inColumnIndex);
	}
}
