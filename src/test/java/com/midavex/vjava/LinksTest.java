/*
 * Tests the link kinds between tables: ObjectPtr fields, binary links and foreign keys. They cover
 * OnDelete and OnUpdate rules, a side limited to one, self links, encryption and persistence. Each
 * test gets empty tables A and B in a new database. The helpers add records and turn link results
 * into lists of record IDs, so results can be compared with List.of.
 */
package com.midavex.vjava;

import static org.junit.jupiter.api.Assertions.*;

import com.midavex.vjava.enums.*;
import com.midavex.vjava.fields.VLong;
import com.midavex.vjava.fields.VObjectPtr;
import com.midavex.vjava.sets.VArraySet;
import com.midavex.vjava.sets.VSet;
import com.midavex.vjava.utils.VException;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LinksTest {
	@TempDir
	Path dir;
	VDatabase db;
	VTable a, b;

	@BeforeAll
	static void init() throws VException {
		Valentina.Init(1 << 20);
	}

	@BeforeEach
	void create() throws VException {
		db = new VDatabase();
		db.Create(dir.resolve("l.vdb").toString());
		a = db.CreateTable("A");
		b = db.CreateTable("B");
	}

	/**
	 * Lists the IDs in the set's item order. Any set that is not a VArraySet must be a VBitSet,
	 * because it is cast to one before being copied.
	 */
	static List<Long> ids(VSet s) throws VException {
		VArraySet x = s instanceof VArraySet ? (VArraySet) s : new VArraySet((com.midavex.vjava.sets.VBitSet) s);
		List<Long> out = new ArrayList<>();
		for (long i = 0; i < x.Count(); i++)
			out.add(x.ItemAt(i));
		return out;
	}

	/**
	 * Adds n blank records and returns their IDs in the order they were added.
	 */
	static long[] add(VTable t, int n) throws VException {
		long[] recs = new long[n];
		for (int i = 0; i < n; i++) {
			t.SetBlank();
			recs[i] = t.AddRecord();
		}
		return recs;
	}

	/** Adds a record of t whose p points at record target (0: nowhere). */
	static long point(VTable t, VObjectPtr p, long target) throws VException {
		t.SetBlank();
		p.RecIDValue(target);
		return t.AddRecord();
	}

	@Test
	void objectPtrFieldLinksAndPersists() throws Exception {
		// B.owner points at A and is set to null when its target is deleted. The last argument
		// names the link created for it, owns.
		VObjectPtr owner = b.CreateObjectPtrField("owner", a, EVOnDelete.kSetNull, EnumSet.of(EVFlag.fNullable), "owns");
		assertEquals(a.ID(), owner.Target().ID());
		long[] as = add(a, 2);
		long b1 = point(b, owner, as[0]), b2 = point(b, owner, as[0]);
		assertEquals(as[0], owner.RecIDValue());
		// A record pointing at 0 is linked to no A record.
		point(b, owner, 0);
		VLink2 link = owner.AsVLink2();
		assertEquals(EVLinkKind.kObjectPtr, link.Kind());
		assertEquals(EVLinkType.kOne, link.LeftType());
		assertEquals(List.of(b1, b2), ids(link.FindLinked(as[0], a, b)));
		assertEquals(List.of(as[0]), ids(link.FindLinked(b2, b, a)));
		// Record 3 is the B record added with no target. Linking it to as[1] leaves as[0] with b1
		// and b2.
		link.LinkRecords(as[1], 3);
		assertEquals(2, link.CountLinked(as[0], a, b));
		// Setting the same target again keeps the existing pointers.
		owner.Target(a);
		assertEquals(2, link.CountLinked(as[0], a, b));
		assertEquals("owner", link.AsObjectPtr().Name());
		assertNull(link.AsBinaryLink());
		assertEquals(1, b.LinkCount());
		assertEquals("owns", b.Link(0).Name());
		// The link created with true as the last argument is gone after reopening, while owns
		// remains.
		db.CreateBinaryLink("tmp", a, b, EVLinkType.kMany, EVLinkType.kMany, EVOnDelete.kNoAction, EVStorageType.kDefault, true);
		VObjectPtr loose = new VObjectPtr("p", a, EVOnDelete.kCascade);
		assertEquals(EVOnDelete.kCascade, loose.OnDeletion());
		assertEquals(a.ID(), loose.Target().ID());
		db.Close();

		db.Open(dir.resolve("l.vdb").toString());
		VLink l = db.Link("OWNS");
		// Link IDs start at 1.
		assertEquals(1, db.Link(0).ID());
		assertThrows(VException.class, () -> db.Link("tmp"));
		// Link queries and changes still work on the encrypted database, and the pointer column
		// holds a blob, as typeof shows.
		db.Encrypt("k");
		assertEquals(List.of(3L), ids(l.FindLinked(as[1], db.Table("A"), db.Table("B"))));
		l.UnlinkRecords(new long[] { as[1], 3 });
		l.LinkRecords(new long[] { as[0], 3 });
		assertEquals("blob", db.SqlSelect("SELECT typeof(owner) AS k FROM B WHERE rowid = 3").Field("k").GetString());
		VCursor boss = db.SqlSelect("SELECT owner AS boss FROM B", EVCursorLocation.kClientSide, EVLockType.kReadWrite, EVCursorDirection.kRandom);
		// The pointer column read through a cursor alias cannot be written.
		assertThrows(VException.class, () -> boss.Field(0).Value(2L));
		VObjectPtr p = l.AsObjectPtr();
		assertEquals(EVOnDelete.kSetNull, p.OnDeletion());
		// A rule changed through the field is seen through the link.
		p.OnDeletion(EVOnDelete.kCascade);
		assertEquals(EVOnDelete.kCascade, l.OnDelete());
		assertEquals(EVFieldType.kTypeObjectPtr, db.Table("B").Field("owner").Type());
	}

	@Test
	void binaryLinkPairsAndCopies() throws Exception {
		VBinaryLink l = db.CreateBinaryLink("ab", a, b, EVLinkType.kMany, EVLinkType.kMany);
		long[] as = add(a, 2), bs = add(b, 3);
		l.LinkRecords(as[0], bs[0]);
		l.LinkRecords(as[0], bs[1]);
		l.LinkRecords(new long[] { as[1], bs[1] });
		assertTrue(l.IsLinked(as[0], bs[1]));
		assertEquals(3, l.Size());
		// Only B records linked to as[0] and to no other A record count. bs[1] is shared with
		// as[1], so only bs[0] remains.
		assertEquals(List.of(bs[0]), ids(l.FindExclusivelyLinked(as[0], a, b)));
		assertEquals(List.of(as[0], as[1]), ids(l.FindLinked(bs[1], b, a)));
		// All B records linked to any A record, each listed once: bs[0] and bs[1].
		assertEquals(List.of(bs[0], bs[1]), ids(l.FindAllLinked(a, b)));
		VArraySet start = new VArraySet(2);
		start.Append(as[1]);
		assertEquals(List.of(bs[1]), ids(l.FindLinkedAsBitSet(start, a, b)));
		l.UnlinkRecords(as[0], bs[1]);
		assertFalse(l.IsLinked(as[0], bs[1]));

		// The copy runs from B to A, so each pair is stored reversed.
		VBinaryLink copy = new VBinaryLink("copy", b, a, EVLinkType.kMany, EVLinkType.kMany);
		copy.CopyLinksFrom(l);
		assertTrue(copy.IsLinked(bs[1], as[1]));
		VBinaryLink other = db.CreateBinaryLink("other", a, b, EVLinkType.kMany, EVLinkType.kMany);
		// After the unlink, l holds two pairs, and both are copied into other.
		l.CopyLinksTo(other, null);
		assertEquals(2, other.Size());
		// IsBetween accepts the tables in either order.
		assertTrue(l.IsBetween(b, a));
		assertEquals(EVLinkKind.kBinaryRelation, db.Link("copy").Kind());
		// A takes part in three links: ab, copy and other.
		assertEquals(3, a.LinkCount());
		// Deleting bs[1] removes its pair and leaves as[0]–bs[0]. Deleting what as[0] links to
		// then removes bs[0], so only bs[2] is left.
		b.DeleteRecord(bs[1]);
		assertEquals(1, l.Size());
		l.DeleteLinkedRecords(as[0], a);
		assertEquals(1, b.RecordCount());
		db.DropLink(l);
		assertEquals(2, a.LinkCount());
	}

	@Test
	void foreignKeyFollowsItsKey() throws Exception {
		VLong code = a.CreateLongField("code");
		VLong ref = b.CreateLongField("ref", EnumSet.of(EVFlag.fNullable));
		// A foreign key cascades updates by default.
		VLink l = db.CreateForeignKeyLink("fk", code, ref);
		assertEquals(EVLinkKind.kRdbRelation, l.Kind());
		assertEquals(EVOnUpdate.kCascade, l.OnUpdate());
		code.IsUnique(true);
		a.SetBlank();
		code.LongValue(1);
		long u1 = a.AddRecord();
		a.SetBlank();
		code.LongValue(2);
		a.AddRecord();
		b.SetBlank();
		ref.LongValue(1);
		long r1 = b.AddRecord();
		b.SetBlank();
		// This B record is stored blank. Setting 500 afterwards changes only the buffer, so ref
		// reads 500 until b moves to another record.
		b.AddRecord();
		ref.LongValue(500);
		a.RecID(u1);
		// Changing code 1 to 2 clashes with the unique code held by the other A record, so the
		// update is refused and r1 keeps ref 1.
		code.LongValue(2);
		assertThrows(VException.class, a::UpdateRecord);
		assertEquals(500, ref.LongValue());
		b.RecID(r1);
		assertEquals(1, ref.LongValue());
		a.Encrypt("ka");
		a.SetBlank();
		code.LongValue(7);
		long a1 = a.AddRecord();
		long[] bs = add(b, 2);
		// Linking copies the A record's code, 7, into ref of the B record.
		l.LinkRecords(new long[] { a1, bs[0] });
		b.RecID(bs[0]);
		assertEquals(7, ref.LongValue());
		a.RecID(a1);
		// Because updates cascade, changing 7 to 8 rewrites ref in the linked record, and the link
		// still finds it.
		code.LongValue(8);
		a.UpdateRecord();
		assertEquals(List.of(bs[0]), ids(l.FindLinked(a1, a, b)));
		b.RecID(bs[0]);
		assertEquals(8, ref.LongValue());
		// A second foreign key on code restricts updates, so changing code while bs[1] refers to
		// it is refused.
		VLink kept = db.CreateForeignKeyLink("kept", code, b.CreateLongField("ref2", EnumSet.of(EVFlag.fNullable)));
		kept.OnUpdate(EVOnUpdate.kRestrict);
		kept.LinkRecords(new long[] { a1, bs[1] });
		a.RecID(a1);
		code.LongValue(9);
		assertThrows(VException.class, a::UpdateRecord);
		b.RecID(bs[0]);
		assertEquals(8, ref.LongValue());
		// Deleting the key record sets ref in bs[0] to null.
		a.DeleteRecord(a1);
		b.RecID(bs[0]);
		assertNull(ref.Value());
		a.CreateLongField("other", EnumSet.of(EVFlag.fNullable));
		a.SetBlank();
		code.LongValue(5);
		long a2 = a.AddRecord();
		// After code gets its own key and the database is reopened, the record can still be
		// updated through a field that is not the key, with only the table key in use.
		code.Encrypt("ck");
		db.Close();
		db.Open(dir.resolve("l.vdb").toString());
		VTable again = db.Table("A");
		again.UseEncryptionKey("ka");
		again.RecID(a2);
		((VLong) again.Field("other")).LongValue(3);
		again.UpdateRecord();
	}

	@Test
	void eachOnDeleteRule() throws Exception {
		VObjectPtr p = b.CreateObjectPtrField("p", a, EVOnDelete.kNoAction, EnumSet.of(EVFlag.fNullable));
		// The default target 1 is the first A record, keep, which is added next.
		p.DefaultValue(1L);
		long keep = add(a, 1)[0];
		for (EVOnDelete rule : EVOnDelete.values()) {
			p.OnDeletion(rule);
			long target = add(a, 1)[0], rec = point(b, p, target);
			// kRestrict blocks the delete. Each other rule deletes the target, and then kCascade
			// removes the B record, kNoAction leaves the old target, kDefault resets the pointer
			// to keep, and any remaining rule leaves 0.
			if (rule == EVOnDelete.kRestrict) {
				assertThrows(VException.class, () -> a.DeleteRecord(target));
				assertTrue(a.RecordExists(target));
				continue;
			}
			a.DeleteRecord(target);
			assertEquals(rule != EVOnDelete.kCascade, b.RecordExists(rec), rule.name());
			if (rule != EVOnDelete.kCascade) {
				b.RecID(rec);
				assertEquals(rule == EVOnDelete.kNoAction ? target : rule == EVOnDelete.kDefault ? keep : 0, p.RecIDValue(), rule.name());
			}
		}
	}

	@Test
	void powerOfOneRefusesASecondLink() throws Exception {
		// With the right side kOne, each A record may link to at most one B record, while a B
		// record may take many A records.
		VBinaryLink l = new VBinaryLink("one", a, b, EVLinkType.kMany, EVLinkType.kOne);
		long[] as = add(a, 2), bs = add(b, 2);
		l.LinkRecords(as[0], bs[0]);
		l.LinkRecords(as[1], bs[0]);
		assertEquals(EVLinkType.kOne, l.RightType());
		assertThrows(VException.class, () -> l.LinkRecords(as[0], bs[1]));
		assertFalse(l.IsLinked(as[0], bs[1]));
	}

	@Test
	void missingRecordsAndForeignTablesAreRefused() throws Exception {
		VObjectPtr p = b.CreateObjectPtrField("p", a);
		VLink l = p.AsVLink2();
		long[] as = add(a, 1), bs = add(b, 1);
		b.RecID(bs[0]);
		// Pointing at or linking to a missing record 99 is refused, and so is any query involving
		// table C, which is outside the link.
		assertThrows(VException.class, () -> p.RecIDValue(99));
		assertThrows(VException.class, () -> p.Value(99L));
		assertThrows(VException.class, () -> l.LinkRecords(new long[] { 99, bs[0] }));
		assertThrows(VException.class, () -> l.FindLinked(99, a, b));
		VTable c = db.CreateTable("C");
		assertThrows(VException.class, () -> l.FindLinked(as[0], a, c));
		assertThrows(VException.class, () -> l.DeleteAllLinkedRecords(c));
		assertFalse(l.IsBetween(a, c));
	}

	@Test
	void selfLinkFindsEachWayAndCascades() throws Exception {
		VObjectPtr boss = a.CreateObjectPtrField("boss", a);
		// Builds a chain top ← mid ← low and low2, where each record points at its parent.
		long top = point(a, boss, 0), mid = point(a, boss, top), low = point(a, boss, mid), low2 = point(a, boss, mid);
		VLink l = boss.AsVLink2();
		assertEquals(List.of(low, low2), ids(l.FindLinked(mid, a, a)));
		// Going from child to parent, mid finds top. The default direction finds mid's children.
		assertEquals(List.of(top), ids(l.FindLinked(mid, a, a, EVRecursionDirection.kFromChildToParent)));
		assertEquals(2, l.CountLinked(mid, a, a, EVRecursionDirection.kFromParentToChild));
		// The default delete rule cascades: removing mid also removes low and low2, leaving top.
		a.DeleteRecord(mid);
		assertEquals(1, a.RecordCount());
		// Inserts 1500 records, 5 to 1504. The first points at top and each later one at the
		// record before it, so deleting top cascades down a chain 1501 records long.
		db.SqlExecute("WITH RECURSIVE n(i) AS (SELECT 5 UNION ALL SELECT i + 1 FROM n WHERE i < 1504)"
				+ " INSERT INTO A(rowid, boss) SELECT i, CASE WHEN i = 5 THEN ? ELSE i - 1 END FROM n", new Object[] { top });
		a.DeleteRecord(top);
		assertEquals(0, a.RecordCount());
	}
}
