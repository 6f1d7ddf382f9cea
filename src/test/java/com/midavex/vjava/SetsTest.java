/*
 * Exercises the two record-set kinds and their iterator and set algebra: a bit set bounded by a
 * highest RecID, and an array set. It also provides the ids, array and bits helpers that
 * SearchTest imports statically. Bit sets hold each RecID once, in ascending order. Array sets
 * keep insertion order and only track a sorted flag. RecID 0 never belongs to a set and serves as
 * the iterator's end marker.
 */
package com.midavex.vjava;

import static org.junit.jupiter.api.Assertions.*;

import com.midavex.vjava.sets.VArraySet;
import com.midavex.vjava.sets.VBitSet;
import com.midavex.vjava.sets.VSet;
import com.midavex.vjava.sets.VSetIterator;
import com.midavex.vjava.utils.VException;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SetsTest {
	@BeforeAll
	static void init() throws VException {
		Valentina.Init(1 << 20);
	}

	/** The set's RecIDs, through a new iterator. */
	static List<Long> ids(VSet s) throws VException {
		List<Long> out = new ArrayList<>();
		VSetIterator it = s.MakeNewIterator();
		for (long id = it.FirstItem(); id != 0; id = it.NextItem())
			out.add(id);
		return out;
	}

	/**
	 * The constructor argument sizes the set; items keep the order given, duplicates included.
	 */
	static VArraySet array(long... ids) throws VException {
		VArraySet a = new VArraySet(ids.length);
		for (long id : ids)
			a.Append(id);
		return a;
	}

	/**
	 * max is the highest RecID the set accepts; appending above it fails.
	 */
	static VBitSet bits(long max, long... ids) throws VException {
		VBitSet b = new VBitSet(max);
		for (long id : ids)
			b.Append(id);
		return b;
	}

	@Test
	void bitSetHoldsDistinctRecIDsInOrder() throws Exception {
		VBitSet b = new VBitSet(10);
		assertTrue(b.IsEmpty());
		b.Append(9);
		b.Append(2);
		b.Append(5);
		// Appending 2 again changes nothing and removing the absent 7 is not an error, leaving {2,
		// 9}; iteration is ascending whatever the append order.
		b.Append(2);
		b.Remove(5);
		b.Remove(7);
		assertEquals(2, b.Count());
		assertFalse(b.IsEmpty());
		assertTrue(b.Include(9));
		assertFalse(b.Include(5));
		assertTrue(b.IsSortedByRecID());
		assertEquals(List.of(2L, 9L), ids(b));
		// The clone is independent, so appending 1 to it leaves b with two items.
		VBitSet c = (VBitSet) b.Clone();
		c.Append(1);
		assertEquals(List.of(1L, 2L, 9L), ids(c));
		assertEquals(2, b.Count());
	}

	@Test
	void bitSetTakesRecIDsOneToMaxOnly() throws Exception {
		VBitSet b = new VBitSet(3);
		b.Append(3);
		assertThrows(VException.class, () -> b.Append(4));
		assertThrows(VException.class, () -> b.Append(0));
		// Building from an array drops the repeated 3 and sorts; any item above max refuses the
		// whole set.
		assertEquals(List.of(2L, 3L), ids(new VBitSet(3, array(3, 2, 3))));
		assertThrows(VException.class, () -> new VBitSet(3, array(1, 5)));
	}

	@Test
	void arraySetKeepsItsOrderAndSortFlag() throws Exception {
		VArraySet a = array(7, 3, 8);
		assertFalse(a.IsSortedByRecID());
		assertEquals(3, a.ItemAt(1));
		// ItemAt counts from 0; the two-argument form overwrites 3 with 4, and Remove works by
		// value, dropping 7.
		a.ItemAt(1, 4);
		a.Remove(7);
		assertEquals(List.of(4L, 8L), ids(a));
		a.Append(1);
		// Equal neighbours still count as sorted.
		assertTrue(array(1, 2, 2).IsSortedByRecID());
		assertFalse(a.IsSortedByRecID());
		a.SortByRecID();
		assertTrue(a.IsSortedByRecID());
		assertEquals(List.of(1L, 4L, 8L), ids(a));
		a.IsSortedByRecID(false);
		assertEquals(List.of(1L, 4L, 8L), ids(a), "the flag alone reorders nothing");
		VArraySet copy = new VArraySet(a);
		copy.Append(2);
		assertEquals(3, a.Count());
		assertTrue(a.Clone() instanceof VArraySet);
		assertEquals(List.of(2L, 6L), ids(new VArraySet(bits(9, 6, 2))));
	}

	@Test
	void itemAtPastTheEndFails() throws Exception {
		VArraySet a = array(5, 6);
		assertEquals(6, a.ItemAt(1));
		assertThrows(VException.class, () -> a.ItemAt(2));
		assertThrows(VException.class, () -> a.ItemAt(-1));
		assertThrows(VException.class, () -> a.ItemAt(2, 9));
		// A capacity of 3 holds no items, so even index 0 is out of range.
		assertThrows(VException.class, () -> new VArraySet(3).ItemAt(0));
	}

	@Test
	void iteratorStopsAtEitherEndWithZero() throws Exception {
		// A new iterator sits before the first item with Value 0. Stepping back off the front
		// yields 0 again and again, and the next step forward lands on the first item. The end
		// behaves the same way.
		VSetIterator it = array(4, 1, 6).MakeNewIterator();
		assertEquals(0, it.Value());
		assertEquals(4, it.NextItem());
		assertEquals(0, it.PrevItem());
		assertEquals(0, it.PrevItem());
		assertEquals(4, it.NextItem());
		assertEquals(6, it.LastItem());
		assertEquals(6, it.Value());
		assertEquals(0, it.NextItem());
		assertEquals(0, it.NextItem());
		assertEquals(0, it.Value());
		assertEquals(6, it.PrevItem());
		assertEquals(1, it.PrevItem());
		assertEquals(4, it.FirstItem());
		VSetIterator empty = new VBitSet(5).MakeNewIterator();
		assertEquals(0, empty.FirstItem());
		assertEquals(0, empty.LastItem());
	}

	@Test
	void bitSetOperations() throws Exception {
		// The two sets have different maxima, and the union still takes 15, beyond l's max of 10.
		VBitSet l = bits(10, 1, 2, 3), r = new VBitSet(20, array(15, 3, 2));
		assertEquals(List.of(1L, 2L, 3L, 15L), ids(l.Union(r)));
		assertEquals(List.of(2L, 3L), ids(l.Intersection(r)));
		assertEquals(List.of(1L), ids(l.Difference(r)));
		assertEquals(List.of(1L, 15L), ids(l.SymmetricDifference(r)));
		assertTrue(l.Difference(l).IsEmpty());
		assertThrows(VException.class, () -> l.Union(null));
	}

	@Test
	void arraySetOperationsKeepLeftOrderThenRight() throws Exception {
		VArraySet l = array(5, 1, 3), r = new VArraySet(bits(9, 3, 4, 8));
		// Results list l's items in its own order, then r's additions in r's order.
		assertEquals(List.of(5L, 1L, 3L, 4L, 8L), ids(l.Union(r)));
		assertEquals(List.of(3L), ids(l.Intersection(r)));
		assertEquals(List.of(5L, 1L), ids(l.Difference(r)));
		assertEquals(List.of(5L, 1L, 4L, 8L), ids(l.SymmetricDifference(r)));
		assertEquals(List.of(4L, 8L), ids(r.Difference(l)));
		assertThrows(VException.class, () -> l.Intersection(null));
	}
}
