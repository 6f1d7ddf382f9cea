package stub;

import com.midavex.vjava.VCursor;
import com.midavex.vjava.VNotificationCenter;
import com.midavex.vjava.VNotificationQueue;
import com.midavex.vjava.VQueryResult;
import com.midavex.vjava.client.VConnection;
import com.midavex.vjava.enums.EVCursorDirection;
import com.midavex.vjava.enums.EVCursorLocation;
import com.midavex.vjava.enums.EVLockType;
import com.midavex.vjava.utils.VException;

/**
 * Stand-in for the engine's natives of com.midavex.vjava.client.VConnection. Its state is the local
 * connection, a server connection (Remote.Link: its calls go to the server), or on the server a
 * client's session (Server.Session), whose own SQL runs SET PROPERTY, USE name, and else goes to the
 * database in use.
 */
public final class VConnectionImp {
	private VConnectionImp() {
	}

	static Object state(long imp) throws VException {
		return Handles.get(imp, Object.class);
	}

	public static long newConnectionImp(VConnection self, String inHost, String inUserName, String inUserPassword,
			long inPort, long inTimeOut, String inOptions) throws VException {
		if (!Remote.clientInitialized && !Engine.initialized)
			throw Err.of(Err.kNotInitialized, "The client is not initialized (InitClient)");
		return Handles.put(new Remote.Link(inHost, inUserName, inUserPassword, inPort, inTimeOut));
	}

	public static boolean IsConnectedImp(VConnection self, long imp) throws VException {
		Object s = state(imp);
		return !(s instanceof Remote.Link) || ((Remote.Link) s).isOpen();
	}

	public static String GetHostNameImp(VConnection self, long imp) throws VException {
		Object s = state(imp);
		return s instanceof Remote.Link ? ((Remote.Link) s).host : "localhost";
	}

	public static String GetUserNameImp(VConnection self, long imp) throws VException {
		Object s = state(imp);
		return s instanceof Remote.Link ? ((Remote.Link) s).user : s instanceof Server.Session ? ((Server.Session) s).user : "";
	}

	public static long GetPortImp(VConnection self, long imp) throws VException {
		Object s = state(imp);
		return s instanceof Remote.Link ? ((Remote.Link) s).port : 0;
	}

	public static void OpenImp(VConnection self, long imp) throws VException {
		if (state(imp) instanceof Remote.Link)
			((Remote.Link) state(imp)).open();
	}

	public static void CloseImp(VConnection self, long imp) throws VException {
		if (state(imp) instanceof Remote.Link)
			((Remote.Link) state(imp)).close();
	}

	public static void UseSSLImp(VConnection self, long imp) throws VException {
		if (state(imp) instanceof Remote.Link)
			((Remote.Link) state(imp)).ssl = true;
	}

	/** Open then also opens the notification link, and the server keeps a queue for this connection. */
	public static void UseNotificationsImp(VConnection self, long imp) throws VException {
		if (state(imp) instanceof Remote.Link)
			((Remote.Link) state(imp)).notifications = true;
	}

	/** The notification link goes to this port instead of the one the server tells at login. */
	public static void ForceUseNotificationPortImp(VConnection self, long imp, long inPort) throws VException {
		if (state(imp) instanceof Remote.Link)
			((Remote.Link) state(imp)).notifyPort = inPort;
	}

	public static long SqlExecuteImp(VConnection self, long imp, String inQuery, Object[] inBinds) throws VException {
		Object s = state(imp);
		if (s instanceof Remote.Link)
			return (Long) Remote.on((Remote.Link) s, self, "SqlExecuteImp", imp, inQuery, inBinds);
		if (LocalConnection.run(inQuery, inBinds) || s instanceof Server.Session && ((Server.Session) s).use(inQuery))
			return 0;
		return session(s, inQuery).db().SqlExecute(inQuery, inBinds);
	}

	public static VCursor SqlSelectImp(VConnection self, long imp, String inQuery, long inCursorLocation,
			long inLockType, long inCursorDirection, Object[] inBinds) throws VException {
		Object s = state(imp);
		if (s instanceof Remote.Link)
			return (VCursor) Remote.on((Remote.Link) s, self, "SqlSelectImp", imp, inQuery, inCursorLocation,
					inLockType, inCursorDirection, inBinds);
		return session(s, inQuery).db().SqlSelect(inQuery, EVCursorLocation.get((int) inCursorLocation),
				EVLockType.get((int) inLockType), EVCursorDirection.get((int) inCursorDirection), inBinds);
	}

	public static VQueryResult SqlQueryImp(VConnection self, long imp, String inQuery, long inCursorLocation,
			long inLockType, long inCursorDirection, Object[] inBinds) throws VException {
		Object s = state(imp);
		if (s instanceof Remote.Link)
			return (VQueryResult) Remote.on((Remote.Link) s, self, "SqlQueryImp", imp, inQuery, inCursorLocation,
					inLockType, inCursorDirection, inBinds);
		if (LocalConnection.run(inQuery, inBinds) || s instanceof Server.Session && ((Server.Session) s).use(inQuery))
			return Handles.make(VQueryResult.class, new QueryResult(0, 0, null, 0));
		return session(s, inQuery).db().SqlQuery(inQuery, EVCursorLocation.get((int) inCursorLocation),
				EVLockType.get((int) inLockType), EVCursorDirection.get((int) inCursorDirection), inBinds);
	}

	private static Server.Session session(Object s, String query) throws VException {
		if (!(s instanceof Server.Session))
			throw Err.of(Err.kSql, "The local connection does not understand: " + query);
		return (Server.Session) s;
	}

	public static VNotificationCenter GetNotificationCenterImp(VConnection self, long imp) throws VException {
		Object s = state(imp);
		if (s instanceof Remote.Link)
			return (VNotificationCenter) Remote.on((Remote.Link) s, self, "GetNotificationCenterImp", imp);
		return Handles.make(VNotificationCenter.class, member(s));
	}

	public static VNotificationQueue GetNotificationQueueImp(VConnection self, long imp) throws VException {
		Object s = state(imp);
		if (s instanceof Remote.Link)
			return (VNotificationQueue) Remote.on((Remote.Link) s, self, "GetNotificationQueueImp", imp);
		VNotificationCenterImp.Member m = member(s);
		m.open(true);
		return Handles.make(VNotificationQueue.class, m);
	}

	private static VNotificationCenterImp.Member member(Object s) throws VException {
		return s instanceof Server.Session ? ((Server.Session) s).member() : VNotificationCenterImp.LOCAL_MEMBER;
	}
}
