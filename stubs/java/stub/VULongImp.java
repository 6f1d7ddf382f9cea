package stub;

import com.midavex.vjava.fields.VULong;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.fields.VULong. */
public final class VULongImp {
	private VULongImp() {
	}

	public static long newVULongImp(VULong self, String inName, long inFlags, String inMethod) throws VException {
		return VFieldImp.make(inName, Fld.kULong, inFlags, inMethod, 0);
	}

	public static long GetIntValueImp(VULong self, long imp) throws VException {
		return VFieldImp.number(imp).longValue();
	}

	public static void SetIntValueImp(VULong self, long imp, long inValue) throws VException {
		VFieldImp.set(imp, inValue);
	}
}
