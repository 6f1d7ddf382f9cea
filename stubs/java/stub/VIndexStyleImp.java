package stub;

import com.midavex.vjava.VIndexStyle;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.VIndexStyle: a database's index style. */
public final class VIndexStyleImp {
	private VIndexStyleImp() {
	}

	static Styles s(long imp) throws VException {
		return Handles.get(imp, Styles.class);
	}

	public static String GetNameImp(VIndexStyle self, long pImp) throws VException {
		return (String) s(pImp).row()[1];
	}

	public static void SetNameImp(VIndexStyle self, long pImp, String inName) throws VException {
		s(pImp).set("name", inName);
	}

	public static long GetIgnoreLengthImp(VIndexStyle self, long pImp) throws VException {
		return ((Number) s(pImp).row()[2]).longValue();
	}

	public static void SetIgnoreLengthImp(VIndexStyle self, long pImp, long inIgnoreLength) throws VException {
		s(pImp).set("ignlen", inIgnoreLength);
	}

	public static String GetIgnoreWordsImp(VIndexStyle self, long pImp) throws VException {
		return (String) s(pImp).row()[3];
	}

	public static void SetIgnoreWordsImp(VIndexStyle self, long pImp, String inIgnoreWords) throws VException {
		s(pImp).set("ignwords", inIgnoreWords == null ? "" : inIgnoreWords);
	}
}
