/*
 * Covers the SQLite database wrapper: file lifecycle, status counters, backup, the statement list,
 * binding, cursors, query results and splitting a query into commands. Each test starts from a new
 * file holding t(a INTEGER, b TEXT, c REAL, d BLOB) with the row (1, 'x', 1.5, x'0102'). A
 * statement keeps its full text, the command it currently holds and the unused rest, and
 * PrepareAndExecuteOneCommand advances through them. GetCurrentStatus(0) tracks the statement
 * through binding, selecting, closing and failing.
 */
package com.midavex.vjava;

import static org.junit.jupiter.api.Assertions.*;

import com.midavex.vjava.enums.EVCursorLocation;
import com.midavex.vjava.utils.VException;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SqliteDatabaseTest {
	static final EVCursorLocation CLIENT = EVCursorLocation.kClientSide;
	@TempDir
	Path dir;
	VSqliteDatabase db;

	@BeforeAll
	static void init() throws VException {
		Valentina.Init(1 << 20);
	}

	@BeforeEach
	void create() throws VException {
		// The database's Name is the file name without its extension, "t".
		db = new VSqliteDatabase(dir.resolve("t.sqlite").toString());
		db.Create();
		db.SqlExecute("CREATE TABLE t(a INTEGER, b TEXT, c REAL, d BLOB); INSERT INTO t VALUES(1, 'x', 1.5, x'0102')");
	}

	@Test
	void databaseLifecycle() throws Exception {
		assertTrue(db.Exist());
		assertTrue(db.IsOpen());
		assertFalse(db.IsReadOnly());
		assertEquals("t", db.Name());
		assertEquals(1, db.ConnectionCount());
		// Two inserts in one call count as 2 affected records, and the last row is rowid 3.
		db.SqlExecute("INSERT INTO t(a) VALUES(2); INSERT INTO t(a) VALUES(3)");
		assertEquals(2, db.AffectedRecords());
		assertEquals(3, db.LastInsertedRowID());
		// DDL resets the affected count to 0, and the trigger's insert into log is not counted in
		// the update's 1.
		db.SqlExecute("CREATE TABLE log(x); CREATE TRIGGER up AFTER UPDATE ON t BEGIN INSERT INTO log SELECT CASE WHEN new.a > 0 THEN 1 END; END");
		assertEquals(0, db.AffectedRecords());
		db.SqlExecute("UPDATE t SET b = 'q' WHERE a = 2");
		assertEquals(1, db.AffectedRecords());
		// Create on an existing, open file fails.
		assertThrows(VException.class, db::Create);
		assertFalse(db.EnableSharedCache());
		db.EnableSharedCache(true);
		assertTrue(db.EnableSharedCache());
		// After Close the connection count is 0 and statements fail until Open; try-with-resources
		// closes the database again on exit.
		db.Close();
		assertFalse(db.IsOpen());
		assertEquals(0, db.ConnectionCount());
		assertThrows(VException.class, () -> db.SqlExecute("SELECT 1"));
		try (VSqliteDatabase again = db) {
			again.Open();
			again.SqlExecute("DELETE FROM t");
			assertEquals(3, again.AffectedRecords());
		}
		assertFalse(db.IsOpen());
		db.ThrowOut();
		assertFalse(db.Exist());
	}

	@Test
	void statusCounters() throws VException {
		long schema = db.GetCurrentStatus(2);
		// Counter 2 equals the length of the table's CREATE text, 49 characters. After DROP it
		// reads 0, while GetHighestStatus keeps the peak.
		assertEquals("CREATE TABLE t(a INTEGER, b TEXT, c REAL, d BLOB)".length(), schema);
		assertTrue(db.GetCurrentStatus(1) > 0);
		assertEquals(0, db.GetCurrentStatus(3));
		db.CreateStatement("SELECT 1");
		assertEquals(8, db.GetCurrentStatus(3));
		db.SqlExecute("DROP TABLE t");
		assertEquals(0, db.GetCurrentStatus(2));
		assertEquals(schema, db.GetHighestStatus(2));
	}

	@Test
	void backup() throws Exception {
		String copy = dir.resolve("copy.sqlite").toString();
		db.Backup(copy);
		try (VSqliteDatabase b = new VSqliteDatabase(copy)) {
			b.Open();
			// The copy holds the same row, and SqlSelectAsJSON renders it as an array of objects
			// keyed by column name.
			assertEquals("[{\"b\":\"x\"}]", b.CreateStatement("SELECT b FROM t").SqlSelectAsJSON());
		}
		// A missing target directory fails with "open" in the message.
		VException e = assertThrows(VException.class, () -> db.Backup(dir.resolve("none/copy.sqlite").toString()));
		assertTrue(e.getMessage().contains("open"), e.getMessage());
	}

	@Test
	void statementsListedAndClosed() throws VException {
		VSqliteStatement s1 = db.CreateStatement("SELECT 1");
		db.CreateStatement("SELECT 2");
		assertEquals(2, db.StatementCount());
		// Statements are indexed from 0 in creation order, and indexes outside 0 to count - 1
		// fail.
		assertEquals("SELECT 2", db.SqliteStatement(1).Query());
		assertEquals(db.Name(), db.SqliteStatement(0).Database().Name());
		assertThrows(VException.class, () -> db.SqliteStatement(2));
		assertThrows(VException.class, () -> db.SqliteStatement(-1));
		db.CloseStatement(s1);
		assertEquals(1, db.StatementCount());
		// Closing removes the statement from the list, so closing it twice or executing it
		// afterwards fails.
		assertThrows(VException.class, () -> db.CloseStatement(s1));
		assertThrows(VException.class, s1::SqlExecute);
		VSqliteStatement free = new VSqliteStatement("SELECT 1; SELECT 2 ");
		assertEquals("SELECT 1; SELECT 2 ", free.OriginalQuery());
		// Query holds the first command with its semicolon and UnusedQuery the trimmed rest; a
		// statement built without a database cannot be prepared.
		assertEquals("SELECT 1;", free.Query());
		assertEquals("SELECT 2", free.UnusedQuery());
		assertNull(free.Database());
		assertThrows(VException.class, free::Prepare);
	}

	@Test
	void bindExecuteAndSelect() throws VException {
		VSqliteStatement ins = db.CreateStatement("INSERT INTO t VALUES(?, ?, ?, ?)");
		// The float 2.5f is stored as REAL and reads back as the double 2.5, and null gives a NULL
		// blob.
		ins.SqlBind(new Object[] { 2, "y", 2.5f, null });
		assertEquals(1, ins.GetCurrentStatus(0));
		assertEquals(1, ins.SqlExecute());
		VSqliteStatement sel = db.CreateStatement("SELECT a, b, c, d, a * 2 AS e FROM t WHERE a >= ? ORDER BY a");
		sel.SqlBind(new Object[] { 1 });
		VSqliteCursor c = sel.SqlSelect(CLIENT);
		// State 0 reads 1 after binding and 2 while a cursor is open; binding is refused until
		// CloseCursor brings it back to 0.
		assertEquals(2, sel.GetCurrentStatus(0));
		assertEquals(5, c.ColumnCount());
		assertEquals(2, c.RecordCount());
		assertEquals("e", c.GetColumnName(4));
		assertEquals("INTEGER", c.GetColumnType(0));
		// The computed column a * 2 reports INTEGER and an empty table name.
		assertEquals("INTEGER", c.GetColumnType(4));
		assertEquals("t", c.GetColumnTableName(1));
		assertEquals("", c.GetColumnTableName(4));
		assertEquals("SELECT a, b, c, d, a * 2 AS e FROM t WHERE a >= ? ORDER BY a", c.GetSqliteStatement().Query());
		// Records are numbered from 1. A failed NextRecord leaves the cursor on record 2, and
		// CurrentRecord(3) or column 5 is out of range.
		assertEquals(1, c.CurrentRecord());
		assertEquals(1L, c.GetValue(0));
		assertEquals("x", c.GetValue(1));
		assertEquals(1.5, c.GetValue(2));
		assertArrayEquals(new byte[] { 1, 2 }, (byte[]) c.GetValue(3));
		assertTrue(c.NextRecord());
		assertEquals(2.5, c.GetValue(2));
		assertNull(c.GetValue(3));
		assertFalse(c.NextRecord());
		assertEquals(2, c.CurrentRecord());
		assertTrue(c.FirstRecord());
		assertFalse(c.PrevRecord());
		assertTrue(c.LastRecord());
		c.CurrentRecord(1);
		assertEquals("x", c.GetValue(1));
		assertThrows(VException.class, () -> c.CurrentRecord(3));
		assertThrows(VException.class, () -> c.GetValue(5));
		assertThrows(VException.class, () -> sel.SqlBind(new Object[] { 2 }));
		sel.CloseCursor(c);
		assertEquals(0, sel.GetCurrentStatus(0));
		sel.SqlBind(new Object[] { 2 });
		assertEquals(1, sel.SqlSelect(CLIENT).RecordCount());
	}

	@Test
	void multiRowBind() throws VException {
		VSqliteStatement ins = db.CreateStatement("INSERT INTO t(a, b) VALUES(?, ?)");
		// The plain Object in row two leaves b NULL there, so count(b) is 3: 'x', 'b' and 'd'.
		ins.SqlMultiRowBind(new Object[][] { { 2, "b" }, { 3, new Object() }, { 4, "d" } });
		assertEquals(3, ins.SqlExecute());
		VSqliteStatement sel = db.CreateStatement("SELECT count(*), count(b) FROM t");
		assertEquals("[{\"count(*)\":4,\"count(b)\":3}]", sel.SqlSelectAsJSON());
		// Rows of unequal length fail, and CloseCursor(null) resets the statement before the next
		// try; when every row carries a plain Object, the bind fails as well.
		assertThrows(VException.class, () -> ins.SqlMultiRowBind(new Object[][] { { 1, "a" }, { 2 } }));
		ins.CloseCursor(null);
		assertThrows(VException.class, () -> ins.SqlMultiRowBind(new Object[][] { { 1, new Object() }, { 2, new Object() } }));
		ins.CloseCursor(null);
		// A statement without placeholders refuses multi-row binding, and a multi-row bind cannot
		// feed SqlSelect.
		assertThrows(VException.class, () -> sel.SqlMultiRowBind(new Object[][] { { 1 } }));
		VSqliteStatement where = db.CreateStatement("SELECT a FROM t WHERE a = ?");
		where.SqlMultiRowBind(new Object[][] { { 1 }, { 2 } });
		assertThrows(VException.class, () -> where.SqlSelect(CLIENT));
	}

	@Test
	void queryResult() throws Exception {
		try (VSqliteQueryResult r = db.CreateStatement("INSERT INTO t(a) VALUES(7)").SqlQuery(CLIENT)) {
			// An INSERT gives an empty cursor, 1 affected record and rowid 2.
			assertEquals(0, r.GetCursor().RecordCount());
			assertEquals(1, r.GetAffectedRecords());
			assertEquals(2, r.GetLastInsertedRowID());
		}
		assertEquals(0, db.CreateStatement("CREATE TABLE z(x)").SqlQuery(CLIENT).GetAffectedRecords());
		VSqliteQueryResult r = db.CreateStatement("SELECT a FROM t").SqlQuery(CLIENT);
		// A SELECT reports 0 affected records, and its rows are 1 and 7.
		assertEquals(2, r.GetCursor().RecordCount());
		assertEquals(0, r.GetAffectedRecords());
	}

	@Test
	void commandsOneByOneAndAll() throws VException {
		VSqliteStatement s = db.CreateStatement("INSERT INTO t(a) VALUES(';'); -- a; comment\n"
				+ "CREATE TRIGGER g AFTER INSERT ON t BEGIN UPDATE t SET b = 'g'; END; INSERT INTO t(a) VALUES(5)");
		// The split respects quotes, comments and trigger bodies: neither the ';' literal nor the
		// comment ends a command, and the trigger keeps its inner semicolon.
		assertEquals("INSERT INTO t(a) VALUES(';');", s.Query());
		// This returns false while text remains and true after the last command. The final insert
		// fires the trigger, which sets b on all three rows.
		assertFalse(s.PrepareAndExecuteOneCommand());
		assertEquals(3, s.GetCurrentStatus(0));
		assertEquals("CREATE TRIGGER g AFTER INSERT ON t BEGIN UPDATE t SET b = 'g'; END;", s.Query());
		assertEquals("INSERT INTO t(a) VALUES(5)", s.UnusedQuery());
		assertFalse(s.PrepareAndExecuteOneCommand());
		assertTrue(s.PrepareAndExecuteOneCommand());
		assertEquals("", s.UnusedQuery());
		assertEquals("[{\"n\":3}]", db.CreateStatement("SELECT count(*) AS n FROM t WHERE b = 'g'").SqlSelectAsJSON());
		VSqliteStatement all = db.CreateStatement("DELETE FROM t; SELEC 1; DELETE FROM t");
		// The first DELETE runs and the misspelled command throws. The third stays in UnusedQuery,
		// and the state reads 4 after the failure.
		VException e = assertThrows(VException.class, all::PrepareAndExecuteAllCommands);
		assertTrue(e.getMessage().contains("syntax error"), e.getMessage());
		assertEquals(4, all.GetCurrentStatus(0));
		assertEquals("DELETE FROM t", all.UnusedQuery());
		assertTrue(db.CreateStatement("SELEC 1").PrepareAndExecuteOneCommand());
	}

	@Test
	void errorPaths() throws VException {
		VException e = assertThrows(VException.class, () -> db.CreateStatement("SELEC * FROM t").Prepare());
		assertTrue(e.getMessage().contains("near \"SELEC\": syntax error"), e.getMessage());
		assertThrows(VException.class, () -> db.SqlExecute("SELECT * FROM nowhere"));
		VSqliteStatement ins = db.CreateStatement("INSERT INTO t(a) VALUES(?)");
		// After a refused value the statement stays in state 4 and rejects a valid bind until
		// CloseCursor(null); a wrong number of values then fails too.
		assertThrows(VException.class, () -> ins.SqlBind(new Object[] { new Object() }));
		assertEquals(4, ins.GetCurrentStatus(0));
		assertThrows(VException.class, () -> ins.SqlBind(new Object[] { 1 }));
		ins.CloseCursor(null);
		assertThrows(VException.class, () -> ins.SqlBind(new Object[] { 1, 2 }));
		VSqliteDatabase missing = new VSqliteDatabase(dir.resolve("missing.sqlite").toString());
		// Opening a missing file fails without creating it.
		assertThrows(VException.class, missing::Open);
		assertFalse(missing.Exist());
		// A cursor built without a statement has no columns or records.
		VSqliteCursor empty = new VSqliteCursor();
		assertEquals(0, empty.ColumnCount());
		assertFalse(empty.FirstRecord());
		assertNull(empty.GetSqliteStatement());
	}
}
