package stub;

import com.midavex.vjava.sets.VArraySet;
import com.midavex.vjava.sets.VBitSet;
import com.midavex.vjava.sets.VSet;
import com.midavex.vjava.sets.VSetIterator;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.sets.VSet. */
public final class VSetImp {
	private VSetImp() {
	}

	static RecSet set(long imp) throws VException {
		return Handles.get(imp, RecSet.class);
	}

	/** The RecSet behind a set passed as an argument. */
	static RecSet of(Object set) throws VException {
		RecSet s = Handles.of(set, RecSet.class);
		if (s == null)
			throw Err.of(Err.kBadArgument, "No set given");
		return s;
	}

	/** A new project object of the kind of the set (VBitSet or VArraySet). */
	static VSet make(RecSet s) {
		return s.bits ? Handles.make(VBitSet.class, s) : Handles.make(VArraySet.class, s);
	}

	public static long GetCountImp(VSet self, long inImpPtr) throws VException {
		return set(inImpPtr).items.size();
	}

	public static boolean IsSortedByRecIDImp(VSet self, long inImpPtr) throws VException {
		RecSet s = set(inImpPtr);
		return s.bits || s.sorted;
	}

	public static void IsSortedByRecIDImp(VSet self, long inImpPtr, boolean inSorted) throws VException {
		set(inImpPtr).sorted = inSorted;
	}

	public static boolean IsEmptyImp(VSet self, long inImpPtr) throws VException {
		return set(inImpPtr).items.isEmpty();
	}

	public static VSet CloneImp(VSet self, long inImpPtr) throws VException {
		return make(set(inImpPtr).copy());
	}

	public static void AppendImp(VSet self, long inImpPtr, long inValue) throws VException {
		set(inImpPtr).append(inValue);
	}

	public static void RemoveImp(VSet self, long inImpPtr, long inValue) throws VException {
		set(inImpPtr).remove(inValue);
	}

	public static boolean IncludeImp(VSet self, long inImpPtr, long inValue) throws VException {
		return set(inImpPtr).contains(inValue);
	}

	public static VSetIterator MakeNewIteratorImp(VSet self, long inImpPtr) throws VException {
		return Handles.make(VSetIterator.class, new VSetIteratorImp.State(set(inImpPtr)));
	}

	public static void SortByRecIDImp(VSet self, long inImpPtr) throws VException {
		set(inImpPtr).sort();
	}
}
