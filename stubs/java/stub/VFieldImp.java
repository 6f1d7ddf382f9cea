package stub;

import com.midavex.vjava.VField;
import com.midavex.vjava.VIndexStyle;
import com.midavex.vjava.VTable;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.VField: definition and current value. */
public final class VFieldImp {
	private VFieldImp() {
	}

	static Fld f(long imp) throws VException {
		return Handles.get(imp, Fld.class);
	}

	/** The current value of the field, in the type's own kind (null where null). */
	static Object get(long imp) throws VException {
		return f(imp).get();
	}

	/** The current value of a numeric field; 0 where null. */
	static Number number(long imp) throws VException {
		Object v = get(imp);
		return v == null ? 0 : (Number) v;
	}

	static void set(long imp, Object value) throws VException {
		f(imp).set(value);
	}

	/** A field made by its own constructor (new VLong("x") and the rest). */
	static long make(String name, int type, long flags, String method, long maxLength) {
		return Handles.put(VTableImp.fld(name, type, flags, method, maxLength, 0, 0));
	}

	public static int GetCollationAttributeImp(VField self, long pImp, int inColAttribute) throws VException {
		return Integer.parseInt(f(pImp).inherited("Collation." + inColAttribute, "-1"));
	}

	public static void SetCollationAttributeImp(VField self, long pImp, int inColAttribute, int inColAttributeValue)
			throws VException {
		f(pImp).attr("Collation." + inColAttribute, inColAttributeValue);
	}

	public static Object GetDefaultValueImp(VField self, long pImp) throws VException {
		return f(pImp).toJava(f(pImp).defaultValue);
	}

	public static void SetDefaultValueImp(VField self, long pImp, Object inDefaultValue) throws VException {
		Fld f = f(pImp);
		f.defaultValue = f.coerce(inDefaultValue);
		Schema.save(f);
	}

	public static long GetIDImp(VField self, long pImp) throws VException {
		return f(pImp).id;
	}

	public static boolean IsIndexedImp(VField self, long pImp) throws VException {
		return f(pImp).is(Fld.fIndexed) || f(pImp).is(Fld.fUnique);
	}

	public static void IsIndexedImp(VField self, long pImp, boolean inIsIndexed) throws VException {
		Schema.flag(f(pImp), Fld.fIndexed, inIsIndexed);
	}

	public static boolean IsMethodImp(VField self, long pImp) throws VException {
		return f(pImp).isMethod();
	}

	public static boolean IsNullableImp(VField self, long pImp) throws VException {
		return f(pImp).is(Fld.fNullable);
	}

	public static void IsNullableImp(VField self, long pImp, boolean inIsNullable) throws VException {
		Schema.flag(f(pImp), Fld.fNullable, inIsNullable);
	}

	public static boolean IsUniqueImp(VField self, long pImp) throws VException {
		return f(pImp).is(Fld.fUnique);
	}

	public static void IsUniqueImp(VField self, long pImp, boolean inIsUnique) throws VException {
		Schema.flag(f(pImp), Fld.fUnique, inIsUnique);
	}

	public static boolean IsNullImp(VField self, long pImp) throws VException {
		return get(pImp) == null;
	}

	public static void IsNullImp(VField self, long pImp, boolean inIsNull) throws VException {
		Fld f = f(pImp);
		if (inIsNull || f.get() == null)
			f.set(inIsNull ? null : f.zero());
	}

	public static String GetLocaleNameImp(VField self, long pImp) throws VException {
		return f(pImp).inherited("LocaleName", "");
	}

	public static void SetLocaleNameImp(VField self, long pImp, String inLocale) throws VException {
		f(pImp).attr("LocaleName", (Object) inLocale);
	}

	public static String GetMethodTextImp(VField self, long pImp) throws VException {
		return f(pImp).method;
	}

	public static void SetMethodTextImp(VField self, long pImp, String inMethod) throws VException {
		Fld f = f(pImp);
		if (f.table == null)
			f.method = inMethod;
		else
			Schema.changeMethod(f, inMethod);
	}

	public static String GetNameImp(VField self, long pImp) throws VException {
		return f(pImp).name;
	}

	public static void SetNameImp(VField self, long pImp, String inName) throws VException {
		Fld f = f(pImp);
		if (f.table == null)
			f.name = inName;
		else
			Schema.renameField(f, inName);
	}

	public static String GetStorageEncodingImp(VField self, long pImp) throws VException {
		return f(pImp).inherited("StorageEncoding", "");
	}

	public static void SetStorageEncodingImp(VField self, long pImp, String inEncoding) throws VException {
		f(pImp).attr("StorageEncoding", (Object) inEncoding);
	}

	public static VTable GetTableImp(VField self, long pImp) throws VException {
		return Handles.make(VTable.class, f(pImp).table);
	}

	public static int GetTypeImp(VField self, long pImp) throws VException {
		return f(pImp).type;
	}

	public static String GetTypeStringImp(VField self, long pImp) throws VException {
		return Fld.TYPES[f(pImp).type];
	}

	public static Object GetValueImp(VField self, long pImp) throws VException {
		return f(pImp).toJava(get(pImp));
	}

	public static void SetValueImp(VField self, long pImp, Object inValue) throws VException {
		if (f(pImp).type == Fld.kObjectPtr && inValue != null && VObjectPtrImp.target(f(pImp)) != null)
			VObjectPtrImp.SetRecIDValueImp(null, pImp, ((Number) f(pImp).coerce(inValue)).longValue());
		else
			set(pImp, inValue);
	}

	public static long GetSizeImp(VField self, long pImp) throws VException {
		return f(pImp).size(get(pImp));
	}

	public static void SetBlankImp(VField self, long pImp) throws VException {
		set(pImp, null);
	}

	public static String GetStringImp(VField self, long pImp) throws VException {
		return f(pImp).format(get(pImp));
	}

	public static void SetStringImp(VField self, long pImp, String inString) throws VException {
		if (f(pImp).type == Fld.kObjectPtr)
			SetValueImp(self, pImp, inString);
		else
			f(pImp).parse(inString);
	}

	// Searches (Search.java); either search preference gives the same records
	public static boolean ValueExistsImp(VField self, long pImp, Object inValue, com.midavex.vjava.sets.VSet inSelection,
			long inSearchPref) throws VException {
		return !Search.value(f(pImp), inValue, inSelection).isEmpty();
	}

	public static com.midavex.vjava.sets.VBitSet FindValueImp(VField self, long pImp, Object inValue,
			com.midavex.vjava.sets.VSet inSelection, long inPref) throws VException {
		return Search.bits(f(pImp), Search.value(f(pImp), inValue, inSelection));
	}

	public static com.midavex.vjava.sets.VArraySet FindValueAsArraySetImp(VField self, long pImp, Object inValue,
			com.midavex.vjava.sets.VSet inSelection, long inMaxCount, long inPref) throws VException {
		return Search.array(Search.value(f(pImp), inValue, inSelection), inMaxCount);
	}

	public static com.midavex.vjava.sets.VBitSet FindRangeImp(VField self, long pImp, boolean inLeftInclude,
			Object inLowValue, Object inHighValue, boolean inRightInclude, com.midavex.vjava.sets.VSet inSelection, long inPref)
			throws VException {
		Fld f = f(pImp);
		return Search.bits(f, Search.range(f, inLeftInclude, inLowValue, inHighValue, inRightInclude, inSelection));
	}

	public static com.midavex.vjava.sets.VArraySet FindRangeAsArraySetImp(VField self, long pImp, boolean inLeftInclude,
			Object inLowValue, Object inHighValue, boolean inRightInclude, com.midavex.vjava.sets.VSet inSelection,
			long inMaxCount, long inPref) throws VException {
		Fld f = f(pImp);
		return Search.array(Search.range(f, inLeftInclude, inLowValue, inHighValue, inRightInclude, inSelection),
				inMaxCount);
	}

	/** The first record found, 0 where none. */
	public static long FindSingleImp(VField self, long pImp, Object inValue, com.midavex.vjava.sets.VSet inSelection,
			long inPref) throws VException {
		java.util.List<Long> ids = Search.value(f(pImp), inValue, inSelection);
		return ids.isEmpty() ? 0 : ids.get(0);
	}

	public static com.midavex.vjava.sets.VBitSet FindNullsImp(VField self, long pImp, com.midavex.vjava.sets.VSet inSelection,
			long inPref) throws VException {
		return Search.bits(f(pImp), Search.find(f(pImp), inSelection, v -> v == null));
	}

	/** Records whose value is neither null nor blank (an empty string or binary value). */
	public static com.midavex.vjava.sets.VBitSet FindNotNullsImp(VField self, long pImp, com.midavex.vjava.sets.VSet inSelection,
			long inPref) throws VException {
		return Search.bits(f(pImp), Search.find(f(pImp), inSelection, v -> !Search.blank(v)));
	}

	public static com.midavex.vjava.sets.VBitSet FindStartsWithImp(VField self, long pImp, String inValue,
			com.midavex.vjava.sets.VSet inSelection, long inPref) throws VException {
		return Search.text(f(pImp), inSelection, false, inValue, Search.ANY);
	}

	public static com.midavex.vjava.sets.VBitSet FindContainsImp(VField self, long pImp, String inValue,
			com.midavex.vjava.sets.VSet inSelection, long inPref) throws VException {
		return Search.text(f(pImp), inSelection, false, Search.ANY, inValue, Search.ANY);
	}

	public static com.midavex.vjava.sets.VBitSet FindEndsWithImp(VField self, long pImp, String inValue,
			com.midavex.vjava.sets.VSet inSelection, long inPref) throws VException {
		return Search.text(f(pImp), inSelection, false, Search.ANY, inValue);
	}

	public static com.midavex.vjava.sets.VBitSet FindRegExImp(VField self, long pImp, String inValue,
			com.midavex.vjava.sets.VSet inSelection, long inPref) throws VException {
		return Search.regex(f(pImp), inSelection, inValue);
	}

	public static com.midavex.vjava.sets.VBitSet FindLikeImp(VField self, long pImp, String inValue, String inEscapeString,
			com.midavex.vjava.sets.VSet inSelection, long inSearchPref) throws VException {
		return Search.text(f(pImp), inSelection, true, Search.like(inValue, inEscapeString));
	}

	public static com.midavex.vjava.sets.VBitSet FindDistinctImp(VField self, long pImp, com.midavex.vjava.sets.VSet inSelection,
			long inPref) throws VException {
		return Search.distinct(f(pImp), inSelection);
	}

	// Index styles
	public static VIndexStyle GetIndexStyleImp(VField self, long pImp) throws VException {
		return Handles.make(VIndexStyle.class, Styles.of(f(pImp)));
	}

	public static void SetIndexStyleImp(VField self, long pImp, VIndexStyle inIndexStyle) throws VException {
		f(pImp).attr("IndexStyle", inIndexStyle == null ? "" : Handles.of(inIndexStyle, Styles.class).id);
	}

	// Encryption
	public static boolean IsEncryptedImp(VField self, long pImp) throws VException {
		Cipher.db(f(pImp));
		return Cipher.nearest(f(pImp)) != null;
	}

	public static void UseEncryptionKeyImp(VField self, long pImp, String inKey) throws VException {
		Cipher.use(Cipher.db(f(pImp)), Cipher.nearest(f(pImp)), inKey);
	}

	public static boolean RequiresEncryptionKeyImp(VField self, long pImp) throws VException {
		return Cipher.requires(Cipher.db(f(pImp)), Cipher.nearest(f(pImp)));
	}

	public static void EncryptImp(VField self, long pImp, String inKey) throws VException {
		Cipher.encrypt(Cipher.db(f(pImp)), Cipher.scope(f(pImp)), inKey);
	}

	public static void DecryptImp(VField self, long pImp, String inKey) throws VException {
		Cipher.decrypt(Cipher.db(f(pImp)), Cipher.scope(f(pImp)), inKey);
	}

	public static void ChangeEncryptionKeyImp(VField self, long pImp, String inOldKey, String inNewKey)
			throws VException {
		Cipher.changeKey(Cipher.db(f(pImp)), Cipher.scope(f(pImp)), inOldKey, inNewKey);
	}
}
