package stub;

import com.midavex.vjava.fields.VMedium;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.fields.VMedium. */
public final class VMediumImp {
	private VMediumImp() {
	}

	public static long newVMediumImp(VMedium self, String inName, long inFlags, String inMethod) throws VException {
		return VFieldImp.make(inName, Fld.kMedium, inFlags, inMethod, 0);
	}

	public static long GetIntValueImp(VMedium self, long imp) throws VException {
		return VFieldImp.number(imp).longValue();
	}

	public static void SetIntValueImp(VMedium self, long imp, long inValue) throws VException {
		VFieldImp.set(imp, inValue);
	}
}
