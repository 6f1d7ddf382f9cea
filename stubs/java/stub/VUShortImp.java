package stub;

import com.midavex.vjava.fields.VUShort;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.fields.VUShort. */
public final class VUShortImp {
	private VUShortImp() {
	}

	public static long newVUShortImp(VUShort self, String inName, long inFlags, String inMethod) throws VException {
		return VFieldImp.make(inName, Fld.kUShort, inFlags, inMethod, 0);
	}

	public static long GetIntValueImp(VUShort self, long imp) throws VException {
		return VFieldImp.number(imp).longValue();
	}

	public static void SetIntValueImp(VUShort self, long imp, long inValue) throws VException {
		VFieldImp.set(imp, inValue);
	}
}
