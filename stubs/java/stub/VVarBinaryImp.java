package stub;

import com.midavex.vjava.fields.VVarBinary;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.fields.VVarBinary: a variable binary field, its bytes given as UTF-8 text. */
public final class VVarBinaryImp {
	private VVarBinaryImp() {
	}

	public static long newVVarBinaryImp(VVarBinary self, String inName, long inMaxLength) throws VException {
		return VFieldImp.make(inName, Fld.kVarBinary, 0, "", inMaxLength);
	}

	public static long GetMaxLengthImp(VVarBinary self, long pThis) throws VException {
		return VFieldImp.f(pThis).maxLength;
	}

	public static void SetMaxLengthImp(VVarBinary self, long pThis, long inMaxLength) throws VException {
		VStringImp.maxLength(pThis, inMaxLength);
	}

	public static String GetValueImp(VVarBinary self, long pThis) throws VException {
		return VBLOBImp.utf8(pThis);
	}

	public static void SetValueImp(VVarBinary self, long pThis, String inValue) throws VException {
		VFieldImp.set(pThis, inValue);
	}
}
