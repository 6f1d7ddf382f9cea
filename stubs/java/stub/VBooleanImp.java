package stub;

import com.midavex.vjava.fields.VBoolean;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.fields.VBoolean. */
public final class VBooleanImp {
	private VBooleanImp() {
	}

	public static long newVBooleanImp(VBoolean self, String inName, long inFlags, String inMethod) throws VException {
		return VFieldImp.make(inName, Fld.kBoolean, inFlags, inMethod, 0);
	}

	public static boolean GetIntValueImp(VBoolean self, long imp) throws VException {
		return Boolean.TRUE.equals(VFieldImp.get(imp));
	}

	public static void SetIntValueImp(VBoolean self, long imp, boolean inValue) throws VException {
		VFieldImp.set(imp, inValue);
	}
}
