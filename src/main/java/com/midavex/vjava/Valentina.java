package com.midavex.vjava;

import com.midavex.vjava.client.VConnection;
import com.midavex.vjava.enums.EVDbMode;
import com.midavex.vjava.enums.EVDebugLevel;
import com.midavex.vjava.enums.EVStorageType;
import com.midavex.vjava.utils.VException;

import java.io.File;
import java.net.URLDecoder;
import java.security.CodeSource;

/**
 * Provides methods to connect to databases and initialize the engine.
 * 
 *
 */
public final class Valentina {

	static {
		// Runs on first use of the class, so the library is loaded before any native method below
		// can be called.
		LoadVjavaLibrary();
	}

	public static void LoadVjavaLibrary() {
		// The arm test runs first, so a 32-bit ARM JVM gets the armhf library. "aarch64" does not
		// contain "arm", so 64-bit ARM falls through to the data-model checks. If
		// sun.arch.data.model is neither "32" nor "64", nothing is loaded and the first native
		// call fails with UnsatisfiedLinkError.
		if (System.getProperty("os.arch").contains("arm")) {
			// loadLibrary adds the platform prefix and suffix and searches java.library.path. For
			// example, the x64 name becomes libvjava_release_x64.so on Linux or
			// vjava_release_x64.dll on Windows.
			System.loadLibrary("vjava_release_armhf_32");
		} else if ("32".equals(System.getProperty("sun.arch.data.model"))) {
			System.loadLibrary("vjava_release_x86");

		} else if ("64".equals(System.getProperty("sun.arch.data.model"))) {
			System.loadLibrary("vjava_release_x64");
		}
	}

	/**
	 * 
	 * Initialize Valentina engine without products serial numbers.
	 * 
	 * 
	 */
	public static void Init(long inCacheSize) throws VException {
		Init(inCacheSize, "", "", "");
	}

	/**
	 * 
	 * Initialize Valentina engine with products serial numbers.
	 * 
	 * 
	 */
	public static void Init(long inCacheSize, String inMacSerial) throws VException {
		Init(inCacheSize, inMacSerial, "", "");
	}

	/**
	 * 
	 * Initialize Valentina engine with products serial numbers.
	 * 
	 * 
	 */
	public static void Init(long inCacheSize, String inMacSerial, String inWinSerial) throws VException {
		Init(inCacheSize, inMacSerial, inWinSerial, "");
	}

	/**
	 * 
	 * Initialize Valentina engine with products serial numbers.
	 * 
	 * 
	 */
	public static void Init(long inCacheSize, String inMacSerial, String inWinSerial, String inLinuxSerial)
			throws VException {
		// Engine init comes first because the log property is set through the local connection it
		// provides. Any failure while setting the log location is swallowed, so Init still
		// completes.
		Valentina.InitImp(inCacheSize, inMacSerial, inWinSerial, inLinuxSerial);
		try {
			VConnection conn = Valentina.LocalConnection();
			// The path is escaped because it sits inside a quoted SQL literal. A folder name with
			// an apostrophe would otherwise end the literal early.
			conn.SqlQuery("SET PROPERTY LogFilesLocation TO '" + EscapeString(LogsFolder()) + "'");
		} catch (Exception e) {

		}

	}

	/**
	 * 
	 * Initialize Valentina in client shared network mode engine.
	 * 
	 * 
	 */
	public static void InitClient(long inCacheSize) throws VException {
		Valentina.InitClientImp(inCacheSize);
	}

	/**
	 * 
	 * Initialize Valentina Reports without products serial numbers.
	 * 
	 * 
	 */
	public static void InitReports() throws VException {
		Valentina.InitReportsImp("", "", "");
	}

	/**
	 * 
	 * Initialize Valentina Reports with products serial numbers.
	 * 
	 * 
	 */
	public static void InitReports(String inMacSerial) throws VException {
		Valentina.InitReportsImp(inMacSerial, "", "");
	}

	/**
	 * 
	 * Initialize Valentina Reports with products serial numbers.
	 * 
	 * 
	 */
	public static void InitReports(String inMacSerial, String inWinSerial) throws VException {
		Valentina.InitReportsImp(inMacSerial, inWinSerial, "");
	}

	/**
	 * 
	 * Initialize Valentina Reports with products serial numbers.
	 * 
	 * 
	 */
	public static void InitReports(String inMacSerial, String inWinSerial, String inLinuxSerial) throws VException {
		Valentina.InitReportsImp(inMacSerial, inWinSerial, inLinuxSerial);
	}

	/**
	 * 
	 * Shut down (terminates) the entire Valentina engine.
	 * 
	 * 
	 */
	public static void Shutdown() throws VException {
		Valentina.ShutdownImp();
	}

	/**
	 * 
	 * Shut down Valentina in client shared network mode engine.
	 * 
	 * 
	 */
	public static void ShutdownClient() throws VException {
		Valentina.ShutdownClientImp();
	}

	/**
	 * 
	 * Shut down Valentina Reports.
	 * 
	 * 
	 */
	public static void ShutdownReports() throws VException {
		Valentina.ShutdownReportsImp();
	}

	/**
	 * 
	 * Set the extension. Must be done before any database is loaded/created.
	 * 
	 * 
	 */
	public static void SetExtensions(String inDesc, String inDat, String inBlb, String inInd) throws VException {
		Valentina.SetExtensionsImp(inDesc, inDat, inBlb, inInd);
	}

	/**
	 * 
	 * Escape a SQL string for use within a SQL statement.
	 * 
	 *
	 * @param inStr
	 * 			String to escape.
	 * 
	 */
	public static String EscapeString(String inStr) throws VException {
		return Valentina.EscapeStringImp(inStr);
	}

	/**
	 * 
	 * Get the format version of a database file.
	 * 
	 *
	 * @param inVdbFile
	 * 			The database file path.
	 * 
	 */
	public static long GetDatabaseFormatVersion(String inVdbFile) throws VException {
		return Valentina.GetDatabaseFormatVersionImp(inVdbFile);
	}

	/**
	 * 
	 * Get the current format version of Valentina engine.
	 * 
	 * 
	 */
	public static long CurrentFormatVersion() throws VException {
		return Valentina.GetCurrentFormatVersionImp();
	}

	/**
	 * 
	 * Get the current schema version of database.
	 * 
	 * 
	 */
	public static long GetSchemaVersion(String inVdbFile) throws VException {
		return Valentina.GetSchemaVersionImp(inVdbFile);
	}

	/**
	 * 
	 * Returns the mode of a database file.
	 * 
	 *
	 * @param inVdbFile
	 * 			The database file path.
	 * 
	 */
	public static EVDbMode GetDatabaseMode(String inVdbFile) throws VException {
		return EVDbMode.get(GetDatabaseModeImp(inVdbFile));
	}

	/**
	 * 
	 * Tells if the structure of file is encrypted.
	 * 
	 *
	 * @param inVdbFile
	 * 			The database file path.
	 * 
	 */
	public static boolean GetIsStructureEncrypted(String inVdbFile) throws VException {
		return Valentina.GetIsStructureEncryptedImp(inVdbFile);
	}

	/**
	 * 
	 * Locate Valentina services of the given type in local network.
	 * 
	 *
	 * @param inType
	 * 			The service type to locate.
	 * @param inDomain
	 * 			The domain to search in.
	 * 
	 */
	public static String[] LocateBonjourService(String inType, String inDomain) throws VException {
		return Valentina.LocateBonjourServiceImp(inType, inDomain);
	}

	/**
	 * 
	 * Get the cache size set at Init() call.
	 * 
	 * 
	 */
	public static long CacheSize() throws VException {
		return Valentina.GetCacheSizeImp();
	}

	/**
	 * 
	 * Returns how many databases are currently opened in the current process.
	 * 
	 * 
	 */
	public static long DatabaseCount() throws VException {
		return Valentina.GetDatabaseCountImp();
	}

	/**
	 * 
	 * Returns the database at inIndex position.
	 * 
	 *
	 * @param inIndex
	 * 			Zero based index of database.
	 * 
	 */
	public static VDatabase Database(long inIndex) throws VException {
		// Valid indexes run from 0 to DatabaseCount() - 1.
		return Valentina.GetDatabaseImp(inIndex);
	}

	/**
	 * 
	 * Get the debug level.
	 *                           
	 */
	public static EVDebugLevel DebugLevel() throws VException {
		return EVDebugLevel.get(Valentina.GetDebugLevelImp());
	}

	/**
	 * 
	 * Set the debug level.
	 * 
	 *
	 * @param inDebugLevel
	 * 			The new Debug level.
	 * 
	 */
	public static void DebugLevel(EVDebugLevel inDebugLevel) throws VException {
		// A null level throws NullPointerException before the native call.
		Valentina.SetDebugLevelImp(inDebugLevel.value());
	}

	/**
	 * 
	 * Returns whether each log line is flushed immediately after each write.
	 * 
	 */
	public static boolean FlushEachLog() throws VException {
		return Valentina.GetFlushEachLogImp();
	}

	/**
	 * 
	 * Sets whether each log line is flushed immediately after each write.
	 * 
	 *
	 * @param inFlushEachLog
	 * 			Whether or not to flush logs.
	 * 
	 */
	public static void FlushEachLog(boolean inFlushEachLog) throws VException {
		Valentina.SetFlushEachLogImp(inFlushEachLog);
	}

	/**
	 * 
	 * Returns the internal Valentina connection.
	 * 
	 * 
	 */
	public static VConnection LocalConnection() throws VException {
		return Valentina.GetLocalConnectionImp();
	}

	/**
	 * 
	 * Returns current version of Valentina.
	 * 
	 * 
	 */
	public static String Version() throws VException {
		return Valentina.GetVersionImp();
	}

	/**
	 * 
	 * Analyze a text file to create temporary table.
	 * 
	 *
	 * @param inFile
	 * 			Input file path.
	 * @param inFldDelimeter
	 * 			Field delimiter.
	 * @param inLineDelimeter
	 * 			Line delimiter.
	 * @param inEncoding
	 * 			Encoding of the file.
	 * @param inHasColumnHeader
	 * 			Whether the first line holds the column names.
	 * 
	 */
	public static long ImportTextAnalyse(String inFile, String inFldDelimeter, String inLineDelimeter,
			String inEncoding, boolean inHasColumnHeader) throws VException {
		return Valentina.ImportAnalyseImp(inFile, inFldDelimeter, inLineDelimeter, inEncoding, inHasColumnHeader);
	}

	/**
	 * 
	 * Copy Cursor To New Table.
	 * 
	 *
	 * @param inNewTableStorage
	 * 			Storage type of the new table.
	 * @param inCopyRecords
	 * 			If true, the records of the source cursor will be copied to destination table.
	 * 
	 */
	public static VTable CopyCursorToNewTable(VCursor inSourceCursor, VDatabase inTargetDatabase, String inNewTableName,
			EVStorageType inNewTableStorage, boolean inCopyRecords) throws VException {
		return Valentina.CopyCursorToNewTableImp(inSourceCursor, inTargetDatabase, inNewTableName,
				inNewTableStorage.value(), inCopyRecords);
	}

	/**
	 * 
	 * Copy Cursor To New Table, copying the records.
	 * 
	 *
	 * @param inNewTableStorage
	 * 			Storage type of the new table.
	 * 
	 */
	public static VTable CopyCursorToNewTable(VCursor inSourceCursor, VDatabase inTargetDatabase, String inNewTableName,
			EVStorageType inNewTableStorage) throws VException {
		return CopyCursorToNewTable(inSourceCursor, inTargetDatabase, inNewTableName, inNewTableStorage, true);
	}

	/**
	 * 
	 * Copy Cursor To New Table with default storage, copying the records.
	 * 
	 * 
	 */
	public static VTable CopyCursorToNewTable(VCursor inSourceCursor, VDatabase inTargetDatabase, String inNewTableName)
			throws VException {
		// Passes kDefault straight to native code rather than through the four-argument overload;
		// both copy the records.
		return Valentina.CopyCursorToNewTableImp(inSourceCursor, inTargetDatabase, inNewTableName,
				EVStorageType.kDefault.value(), true);
	}

	/**
	 * Returns "vlogs" beside the jar or class directory holding this class, ending with a
	 * separator. If anything fails, the relative "vlogs/" is kept, which resolves against the
	 * working directory.
	 */
	private static String LogsFolder() {
		String path = "vlogs" + File.separator;
		try {
			File f = null;
			CodeSource cs = Valentina.class.getProtectionDomain().getCodeSource();

			// getCodeSource can return null. That NullPointerException is caught, and the relative
			// fallback applies.
			if (cs.getLocation() != null) {
				f = new File(cs.getLocation().toURI());
			} else {
				// Parses the resource URL. Example:
				// "file:/opt/app/vjava.jar!/com/midavex/vjava/Valentina.class" gives
				// "/opt/app/vjava.jar" between the first ':' and the '!'. With no '!', indexOf
				// returns -1, substring throws, and the fallback applies.
				String resourcePath = Valentina.class.getResource(Valentina.class.getSimpleName() + ".class").getPath();
				String jarFilePath = resourcePath.substring(resourcePath.indexOf(":") + 1, resourcePath.indexOf("!")); // filepath
				// Turns URL escapes such as %20 back into characters so the path matches the file
				// on disk.
				jarFilePath = URLDecoder.decode(jarFilePath, "UTF-8");

				f = new File(jarFilePath);
			}
			// For a jar this is its folder; for a classes directory it is that directory's parent.
			// Example: /opt/app/vjava.jar gives /opt/app/vlogs/.
			path = f.getParentFile().getAbsolutePath() + File.separator + "vlogs" + File.separator;
		} catch (Exception e) {

		}
		try {
			File dir = new File(path);
			// mkdir creates only the last level and returns false if the folder exists or its
			// parent is missing. The result is ignored and the path is returned either way.
			dir.mkdir();
		} catch (Exception e) {

		}

		return path;
	}

	private static native void InitImp(long inCacheSize, String inMacSerial, String inWinSerial, String inLinuxSerial)
			throws VException;

	private static native void InitClientImp(long inCacheSize) throws VException;

	private static native void InitReportsImp(String inMacSerial, String inWinSerial, String inLinuxSerial)
			throws VException;

	private static native void ShutdownImp() throws VException;

	private static native void ShutdownClientImp() throws VException;

	private static native void ShutdownReportsImp() throws VException;

	private static native void SetExtensionsImp(String inDesc, String inDat, String inBlb, String inInd)
			throws VException;

	private static native String EscapeStringImp(String inStr) throws VException;

	private static native long GetDatabaseFormatVersionImp(String inVdbFile) throws VException;

	private static native long GetCurrentFormatVersionImp() throws VException;

	private static native long GetSchemaVersionImp(String inVdbFile) throws VException;

	private static native int GetDatabaseModeImp(String inVdbFile) throws VException;

	private static native boolean GetIsStructureEncryptedImp(String inVdbFile) throws VException;

	private static native String[] LocateBonjourServiceImp(String inType, String inDomain) throws VException;

	private static native long GetCacheSizeImp() throws VException;

	private static native long GetDatabaseCountImp() throws VException;

	private static native VDatabase GetDatabaseImp(long inIndex) throws VException;

	private static native int GetDebugLevelImp() throws VException;

	private static native void SetDebugLevelImp(int inDebugLevel) throws VException;

	private static native boolean GetFlushEachLogImp() throws VException;

	private static native void SetFlushEachLogImp(boolean inFlushEachLog) throws VException;

	private static native VConnection GetLocalConnectionImp() throws VException;

	private static native String GetVersionImp() throws VException;

	private static native long ImportAnalyseImp(String inFile, String inFldDelimeter, String inLineDelimeter,
			String inEncoding, boolean inHasColumnHeader) throws VException;

	private static native VTable CopyCursorToNewTableImp(VCursor inSourceCursor, VDatabase inTargetDatabase,
			String inNewTableName, long inNewTableStorage, boolean inCopyRecords) throws VException;

}
