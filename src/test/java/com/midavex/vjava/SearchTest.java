/*
 * Checks field searches, selections, sorting and set-driven updates against one seven-record table
 * that is rebuilt in a fresh temporary database before each test. Each search returns a record
 * set, and the shared ids helper turns it into a RecID list, so every expectation is a list of
 * record numbers traced from the rows in create. The field n is indexed and name is not. The
 * optional set argument narrows a search to the records it holds. The collation tests change
 * matching and ordering at database, table and field level.
 */
package com.midavex.vjava;

import static com.midavex.vjava.SetsTest.array;
import static com.midavex.vjava.SetsTest.bits;
import static com.midavex.vjava.SetsTest.ids;
import static org.junit.jupiter.api.Assertions.*;

import com.midavex.vjava.enums.EVColAttribute;
import com.midavex.vjava.enums.EVColAttributeValue;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.enums.EVSearch;
import com.midavex.vjava.fields.VLong;
import com.midavex.vjava.fields.VString;
import com.midavex.vjava.fields.VText;
import com.midavex.vjava.sets.VBitSet;
import com.midavex.vjava.utils.VException;

import java.nio.file.Path;
import java.time.Duration;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SearchTest {
	@TempDir
	Path dir;
	VDatabase db;
	VTable t;
	VString name;
	VLong n;

	@BeforeAll
	static void init() throws VException {
		Valentina.Init(1 << 20);
	}

	/** Records 1..7: (Ann 10) (bob 20) (Élan 30) (ann 20) (null null) ("" 40) (a_b 60). */
	@BeforeEach
	void create() throws VException {
		db = new VDatabase();
		db.Create(dir.resolve("s.vdb").toString());
		t = db.CreateTable("P");
		// name is nullable and unindexed; n is nullable and indexed, so searches on n may use the
		// index unless kPreferNonIndexed is passed.
		name = t.CreateStringField("name", 20, EnumSet.of(EVFlag.fNullable));
		n = t.CreateLongField("n", EnumSet.of(EVFlag.fNullable, EVFlag.fIndexed));
		Object[][] rows = { { "Ann", 10 }, { "bob", 20 }, { "Élan", 30 }, { "ann", 20 }, { null, null }, { "", 40 },
				{ "a_b", 60 } };
		// Each row starts from SetBlank so the fields hold only these values, and RecIDs follow
		// insertion order, 1 to 7; the null pair becomes record 5.
		for (Object[] r : rows) {
			t.SetBlank();
			name.Value(r[0]);
			n.Value(r[1]);
			t.AddRecord();
		}
	}

	@Test
	void findValueSingleAndExists() throws Exception {
		assertEquals(List.of(2L, 4L), ids(n.FindValue(20)));
		assertEquals(List.of(2L, 4L), ids(n.FindValue(20, null, EVSearch.kPreferNonIndexed)));
		// Value 20 sits in records 2 and 4 with or without the index; the last argument caps the
		// result, so 1 keeps only record 2 and 0 gives an empty set.
		assertEquals(List.of(2L), ids(n.FindValueAsArraySet(20, null, 1)));
		assertTrue(n.FindValueAsArraySet(20, null, 0).IsEmpty());
		// FindSingle gives the first matching RecID, and 0 when nothing matches.
		assertEquals(2, n.FindSingle(20));
		assertEquals(0, n.FindSingle(99));
		assertTrue(n.ValueExists(40));
		assertFalse(n.ValueExists(41, null, EVSearch.kPreferNonIndexed));
		assertEquals(List.of(1L), ids(name.FindValue("Ann")));
	}

	@Test
	void rangeTakesEachBoundOrNot() throws Exception {
		// The booleans say whether the lower and upper bounds count: inclusive 10..20 gives
		// records 1, 2 and 4, and exclusive 10..30 leaves only the two 20s.
		assertEquals(List.of(1L, 2L, 4L), ids(n.FindRange(true, 10, 20, true)));
		assertEquals(List.of(2L, 4L), ids(n.FindRange(false, 10, 30, false)));
		assertEquals(List.of(1L), ids(n.FindRange(true, 10, 20, false)));
		// Exclusive 10 to inclusive 40 matches records 2, 3, 4 and 6, and the cap of 2 keeps 2 and
		// 3.
		assertEquals(List.of(2L, 3L), ids(n.FindRangeAsArraySet(false, 10, 40, true, null, 2)));
	}

	@Test
	void nullsNotNullsAndDistinct() throws Exception {
		assertEquals(List.of(5L), ids(name.FindNulls()));
		assertEquals(List.of(1L, 2L, 3L, 4L, 7L), ids(name.FindNotNulls()));
		// One RecID per distinct value: 20 appears in records 2 and 4, so 4 drops, and the null in
		// record 5 is left out.
		assertEquals(List.of(1L, 2L, 3L, 6L, 7L), ids(n.FindDistinct()));
	}

	@Test
	void textSearches() throws Exception {
		// FindStartsWith is case-sensitive here, so "Ann" misses "a" while "ann" and "a_b" match.
		assertEquals(List.of(4L, 7L), ids(name.FindStartsWith("a")));
		assertEquals(List.of(1L, 3L, 4L), ids(name.FindContains("n")));
		assertEquals(List.of(2L, 7L), ids(name.FindEndsWith("b")));
		assertEquals(List.of(2L, 4L, 7L), ids(name.FindRegEx("^[ab]")));
		// In LIKE, _ stands for one character and % for any run; "a_%" also takes "Ann", so under
		// the default collation these patterns ignore case.
		assertEquals(List.of(1L, 4L), ids(name.FindLike("_nn")));
		assertEquals(List.of(1L, 4L, 7L), ids(name.FindLike("a_%")));
		// The second argument is the escape character, so "!_" is a literal underscore and only
		// "a_b" matches.
		assertEquals(List.of(7L), ids(name.FindLike("a!_%", "!")));
		// The text search also runs on the numeric field; limited to records 5 and 6, only record
		// 6 (40) ends in "0", because record 5 is null.
		assertEquals(List.of(6L), ids(n.FindEndsWith("0", bits(7, 5, 6))));
		// The text field is added after the records exist, and record 1 gets 20,000 characters, so
		// the failing search must scan all of it within five seconds, once at the default strength
		// and once at secondary.
		VText body = t.CreateTextField("body", 0);
		t.RecID(1);
		body.Value("word ".repeat(4000));
		t.UpdateRecord();
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> assertTrue(body.FindContains("zebra").IsEmpty()));
		db.CollationAttribute(EVColAttribute.kStrength, EVColAttributeValue.kSecondary);
		assertTimeoutPreemptively(Duration.ofSeconds(5), () -> assertTrue(body.FindContains("zebra").IsEmpty()));
	}

	@Test
	void searchWithinSelectionLeavesOutTheRest() throws Exception {
		assertEquals(List.of(2L), ids(n.FindValue(20, bits(7, 1, 2, 3))));
		assertEquals(4, n.FindSingle(20, array(4, 3)));
		assertFalse(n.ValueExists(10, array(2, 3)));
		// The selection is given as 3, 1, 2, yet the result comes back as 1, 3; "bob" in record 2
		// has no n.
		assertEquals(List.of(1L, 3L), ids(name.FindContains("n", array(3, 1, 2))));
		assertEquals(List.of(1L), ids(n.FindRange(true, 10, 20, true, bits(7, 1, 3))));
	}

	@Test
	void badPatternsAreRefused() {
		// An unbalanced group, a two-character escape and a string for a long field are each
		// refused with VException.
		assertThrows(VException.class, () -> name.FindRegEx("(a"));
		assertThrows(VException.class, () -> name.FindLike("a%", "!!"));
		assertThrows(VException.class, () -> n.FindValue("ten"));
	}

	@Test
	void collationDecidesWhatStringsMatch() throws Exception {
		// At secondary strength case no longer counts but accents still do, so "ANN" finds both
		// spellings and "elan" misses "Élan".
		db.CollationAttribute(EVColAttribute.kStrength, EVColAttributeValue.kSecondary);
		assertEquals(List.of(1L, 4L), ids(name.FindValue("ANN")));
		assertTrue(name.FindValue("elan").IsEmpty());
		// Primary strength set on the field also ignores accents, and it applies to name alone.
		name.CollationAttribute(EVColAttribute.kStrength, EVColAttributeValue.kPrimary);
		assertEquals(List.of(3L), ids(name.FindStartsWith("EL")));
		assertEquals(List.of(1L, 4L), ids(name.FindRegEx("^AN")));
		// With case ignored, "ann" in record 4 equals "Ann" in record 1, so only record 1 is kept.
		assertEquals(List.of(1L, 2L, 3L, 7L), ids(name.FindDistinct()));
		name.CollationAttribute(EVColAttribute.kStrength, EVColAttributeValue.kTertiary);
		// At tertiary strength lowercase "ann" sorts before "Ann", and kUpperFirst then reverses
		// that order.
		assertEquals(List.of(4L, 1L), ids(t.Sort(array(1, 4), name)));
		name.CollationAttribute(EVColAttribute.kCaseFirst, EVColAttributeValue.kUpperFirst);
		assertEquals(List.of(1L, 4L), ids(t.Sort(array(4, 1), name)));
		for (String s : new String[] { "Öl", "Zed" }) {
			t.SetBlank();
			name.Value(s);
			t.AddRecord();
		}
		// The new rows are records 8 and 9. A Swedish locale on the table sorts "Öl" after "Zed",
		// and the en_US locale set later on the field takes precedence and puts it first.
		t.LocaleName("sv");
		assertEquals(List.of(9L, 8L), ids(t.Sort(array(8, 9), name)));
		name.LocaleName("en_US");
		assertEquals(List.of(8L, 9L), ids(t.Sort(array(9, 8), name)));
	}

	@Test
	void selectAndSort() throws Exception {
		VBitSet all = t.SelectAllRecords();
		assertEquals(List.of(1L, 2L, 3L, 4L, 5L, 6L, 7L), ids(all));
		assertTrue(t.SelectNoneRecords().IsEmpty());
		// Ascending by n puts the null of record 5 first and it ends last when descending; the
		// equal 20s of records 2 and 4 keep RecID order both ways.
		assertEquals(List.of(5L, 1L, 2L, 4L, 3L, 6L, 7L), ids(t.Sort(all, n)));
		assertEquals(List.of(7L, 6L, 3L, 2L, 4L, 1L, 5L), ids(t.Sort(all, n, false)));
		// The LinkedHashMap keeps key order, so n descending comes first and name ascending breaks
		// the tie at 20: "ann" (4) before "bob" (2).
		Map<VField, Boolean> keys = new LinkedHashMap<>();
		keys.put(n, false);
		keys.put(name, true);
		assertEquals(List.of(7L, 6L, 3L, 4L, 2L, 1L, 5L), ids(t.Sort(all, keys)));
		assertEquals(List.of(4L, 2L), ids(t.Sort(array(2, 4), name)));
	}

	@Test
	void updateAndDeleteTheRecordsOfASet() throws Exception {
		// The buffer loaded from record 1 gets 25, and UpdateAllRecords writes it to each record
		// in the set, 2 and 4; record 1 keeps 10 because UpdateRecord is never called.
		t.RecID(1);
		n.Value(25);
		t.UpdateAllRecords(n.FindValue(20));
		assertEquals(List.of(2L, 4L), ids(n.FindValue(25)));
		assertEquals(List.of(1L), ids(n.FindValue(10)));
		t.DeleteAllRecords(n.FindValue(25));
		assertEquals(5, t.RecordCount());
		assertFalse(t.RecordExists(2));
	}
}
