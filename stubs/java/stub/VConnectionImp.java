package stub;

import com.midavex.vjava.VQueryResult;
import com.midavex.vjava.client.VConnection;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.client.VConnection. */
public final class VConnectionImp {
	private VConnectionImp() {
	}

	public static VQueryResult SqlQueryImp(VConnection self, long imp, String inQuery, long inCursorLocation,
			long inLockType, long inCursorDirection, Object[] inBinds) throws VException {
		H.get(imp, LocalConnection.class);
		if (!LocalConnection.run(inQuery))
			throw Err.of(Err.kSql, "The local connection does not understand: " + inQuery);
		return H.make(VQueryResult.class, new QueryResult(0, 0, null, 0));
	}
}
