package stub;

import com.midavex.vjava.VCursor;
import com.midavex.vjava.VDatabase;
import com.midavex.vjava.VField;
import com.midavex.vjava.fields.*;
import com.midavex.vjava.sets.VArraySet;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.VCursor. */
public final class VCursorImp {
	private VCursorImp() {
	}

	static Cur c(long imp) throws VException {
		return Handles.get(imp, Cur.class);
	}

	/** The field object of the class asked for; a field of another type is refused. */
	private static <T> T typed(long imp, Fld f, Class<T> cls) throws VException {
		VField v = Schema.make(f);
		if (!cls.isInstance(v))
			throw Err.of(Err.kBadArgument, "Field " + f.name + " is a " + Fld.TYPES[f.type] + " field, not a " + cls.getSimpleName());
		return cls.cast(v);
	}

	public static long newVCursorImp(VCursor self, VDatabase inDatabase, String inQuery, long inCursorLocation,
			long inLockType, long inCursorDirection) throws VException {
		Db db = Handles.of(inDatabase, Db.class);
		if (db == null)
			throw Err.of(Err.kBadArgument, "No database given");
		return Handles.put(SqlRun.run(db, inQuery, null, inLockType, inCursorDirection, SqlRun.kSelect).cursor);
	}

	public static boolean GetBOFImp(VCursor self, long pImp) throws VException {
		return c(pImp).bof;
	}

	public static boolean GetEOFImp(VCursor self, long pImp) throws VException {
		return c(pImp).eof;
	}

	public static VDatabase GetDatabaseImp(VCursor self, long pImp) throws VException {
		return Handles.make(VDatabase.class, c(pImp).db);
	}

	public static long GetFieldCountImp(VCursor self, long pImp) throws VException {
		return c(pImp).fields.size();
	}

	public static long GetRecordCountImp(VCursor self, long pImp) throws VException {
		return c(pImp).rows.size();
	}

	public static long GetPositionImp(VCursor self, long pImp) throws VException {
		return c(pImp).pos + 1;
	}

	public static void SetPositionImp(VCursor self, long pImp, long inValue) throws VException {
		c(pImp).position(inValue);
	}

	public static String GetQueryImp(VCursor self, long pImp) throws VException {
		return c(pImp).query;
	}

	public static boolean GetReadOnlyImp(VCursor self, long pImp) throws VException {
		return c(pImp).readOnly || c(pImp).table == null;
	}

	public static VField FieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return Schema.make(c(pImp).field(inIndex));
	}

	public static VField FieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return Schema.make(c(pImp).field(inName));
	}

	public static VBoolean BooleanFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VBoolean.class);
	}

	public static VBoolean BooleanFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VBoolean.class);
	}

	public static VByte ByteFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VByte.class);
	}

	public static VByte ByteFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VByte.class);
	}

	public static VShort ShortFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VShort.class);
	}

	public static VShort ShortFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VShort.class);
	}

	public static VUShort UShortFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VUShort.class);
	}

	public static VUShort UShortFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VUShort.class);
	}

	public static VMedium MediumFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VMedium.class);
	}

	public static VMedium MediumFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VMedium.class);
	}

	public static VUMedium UMediumFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VUMedium.class);
	}

	public static VUMedium UMediumFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VUMedium.class);
	}

	public static VLong LongFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VLong.class);
	}

	public static VLong LongFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VLong.class);
	}

	public static VULong ULongFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VULong.class);
	}

	public static VULong ULongFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VULong.class);
	}

	public static VLLong LLongFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VLLong.class);
	}

	public static VLLong LLongFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VLLong.class);
	}

	public static VULLong ULLongFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VULLong.class);
	}

	public static VULLong ULLongFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VULLong.class);
	}

	public static VFloat FloatFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VFloat.class);
	}

	public static VFloat FloatFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VFloat.class);
	}

	public static VDouble DoubleFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VDouble.class);
	}

	public static VDouble DoubleFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VDouble.class);
	}

	public static VTime TimeFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VTime.class);
	}

	public static VTime TimeFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VTime.class);
	}

	public static VDate DateFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VDate.class);
	}

	public static VDate DateFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VDate.class);
	}

	public static VDateTime DateTimeFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VDateTime.class);
	}

	public static VDateTime DateTimeFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VDateTime.class);
	}

	public static VString StringFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VString.class);
	}

	public static VString StringFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VString.class);
	}

	public static VVarChar VarCharFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VVarChar.class);
	}

	public static VVarChar VarCharFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VVarChar.class);
	}

	public static VFixedBinary FixedBinaryFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VFixedBinary.class);
	}

	public static VFixedBinary FixedBinaryFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VFixedBinary.class);
	}

	public static VVarBinary VarBinaryFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VVarBinary.class);
	}

	public static VVarBinary VarBinaryFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VVarBinary.class);
	}

	public static VBLOB BLOBFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VBLOB.class);
	}

	public static VBLOB BLOBFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VBLOB.class);
	}

	public static VText TextFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VText.class);
	}

	public static VText TextFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VText.class);
	}

	public static VPicture PictureFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VPicture.class);
	}

	public static VPicture PictureFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VPicture.class);
	}

	public static VObjectPtr ObjectPtrFieldImp(VCursor self, long pImp, long inIndex) throws VException {
		return typed(pImp, c(pImp).field(inIndex), VObjectPtr.class);
	}

	public static VObjectPtr ObjectPtrFieldByNameImp(VCursor self, long pImp, String inName) throws VException {
		return typed(pImp, c(pImp).field(inName), VObjectPtr.class);
	}

	public static boolean FirstRecordImp(VCursor self, long pImp) throws VException {
		return c(pImp).move(0, false);
	}

	public static boolean LastRecordImp(VCursor self, long pImp) throws VException {
		return c(pImp).move(c(pImp).rows.size() - 1, false);
	}

	public static boolean PrevRecordImp(VCursor self, long pImp) throws VException {
		return c(pImp).move(c(pImp).pos - 1, false);
	}

	public static boolean NextRecordImp(VCursor self, long pImp) throws VException {
		return c(pImp).move(c(pImp).pos + (c(pImp).dropped ? 0 : 1), false);
	}

	public static boolean FirstRecord_ODBCImp(VCursor self, long pImp) throws VException {
		return c(pImp).move(0, true);
	}

	public static boolean LastRecord_ODBCImp(VCursor self, long pImp) throws VException {
		return c(pImp).move(c(pImp).rows.size() - 1, true);
	}

	public static boolean PrevRecord_ODBCImp(VCursor self, long pImp) throws VException {
		return c(pImp).move(c(pImp).pos - 1, true);
	}

	public static boolean NextRecord_ODBCImp(VCursor self, long pImp) throws VException {
		return c(pImp).move(c(pImp).pos + (c(pImp).dropped ? 0 : 1), true);
	}

	public static void SetBlankImp(VCursor self, long pImp) throws VException {
		c(pImp).blank();
	}

	public static long AddRecordImp(VCursor self, long pImp) throws VException {
		return c(pImp).add();
	}

	public static void UpdateRecordImp(VCursor self, long pImp) throws VException {
		c(pImp).update(false);
	}

	public static void UpdateAllRecordsImp(VCursor self, long pImp) throws VException {
		c(pImp).update(true);
	}

	public static void DeleteRecordImp(VCursor self, long pImp) throws VException {
		c(pImp).delete();
	}

	public static void DeleteAllRecordsImp(VCursor self, long pImp) throws VException {
		c(pImp).deleteAll();
	}

	public static void DropRecordImp(VCursor self, long pImp) throws VException {
		c(pImp).drop();
	}

	public static void ImportTextImp(VCursor self, long pImp, String inInFileName, char inFieldDelimeter,
			String inLineDelimeter, String inEncoding, boolean inHasColumnTitle, long inMaxRecordsToImport)
			throws VException {
		c(pImp).importText(inInFileName, inFieldDelimeter, inLineDelimeter, inEncoding, inHasColumnTitle, inMaxRecordsToImport);
	}

	public static void ExportTextImp(VCursor self, long pImp, String inInFileName, char inFieldDelimeter,
			String inLineDelimeter, String inEncoding, boolean inHasColumnTitle) throws VException {
		c(pImp).exportText(inInFileName, inFieldDelimeter, inLineDelimeter, inEncoding, inHasColumnTitle);
	}

	public static VArraySet ToArraySetImp(VCursor self, long pImp) throws VException {
		Cur c = c(pImp);
		if (c.table == null)
			throw Err.of(Err.kBadArgument, "The cursor's select does not read one table: its rows have no RecIDs");
		return (VArraySet) VSetImp.make(RecSet.array(c.recIDs));
	}
}
