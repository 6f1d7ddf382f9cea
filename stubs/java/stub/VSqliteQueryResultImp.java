package stub;

import com.midavex.vjava.VSqliteCursor;
import com.midavex.vjava.VSqliteQueryResult;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.VSqliteQueryResult. */
public final class VSqliteQueryResultImp {
	private VSqliteQueryResultImp() {
	}

	public static VSqliteCursor GetCursorImp(VSqliteQueryResult self, long inImp) throws VException {
		return Handles.make(VSqliteCursor.class, Handles.get(inImp, SqliteResult.class).cursor);
	}

	public static long GetLastInsertedRowIDImp(VSqliteQueryResult self, long inImp) throws VException {
		return Handles.get(inImp, SqliteResult.class).lastRowID;
	}

	public static long GetAffectedRecordsImp(VSqliteQueryResult self, long inImp) throws VException {
		return Handles.get(inImp, SqliteResult.class).affected;
	}
}
