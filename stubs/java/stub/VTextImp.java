package stub;

import com.midavex.vjava.fields.VText;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.fields.VText: a character field. */
public final class VTextImp {
	private VTextImp() {
	}

	public static long newVTextImp(VText self, String inName, long inSegmentSize, long inFlags, String inMethod)
			throws VException {
		return Handles.put(VTableImp.fld(inName, Fld.kText, inFlags, inMethod, 0, inSegmentSize, 0));
	}

	public static boolean GetIndexByWordsImp(VText self, long pThis) throws VException {
		return VFieldImp.f(pThis).is(Fld.fIndexByWords);
	}

	public static void SetIndexByWordsImp(VText self, long pThis, boolean inIndexByWords) throws VException {
		Schema.flag(VFieldImp.f(pThis), Fld.fIndexByWords, inIndexByWords);
	}

	public static String GetValueImp(VText self, long pThis) throws VException {
		return VStringImp.text(pThis);
	}

	public static void SetValueImp(VText self, long pThis, String inValue) throws VException {
		VFieldImp.set(pThis, inValue);
	}
}
