package stub;

import com.midavex.vjava.VDatabase;
import com.midavex.vjava.VType;
import com.midavex.vjava.enums.EVTypeCategory;
import com.midavex.vjava.utils.VException;

import java.nio.charset.StandardCharsets;

/** Stand-in for the engine's natives of com.midavex.vjava.VType: a type of a database (an enum). */
public final class VTypeImp {
	private VTypeImp() {
	}

	static Types t(long imp) throws VException {
		return Handles.get(imp, Types.class);
	}

	public static VDatabase GetDatabaseImp(VType self, long imp) throws VException {
		return Handles.make(VDatabase.class, t(imp).db);
	}

	public static String GetDefaultValueImp(VType self, long imp) throws VException {
		return t(imp).defaultValue();
	}

	/** The default must be one of the idents. */
	public static void SetDefaultValueImp(VType self, long imp, String inDefaultValue) throws VException {
		Types t = t(imp);
		t.set("defval", inDefaultValue == null ? null : t.ident(inDefaultValue));
	}

	public static int GetCategoryImp(VType self, long imp) throws VException {
		t(imp).row();
		return EVTypeCategory.kEnumeratedType.value();
	}

	public static long GetIDImp(VType self, long imp) throws VException {
		return t(imp).id;
	}

	public static String GetNameImp(VType self, long imp) throws VException {
		return t(imp).name();
	}

	public static void SetNameImp(VType self, long imp, String inName) throws VException {
		t(imp).row();
		t(imp).set("name", inName);
	}

	/** The longest ident in bytes: the most a field of the type holds. */
	public static long GetMaxSizeImp(VType self, long imp) throws VException {
		long max = 0;
		for (String s : t(imp).idents())
			max = Math.max(max, s.getBytes(StandardCharsets.UTF_8).length);
		return max;
	}
}
