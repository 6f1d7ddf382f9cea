package stub;

import com.midavex.vjava.fields.VUMedium;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.fields.VUMedium. */
public final class VUMediumImp {
	private VUMediumImp() {
	}

	public static long newVUMediumImp(VUMedium self, String inName, long inFlags, String inMethod) throws VException {
		return VFieldImp.make(inName, Fld.kUMedium, inFlags, inMethod, 0);
	}

	public static long GetIntValueImp(VUMedium self, long imp) throws VException {
		return VFieldImp.number(imp).longValue();
	}

	public static void SetIntValueImp(VUMedium self, long imp, long inValue) throws VException {
		VFieldImp.set(imp, inValue);
	}
}
