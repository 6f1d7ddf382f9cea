package stub;

import com.midavex.vjava.VCursor;
import com.midavex.vjava.VQueryResult;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.VQueryResult. */
public final class VQueryResultImp {
	private VQueryResultImp() {
	}

	public static int GetTypeImp(VQueryResult self, long inImp) throws VException {
		return Handles.get(inImp, QueryResult.class).type;
	}

	public static int GetFlagsImp(VQueryResult self, long inImp) throws VException {
		return Handles.get(inImp, QueryResult.class).flags;
	}

	public static VCursor AsCursorImp(VQueryResult self, long inImp) throws VException {
		QueryResult r = Handles.get(inImp, QueryResult.class);
		if (r.cursor == null)
			throw Err.of(Err.kBadArgument, "The query result is not a cursor");
		return Handles.make(VCursor.class, r.cursor);
	}

	public static long AsULongImp(VQueryResult self, long inImp) throws VException {
		return Handles.get(inImp, QueryResult.class).count;
	}
}
