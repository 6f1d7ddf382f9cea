/*
 * Tests the embedded table API, using a fresh database file for each test. A record is built with
 * SetBlank, field setters and AddRecord. Navigation calls then choose the current record, and the
 * field getters read from it. init runs once before any test, and create then gives every test a
 * new VDatabase on t.vdb inside that test's own temporary directory. Several tests close and
 * reopen the file to check what persists, and some drive the same tables through SQL.
 */
package com.midavex.vjava;

import static org.junit.jupiter.api.Assertions.*;

import com.midavex.vjava.enums.EVDateFormat;
import com.midavex.vjava.enums.EVFieldType;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.enums.EVTableKind;
import com.midavex.vjava.fields.*;
import com.midavex.vjava.utils.VException;

import java.nio.file.Path;
import java.util.EnumSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TablesTest {
	/**
	 * JUnit supplies a new directory for each test, so t.vdb never carries over from one test to
	 * the next.
	 */
	@TempDir
	Path dir;
	/**
	 * Rebuilt by create before every test; tests that close it reopen the same path on this
	 * object.
	 */
	VDatabase db;

	@BeforeAll
	static void init() throws VException {
		// Library setup has to run before any VDatabase is built, so it sits in a static method
		// that runs once for the class.
		Valentina.Init(1 << 20);
	}

	@BeforeEach
	void create() throws VException {
		db = new VDatabase();
		// Create both makes and opens the file; later steps reopen this same path with Open to
		// check what was saved.
		db.Create(dir.resolve("t.vdb").toString());
	}

	@Test
	void definitionsAndRecordsPersist() throws Exception {
		VTable t = db.CreateTable("Person");
		VString name = t.CreateStringField("name", 10, EnumSet.of(EVFlag.fIndexed));
		VLong age = t.CreateLongField("age", EnumSet.of(EVFlag.fNullable));
		// The last argument is the scale: the later checks expect GetString to give 1.24 for 1.239
		// and Scale to give 2.
		VDouble score = t.CreateDoubleField("score", EnumSet.of(EVFlag.fNone), "", 6, 2);
		// Computed field defined by an expression over age; FieldCount counts it with the three
		// stored fields, giving 4.
		t.CreateLongField("twice", EnumSet.of(EVFlag.fMethod), "age * 2");
		assertEquals(4, t.FieldCount());
		t.CreateStringField("label", 20, EnumSet.of(EVFlag.fMethod), "'age: ' || age");
		// SetBlank clears the record buffer before the fields are filled; AddRecord returns the
		// new record id, which must equal the database's last inserted id.
		t.SetBlank();
		name.Value("Ann");
		age.LongValue(30);
		score.DoubleValue(1.239);
		long id = t.AddRecord();
		assertEquals(id, db.LastInsertedRecID());
		// The method field is worked out from the stored record: age 30 gives 60.
		assertEquals(60L, t.Field("twice").Value());
		assertEquals("1.24", score.GetString());
		// The rename happens before closing, so the reopen can check that method texts naming age
		// were rewritten to years.
		age.Name("years");
		db.Close();

		db.Open(dir.resolve("t.vdb").toString());
		// The lookup is not case-sensitive: the table was created as Person.
		VTable p = db.Table("person");
		assertEquals(1, db.TableCount());
		assertEquals(1, p.RecordCount());
		// A method text that names an unknown field throws, and the old text stays, as the later
		// MethodText check shows.
		assertThrows(VException.class, () -> p.Field("twice").MethodText("agee * 3"));
		assertTrue(p.FirstRecord());
		assertEquals("Ann", ((VString) p.Field("name")).Value());
		// Fields are indexed from 0 in creation order, so index 1 is age, now called years.
		assertEquals(EVFieldType.kTypeLong, p.Field(1).Type());
		assertTrue(p.Field("name").IsIndexed());
		assertTrue(p.Field("twice").IsMethod());
		assertEquals("years * 2", p.Field("twice").MethodText());
		assertEquals("'age: ' || years", p.Field("label").MethodText());
		assertEquals(2, ((VDouble) p.Field("score")).Scale());
		assertEquals(p.ID(), p.Field(0).Table().ID());
		// Renames done through SQL must keep the index flag and the scale, which are checked under
		// the new names, including a quoted non-ASCII column name.
		db.SqlExecute("ALTER TABLE Person RENAME TO People");
		db.SqlExecute("ALTER TABLE People RENAME COLUMN score TO \"pünkte\"");
		assertTrue(db.Table("People").Field("name").IsIndexed());
		assertEquals(2, ((VDouble) db.Table("People").Field("pünkte")).Scale());
		// After the method text is cleared with an empty string, the first record still reads 60
		// for twice.
		db.Table("People").Field("twice").MethodText("");
		assertTrue(db.Table("People").FirstRecord());
		assertEquals(60L, db.Table("People").Field("twice").Value());
		db.Close();
		// The reopen after the SQL renames shows People still accepts records: one more add makes
		// the count 2.
		db.Open(dir.resolve("t.vdb").toString());
		db.Table("People").AddRecord();
		assertEquals(2, db.Table("People").RecordCount());
	}

	@Test
	void walkUpdateAndDeleteRecords() throws Exception {
		VTable t = db.CreateTable("T");
		VLong n = t.CreateLongField("n");
		// Adds 10, 20 and 30, which get record ids 1, 2 and 3; the later RecID and DeleteRecord(3)
		// calls rely on these ids.
		for (int i = 1; i <= 3; i++) {
			t.SetBlank();
			n.LongValue(i * 10);
			t.AddRecord();
		}
		assertTrue(t.LastRecord());
		assertEquals(30, n.LongValue());
		assertTrue(t.PrevRecord());
		assertEquals(20, n.LongValue());
		// UpdateRecord writes the changed value to the current record, which is the second one
		// after PrevRecord.
		n.LongValue(21);
		t.UpdateRecord();
		// RecID both selects record 1 and loads its values into the field objects.
		t.RecID(1);
		assertEquals(10, n.LongValue());
		// Deleting by id removes the 30 record, so a walk from the first record sees only 10 and
		// 21.
		t.DeleteRecord(3);
		assertFalse(t.RecordExists(3));
		assertTrue(t.FirstRecord());
		assertTrue(t.NextRecord());
		assertEquals(21, n.LongValue());
		assertFalse(t.NextRecord());
		// UpdateAllRecords writes the buffer's value into every record, so both become 5.
		n.LongValue(5);
		t.UpdateAllRecords();
		t.RecID(1);
		assertEquals(5, n.LongValue());
		assertEquals(2, t.RecordCount());
		t.DeleteAllRecords();
		assertEquals(0, t.RecordCount());
		// Once every record is deleted, moving to or deleting a missing id throws instead of
		// returning false.
		assertThrows(VException.class, () -> t.RecID(1));
		assertThrows(VException.class, () -> t.DeleteRecord(42));
		VLong e = t.CreateLongField("Été");
		t.SetBlank();
		e.LongValue(1);
		t.AddRecord();
		assertEquals(1, e.LongValue());
		// The buffer still holds 1, so the two extra adds make three records; DeleteRecord with no
		// argument removes the current second record, and after that only one NextRecord succeeds.
		t.AddRecord();
		t.AddRecord();
		assertTrue(t.FirstRecord() && t.NextRecord());
		t.DeleteRecord();
		assertTrue(t.NextRecord());
		assertFalse(t.NextRecord());
	}

	@Test
	void integerRangesAndConversions() throws Exception {
		VTable t = db.CreateTable("N");
		VByte b = t.CreateByteField("b");
		VShort s = t.CreateShortField("s");
		VUShort us = t.CreateUShortField("us");
		VMedium m = t.CreateMediumField("m");
		VUMedium um = t.CreateUMediumField("um");
		VULong ul = t.CreateULongField("ul");
		VULLong ull = t.CreateULLongField("ull");
		VBoolean flag = t.CreateBooleanField("flag");
		VFloat f = t.CreateFloatField("f");
		t.SetBlank();
		// The byte 200 is -56 as a Java byte; the field keeps the same bits and prints them
		// unsigned as 200.
		b.ByteValue((byte) 200);
		assertEquals((byte) 200, b.ByteValue());
		b.Value(b.ByteValue());
		assertEquals("200", b.GetString());
		// Each value is out of range: 70000 is above 65535, 8388608 is one above the signed 24-bit
		// maximum, -1 is below zero, and 2^32 is beyond the unsigned 32-bit range.
		assertThrows(VException.class, () -> us.UShortValue(70000));
		assertThrows(VException.class, () -> m.MediumValue(8388608));
		assertThrows(VException.class, () -> um.UMediumValue(-1));
		assertThrows(VException.class, () -> ul.ULongValue(1L << 32));
		s.SetString("-123");
		assertEquals(-123, s.ShortValue());
		// -1 has all 64 bits set, so as an unsigned 64-bit value it prints as 2^64 - 1.
		ull.ULLongValue(-1);
		assertEquals("18446744073709551615", ull.GetString());
		// Any nonzero text, negative numbers included, reads back as true.
		flag.SetString("-1");
		assertTrue(flag.BooleanValue());
		flag.SetString("-2");
		assertTrue(flag.BooleanValue());
		f.FloatValue(Float.POSITIVE_INFINITY);
		assertEquals("Infinity", f.GetString());
		// 1.1f must print as 1.1, not as the longer digits of its widened double value.
		f.FloatValue(1.1f);
		assertEquals("1.1", f.GetString());
		f.FloatValue(1.5f);
		assertEquals(1.5f, f.Value());
		// Text that is not a number is refused by a numeric field.
		assertThrows(VException.class, () -> s.SetString("abc"));
		t.AddRecord();
		assertEquals(1, t.RecordCount());
		// Storing NaN with UpdateRecord does not make the field null.
		f.FloatValue(Float.NaN);
		t.UpdateRecord();
		assertFalse(f.IsNull());
	}

	@Test
	void datesFollowTheDatabaseFormat() throws Exception {
		VTable t = db.CreateTable("D");
		VDate d = t.CreateDateField("d");
		VTime tm = t.CreateTimeField("tm");
		VDateTime dt = t.CreateDateTimeField("dt");
		t.SetBlank();
		// February 29 is valid because 2024 is a leap year; the default text form is
		// year-month-day with dashes.
		d.Set(2024, 2, 29);
		assertEquals("2024-02-29", d.GetString());
		// Format, separator and century bound are database settings, and they change how a date
		// that is already set prints.
		db.DateFormat(EVDateFormat.kDMY);
		db.DateSep("/");
		// With bound 30, the two-digit year 25 (below the bound) becomes 2025 and 45 (above it)
		// becomes 1945.
		db.CenturyBound(30);
		assertEquals("29/02/2024", d.GetString());
		d.SetString("01/03/25");
		assertEquals(2025, d.Year());
		d.SetString("01/03/45");
		assertEquals(1945, d.Year());
		assertThrows(VException.class, () -> d.Month(13));
		tm.Set(13, 5, 9);
		tm.Millisecond(250);
		assertEquals("13:05:09.250", tm.GetString());
		// Round trips through the time accessors and the raw value accessors must be accepted
		// without error.
		tm.SetTime(tm.GetTime());
		tm.Value(tm.Value());
		dt.SetDate(2020, 1, 2);
		dt.SetTime(3, 4, 5, 0);
		assertEquals("02/01/2020 03:04:05", dt.GetString());
		dt.Hour(23);
		assertEquals(23, dt.Hour());
		dt.SetDateTime(dt.GetDateTime());
		assertEquals(2020, dt.Year());
		// SetBlank clears the buffer, so the month 3 and the 250 ms read after RecID(1) come from
		// the stored record.
		t.AddRecord();
		t.SetBlank();
		t.RecID(1);
		assertEquals(3, d.Month());
		assertEquals(250, tm.Millisecond());
		// SQL results use the same day-month-year format and give the four-digit year.
		assertEquals("01/03/1945", db.SqlSelect("SELECT d AS x FROM D").Field("x").GetString());
	}

	@Test
	void rulesOnRecords() throws Exception {
		VTable t = db.CreateTable("R");
		VVarChar code = t.CreateVarCharField("code", 8, EnumSet.of(EVFlag.fUnique));
		// The identity field numbers the records 1, 2 and 3 in the order they are added.
		VLong n = t.CreateLongField("n", EnumSet.of(EVFlag.fIdentity));
		VLong opt = t.CreateLongField("opt");
		// The default 7 is stored when opt is not set.
		opt.DefaultValue(7L);
		t.SetBlank();
		code.Value("A");
		t.AddRecord();
		assertEquals(1, n.LongValue());
		assertEquals(7, opt.LongValue());
		t.SetBlank();
		code.Value("A");
		// The message must name the UNIQUE rule; the buffer is then reused for the retry without a
		// new SetBlank.
		VException dup = assertThrows(VException.class, t::AddRecord);
		assertTrue(dup.getMessage().contains("UNIQUE"), dup.getMessage());
		code.Value("B");
		// Blanking opt makes it null, and the add fails until opt is made nullable.
		opt.SetBlank();
		assertThrows(VException.class, t::AddRecord);
		opt.IsNullable(true);
		t.AddRecord();
		assertEquals(2, n.LongValue());
		// Nullability cannot be turned off again once a stored record holds null in opt.
		assertThrows(VException.class, () -> opt.IsNullable(false));
		// Text longer than the VarChar length 8 is cut to 8 characters rather than refused.
		code.Value("TOO-LONG-CODE");
		assertEquals("TOO-LONG", code.Value());
		t.AddRecord();
		assertEquals(3, n.LongValue());
		// The field is added to a table that already has records, and record 1 then reads it as
		// not null.
		VLong late = t.CreateLongField("late");
		t.RecID(1);
		assertFalse(late.IsNull());
		t.UpdateRecord();
		// Once the method field up refers to code, dropping code throws, and the unique rule on
		// code still blocks a second A.
		t.CreateVarCharField("up", 8, EnumSet.of(EVFlag.fMethod), "upper(code)");
		assertThrows(VException.class, () -> t.DropField(code));
		code.Value("A");
		assertThrows(VException.class, t::AddRecord);
	}

	@Test
	void changeTypeRenameAndDrop() throws Exception {
		VTable t = db.CreateTable("C");
		VLong n = t.CreateLongField("n");
		t.SetBlank();
		n.LongValue(42);
		t.AddRecord();
		// ChangeType returns a new VarChar field object of length 20, and the test uses it from
		// then on; the stored 42 reads back as the text 42.
		VField s = t.ChangeType(n, EVFieldType.kTypeVarChar, 20);
		assertTrue(s instanceof VVarChar);
		t.RecID(1);
		assertEquals("42", s.GetString());
		s.Name("code");
		// The table rename shows through db.Table under the new name.
		t.Name("Codes");
		assertEquals("code", db.Table("Codes").Field(0).Name());
		assertEquals("VarChar", s.TypeString());
		t.DropField(s);
		t.LocaleName("ru_RU");
		assertEquals(0, t.FieldCount());
		assertThrows(VException.class, () -> t.Field("code"));
		assertThrows(VException.class, () -> t.Field(5));
		VDouble x = t.CreateDoubleField("x", EnumSet.of(EVFlag.fUnique));
		for (double v : new double[] { 1.2, 1.3 }) {
			t.SetBlank();
			x.DoubleValue(v);
			t.AddRecord();
		}
		// The double column holds the distinct values 1.2 and 1.3 under the unique flag; changing
		// it to long throws, and x stays a double.
		assertThrows(VException.class, () -> t.ChangeType(x, EVFieldType.kTypeLong, 0));
		assertEquals(EVFieldType.kTypeDouble, x.Type());
		db.DropTable(t);
		assertEquals(0, db.TableCount());
		assertThrows(VException.class, () -> db.Table("Codes"));
		assertThrows(VException.class, () -> db.Table(0));
		// A table created after the drop reports en_US, so the ru_RU set on the dropped table does
		// not carry over.
		assertEquals("en_US", db.CreateTable("VSysLog").LocaleName());
	}

	@Test
	void temporaryTablesAndOwnFields() throws Exception {
		// A temporary table is seen by another VDatabase on the same file while db is open, and
		// the count of 0 after reopening shows it is gone.
		db.CreateTable("Tmp", EVTableKind.kTblTemporary);
		VDatabase second = new VDatabase();
		second.Open(dir.resolve("t.vdb").toString());
		// A creator set through db reads back at once through second.
		db.Creator("me");
		assertEquals("me", second.Creator());
		VLong qty = db.CreateTable("Shared", EVTableKind.kTblTemporary).CreateLongField("qty", EnumSet.of(EVFlag.fNullable));
		VTable theirs = second.Table("Shared");
		// The default is set after second fetched its table, yet it still applies to second's
		// AddRecord.
		qty.DefaultValue(1L);
		theirs.SetBlank();
		theirs.AddRecord();
		assertEquals(1L, theirs.Field("qty").Value());
		second.Close();
		assertEquals(2, db.TableCount());
		// A table that belongs to no database keeps its name but cannot create fields.
		VTable free = new VTable("Free");
		assertThrows(VException.class, () -> free.CreateLongField("x"));
		assertEquals("Free", free.Name());
		// Fields built on their own hold values without any table; a VString of length 3 cuts off
		// longer text.
		VLong own = new VLong("x");
		own.LongValue(5);
		assertEquals("5", own.GetString());
		VString str = new VString("s", 3);
		str.Value("abcdef");
		assertEquals("abc", str.Value());
		assertEquals(512, new VText("memo", 512).SegmentSize());
		VTable kept = db.Table("Tmp");
		db.Close();
		// Table objects can no longer be used once their database is closed.
		assertThrows(VException.class, kept::RecordCount);
		db.Open(dir.resolve("t.vdb").toString());
		assertEquals(0, db.TableCount());
	}
}
