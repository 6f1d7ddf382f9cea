package stub;

import com.midavex.vjava.sets.VSetIterator;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.sets.VSetIterator. */
public final class VSetIteratorImp {
	private VSetIteratorImp() {
	}

	/**
	 * An iterator over a set (live): its position -1..count, before the first item when new. A move
	 * past either end stops there and returns 0 (no RecID), as Value() does there.
	 */
	static final class State {
		final RecSet set;
		int pos = -1;

		State(RecSet set) {
			this.set = set;
		}

		long go(int to) {
			int n = set.items.size();
			pos = Math.max(-1, Math.min(n, to));
			return pos < 0 || pos >= n ? 0 : set.items.get(pos);
		}
	}

	private static State it(long imp) throws VException {
		return Handles.get(imp, State.class);
	}

	public static long GetValueImp(VSetIterator self, long inImpPtr) throws VException {
		State s = it(inImpPtr);
		return s.go(s.pos);
	}

	public static long FirstItemImp(VSetIterator self, long inImpPtr) throws VException {
		return it(inImpPtr).go(0);
	}

	public static long LastItemImp(VSetIterator self, long inImpPtr) throws VException {
		State s = it(inImpPtr);
		return s.go(s.set.items.size() - 1);
	}

	public static long NextItemImp(VSetIterator self, long inImpPtr) throws VException {
		State s = it(inImpPtr);
		return s.go(s.pos + 1);
	}

	public static long PrevItemImp(VSetIterator self, long inImpPtr) throws VException {
		State s = it(inImpPtr);
		return s.go(s.pos - 1);
	}
}
