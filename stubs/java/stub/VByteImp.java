package stub;

import com.midavex.vjava.fields.VByte;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.fields.VByte. */
public final class VByteImp {
	private VByteImp() {
	}

	public static long newVByteImp(VByte self, String inName, long inFlags, String inMethod) throws VException {
		return VFieldImp.make(inName, Fld.kByte, inFlags, inMethod, 0);
	}

	public static byte GetIntValueImp(VByte self, long imp) throws VException {
		return (byte) VFieldImp.number(imp).longValue();
	}

	public static void SetIntValueImp(VByte self, long imp, byte inValue) throws VException {
		VFieldImp.set(imp, inValue & 0xFF);
	}
}
