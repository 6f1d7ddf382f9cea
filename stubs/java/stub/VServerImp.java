package stub;

import com.midavex.vjava.client.VConnection;
import com.midavex.vjava.client.VDatabaseInfo;
import com.midavex.vjava.client.VServer;
import com.midavex.vjava.utils.VException;

import java.util.List;

/**
 * Stand-in for the engine's natives of com.midavex.vjava.client.VServer: made through a server
 * connection, it runs on the server (stub.Server) as that connection; every call but Version needs an
 * admin user.
 */
public final class VServerImp {
	private VServerImp() {
	}

	static Server.Session admin(long imp) throws VException {
		Server.Session s = Handles.get(imp, Server.Session.class);
		if (!Server.isAdmin(s.user))
			throw Err.of(Err.kDenied, "The user " + s.user + " is not an administrator of the server");
		return s;
	}

	public static long newVServerImp(VServer self, VConnection inConnection) throws VException {
		Object s = Handles.of(inConnection, Object.class);
		if (s instanceof Remote.Link)
			return Remote.make(self, inConnection, "newVServerImp", inConnection);
		if (s instanceof Server.Session)
			return Handles.put(s);
		throw Err.of(Err.kBadArgument, "Not a server connection");
	}

	public static long GetConnectionCountImp(VServer self, long imp) throws VException {
		admin(imp);
		return Server.sessions.size();
	}

	public static long GetDatabaseCountImp(VServer self, long imp) throws VException {
		admin(imp);
		return Server.databases().size();
	}

	public static long GetUserCountImp(VServer self, long imp) throws VException {
		admin(imp);
		return Server.users.size();
	}

	public static String GetVersionImp(VServer self, long imp) throws VException {
		Handles.get(imp, Server.Session.class);
		return Engine.kVersion;
	}

	public static void RestartImp(VServer self, long imp) throws VException {
		admin(imp);
		Server.restart();
	}

	/** The server stops once this call's reply is sent. */
	public static void ShutdownImp(VServer self, long imp) throws VException {
		admin(imp);
		Server.shutdown = true;
	}

	public static void CancelConnectionImp(VServer self, long imp, long inConnectionID) throws VException {
		admin(imp);
		for (Server.Session s : Server.sessions)
			if (s.id == inConnectionID) {
				s.end();
				return;
			}
		throw Err.of(Err.kNotFound, "No connection " + inConnectionID);
	}

	public static void RefreshImp(VServer self, long imp) throws VException {
		admin(imp);
		Server.load();
	}

	public static String GetVariableImp(VServer self, long imp, String inName) throws VException {
		admin(imp);
		String v = Engine.properties.get(inName);
		if (v == null)
			throw Err.of(Err.kNotFound, "No server variable " + inName);
		return v;
	}

	public static void SetVariableImp(VServer self, long imp, String inName, String inValue) throws VException {
		admin(imp);
		Engine.property(inName, inValue);
	}

	public static void RegisterDatabaseImp(VServer self, long imp, String inDbName, String inServerPath)
			throws VException {
		admin(imp);
		Server.register(Server.dbs, inDbName, inServerPath);
	}

	public static boolean UnregisterDatabaseImp(VServer self, long imp, String inDbName) throws VException {
		admin(imp);
		return Server.unregister(Server.dbs, inDbName);
	}

	public static void RegisterProjectImp(VServer self, long imp, String inProjectName, String inServerPath)
			throws VException {
		admin(imp);
		Server.register(Server.projects, inProjectName, inServerPath);
	}

	public static boolean UnregisterProjectImp(VServer self, long imp, String inProjectName) throws VException {
		admin(imp);
		return Server.unregister(Server.projects, inProjectName);
	}

	public static void AddUserImp(VServer self, long imp, String inUserName, String inPassword, boolean isAdmin)
			throws VException {
		admin(imp);
		synchronized (Server.class) {
			if (Server.users.containsKey(inUserName))
				throw Err.of(Err.kExists, "The user " + inUserName + " exists");
			Server.setUser(inUserName, inPassword, isAdmin);
		}
	}

	public static void RemoveUserImp(VServer self, long imp, String inUserName) throws VException {
		admin(imp);
		synchronized (Server.class) {
			Server.user(inUserName);
			Server.users.remove(inUserName);
			Server.save(Server.users);
		}
	}

	public static void ChangeUserPasswordImp(VServer self, long imp, String inUserName, String inNewPassword)
			throws VException {
		admin(imp);
		synchronized (Server.class) {
			Server.setUser(inUserName, inNewPassword, Server.user(inUserName)[0].equals("admin"));
		}
	}

	private static String userAt(long imp, long index) throws VException {
		admin(imp);
		List<String> names = Server.userNames();
		if (index < 0 || index >= names.size())
			throw Err.badIndex(index, names.size());
		return names.get((int) index);
	}

	public static String GetUserNameImp(VServer self, long imp, long inUserIndex) throws VException {
		return userAt(imp, inUserIndex);
	}

	public static boolean GetUserIsAdminImp(VServer self, long imp, long inUserIndex) throws VException {
		return Server.isAdmin(userAt(imp, inUserIndex));
	}

	public static VDatabaseInfo DatabaseInfoImp(VServer self, long imp, long inIndex) throws VException {
		admin(imp);
		List<String[]> all = Server.databases();
		if (inIndex < 0 || inIndex >= all.size())
			throw Err.badIndex(inIndex, all.size());
		return Handles.make(VDatabaseInfo.class, new Server.DbInfo(all.get((int) inIndex)[0], all.get((int) inIndex)[1]));
	}
}
