package stub;

import com.midavex.vjava.utils.VException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the engine's record sets (VSet): RecIDs. A bit set (VBitSet) holds distinct RecIDs
 * 1..max, in ascending order; an array set (VArraySet) holds them in its own order, max being the
 * count it was made for.
 */
final class RecSet {
	static final int kUnion = 0, kIntersection = 1, kDifference = 2, kSymmetricDifference = 3;

	final boolean bits;
	final long max;
	final List<Long> items = new ArrayList<>();
	/** An array set's flag (IsSortedByRecID); a bit set is always sorted. */
	boolean sorted = true;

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
		for (int i = 1; i < s.items.size() && s.sorted; i++)
			s.sorted = s.items.get(i - 1) <= s.items.get(i);
		return s;
	}

	/** A bit set of the given RecIDs, each checked against max. */
	static RecSet checkedBits(long max, Collection<Long> ids) throws VException {
		for (long id : ids)
			check(max, id);
		return bits(max, ids);
	}

	private static void check(long max, long id) throws VException {
		if (id < 1 || id > max)
			throw Err.of(Err.kBadArgument, "RecID " + id + " out of the bit set's range 1.." + max);
	}

	boolean contains(long id) {
		return bits ? Collections.binarySearch(items, id) >= 0 : items.contains(id);
	}

	/** A copy of the same kind. */
	RecSet copy() {
		RecSet s = bits ? bits(max, items) : array(items);
		s.sorted = sorted;
		return s;
	}

	/** Adds a RecID: at its place in a bit set (once), at the end of an array set. */
	void append(long id) throws VException {
		if (!bits) {
			sorted &= items.isEmpty() || items.get(items.size() - 1) <= id;
			items.add(id);
			return;
		}
		int i = Collections.binarySearch(items, id);
		check(max, id);
		if (i < 0)
			items.add(-i - 1, id);
	}

	/** Removes a RecID (its first place in an array set); one not in the set is left alone. */
	void remove(long id) {
		int i = bits ? Collections.binarySearch(items, id) : items.indexOf(id);
		if (i >= 0)
			items.remove(i);
	}

	/** The item at a 0-based position. */
	long at(long pos) throws VException {
		if (pos < 0 || pos >= items.size())
			throw Err.badIndex(pos, items.size());
		return items.get((int) pos);
	}

	/** Puts a RecID at a 0-based position of an array set. */
	void at(long pos, long id) throws VException {
		at(pos);
		int i = (int) pos;
		items.set(i, id);
		sorted &= (i == 0 || items.get(i - 1) <= id) && (i == items.size() - 1 || id <= items.get(i + 1));
	}

	void sort() {
		Collections.sort(items);
		sorted = true;
	}

	/** This set op the right one, in this set's order, then the right one's: the RecIDs alone. */
	Collection<Long> op(int kind, RecSet right) {
		Set<Long> left = new HashSet<>(items), r = new HashSet<>(right.items);
		Set<Long> out = new LinkedHashSet<>(items);
		if (kind == kIntersection)
			out.retainAll(r);
		else if (kind != kUnion)
			out.removeAll(r);
		if (kind == kUnion || kind == kSymmetricDifference)
			for (long id : right.items)
				if (!left.contains(id))
					out.add(id);
		return out;
	}
}
