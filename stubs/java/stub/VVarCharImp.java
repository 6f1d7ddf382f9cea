package stub;

import com.midavex.vjava.fields.VVarChar;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.fields.VVarChar. */
public final class VVarCharImp {
	private VVarCharImp() {
	}

	public static long newVVarCharImp(VVarChar self, String inName, long inMaxLength, long inFlags, String inMethod)
			throws VException {
		return VFieldImp.make(inName, Fld.kVarChar, inFlags, inMethod, inMaxLength);
	}

	public static long GetMaxLengthImp(VVarChar self, long pThis) throws VException {
		return VFieldImp.f(pThis).maxLength;
	}

	public static void SetMaxLengthImp(VVarChar self, long pThis, long inMaxLength) throws VException {
		VStringImp.maxLength(pThis, inMaxLength);
	}

	public static boolean GetIndexByWordsImp(VVarChar self, long pThis) throws VException {
		return VFieldImp.f(pThis).is(Fld.fIndexByWords);
	}

	public static void SetIndexByWordsImp(VVarChar self, long pThis, boolean inIndexByWords) throws VException {
		Schema.flag(VFieldImp.f(pThis), Fld.fIndexByWords, inIndexByWords);
	}

	public static String GetValueImp(VVarChar self, long pThis) throws VException {
		return VStringImp.text(pThis);
	}

	public static void SetValueImp(VVarChar self, long pThis, String inValue) throws VException {
		VFieldImp.set(pThis, inValue);
	}
}
