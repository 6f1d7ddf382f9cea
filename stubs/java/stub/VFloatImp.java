package stub;

import com.midavex.vjava.fields.VFloat;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.fields.VFloat, and the precision and scale of VDouble. */
public final class VFloatImp {
	private VFloatImp() {
	}

	static long make(String name, int type, long flags, String method, long precision, long scale) {
		return Handles.put(VTableImp.fld(name, type, flags, method, 0, precision, scale));
	}

	/** Sets precision or scale and keeps the definition. */
	static void define(long imp, Long precision, Long scale) throws VException {
		Fld f = VFieldImp.f(imp);
		f.precision = precision != null ? precision : f.precision;
		f.scale = scale != null ? scale : f.scale;
		Schema.save(f);
	}

	public static long newVFloatImp(VFloat self, String inName, long inFlags, String inMethod, long inPrecision,
			long inScale) throws VException {
		return make(inName, Fld.kFloat, inFlags, inMethod, inPrecision, inScale);
	}

	public static long GetPrecisionImp(VFloat self, long imp) throws VException {
		return VFieldImp.f(imp).precision;
	}

	public static void SetPrecisionImp(VFloat self, long imp, long inPrecision) throws VException {
		define(imp, inPrecision, null);
	}

	public static long GetScaleImp(VFloat self, long imp) throws VException {
		return VFieldImp.f(imp).scale;
	}

	public static void SetScaleImp(VFloat self, long imp, long inScale) throws VException {
		define(imp, null, inScale);
	}

	public static float GetFloatValueImp(VFloat self, long imp) throws VException {
		return VFieldImp.number(imp).floatValue();
	}

	public static void SetFloatValueImp(VFloat self, long imp, float inValue) throws VException {
		VFieldImp.set(imp, inValue);
	}
}
