/*
 * Drives the SQL layer of a local database: SqlExecute counts, SqlSelect cursors, SqlQuery
 * results, text import and export, and copying a cursor into a new table. Each test gets a fresh
 * file with Person(name, age, born) holding Ann 30, Bob 40 and Cid 50, all born on the same date,
 * and closes the database afterwards. The cursor helper always asks for a client-side,
 * random-access cursor, so the lock type alone decides whether the cursor can write. Writes
 * through a cursor are checked against both the cursor's rows and the table's record count.
 */
package com.midavex.vjava;

import static org.junit.jupiter.api.Assertions.*;

import com.midavex.vjava.client.VConnection;
import com.midavex.vjava.enums.EVCursorDirection;
import com.midavex.vjava.enums.EVCursorLocation;
import com.midavex.vjava.enums.EVFieldType;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.enums.EVLockType;
import com.midavex.vjava.enums.EVQueryFlags;
import com.midavex.vjava.enums.EVQueryType;
import com.midavex.vjava.enums.EVStorageType;
import com.midavex.vjava.utils.VException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SqlCursorTest {
	static final EVCursorLocation CS = EVCursorLocation.kClientSide;
	@TempDir
	Path dir;
	VDatabase db;

	@BeforeAll
	static void init() throws VException {
		Valentina.Init(1 << 20);
	}

	@BeforeEach
	void create() throws VException {
		db = new VDatabase();
		db.Create(dir.resolve("s.vdb").toString());
		VTable t = db.CreateTable("Person");
		t.CreateVarCharField("name", 20);
		t.CreateLongField("age");
		t.CreateDateField("born");
		// Each row binds name and age to the two placeholders while born is a literal, so DISTINCT
		// born later finds a single value.
		for (Object[] r : new Object[][] { { "Ann", 30 }, { "Bob", 40 }, { "Cid", 50 } })
			db.SqlExecute("INSERT INTO Person(name, age, born) VALUES(?, ?, '1990-01-02')", r);
	}

	@AfterEach
	void close() throws VException {
		db.Close();
	}

	VCursor cursor(String sql, EVLockType lock, Object... binds) throws VException {
		return db.SqlSelect(sql, CS, lock, EVCursorDirection.kRandom, binds);
	}

	@Test
	void executeGivesRecordsAffectedAndTakesInSchema() throws Exception {
		// Two DDL statements run in one call, and schema changes report 0 records.
		assertEquals(0, db.SqlExecute("CREATE TABLE Pet(name VARCHAR(10), legs INTEGER DEFAULT 4); CREATE TABLE Toy(price DECIMAL(10,2), ts TIMESTAMP)"));
		// Ann 30 and Bob 40 are below 45, so 2 records change.
		assertEquals(2, db.SqlExecute("UPDATE Person SET age = age + 1 WHERE age < ?", new Object[] { 45 }));
		assertEquals(EVFieldType.kTypeVarChar, db.Table("Pet").Field("name").Type());
		db.Table("Pet").SetBlank();
		db.Table("Pet").AddRecord();
		// A blank record added directly takes the column DEFAULT of 4, read back as a Long.
		assertEquals(4L, db.Table("Pet").Field("legs").Value());
		assertEquals(3, db.TableCount());
		db.SqlExecute("INSERT INTO Toy VALUES(3.75, '2024-01-02 03:04:05')");
		db.SqlExecute("INSERT INTO Person(name, age) VALUES('Dan', 60)");
		// Dan is the fourth Person record, so its RecID is 4.
		assertEquals(4, db.LastInsertedRecID());
		assertEquals(1, db.SqlExecute("DELETE FROM Person WHERE name = ? RETURNING name", new Object[] { "Dan" }));
		db.CreateTable("Bücher");
		db.SqlExecute("CREATE TEMP TABLE tt(a)");
		db.SqlExecute("ALTER TABLE tt RENAME TO tt2");
		// A non-ASCII table name works in SQL, and a read-write lock on it gives a writable cursor
		// even with no records.
		assertFalse(cursor("SELECT * FROM Bücher", EVLockType.kReadWrite).IsReadOnly());
		assertTrue(db.Table("Toy").FirstRecord());
		// The DECIMAL(10,2) value reads back as exactly "3.75".
		assertEquals("3.75", db.Table("Toy").Field("price").GetString());
		db.SqlExecute("CREATE TABLE Log(x); CREATE TRIGGER gone AFTER DELETE ON Toy BEGIN INSERT INTO Log VALUES(1); END");
		// The trigger's insert into Log is not counted; only the one Toy row is.
		assertEquals(1, db.SqlExecute("DELETE FROM Toy"));
		VConnection local = Valentina.LocalConnection();
		// The local connection has no database: SET PROPERTY with a literal succeeds, but a
		// placeholder there, a table statement and a select are all refused.
		assertEquals(0, local.SqlExecute("SET PROPERTY SomeName TO 'x'"));
		assertThrows(VException.class, () -> local.SqlExecute("SET PROPERTY SomeName TO ?"));
		assertThrows(VException.class, () -> local.SqlExecute("DELETE FROM Person"));
		assertThrows(VException.class, () -> local.SqlSelect("SELECT 1"));
	}

	@Test
	void selectWalksTheSnapshot() throws Exception {
		// age > 35 leaves Bob and Cid. Position is 1-based and starts on Bob; 40 * 2 gives 80 as a
		// long long, and 40 / 3.0 is a double.
		try (VCursor c = cursor("SELECT name, age, born, age * 2 AS twice, age / 3.0 AS third FROM Person WHERE age > ? ORDER BY age",
				EVLockType.kReadOnly, 35)) {
			assertTrue(c.IsReadOnly());
			assertEquals(2, c.RecordCount());
			assertEquals(5, c.FieldCount());
			assertEquals(1, c.Position());
			assertFalse(c.BOF());
			assertEquals("Bob", c.VarCharField("name").Value());
			assertEquals(80, c.LLongField("twice").LLongValue());
			assertEquals(40 / 3.0, c.DoubleField("third").DoubleValue());
			assertEquals("1990-01-02", c.DateField("born").GetString());
			assertTrue(c.NextRecord());
			// Field(1) counts from 0, so it is age, Cid's 50.
			assertEquals(50L, c.Field(1).Value());
			assertFalse(c.NextRecord());
			assertTrue(c.EOF());
			assertTrue(c.PrevRecord());
			// Field names match without regard to case.
			assertEquals("Bob", c.Field("NAME").GetString());
			c.Position(2);
			assertEquals(50, c.LongField("age").LongValue());
			assertEquals("Person", c.Field("age").Table().Name());
			assertTrue(c.Query().startsWith("SELECT name"));
			assertEquals(db.Path(), c.Database().Path());
		}
		// SELECT * yields the three table columns, and LastRecord lands on position 3.
		try (VCursor c = new VCursor(db, "SELECT * FROM Person", CS, EVLockType.kReadWrite, EVCursorDirection.kRandom)) {
			assertFalse(c.IsReadOnly());
			assertEquals(3, c.FieldCount());
			assertTrue(c.LastRecord());
			assertEquals(3, c.Position());
		}
		// ORDER BY 2 sorts by -age, so Cid's -50 comes first.
		assertEquals("Cid", cursor("SELECT name, -age FROM Person ORDER BY 2", EVLockType.kReadOnly).Field(0).GetString());
		// Field("age") finds the alias, which holds name, and it still does when a subquery column
		// comes first.
		assertEquals("Ann", cursor("SELECT name AS age FROM Person", EVLockType.kReadOnly).Field("age").GetString());
		assertEquals("Ann", cursor("SELECT (SELECT count(*) FROM Person) AS n, name AS age FROM Person", EVLockType.kReadOnly).Field("age").GetString());
		assertEquals(1, cursor("SELECT  DISTINCT born FROM Person", EVLockType.kReadOnly).RecordCount());
		assertEquals(2, cursor("SELECT rowid, name FROM Person", EVLockType.kReadOnly).FieldCount());
		// The star expands to the three columns, so rowid lands at index 3.
		VCursor star = cursor("SELECT *, rowid FROM Person", EVLockType.kReadOnly);
		assertEquals("name", star.Field(0).Name());
		assertEquals("rowid", star.Field(3).Name());
		// The last row by age is Cid, so 50 / 4.0 gives 12.5.
		VCursor q = cursor("SELECT CASE WHEN age > 30 THEN age / 4.0 ELSE 0 END AS q FROM Person ORDER BY age", EVLockType.kReadOnly);
		assertTrue(q.LastRecord());
		assertEquals("12.5", q.Field("q").GetString());
	}

	@Test
	void odbcMoversStepOffTheEnds() throws Exception {
		VCursor c = cursor("SELECT name FROM Person", EVLockType.kReadOnly);
		// The _ODBC movers step off the end: after a failed NextRecord_ODBC the cursor is at EOF,
		// and PrevRecord_ODBC comes back to Cid. The plain movers stay on the last record when
		// NextRecord fails, so PrevRecord then reaches Bob.
		assertTrue(c.LastRecord_ODBC());
		assertFalse(c.NextRecord_ODBC());
		assertTrue(c.EOF());
		assertTrue(c.PrevRecord_ODBC());
		assertEquals("Cid", c.Field(0).Value());
		assertTrue(c.LastRecord());
		assertFalse(c.NextRecord());
		assertTrue(c.PrevRecord());
		assertEquals("Bob", c.Field(0).Value());
		// WHERE 0 gives no rows, so the cursor is at both BOF and EOF.
		VCursor empty = cursor("SELECT name FROM Person WHERE 0", EVLockType.kReadOnly);
		assertFalse(empty.FirstRecord_ODBC());
		assertFalse(empty.PrevRecord_ODBC());
		assertTrue(empty.BOF() && empty.EOF());
	}

	@Test
	void writableCursorChangesTheTable() throws Exception {
		VTable t = db.Table("Person");
		// The cursor covers Bob and Cid; the added Dan goes into the table and becomes the
		// cursor's third row.
		VCursor c = cursor("SELECT name, age FROM Person WHERE age >= ?", EVLockType.kReadWrite, 40);
		c.SetBlank();
		c.VarCharField("name").Value("Dan");
		c.LongField("age").LongValue(60);
		long rec = c.AddRecord();
		assertEquals(4, t.RecordCount());
		assertEquals(3, c.RecordCount());
		assertEquals(3, c.Position());
		c.FirstRecord();
		c.LongField("age").LongValue(41);
		c.UpdateRecord();
		assertEquals(1, db.SqlSelect("SELECT name FROM Person WHERE age = 41").RecordCount());
		// The name change stays in the buffer, and UpdateAllRecords writes it to all three cursor
		// records.
		c.VarCharField("name").Value("Zed");
		c.UpdateAllRecords();
		assertEquals(3, db.SqlSelect("SELECT name FROM Person WHERE name = 'Zed'").RecordCount());
		c.FirstRecord();
		// DropRecord takes Bob out of the cursor only, so the table keeps 4. DeleteRecord then
		// removes Cid from both, leaving Dan as the cursor's only row.
		c.DropRecord();
		assertEquals(2, c.RecordCount());
		assertEquals(4, t.RecordCount());
		c.DeleteRecord();
		assertEquals(3, t.RecordCount());
		assertEquals(rec, c.ToArraySet().ItemAt(0));
		// Deleting all removes Dan from the table too, leaving Ann and Bob.
		c.DeleteAllRecords();
		assertEquals(0, c.RecordCount());
		assertEquals(2, t.RecordCount());
		VCursor alias = cursor("SELECT name AS who FROM Person", EVLockType.kReadWrite);
		// An aliased column cannot be written. A column name inside a string literal or a comment
		// does not stop age from being written.
		assertThrows(VException.class, () -> alias.Field("who").SetString("Zoe"));
		cursor("SELECT age FROM Person WHERE name <> 'known as age'", EVLockType.kReadWrite).Field("age").SetString("5");
		VCursor noted = cursor("SELECT age -- years\nFROM Person", EVLockType.kReadWrite);
		noted.Field("age").SetString("5");
		noted.UpdateRecord();
		// The loop calls NextRecord only after an update and relies on DeleteRecord to leave the
		// cursor on the following record; two passes match the two records.
		VCursor walk = cursor("SELECT age FROM Person", EVLockType.kReadWrite);
		int seen = 0;
		for (walk.FirstRecord(); !walk.EOF(); seen++)
			if (seen == 0)
				walk.DeleteRecord();
			else {
				walk.LongField("age").LongValue(1);
				walk.UpdateRecord();
				walk.NextRecord();
			}
		assertEquals(2, seen);
		VCursor all = cursor("SELECT name FROM Person", EVLockType.kReadWrite);
		if (all.FirstRecord())
			do
				all.DeleteRecord();
			while (all.NextRecord());
		assertEquals(0, t.RecordCount());
		VTable k = db.CreateTable("K");
		// The identity field numbers records itself: the direct add gets 1, and the add with an
		// empty buffer through the cursor gets 2.
		k.CreateLongField("no", EnumSet.of(EVFlag.fIdentity));
		k.SetBlank();
		k.AddRecord();
		cursor("SELECT no FROM K", EVLockType.kReadWrite).AddRecord();
		assertEquals(2, db.SqlSelect("SELECT max(no) AS m FROM K").LLongField("m").LLongValue());
	}

	@Test
	void queryResultIsACursorOrACount() throws Exception {
		// A select yields a read-only cursor. A DELETE yields a count flagged as a data change,
		// and CREATE is flagged as a schema change; a DROP result is not a cursor.
		VQueryResult r = db.SqlQuery("SELECT count(*) AS n FROM Person");
		assertEquals(EVQueryType.kCursor, r.Type());
		assertEquals(3, r.AsCursor().LLongField("n").LLongValue());
		assertTrue(r.AsCursor().IsReadOnly());
		r = db.SqlQuery("DELETE FROM Person WHERE age = ?", CS, EVLockType.kReadOnly, EVCursorDirection.kForwardOnly,
				new Object[] { 30 });
		assertEquals(EVQueryType.kULong, r.Type());
		assertEquals(EVQueryFlags.kDatabaseWasChanged, r.Flags());
		assertEquals(1, r.AsULong());
		assertEquals(EVQueryFlags.kSchemaWasModified, db.SqlQuery("CREATE TABLE X(a)").Flags());
		assertThrows(VException.class, () -> db.SqlQuery("DROP TABLE X").AsCursor());
		assertEquals(EVQueryType.kUnknown, Valentina.LocalConnection().SqlQuery("SET PROPERTY A TO 1").Type());
	}

	@Test
	void textExportImportAndAnalyse() throws Exception {
		String out = dir.resolve("p.txt").toString();
		// The arguments are separator, line end, encoding and whether a header row is written, as
		// the expected file text shows.
		cursor("SELECT name, age FROM Person ORDER BY age", EVLockType.kReadOnly).ExportText(out, ';', "\r\n", "UTF-8", true);
		assertEquals("name;age\r\nAnn;30\r\nBob;40\r\nCid;50\r\n", Files.readString(Path.of(out)));
		// The file has two columns and three data rows, and the analyser reports 2.
		assertEquals(2, Valentina.ImportTextAnalyse(out, ";", "\r\n", "UTF-8", true));
		VCursor c = cursor("SELECT name, age FROM Person WHERE 0", EVLockType.kReadWrite);
		// The last argument limits the import to two rows, so the empty cursor gains 2 and the
		// table grows to 5.
		c.ImportText(out, ';', "\r\n", "UTF-8", true, 2);
		assertEquals(2, c.RecordCount());
		assertEquals(5, db.Table("Person").RecordCount());
		String utf16 = dir.resolve("q.txt").toString();
		// With no options the export is tab-separated, LF-ended UTF-16 text with no header;
		// importing with the same defaults adds the two rows again.
		c.ExportText(utf16);
		assertEquals("Ann\t30\nBob\t40\n", new String(Files.readAllBytes(Path.of(utf16)), StandardCharsets.UTF_16));
		c.ImportText(utf16);
		assertEquals(4, c.RecordCount());
	}

	@Test
	void copyCursorToNewTable() throws Exception {
		VDatabase other = new VDatabase();
		other.Create(dir.resolve("o.vdb").toString());
		VCursor c = cursor("SELECT name, age FROM Person WHERE age < ?", EVLockType.kReadOnly, 45);
		// The new table takes the cursor's columns and types: Ann and Bob, with age kept as a
		// long.
		VTable t = Valentina.CopyCursorToNewTable(c, other, "Young");
		assertEquals(2, t.RecordCount());
		assertEquals(EVFieldType.kTypeLong, t.Field("age").Type());
		// With false no rows are copied, but both columns are created.
		assertEquals(0, Valentina.CopyCursorToNewTable(c, db, "Empty", EVStorageType.kRAM, false).RecordCount());
		assertEquals(2, db.Table("Empty").FieldCount());
		// Each of the three persons appears once in the LEFT JOIN, whether it has a match or not.
		assertEquals(3, Valentina.CopyCursorToNewTable(cursor("SELECT p.name, q.age FROM Person p LEFT JOIN Person q ON q.age = p.age + 10",
				EVLockType.kReadOnly), other, "Older").RecordCount());
		other.ThrowOut();
	}

	@Test
	void errors() throws Exception {
		VException e = assertThrows(VException.class, () -> db.SqlExecute("SELEC * FROM Person"));
		assertTrue(e.getMessage().contains("syntax error"), e.getMessage());
		// A placeholder with no bind, a non-select through SqlSelect, a blank or comment-only
		// query, binds across two statements and extra binds all fail.
		assertThrows(VException.class, () -> db.SqlExecute("DELETE FROM Person WHERE age = ?"));
		assertThrows(VException.class, () -> db.SqlSelect("CREATE TYPE mood AS ENUM ('sad')"));
		for (String blank : new String[] { "", "-- note" })
			assertThrows(VException.class, () -> db.SqlExecute(blank));
		assertThrows(VException.class, () -> db.SqlExecute("UPDATE Person SET age = ?; DELETE FROM Person", new Object[] { 1 }));
		assertThrows(VException.class, () -> cursor("SELECT * FROM Person WHERE age = ?", EVLockType.kReadOnly, 1, 2));
		// SqlSelect without options gives a cursor that only moves forward and cannot write, so
		// going back, blanking, deleting and setting a value all fail.
		VCursor c = db.SqlSelect("SELECT name FROM Person");
		assertThrows(VException.class, () -> c.Field("age"));
		assertThrows(VException.class, () -> c.LongField("name"));
		assertTrue(c.NextRecord());
		assertThrows(VException.class, c::PrevRecord);
		assertThrows(VException.class, c::FirstRecord);
		assertThrows(VException.class, c::SetBlank);
		assertThrows(VException.class, c::DeleteRecord);
		assertThrows(VException.class, () -> c.VarCharField("name").Value("x"));
		VCursor w = cursor("SELECT name FROM Person", EVLockType.kReadWrite);
		assertThrows(VException.class, () -> w.ImportText(dir.resolve("none.txt").toString()));
	}
}
