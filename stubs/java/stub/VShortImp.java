package stub;

import com.midavex.vjava.fields.VShort;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.fields.VShort. */
public final class VShortImp {
	private VShortImp() {
	}

	public static long newVShortImp(VShort self, String inName, long inFlags, String inMethod) throws VException {
		return VFieldImp.make(inName, Fld.kShort, inFlags, inMethod, 0);
	}

	public static short GetIntValueImp(VShort self, long imp) throws VException {
		return (short) VFieldImp.number(imp).longValue();
	}

	public static void SetIntValueImp(VShort self, long imp, short inValue) throws VException {
		VFieldImp.set(imp, inValue);
	}
}
