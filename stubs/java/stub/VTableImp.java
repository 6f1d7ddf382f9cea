package stub;

import com.midavex.vjava.VDatabase;
import com.midavex.vjava.VField;
import com.midavex.vjava.VTable;
import com.midavex.vjava.fields.*;
import com.midavex.vjava.sets.VSet;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.VTable: definition, fields and records. */
public final class VTableImp {
	private VTableImp() {
	}

	static Tbl t(long imp) throws VException {
		return Handles.get(imp, Tbl.class);
	}

	public static long newTableImp(VTable self, String inName) throws VException {
		return Handles.put(new Tbl(null, 0, inName, 0));
	}

	public static boolean GetBOFImp(VTable self, long inOID) throws VException {
		return t(inOID).bof;
	}

	public static boolean GetEOFImp(VTable self, long inOID) throws VException {
		return t(inOID).eof;
	}

	public static int GetCollationAttributeImp(VTable self, long inOID, int iColAttribute) throws VException {
		return Integer.parseInt(t(inOID).inherited("Collation." + iColAttribute, "-1"));
	}

	public static void SetCollationAttributeImp(VTable self, long inOID, int iColAttribute, int iColAttributeValue)
			throws VException {
		t(inOID).prop("Collation." + iColAttribute, iColAttributeValue);
	}

	public static VDatabase DatabaseImp(VTable self, long inOID) throws VException {
		return Handles.make(VDatabase.class, t(inOID).db);
	}

	public static long GetFieldCountImp(VTable self, long inOID) throws VException {
		return t(inOID).fields.size();
	}

	public static long GetRecordCountImp(VTable self, long inOID) throws VException {
		return t(inOID).count();
	}

	public static long GetPhysicalRecordCountImp(VTable self, long inOID) throws VException {
		Tbl t = t(inOID);
		return ((Number) Sql.one(t.conn(), "SELECT coalesce(max(rowid), 0) FROM " + t.quotedName())).longValue();
	}

	public static String GetNameImp(VTable self, long inOID) throws VException {
		return t(inOID).name;
	}

	public static void SetNameImp(VTable self, long inOID, String inName) throws VException {
		Tbl t = t(inOID);
		if (t.db == null)
			t.name = inName;
		else
			Schema.renameTable(t, inName);
	}

	public static long GetIDImp(VTable self, long inOID) throws VException {
		return t(inOID).id;
	}

	public static String GetLocaleNameImp(VTable self, long inOID) throws VException {
		return t(inOID).inherited("LocaleName", "");
	}

	public static void SetLocaleNameImp(VTable self, long inOID, String inLocale) throws VException {
		t(inOID).prop("LocaleName", (Object) inLocale);
	}

	public static String GetStorageEncodingImp(VTable self, long inOID) throws VException {
		return t(inOID).inherited("StorageEncoding", "");
	}

	public static void SetStorageEncodingImp(VTable self, long inOID, String inEncoding) throws VException {
		t(inOID).prop("StorageEncoding", (Object) inEncoding);
	}

	public static long GetRecIDImp(VTable self, long inOID) throws VException {
		return t(inOID).recID;
	}

	public static void SetRecIDImp(VTable self, long inOID, long inRecID) throws VException {
		t(inOID).load(inRecID);
	}

	public static long GetSizeImp(VTable self, long inOID) throws VException {
		Tbl t = t(inOID);
		StringBuilder sum = new StringBuilder("0");
		for (Fld f : t.fields)
			sum.append(" + total(length(").append(Sql.id(f.name)).append("))");
		return ((Number) Sql.one(t.conn(), "SELECT " + sum + " FROM " + t.quotedName())).longValue();
	}

	public static long GetMaxRecordCountImp(VTable self, long inOID) throws VException {
		t(inOID);
		return 0xFFFFFFFFL;
	}

	public static boolean GetIndexChangesImp(VTable self, long inOID) throws VException {
		return Boolean.parseBoolean(t(inOID).prop("IndexChanges", "true"));
	}

	public static void SetIndexChangesImp(VTable self, long inOID, boolean inIndexChanges) throws VException {
		t(inOID).prop("IndexChanges", inIndexChanges);
	}

	public static VField FieldImp(VTable self, long inOID, long inIndex) throws VException {
		return Schema.make(t(inOID).field(inIndex));
	}

	public static VField FieldImp(VTable self, long inOID, String inName) throws VException {
		return Schema.make(t(inOID).field(inName));
	}

	public static void SetBlankImp(VTable self, long inOID, long inAccess) throws VException {
		if (t(inOID).db != null)
			Schema.tables(t(inOID).db);
		t(inOID).blank();
	}

	public static long AddRecordImp(VTable self, long inOID) throws VException {
		return t(inOID).add();
	}

	public static void DeleteRecordImp(VTable self, long inOID, long inRecID) throws VException {
		t(inOID).delete(inRecID);
	}

	public static void DeleteAllRecordsImp(VTable self, long inOID, VSet inSet) throws VException {
		Tbl t = t(inOID);
		for (long rec : inSet == null ? t.recIDs() : Handles.of(inSet, RecSet.class).items)
			if (t.select("rowid = ?", rec).size() > 0)
				t.delete(rec);
	}

	public static void UpdateRecordImp(VTable self, long inOID, long inRecID) throws VException {
		t(inOID).update(inRecID, false, null);
	}

	public static void UpdateAllRecordsImp(VTable self, long inOID, VSet inSet) throws VException {
		Tbl t = t(inOID);
		t.update(0, true, inSet == null ? t.recIDs() : Handles.of(inSet, RecSet.class).items);
	}

	public static void FlushImp(VTable self, long inOID) throws VException {
		t(inOID).conn();
	}

	public static boolean FirstRecordImp(VTable self, long inOID) throws VException {
		return t(inOID).move("", "ASC", true);
	}

	public static boolean LastRecordImp(VTable self, long inOID) throws VException {
		return t(inOID).move("", "DESC", false);
	}

	public static boolean PrevRecordImp(VTable self, long inOID) throws VException {
		return t(inOID).move(" WHERE rowid < ?", "DESC", false);
	}

	public static boolean NextRecordImp(VTable self, long inOID) throws VException {
		return t(inOID).move(" WHERE rowid > ?", "ASC", true);
	}

	public static boolean RecordExistsImp(VTable self, long inOID, long inRecID) throws VException {
		return !t(inOID).select("rowid = ?", inRecID).isEmpty();
	}

	/** Every CreateXxxField: one new field of the type given, added to the table. */
	private static <T> T create(long imp, Class<T> cls, String name, int type, long flags, String method, long maxLength)
			throws VException {
		return create(imp, cls, fld(name, type, flags, method, maxLength, 0, 0));
	}

	static <T> T create(long imp, Class<T> cls, Fld f) throws VException {
		return cls.cast(Schema.make(Schema.addField(t(imp), f)));
	}

	static Fld fld(String name, int type, long flags, String method, long maxLength, long precision, long scale) {
		Fld f = new Fld(name, type, (int) flags, method);
		f.maxLength = maxLength;
		f.precision = precision;
		f.scale = scale;
		return f;
	}

	public static VBoolean CreateBooleanFieldImp(VTable self, long inOID, String iName, long iFlags, String iMethodName)
			throws VException {
		return create(inOID, VBoolean.class, iName, Fld.kBoolean, iFlags, iMethodName, 0);
	}

	public static VByte CreateByteFieldImp(VTable self, long inOID, String iName, long iFlags, String iMethodName)
			throws VException {
		return create(inOID, VByte.class, iName, Fld.kByte, iFlags, iMethodName, 0);
	}

	public static VShort CreateShortFieldImp(VTable self, long inOID, String iName, long iFlags, String iMethodName)
			throws VException {
		return create(inOID, VShort.class, iName, Fld.kShort, iFlags, iMethodName, 0);
	}

	public static VUShort CreateUShortFieldImp(VTable self, long inOID, String iName, long iFlags, String iMethodName)
			throws VException {
		return create(inOID, VUShort.class, iName, Fld.kUShort, iFlags, iMethodName, 0);
	}

	public static VMedium CreateMediumFieldImp(VTable self, long inOID, String iName, long iFlags, String iMethodName)
			throws VException {
		return create(inOID, VMedium.class, iName, Fld.kMedium, iFlags, iMethodName, 0);
	}

	public static VUMedium CreateUMediumFieldImp(VTable self, long inOID, String iName, long iFlags, String iMethodName)
			throws VException {
		return create(inOID, VUMedium.class, iName, Fld.kUMedium, iFlags, iMethodName, 0);
	}

	public static VLong CreateLongFieldImp(VTable self, long inOID, String iName, long iFlags, String iMethodName)
			throws VException {
		return create(inOID, VLong.class, iName, Fld.kLong, iFlags, iMethodName, 0);
	}

	public static VULong CreateULongFieldImp(VTable self, long inOID, String iName, long iFlags, String iMethodName)
			throws VException {
		return create(inOID, VULong.class, iName, Fld.kULong, iFlags, iMethodName, 0);
	}

	public static VLLong CreateLLongFieldImp(VTable self, long inOID, String iName, long iFlags, String iMethodName)
			throws VException {
		return create(inOID, VLLong.class, iName, Fld.kLLong, iFlags, iMethodName, 0);
	}

	public static VULLong CreateULLongFieldImp(VTable self, long inOID, String iName, long iFlags, String iMethodName)
			throws VException {
		return create(inOID, VULLong.class, iName, Fld.kULLong, iFlags, iMethodName, 0);
	}

	public static VFloat CreateFloatFieldImp(VTable self, long inOID, String iName, long iFlags, String iMethodName,
			long iPrecision, long iScale) throws VException {
		return create(inOID, VFloat.class, fld(iName, Fld.kFloat, iFlags, iMethodName, 0, iPrecision, iScale));
	}

	public static VDouble CreateDoubleFieldImp(VTable self, long inOID, String iName, long iFlags, String iMethodName,
			long iPrecision, long iScale) throws VException {
		return create(inOID, VDouble.class, fld(iName, Fld.kDouble, iFlags, iMethodName, 0, iPrecision, iScale));
	}

	public static VDate CreateDateFieldImp(VTable self, long inOID, String iName, long iFlags, String iMethodName)
			throws VException {
		return create(inOID, VDate.class, iName, Fld.kDate, iFlags, iMethodName, 0);
	}

	public static VTime CreateTimeFieldImp(VTable self, long inOID, String iName, long iFlags, String iMethodName)
			throws VException {
		return create(inOID, VTime.class, iName, Fld.kTime, iFlags, iMethodName, 0);
	}

	public static VDateTime CreateDateTimeFieldImp(VTable self, long inOID, String iName, long iFlags,
			String iMethodName) throws VException {
		return create(inOID, VDateTime.class, iName, Fld.kDateTime, iFlags, iMethodName, 0);
	}

	public static VString CreateStringFieldImp(VTable self, long inOID, String iName, long iMaxLength, long iFlags,
			String iMethodName) throws VException {
		return create(inOID, VString.class, iName, Fld.kString, iFlags, iMethodName, iMaxLength);
	}

	public static VVarChar CreateVarCharFieldImp(VTable self, long inOID, String iName, long iMaxLength, long iFlags,
			String iMethodName) throws VException {
		return create(inOID, VVarChar.class, iName, Fld.kVarChar, iFlags, iMethodName, iMaxLength);
	}

	public static VText CreateTextFieldImp(VTable self, long inOID, String iName, long iMaxLength, long iFlags,
			String iMethodName) throws VException {
		return create(inOID, VText.class, iName, Fld.kText, iFlags, iMethodName, iMaxLength);
	}

	public static void DropFieldImp(VTable self, long inOID, VField iField) throws VException {
		Fld f = Handles.of(iField, Fld.class);
		if (f.table != t(inOID))
			throw Err.of(Err.kNotFound, "Field " + f.name + " is not a field of table " + t(inOID).name);
		Schema.dropField(f);
	}

	public static VField ChangeTypeImp(VTable self, long inOID, VField iField, long iNewType, long iParam)
			throws VException {
		Fld f = t(inOID).field(Handles.of(iField, Fld.class).name);
		Schema.changeType(f, (int) iNewType, iParam);
		return Schema.make(f);
	}

	// Select and sort (Search.java)
	public static com.midavex.vjava.sets.VBitSet SelectAllRecordsImp(VTable self, long inOID) throws VException {
		return Search.bits(t(inOID), t(inOID).recIDs());
	}

	public static com.midavex.vjava.sets.VBitSet SelectNoneRecordsImp(VTable self, long inOID) throws VException {
		return Search.bits(t(inOID), java.util.List.of());
	}

	public static com.midavex.vjava.sets.VArraySet SortImp(VTable self, long inOID, VSet inSet, VField inField,
			boolean ascending) throws VException {
		return Search.sort(t(inOID), inSet, java.util.Collections.singletonMap(inField, ascending));
	}

	public static com.midavex.vjava.sets.VArraySet SortImp(VTable self, long inOID, VSet inSet, java.util.Map m)
			throws VException {
		return Search.sort(t(inOID), inSet, m);
	}

	// Binary fields, BLOBs and pictures (the segment size kept as the field's precision)
	public static VFixedBinary CreateFixedBinaryFieldImp(VTable self, long inOID, String iName, long iMaxLength)
			throws VException {
		return create(inOID, VFixedBinary.class, iName, Fld.kFixedBinary, 0, "", iMaxLength);
	}

	public static VVarBinary CreateVarBinaryFieldImp(VTable self, long inOID, String iName, long iMaxLength)
			throws VException {
		return create(inOID, VVarBinary.class, iName, Fld.kVarBinary, 0, "", iMaxLength);
	}

	public static VBLOB CreateBLOBFieldImp(VTable self, long inOID, String iName, long iSegmentSize) throws VException {
		return create(inOID, VBLOB.class, fld(iName, Fld.kBLOB, 0, "", 0, iSegmentSize, 0));
	}

	public static VPicture CreatePictureFieldImp(VTable self, long inOID, String iName, long iSegmentSize)
			throws VException {
		return create(inOID, VPicture.class, fld(iName, Fld.kPicture, 0, "", 0, iSegmentSize, 0));
	}

	// Links
	public static long GetLinkCountImp(VTable self, long inOID) throws VException {
		return Lnk.of(t(inOID)).size();
	}

	public static com.midavex.vjava.VLink LinkImp(VTable self, long inOID, long inIndex) throws VException {
		return Lnk.make(Lnk.at(Lnk.of(t(inOID)), inIndex));
	}

	public static com.midavex.vjava.VLink LinkImp(VTable self, long inOID, String inName) throws VException {
		return Lnk.make(Lnk.named(Lnk.of(t(inOID)), inName));
	}

	public static VObjectPtr CreateObjectPtrFieldImp(VTable self, long inOID, String iName, VTable inTarget,
			long iOnDeletion, long iFlags, String iLinkName) throws VException {
		return VObjectPtrImp.create(t(inOID), iName, Handles.of(inTarget, Tbl.class), iOnDeletion, iFlags, iLinkName);
	}

	// Dumps and encryption
	public static boolean IsEncryptedImp(VTable self, long inOID) throws VException {
		Cipher.db(t(inOID));
		return Cipher.nearest(t(inOID)) != null;
	}

	public static void UseEncryptionKeyImp(VTable self, long inOID, String iKey) throws VException {
		Cipher.use(Cipher.db(t(inOID)), Cipher.nearest(t(inOID)), iKey);
	}

	public static boolean RequiresEncryptionKeyImp(VTable self, long inOID) throws VException {
		return Cipher.requires(Cipher.db(t(inOID)), Cipher.nearest(t(inOID)));
	}

	public static void EncryptImp(VTable self, long inOID, String iKey) throws VException {
		Cipher.encrypt(Cipher.db(t(inOID)), Cipher.scope(t(inOID)), iKey);
	}

	public static void DecryptImp(VTable self, long inOID, String iKey) throws VException {
		Cipher.decrypt(Cipher.db(t(inOID)), Cipher.scope(t(inOID)), iKey);
	}

	public static void ChangeEncryptionKeyImp(VTable self, long inOID, String iOldKey, String iNewKey) throws VException {
		Cipher.changeKey(Cipher.db(t(inOID)), Cipher.scope(t(inOID)), iOldKey, iNewKey);
	}

	public static void DumpImp(VTable self, long inOID, String iPath, long iDumpType, long iDataKind, boolean iFormat,
			String iEncoding) throws VException {
		Dumps.dump(Cipher.db(t(inOID)), t(inOID), iPath, iDumpType, iDataKind, iFormat, iEncoding);
	}

	public static void LoadDumpImp(VTable self, long inOID, String iPath, long iDumpType, String iEncoding)
			throws VException {
		Dumps.load(iPath, null, t(inOID), iDumpType, iEncoding);
	}
}
