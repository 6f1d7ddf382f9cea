package stub;

import com.midavex.vjava.fields.VLLong;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.fields.VLLong. */
public final class VLLongImp {
	private VLLongImp() {
	}

	public static long newVLLongImp(VLLong self, String inName, long inFlags, String inMethod) throws VException {
		return VFieldImp.make(inName, Fld.kLLong, inFlags, inMethod, 0);
	}

	public static long GetIntValueImp(VLLong self, long imp) throws VException {
		return VFieldImp.number(imp).longValue();
	}

	public static void SetIntValueImp(VLLong self, long imp, long inValue) throws VException {
		VFieldImp.set(imp, inValue);
	}
}
