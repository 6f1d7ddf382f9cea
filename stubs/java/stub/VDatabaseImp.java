package stub;

import com.midavex.vjava.VCursor;
import com.midavex.vjava.VDatabase;
import com.midavex.vjava.VIndexStyle;
import com.midavex.vjava.VQueryResult;
import com.midavex.vjava.VTable;
import com.midavex.vjava.VType;
import com.midavex.vjava.client.VConnection;
import com.midavex.vjava.enums.EVDateFormat;
import com.midavex.vjava.types.VTypeEnum;
import com.midavex.vjava.utils.VException;

import java.io.File;

/** Stand-in for the engine's natives of com.midavex.vjava.VDatabase. */
public final class VDatabaseImp {
	private VDatabaseImp() {
	}

	static Db db(long imp) throws VException {
		return Handles.get(imp, Db.class).fresh();
	}

	public static long newDatabaseImp(VDatabase self, long inStorageType) throws VException {
		Engine.check();
		return Handles.put(new Db(String.valueOf(inStorageType).equals(Db.kStorageRAM)));
	}

	/** On a server connection the server makes the database (a remote one); on the local one, here. */
	public static long newDatabaseClientImp(VDatabase self, VConnection inConnection) throws VException {
		return Remote.make(self, inConnection, "newDatabaseImp", 0L);
	}

	public static long GetCenturyBoundImp(VDatabase self, long imp) throws VException {
		return db(imp).longProp("CenturyBound", 20);
	}

	public static void SetCenturyBoundImp(VDatabase self, long imp, long inCenturyBound) throws VException {
		db(imp).prop("CenturyBound", inCenturyBound);
	}

	public static String GetCreatorImp(VDatabase self, long imp) throws VException {
		return db(imp).prop("Creator");
	}

	public static void SetCreatorImp(VDatabase self, long imp, String inCreator) throws VException {
		db(imp).prop("Creator", inCreator);
	}

	public static int GetCollationAttributeImp(VDatabase self, long imp, int inColAttribute) throws VException {
		return (int) db(imp).longProp("Collation." + inColAttribute, -1);
	}

	public static void SetCollationAttributeImp(VDatabase self, long imp, int inColAttribute, int inColAttributeValue)
			throws VException {
		db(imp).prop("Collation." + inColAttribute, inColAttributeValue);
	}

	public static int GetDateFormatImp(VDatabase self, long imp) throws VException {
		return (int) db(imp).longProp("DateFormat", EVDateFormat.kYMD.value());
	}

	public static void SetDateFormatImp(VDatabase self, long imp, long dateFormat) throws VException {
		db(imp).prop("DateFormat", dateFormat);
	}

	public static String GetDateSepImp(VDatabase self, long imp) throws VException {
		return db(imp).prop("DateSep");
	}

	public static void SetDateSepImp(VDatabase self, long imp, String inSep) throws VException {
		db(imp).prop("DateSep", inSep);
	}

	public static String GetTimeSepImp(VDatabase self, long imp) throws VException {
		return db(imp).prop("TimeSep");
	}

	public static void SetTimeSepImp(VDatabase self, long imp, String inTimeSep) throws VException {
		db(imp).prop("TimeSep", inTimeSep);
	}

	public static long GetIndexCountImp(VDatabase self, long imp) throws VException {
		return (Integer) Sql.one(db(imp).conn(),
				"SELECT count(*) FROM sqlite_master WHERE type = 'index' AND tbl_name NOT LIKE 'vsys!_%' ESCAPE '!'");
	}

	public static boolean IsOpenImp(VDatabase self, long imp) throws VException {
		return db(imp).isOpen();
	}

	public static boolean IsReadOnlyImp(VDatabase self, long imp) throws VException {
		try {
			return db(imp).conn().isReadOnly();
		} catch (java.sql.SQLException e) {
			throw Err.of(e);
		}
	}

	public static boolean IsRemoteImp(VDatabase self, long imp) throws VException {
		db(imp);
		return false;
	}

	public static VConnection GetConnectionImp(VDatabase self, long imp) throws VException {
		db(imp);
		return null;
	}

	public static long GetLastInsertedRecIDImp(VDatabase self, long imp) throws VException {
		return db(imp).lastRecID;
	}

	public static long GetTableCountImp(VDatabase self, long imp) throws VException {
		return Schema.tables(db(imp)).size();
	}

	public static long GetTypeCountImp(VDatabase self, long imp) throws VException {
		return (Integer) Sql.one(db(imp).conn(),
				"SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = 'vsys_types'") == 0 ? 0
						: (Integer) Sql.one(db(imp).conn(), "SELECT count(*) FROM vsys_types");
	}

	public static String GetNameImp(VDatabase self, long imp) throws VException {
		db(imp).conn();
		String name = new File(db(imp).path).getName();
		return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
	}

	public static String GetPathImp(VDatabase self, long imp) throws VException {
		db(imp).conn();
		return db(imp).path;
	}

	public static String GetStorageEncodingImp(VDatabase self, long imp) throws VException {
		return db(imp).prop("StorageEncoding");
	}

	public static void SetStorageEncodingImp(VDatabase self, long imp, String inEncoding) throws VException {
		db(imp).prop("StorageEncoding", inEncoding);
	}

	public static String GetIOEncodingImp(VDatabase self, long imp) throws VException {
		return db(imp).prop("IOEncoding");
	}

	public static void SetIOEncodingImp(VDatabase self, long imp, String inEncoding) throws VException {
		db(imp).prop("IOEncoding", inEncoding);
	}

	public static String GetLocaleNameImp(VDatabase self, long imp) throws VException {
		return db(imp).prop("LocaleName");
	}

	public static void SetLocaleNameImp(VDatabase self, long imp, String inLocaleName) throws VException {
		db(imp).prop("LocaleName", inLocaleName);
	}

	public static long GetSchemaVersionImp(VDatabase self, long imp) throws VException {
		return db(imp).longProp("SchemaVersion", 0);
	}

	public static void SetSchemaVersionImp(VDatabase self, long imp, long inVersion) throws VException {
		db(imp).prop("SchemaVersion", inVersion);
	}

	public static int GetModeImp(VDatabase self, long imp) throws VException {
		return (int) db(imp).longProp("Mode", 4);
	}

	public static long GetSegmentSizeImp(VDatabase self, long imp) throws VException {
		return db(imp).longProp("SegmentSize", 32768);
	}

	public static long GetSizeImp(VDatabase self, long imp) throws VException {
		return ((Number) Sql.one(db(imp).conn(),
				"SELECT page_count * page_size FROM pragma_page_count(), pragma_page_size()")).longValue();
	}

	public static long GetConnectionVariableImp(VDatabase self, long imp, long inVariable) throws VException {
		return db(imp).longProp("ConnectionVariable." + inVariable, 0);
	}

	public static void SetConnectionVariableImp(VDatabase self, long imp, long inVariable, long inValue)
			throws VException {
		db(imp).prop("ConnectionVariable." + inVariable, inValue);
	}

	public static void CreateImp(VDatabase self, long imp, String inLocation, long inMode, long inSegmentSize,
			long inNativeOS) throws VException {
		db(imp).create(inLocation, inMode, inSegmentSize);
	}

	public static void OpenImp(VDatabase self, long imp, String inLocation) throws VException {
		db(imp).open(inLocation);
	}

	public static void CloseImp(VDatabase self, long imp) throws VException {
		db(imp).close();
	}

	public static void ThrowOutImp(VDatabase self, long imp) throws VException {
		Db db = db(imp);
		db.close();
		if (!db.ram && db.path != null)
			for (String suffix : new String[] { "", "-journal", "-wal", "-shm" })
				new File(db.path + suffix).delete();
	}

	public static void FlushImp(VDatabase self, long imp) throws VException {
		Sql.exec(db(imp).conn(), "PRAGMA shrink_memory");
	}

	public static void SetMacTypesImp(VDatabase self, long imp, String inDescType, String inDatType, String inBlbType,
			String inIndType) throws VException {
		db(imp).prop("MacTypes", String.join(",", inDescType, inDatType, inBlbType, inIndType));
	}

	public static VTable CreateTableImp(VDatabase self, long imp, String inName, long inTableKind, long inStorageType)
			throws VException {
		long kind = inTableKind | (String.valueOf(inStorageType).equals(Db.kStorageRAM) ? 2 : 0);
		return Handles.make(VTable.class, Schema.createTable(db(imp), inName, (int) kind));
	}

	public static void DropTableImp(VDatabase self, long imp, VTable inTable) throws VException {
		Schema.dropTable(Schema.table(db(imp), Handles.of(inTable, Tbl.class).name));
	}

	public static VTable TableImp(VDatabase self, long imp, long inIndex) throws VException {
		return Handles.make(VTable.class, Schema.table(db(imp), inIndex));
	}

	public static VTable TableByNameImp(VDatabase self, long imp, String inName) throws VException {
		return Handles.make(VTable.class, Schema.table(db(imp), inName));
	}

	// Types and index styles
	public static VType TypeImp(VDatabase self, long imp, long inIndex) throws VException {
		return Handles.make(VTypeEnum.class, Types.at(db(imp), inIndex));
	}

	public static VType TypeByNameImp(VDatabase self, long imp, String inName) throws VException {
		return Handles.make(VTypeEnum.class, Types.named(db(imp), inName));
	}

	public static VIndexStyle CreateIndexStyleImp(VDatabase self, long imp, String inName) throws VException {
		return Handles.make(VIndexStyle.class, Styles.create(db(imp), inName));
	}

	public static void DropIndexStyleImp(VDatabase self, long imp, VIndexStyle inStyle) throws VException {
		db(imp);
		Handles.of(inStyle, Styles.class).drop();
	}

	public static VIndexStyle IndexStyleImp(VDatabase self, long imp, String inName) throws VException {
		return Handles.make(VIndexStyle.class, Styles.named(db(imp), inName));
	}

	// Links
	public static com.midavex.vjava.VLink CreateForeignKeyLinkImp(VDatabase self, long imp, String inName,
			com.midavex.vjava.VField inKeyField, com.midavex.vjava.VField inPtrField, long inOnDelete, long inOnUpdate,
			boolean inTemporary) throws VException {
		Fld key = Handles.of(inKeyField, Fld.class), ptr = Handles.of(inPtrField, Fld.class);
		if (key == null || ptr == null || key.table == null || ptr.table == null)
			throw Err.of(Err.kBadArgument, "A foreign key joins a key field and a pointer field of tables");
		return Lnk.make(Lnk.create(db(imp), inName, Lnk.kForeignKey, key.table, ptr.table, key, ptr, Lnk.kOne, Lnk.kMany,
				inOnDelete, inOnUpdate, inTemporary, ptr.table));
	}

	public static com.midavex.vjava.VBinaryLink CreateBinaryLinkImp(VDatabase self, long imp, String inName,
			VTable inLeftTable, VTable inRightTable, long inLeftPower, long inRightPower, long inOnDelete,
			long inStorageType, boolean inTemporary) throws VException {
		return Handles.make(com.midavex.vjava.VBinaryLink.class, VBinaryLinkImp.binary(db(imp), inName,
				Handles.of(inLeftTable, Tbl.class), Handles.of(inRightTable, Tbl.class), inLeftPower, inRightPower, inOnDelete, inTemporary));
	}

	public static void DropLinkImp(VDatabase self, long imp, com.midavex.vjava.VLink inLink) throws VException {
		Lnk k = Lnk.arg(inLink);
		if (k.db != db(imp))
			throw Err.of(Err.kNotFound, "Link " + k.name + " is not a link of this database");
		k.drop();
	}

	public static com.midavex.vjava.VLink LinkImp(VDatabase self, long imp, long inIndex) throws VException {
		return Lnk.make(Lnk.at(Lnk.all(db(imp)), inIndex));
	}

	public static com.midavex.vjava.VLink LinkByNameImp(VDatabase self, long imp, String inName) throws VException {
		return Lnk.make(Lnk.named(Lnk.all(db(imp)), inName));
	}

	// SQL and cursors
	public static long SqlExecuteImp(VDatabase self, long imp, String inQuery, Object[] inBinds) throws VException {
		return SqlRun.run(db(imp), inQuery, inBinds, 0, 0, SqlRun.kExecute).count;
	}

	public static VCursor SqlSelectImp(VDatabase self, long imp, String inQuery, long inCursorLocation, long inLockType,
			long inCursorDirection, Object[] inBinds) throws VException {
		return Handles.make(VCursor.class, SqlRun.run(db(imp), inQuery, inBinds, inLockType, inCursorDirection, SqlRun.kSelect).cursor);
	}

	public static VQueryResult SqlQueryImp(VDatabase self, long imp, String inQuery, long inCursorLocation,
			long inLockType, long inCursorDirection, Object[] inBinds) throws VException {
		return Handles.make(VQueryResult.class, SqlRun.run(db(imp), inQuery, inBinds, inLockType, inCursorDirection, SqlRun.kQuery));
	}

	// Dumps, clones, diagnose and encryption
	public static boolean IsEncryptedImp(VDatabase self, long imp) throws VException {
		return Cipher.encrypted(db(imp), "") || Cipher.encrypted(db(imp), Cipher.kStructure);
	}

	public static boolean IsStructureEncryptedImp(VDatabase self, long imp) throws VException {
		return Cipher.encrypted(db(imp), Cipher.kStructure);
	}

	public static void EncryptImp(VDatabase self, long imp, String inKey, long inForData) throws VException {
		for (String scope : Cipher.scopes(inForData))
			if (Cipher.encrypted(db(imp), scope))
				throw Err.of(Err.kExists, "Already encrypted: change its key with ChangeEncryptionKey");
		for (String scope : Cipher.scopes(inForData))
			Cipher.encrypt(db(imp), scope, inKey);
	}

	public static void DecryptImp(VDatabase self, long imp, String inKey, long inForData) throws VException {
		for (String scope : Cipher.scopes(inForData))
			Cipher.decrypt(db(imp), scope, inKey);
	}

	public static void ChangeEncryptionKeyImp(VDatabase self, long imp, String inOldKey, String inNewKey, long inForData)
			throws VException {
		for (String scope : Cipher.scopes(inForData))
			Cipher.changeKey(db(imp), scope, inOldKey, inNewKey);
	}

	public static void UseEncryptionKeyImp(VDatabase self, long imp, String inKey, long inForData) throws VException {
		for (String scope : Cipher.scopes(inForData))
			if (Cipher.encrypted(db(imp), scope))
				Cipher.use(db(imp), scope, inKey);
	}

	public static boolean RequiresEncryptionKeyImp(VDatabase self, long imp) throws VException {
		return Cipher.requires(db(imp), "") || Cipher.requires(db(imp), Cipher.kStructure);
	}

	public static void DumpImp(VDatabase self, long imp, String inDumpFile, long inDumpType, long inDumpData,
			boolean inFormatDump, String inEncoding) throws VException {
		Dumps.dump(db(imp), null, inDumpFile, inDumpType, inDumpData, inFormatDump, inEncoding);
	}

	public static void LoadDumpImp(VDatabase self, long imp, String inDumpFile, String inNewDb, long inDumpType,
			String inEncoding) throws VException {
		db(imp);
		Dumps.load(inDumpFile, inNewDb, null, inDumpType, inEncoding);
	}

	public static void CloneImp(VDatabase self, long imp, String inTargetDb, boolean inLoadRecords) throws VException {
		Dumps.clone(db(imp), inTargetDb, inLoadRecords);
	}

	public static void CloneDBImp(VDatabase self, long imp, VDatabase inTargetDb, boolean inLoadRecords)
			throws VException {
		Dumps.clone(db(imp), Handles.of(inTargetDb, Db.class), inLoadRecords);
	}

	public static boolean DiagnoseImp(VDatabase self, long imp, long inVerboseLevel, String inFile) throws VException {
		return Diagnose.run(db(imp), inVerboseLevel, inFile);
	}
}
