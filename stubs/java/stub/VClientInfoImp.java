package stub;

import com.midavex.vjava.client.VClientInfo;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.client.VClientInfo (on the server). */
public final class VClientInfoImp {
	private VClientInfoImp() {
	}

	static Server.Client c(long imp) throws VException {
		return Handles.get(imp, Server.Client.class);
	}

	public static String GetAddressImp(VClientInfo self, long imp) throws VException {
		return c(imp).address();
	}

	public static long GetConnectionIDImp(VClientInfo self, long imp) throws VException {
		return c(imp).id();
	}

	public static long GetCursorCountImp(VClientInfo self, long imp) throws VException {
		return c(imp).cursors();
	}

	public static String GetLoginImp(VClientInfo self, long imp) throws VException {
		return c(imp).login();
	}

	public static long GetPortImp(VClientInfo self, long imp) throws VException {
		return c(imp).port();
	}
}
