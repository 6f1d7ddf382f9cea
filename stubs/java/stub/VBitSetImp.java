package stub;

import com.midavex.vjava.sets.VArraySet;
import com.midavex.vjava.sets.VBitSet;
import com.midavex.vjava.utils.VException;

import java.util.List;

/** Stand-in for the engine's natives of com.midavex.vjava.sets.VBitSet. */
public final class VBitSetImp {
	private VBitSetImp() {
	}

	public static long newVBitSetImp(VBitSet self, long inMaxCount) throws VException {
		return Handles.put(RecSet.bits(inMaxCount, List.of()));
	}

	public static long newVBitSetImp(VBitSet self, long inMaxCount, VArraySet inArraySet) throws VException {
		return Handles.put(RecSet.checkedBits(inMaxCount, VSetImp.of(inArraySet).items));
	}

	/** The bit set this op right, as large as the larger of the two. */
	private static VBitSet op(long pImp, int kind, VBitSet inRightSet) throws VException {
		RecSet s = VSetImp.set(pImp), r = VSetImp.of(inRightSet);
		return Handles.make(VBitSet.class, RecSet.bits(Math.max(s.max, r.max), s.op(kind, r)));
	}

	public static VBitSet UnionImp(VBitSet self, long pImp, VBitSet inRightSet) throws VException {
		return op(pImp, RecSet.kUnion, inRightSet);
	}

	public static VBitSet IntersectionImp(VBitSet self, long pImp, VBitSet inRightSet) throws VException {
		return op(pImp, RecSet.kIntersection, inRightSet);
	}

	public static VBitSet DifferenceImp(VBitSet self, long pImp, VBitSet inRightSet) throws VException {
		return op(pImp, RecSet.kDifference, inRightSet);
	}

	public static VBitSet SymmetricDifferenceImp(VBitSet self, long pImp, VBitSet inRightSet) throws VException {
		return op(pImp, RecSet.kSymmetricDifference, inRightSet);
	}
}
