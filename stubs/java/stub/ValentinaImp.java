/*
 * Serves the library's static calls from process-wide fields on Engine, Report and Remote: the
 * init calls check the serials and set flags, and ShutdownImp closes the Db objects in Engine.open
 * before it clears Engine.initialized and closes the log. File queries read one property from the
 * map that Db.readProps gives and parse it. Database, table and connection results are wrapped by
 * Handles.make, and cursor or database arguments are unwrapped by Handles.of.
 */
package stub;

import com.midavex.vjava.VCursor;
import com.midavex.vjava.VDatabase;
import com.midavex.vjava.VTable;
import com.midavex.vjava.client.VConnection;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's global natives of com.midavex.vjava.Valentina. */
public final class ValentinaImp {
	private ValentinaImp() {
	}

	public static void InitImp(long inCacheSize, String inMacSerial, String inWinSerial, String inLinuxSerial)
			throws VException {
		Engine.checkSerials(inMacSerial, inWinSerial, inLinuxSerial);
		Engine.cacheSize = inCacheSize;
		Engine.initialized = true;
		Engine.log(Engine.kLogFunctions, "Init(" + inCacheSize + ")");
	}

	public static void InitReportsImp(String inMacSerial, String inWinSerial, String inLinuxSerial)
			throws VException {
		Engine.checkSerials(inMacSerial, inWinSerial, inLinuxSerial);
		Report.initialized = true;
	}

	public static void ShutdownReportsImp() throws VException {
		Report.initialized = false;
	}

	public static void ShutdownImp() throws VException {
		for (Db db : Engine.open)
			db.close();
		Engine.log(Engine.kLogFunctions, "Shutdown");
		Engine.initialized = false;
		Engine.closeLog();
	}

	public static void InitClientImp(long inCacheSize) throws VException {
		Remote.clientInitialized = true;
	}

	/** Closes every server connection of this process. */
	public static void ShutdownClientImp() throws VException {
		Remote.closeAll();
		Remote.clientInitialized = false;
	}

	/** The servers of that type on this machine (stub.Server announces itself in a file), as host:port. */
	public static String[] LocateBonjourServiceImp(String inType, String inDomain) throws VException {
		return Server.services(inType, inDomain);
	}

	public static void SetExtensionsImp(String inDesc, String inDat, String inBlb, String inInd) throws VException {
		Engine.extension = inDesc.startsWith(".") ? inDesc.substring(1) : inDesc;
	}

	public static String EscapeStringImp(String inStr) throws VException {
		return inStr.replace("'", "''");
	}

	public static long GetDatabaseFormatVersionImp(String inVdbFile) throws VException {
		return Long.parseLong(Db.readProps(inVdbFile).get("FormatVersion"));
	}

	public static long GetCurrentFormatVersionImp() throws VException {
		return Engine.kFormatVersion;
	}

	public static long GetSchemaVersionImp(String inVdbFile) throws VException {
		return Long.parseLong(Db.readProps(inVdbFile).get("SchemaVersion"));
	}

	public static int GetDatabaseModeImp(String inVdbFile) throws VException {
		return Integer.parseInt(Db.readProps(inVdbFile).get("Mode"));
	}

	public static boolean GetIsStructureEncryptedImp(String inVdbFile) throws VException {
		return Boolean.parseBoolean(Db.readProps(inVdbFile).get("StructureEncrypted"));
	}

	public static long GetCacheSizeImp() throws VException {
		return Engine.cacheSize;
	}

	public static long GetDatabaseCountImp() throws VException {
		return Engine.open.size();
	}

	public static VDatabase GetDatabaseImp(long inIndex) throws VException {
		try {
			return Handles.make(VDatabase.class, Engine.open.get((int) inIndex));
		} catch (IndexOutOfBoundsException e) {
			throw Err.badIndex(inIndex, Engine.open.size());
		}
	}

	public static int GetDebugLevelImp() throws VException {
		return Engine.debugLevel;
	}

	public static void SetDebugLevelImp(int inDebugLevel) throws VException {
		Engine.debugLevel = inDebugLevel;
	}

	public static boolean GetFlushEachLogImp() throws VException {
		return Engine.flushEachLog;
	}

	public static void SetFlushEachLogImp(boolean inFlushEachLog) throws VException {
		Engine.flushEachLog = inFlushEachLog;
	}

	public static VConnection GetLocalConnectionImp() throws VException {
		return Handles.make(VConnection.class, LocalConnection.INSTANCE);
	}

	public static String GetVersionImp() throws VException {
		return Engine.kVersion;
	}

	public static long ImportAnalyseImp(String inFile, String inFldDelimeter, String inLineDelimeter, String inEncoding,
			boolean inHasColumnHeader) throws VException {
		long most = 0;
		for (String[] line : Cur.readText(inFile, inFldDelimeter, inLineDelimeter, inEncoding, inHasColumnHeader))
			most = Math.max(most, line.length);
		return most;
	}

	public static VTable CopyCursorToNewTableImp(VCursor inSourceCursor, VDatabase inTargetDatabase,
			String inNewTableName, long inNewTableStorage, boolean inCopyRecords) throws VException {
		Cur c = Handles.of(inSourceCursor, Cur.class);
		Db db = Handles.of(inTargetDatabase, Db.class);
		if (c == null || db == null)
			throw Err.of(Err.kBadArgument, "A cursor and a target database are needed");
		return Handles.make(VTable.class, c.copyTo(db, inNewTableName, inNewTableStorage, inCopyRecords));
	}
}
