package stub;

import com.midavex.vjava.client.VClientInfo;
import com.midavex.vjava.client.VDatabaseInfo;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.client.VDatabaseInfo (on the server). */
public final class VDatabaseInfoImp {
	private VDatabaseInfoImp() {
	}

	static Server.DbInfo info(long imp) throws VException {
		return Handles.get(imp, Server.DbInfo.class);
	}

	public static long GetClientCountImp(VDatabaseInfo self, long imp) throws VException {
		return info(imp).clients.size();
	}

	public static long GetCursorCountImp(VDatabaseInfo self, long imp) throws VException {
		return info(imp).cursors;
	}

	public static String GetNameImp(VDatabaseInfo self, long imp) throws VException {
		return info(imp).name;
	}

	public static String GetPathImp(VDatabaseInfo self, long imp) throws VException {
		return info(imp).path;
	}

	public static VClientInfo ClientInfoImp(VDatabaseInfo self, long imp, long inIndex) throws VException {
		Server.DbInfo i = info(imp);
		if (inIndex < 0 || inIndex >= i.clients.size())
			throw Err.badIndex(inIndex, i.clients.size());
		return Handles.make(VClientInfo.class, i.clients.get((int) inIndex));
	}

	public static void RefreshImp(VDatabaseInfo self, long imp) throws VException {
		info(imp).refresh();
	}
}
