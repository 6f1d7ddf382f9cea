package stub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

/**
 * Stand-in for the engine's record sets (VSet): RecIDs. A bit set (VBitSet) holds distinct RecIDs
 * up to its max, in ascending order; an array set (VArraySet) holds them in its own order.
 */
final class RecSet {
	final boolean bits;
	final long max;
	final List<Long> items = new ArrayList<>();

	RecSet(boolean bits, long max) {
		this.bits = bits;
		this.max = max;
	}

	/** A bit set of the given RecIDs. */
	static RecSet bits(long max, Collection<Long> ids) {
		RecSet s = new RecSet(true, max);
		s.items.addAll(new TreeSet<>(ids));
		return s;
	}

	/** An array set of the given RecIDs, in their order. */
	static RecSet array(Collection<Long> ids) {
		RecSet s = new RecSet(false, ids.size());
		s.items.addAll(ids);
		return s;
	}

	boolean contains(long id) {
		return items.contains(id);
	}
}
