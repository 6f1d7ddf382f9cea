package stub;

import com.midavex.vjava.fields.VDouble;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.fields.VDouble. */
public final class VDoubleImp {
	private VDoubleImp() {
	}

	public static long newVFloatImp(VDouble self, String inName, long inFlags, String inMethod, long inPrecision,
			long inScale) throws VException {
		return VFloatImp.make(inName, Fld.kDouble, inFlags, inMethod, inPrecision, inScale);
	}

	public static long GetPrecisionImp(VDouble self, long imp) throws VException {
		return VFieldImp.f(imp).precision;
	}

	public static void SetPrecisionImp(VDouble self, long imp, long inPrecision) throws VException {
		VFloatImp.define(imp, inPrecision, null);
	}

	public static long GetScaleImp(VDouble self, long imp) throws VException {
		return VFieldImp.f(imp).scale;
	}

	public static void SetScaleImp(VDouble self, long imp, long inScale) throws VException {
		VFloatImp.define(imp, null, inScale);
	}

	public static double GetDoubleValueImp(VDouble self, long imp) throws VException {
		return VFieldImp.number(imp).doubleValue();
	}

	public static void SetDoubleValueImp(VDouble self, long imp, double inValue) throws VException {
		VFieldImp.set(imp, inValue);
	}
}
