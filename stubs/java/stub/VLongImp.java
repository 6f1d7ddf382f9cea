package stub;

import com.midavex.vjava.fields.VLong;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.fields.VLong. */
public final class VLongImp {
	private VLongImp() {
	}

	public static long newVLongImp(VLong self, String inName, long inFlags, String inMethod) throws VException {
		return VFieldImp.make(inName, Fld.kLong, inFlags, inMethod, 0);
	}

	public static long GetIntValueImp(VLong self, long imp) throws VException {
		return VFieldImp.number(imp).longValue();
	}

	public static void SetIntValueImp(VLong self, long imp, long inValue) throws VException {
		VFieldImp.set(imp, inValue);
	}
}
