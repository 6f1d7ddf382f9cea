package stub;

import com.midavex.vjava.fields.VString;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.fields.VString, and the text parts of VVarChar and VText. */
public final class VStringImp {
	private VStringImp() {
	}

	static void maxLength(long imp, long maxLength) throws VException {
		Fld f = VFieldImp.f(imp);
		if (f.category() == 'B' && f.table != null)
			for (Object[] r : Sql.rows(f.table.conn(), "SELECT " + Sql.id(f.name) + " FROM " + f.table.quotedName() + " UNION ALL SELECT NULL"))
				if (f.size(r[0] == null ? f.defaultValue : f.fromStore(r[0])) > maxLength)
					throw Err.of(Err.kConstraint, "Field " + f.name + " holds values longer than " + maxLength);
		f.maxLength = maxLength;
		Schema.save(f);
	}

	static String text(long imp) throws VException {
		return (String) VFieldImp.get(imp);
	}

	public static long newVStringImp(VString self, String inName, long inMaxLength, long inFlags, String inMethod)
			throws VException {
		return VFieldImp.make(inName, Fld.kString, inFlags, inMethod, inMaxLength);
	}

	public static long GetMaxLengthImp(VString self, long pThis) throws VException {
		return VFieldImp.f(pThis).maxLength;
	}

	public static void SetMaxLengthImp(VString self, long pThis, long inMaxLength) throws VException {
		maxLength(pThis, inMaxLength);
	}

	public static boolean GetIndexByWordsImp(VString self, long pThis) throws VException {
		return VFieldImp.f(pThis).is(Fld.fIndexByWords);
	}

	public static void SetIndexByWordsImp(VString self, long pThis, boolean inIndexByWords) throws VException {
		Schema.flag(VFieldImp.f(pThis), Fld.fIndexByWords, inIndexByWords);
	}

	public static String GetValueImp(VString self, long pThis) throws VException {
		return text(pThis);
	}

	public static void SetValueImp(VString self, long pThis, String inValue) throws VException {
		VFieldImp.set(pThis, inValue);
	}

	// Index styles: the words of a text, as the field's style splits them, one space between
	public static String GetStringToWordsImp(VString self, long pThis, String inValue) throws VException {
		return String.join(" ", Styles.words(VFieldImp.f(pThis), inValue));
	}
}
