package stub;

import com.midavex.vjava.VLink2;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.VLink2: powers, one pair of records, copies of links. */
public final class VLink2Imp {
	private VLink2Imp() {
	}

	public static int GetLeftTypeImp(VLink2 self, long inImp) throws VException {
		return Lnk.of(inImp).lpow;
	}

	public static int GetRightTypeImp(VLink2 self, long inImp) throws VException {
		return Lnk.of(inImp).rpow;
	}

	public static void LinkRecordsImp(VLink2 self, long inImp, long inLeft, long inRight) throws VException {
		Lnk.of(inImp).link(inLeft, inRight);
	}

	public static void UnlinkRecordsImp(VLink2 self, long inImp, long inLeft, long inRight) throws VException {
		Lnk.of(inImp).unlink(inLeft, inRight);
	}

	public static void CopyLinksFromImp(VLink2 self, long inImp, VLink2 inSourceLink1, VLink2 inSourceLink2)
			throws VException {
		Lnk k = Lnk.of(inImp);
		k.copyFrom(Lnk.arg(inSourceLink1));
		if (inSourceLink2 != null)
			k.copyFrom(Lnk.arg(inSourceLink2));
	}

	public static void CopyLinksToImp(VLink2 self, long inImp, VLink2 inDestLink1, VLink2 inDestLink2) throws VException {
		Lnk k = Lnk.of(inImp);
		Lnk.arg(inDestLink1).copyFrom(k);
		if (inDestLink2 != null)
			Lnk.arg(inDestLink2).copyFrom(k);
	}
}
