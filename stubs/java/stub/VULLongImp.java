package stub;

import com.midavex.vjava.fields.VULLong;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.fields.VULLong. */
public final class VULLongImp {
	private VULLongImp() {
	}

	public static long newVULLongImp(VULLong self, String inName, long inFlags, String inMethod) throws VException {
		return VFieldImp.make(inName, Fld.kULLong, inFlags, inMethod, 0);
	}

	public static long GetIntValueImp(VULLong self, long imp) throws VException {
		return VFieldImp.number(imp).longValue();
	}

	public static void SetIntValueImp(VULLong self, long imp, long inValue) throws VException {
		VFieldImp.set(imp, inValue);
	}
}
