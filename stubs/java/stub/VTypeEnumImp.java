package stub;

import com.midavex.vjava.types.VTypeEnum;
import com.midavex.vjava.utils.VException;

import java.util.List;

/** Stand-in for the engine's natives of com.midavex.vjava.types.VTypeEnum: an enum's idents, counted from 0. */
public final class VTypeEnumImp {
	private VTypeEnumImp() {
	}

	public static int GetIdentCountImp(VTypeEnum self, long impPtr) throws VException {
		return VTypeImp.t(impPtr).idents().size();
	}

	public static String GetIdentImp(VTypeEnum self, long impPtr, int inIndex) throws VException {
		List<String> idents = VTypeImp.t(impPtr).idents();
		if (inIndex < 0 || inIndex >= idents.size())
			throw Err.badIndex(inIndex, idents.size());
		return idents.get(inIndex);
	}

	/** The ident's place in the enum, as Ident(int) takes it. */
	public static int GetIdentAsIntImp(VTypeEnum self, long inImpPtr, String inIdent) throws VException {
		Types t = VTypeImp.t(inImpPtr);
		return t.idents().indexOf(t.ident(inIdent));
	}
}
