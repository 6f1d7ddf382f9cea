package stub;

import com.midavex.vjava.VSqliteDatabase;
import com.midavex.vjava.client.VConnection;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.VSqliteDatabase. */
public final class VSqliteDatabaseImp {
	private VSqliteDatabaseImp() {
	}

	/** Made by newVSqliteDatabaseImp on the connection's server (here for the local connection). */
	public static long newVSqliteDatabaseClientImp(VSqliteDatabase self, VConnection inConnection, String inLocation)
			throws VException {
		return Remote.make(self, inConnection, "newVSqliteDatabaseImp", inLocation);
	}
}
