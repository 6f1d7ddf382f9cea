package stub;

import com.midavex.vjava.fields.VFixedBinary;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.fields.VFixedBinary: a fixed binary field, its bytes given as UTF-8 text. */
public final class VFixedBinaryImp {
	private VFixedBinaryImp() {
	}

	public static long newVFixedBinaryImp(VFixedBinary self, String inName, long inMaxLength) throws VException {
		return VFieldImp.make(inName, Fld.kFixedBinary, 0, "", inMaxLength);
	}

	public static long GetMaxLengthImp(VFixedBinary self, long imp) throws VException {
		return VFieldImp.f(imp).maxLength;
	}

	public static void SetMaxLengthImp(VFixedBinary self, long imp, long inMaxLength) throws VException {
		VStringImp.maxLength(imp, inMaxLength);
	}

	public static String GetValueImp(VFixedBinary self, long imp) throws VException {
		return VBLOBImp.utf8(imp);
	}

	public static void SetValueImp(VFixedBinary self, long imp, String inValue) throws VException {
		VFieldImp.set(imp, inValue);
	}
}
