package stub;

import com.midavex.vjava.VCursor;
import com.midavex.vjava.VQueryResult;
import com.midavex.vjava.client.VConnection;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.client.VConnection. */
public final class VConnectionImp {
	private VConnectionImp() {
	}

	public static VQueryResult SqlQueryImp(VConnection self, long imp, String inQuery, long inCursorLocation,
			long inLockType, long inCursorDirection, Object[] inBinds) throws VException {
		return H.make(VQueryResult.class, SqlRun.local(imp, inQuery, SqlRun.kQuery));
	}

	// SQL and cursors
	public static long SqlExecuteImp(VConnection self, long imp, String inQuery, Object[] inBinds) throws VException {
		return SqlRun.local(imp, inQuery, SqlRun.kExecute).count;
	}

	public static VCursor SqlSelectImp(VConnection self, long imp, String inQuery, long inCursorLocation,
			long inLockType, long inCursorDirection, Object[] inBinds) throws VException {
		return H.make(VCursor.class, SqlRun.local(imp, inQuery, SqlRun.kSelect).cursor);
	}
}
