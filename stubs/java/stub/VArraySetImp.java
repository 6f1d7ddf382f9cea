package stub;

import com.midavex.vjava.sets.VArraySet;
import com.midavex.vjava.sets.VBitSet;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.sets.VArraySet. */
public final class VArraySetImp {
	private VArraySetImp() {
	}

	public static long newVArraySetImp(VArraySet self, long inCount) throws VException {
		return Handles.put(new RecSet(false, inCount));
	}

	public static long newVArraySetImp(VArraySet self, VArraySet inArraySet) throws VException {
		return Handles.put(RecSet.array(VSetImp.of(inArraySet).items));
	}

	public static long newVArraySetImp(VArraySet self, VBitSet inBitSet) throws VException {
		return Handles.put(RecSet.array(VSetImp.of(inBitSet).items));
	}

	public static long GetItemAtImp(VArraySet self, long pImp, long inPosition) throws VException {
		return VSetImp.set(pImp).at(inPosition);
	}

	public static void SetItemAtImp(VArraySet self, long pImp, long inPosition, long inValue) throws VException {
		VSetImp.set(pImp).at(inPosition, inValue);
	}

	/** The array set this op right: this set's RecIDs in their order, then the right one's. */
	private static VArraySet op(long pImp, int kind, VArraySet inRightSet) throws VException {
		return Handles.make(VArraySet.class, RecSet.array(VSetImp.set(pImp).op(kind, VSetImp.of(inRightSet))));
	}

	public static VArraySet UnionImp(VArraySet self, long pImp, VArraySet inRightSet) throws VException {
		return op(pImp, RecSet.kUnion, inRightSet);
	}

	public static VArraySet IntersectionImp(VArraySet self, long pImp, VArraySet inRightSet) throws VException {
		return op(pImp, RecSet.kIntersection, inRightSet);
	}

	public static VArraySet DifferenceImp(VArraySet self, long pImp, VArraySet inRightSet) throws VException {
		return op(pImp, RecSet.kDifference, inRightSet);
	}

	public static VArraySet SymmetricDifferenceImp(VArraySet self, long pImp, VArraySet inRightSet)
			throws VException {
		return op(pImp, RecSet.kSymmetricDifference, inRightSet);
	}
}
