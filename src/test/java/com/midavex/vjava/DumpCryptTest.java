/*
 * Tests dumping, loading, cloning, diagnosing and encrypting databases. The results are often
 * checked by opening the files through the SQLite JDBC driver or by scanning their raw bytes.
 * Every test starts from the Staff table built in create. It holds two records whose name lengths
 * (9 and 12) are stored as ages, and twice is a method field computed as age * 2. assertStaff then
 * checks that each copy, load or reopened file keeps that structure and, when records are
 * expected, that record 2 has twice equal to 24.
 */
package com.midavex.vjava;

import static org.junit.jupiter.api.Assertions.*;

import com.midavex.vjava.enums.EVDataKind;
import com.midavex.vjava.enums.EVDumpType;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.enums.EVVerboseLevel;
import com.midavex.vjava.fields.VLong;
import com.midavex.vjava.fields.VText;
import com.midavex.vjava.fields.VVarChar;
import com.midavex.vjava.utils.VException;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.EnumSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DumpCryptTest {
	@TempDir
	Path dir;
	VDatabase db;
	String loc;

	@BeforeAll
	static void init() throws VException {
		Valentina.Init(1 << 20);
	}

	/** A database with a table Staff(name, age, twice = age * 2) and two records. */
	@BeforeEach
	void create() throws VException {
		db = new VDatabase();
		loc = dir.resolve("src.vdb").toString();
		db.Create(loc);
		VTable t = db.CreateTable("Staff");
		VVarChar name = t.CreateVarCharField("name", 20, EnumSet.of(EVFlag.fIndexed));
		VLong age = t.CreateLongField("age", EnumSet.of(EVFlag.fNullable));
		t.CreateLongField("twice", EnumSet.of(EVFlag.fMethod), "age * 2");
		// The second name contains a quote and a semicolon, so every dump and load must carry them
		// through unchanged.
		for (String n : new String[] { "Annabelle", "O'Brien; Bob" }) {
			t.SetBlank();
			name.Value(n);
			// Age is the name length: 9 for Annabelle and 12 for "O'Brien; Bob", which makes twice
			// 24 on record 2.
			age.LongValue(n.length());
			t.AddRecord();
		}
	}

	@AfterEach
	void close() throws VException {
		db.Close();
	}

	/**
	 * Opens the file into the given database object and returns its Staff table. The caller must
	 * close the database.
	 */
	private static VTable reopened(VDatabase d, String at) throws VException {
		d.Open(at);
		return d.Table("Staff");
	}

	/**
	 * The structure is always checked. Passing 0 records skips the check of record 2's name and
	 * twice value.
	 */
	private static void assertStaff(VTable t, long records) throws VException {
		assertEquals(records, t.RecordCount());
		assertEquals("age * 2", t.Field("twice").MethodText());
		assertTrue(t.Field("name").IsIndexed());
		if (records > 0) {
			t.RecID(2);
			assertEquals("O'Brien; Bob", t.Field("name").Value());
			assertEquals(24L, t.Field("twice").Value());
		}
	}

	private String file(String name) {
		return dir.resolve(name).toString();
	}

	/**
	 * Decodes the raw bytes as ISO-8859-1 so that every byte maps to one char. This lets the test
	 * tell whether some plain text appears anywhere in the file.
	 */
	private boolean fileHolds(String path, String text) throws Exception {
		return new String(Files.readAllBytes(Path.of(path)), StandardCharsets.ISO_8859_1).contains(text);
	}

	@Test
	void sqlAndXmlDumpsLoadBackIntoNewDatabases() throws Exception {
		// The trigger adds a Log row for each Staff insert. Each loaded copy must still have
		// exactly one Log row, so restoring Staff records from a dump fires no trigger rows.
		db.SqlExecute("CREATE TABLE Log(n INTEGER); CREATE TRIGGER kept AFTER INSERT ON Staff BEGIN INSERT INTO Log SELECT CASE WHEN 1 THEN 2 END; END; INSERT INTO Log VALUES(7)");
		VText note = db.Table("Staff").CreateTextField("note", 0, EnumSet.of(EVFlag.fNullable));
		db.Table("Staff").RecID(1);
		// Carriage return, line feed, form feed and € must survive both the SQL and the XML dump.
		note.Value("a\r\nb\f€");
		db.Table("Staff").UpdateRecord();
		// The field is given a locale and then dropped. New fields in the loaded copies must still
		// get en_US.
		VField gone = db.Table("Staff").CreateLongField("gone");
		gone.LocaleName("ja_JP");
		db.Table("Staff").DropField(gone);
		db.CreateBinaryLink("knows", db.Table("Staff"), db.Table("Staff")).LinkRecords(new long[] { 1, 2 });
		db.Dump(file("d.sql"), EVDumpType.kSQL);
		db.Dump(file("d.xml"), EVDumpType.kXML, EVDataKind.kStructureAndRecords, true, "UTF-8");
		db.Dump(file("s.xml"), EVDumpType.kXML, EVDataKind.kStructureOnly);
		// An SQL dump in ISO-8859-1 is refused.
		assertThrows(VException.class, () -> db.Dump(file("latin.sql"), EVDumpType.kSQL, EVDataKind.kStructureAndRecords, false, "ISO-8859-1"));
		String xml = Files.readString(Path.of(file("d.xml")));
		assertTrue(xml.startsWith("<?xml") && xml.contains("\n\t\t<record>") && xml.contains("Annabelle"), xml);
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file("plain.db"))) {
			// The SQL dump is read as UTF-16 and runs unchanged in SQLite, where it creates both
			// Staff records.
			c.createStatement().executeUpdate(Files.readString(Path.of(file("d.sql")), StandardCharsets.UTF_16));
			assertEquals(2, c.createStatement().executeQuery("SELECT count(*) FROM Staff").getInt(1));
		}
		db.LoadDump(file("d.sql"), file("fromSql.vdb"), EVDumpType.kSQL);
		db.LoadDump(file("d.xml"), file("fromXml.vdb"), EVDumpType.kXML, "UTF-8");
		// A structure-only dump loads into a database that has Staff and the knows link, but no
		// records and no linked pairs.
		db.LoadDump(file("s.xml"), file("bare.vdb"), EVDumpType.kXML);
		for (String at : new String[] { "fromSql.vdb", "fromXml.vdb" }) {
			VDatabase d = new VDatabase();
			VTable t = reopened(d, file(at));
			assertStaff(t, 2);
			// The 1→2 pair of knows survived, so record 1 has one linked record.
			assertEquals(1, d.Link("knows").CountLinked(1, t, t));
			t.RecID(1);
			assertEquals("a\r\nb\f€", t.Field("note").Value());
			assertEquals(1, d.Table("Log").RecordCount());
			assertEquals("en_US", t.CreateLongField("fresh").LocaleName());
			d.Close();
		}
		VDatabase d = new VDatabase();
		assertStaff(reopened(d, file("bare.vdb")), 0);
		assertEquals(0, d.Link("knows").Size());
		d.Close();
	}

	@Test
	void tableDumpAddsRecordsToATableOfTheSameStructure() throws Exception {
		VTable t = db.Table("Staff");
		// Both dumps hold the two records and are loaded back into the same table, so the count
		// becomes 2 + 2 + 2 = 6.
		t.Dump(file("t.xml"), EVDumpType.kXML);
		t.Dump(file("r.sql"), EVDumpType.kSQL, EVDataKind.kRecordsOnly, false, "UTF-8");
		t.LoadDump(file("t.xml"), EVDumpType.kXML);
		t.LoadDump(file("r.sql"), EVDumpType.kSQL, "UTF-8");
		assertEquals(6, t.RecordCount());
		VTable other = db.CreateTable("Other");
		other.CreateVarCharField("name", 20);
		// Loading into a table without the age column fails, the message names the column, and no
		// record is added.
		VException e = assertThrows(VException.class, () -> other.LoadDump(file("r.sql"), EVDumpType.kSQL, "UTF-8"));
		assertTrue(e.getMessage().contains("age"), e.getMessage());
		assertEquals(0, other.RecordCount());
	}

	@Test
	void loadingRefusesWhatIsNotADumpAnExistingLocationAndRecordsWithoutStructure() throws Exception {
		Files.writeString(Path.of(file("junk.txt")), "SELECT 1;");
		// A plain SQL statement is not accepted as a dump in either format.
		assertThrows(VException.class, () -> db.LoadDump(file("junk.txt"), file("a.vdb"), EVDumpType.kSQL));
		assertThrows(VException.class, () -> db.LoadDump(file("junk.txt"), file("b.vdb"), EVDumpType.kXML));
		db.Dump(file("d.sql"), EVDumpType.kSQL);
		// Loading onto an existing database file is refused, and that database keeps its two
		// records.
		assertThrows(VException.class, () -> db.LoadDump(file("d.sql"), loc, EVDumpType.kSQL));
		assertEquals(2, db.Table("Staff").RecordCount());
		db.Dump(file("r.xml"), EVDumpType.kXML, EVDataKind.kRecordsOnly);
		assertThrows(VException.class, () -> db.LoadDump(file("r.xml"), file("c.vdb"), EVDumpType.kXML));
		// A failed load leaves no target file behind.
		for (String f : new String[] { "a.vdb", "b.vdb", "c.vdb" })
			assertFalse(Files.exists(dir.resolve(f)), f);
	}

	@Test
	void clonesWithAndWithoutRecords() throws Exception {
		db.CreateBinaryLink("knows", db.Table("Staff"), db.Table("Staff")).LinkRecords(new long[] { 1, 2 });
		// Cloning to a path adds the .vdb extension, as the reopened files show. Passing false
		// copies the structure without any records.
		db.Clone(file("full"));
		db.Clone(file("empty"), false);
		VDatabase into = new VDatabase();
		into.Create(file("into.vdb"));
		into.Encrypt("k");
		// Cloning into a target that was encrypted leaves it unencrypted, with both records in
		// place.
		db.Clone(into);
		assertFalse(into.IsEncrypted());
		assertStaff(into.Table("Staff"), 2);
		into.Close();
		assertStaff(reopened(into, file("full.vdb")), 2);
		into.Close();
		assertStaff(reopened(into, file("empty.vdb")), 0);
		assertEquals(0, into.Link("knows").Size());
		into.Close();
		// The clone made without records holds no record text at all.
		assertFalse(fileHolds(file("empty.vdb"), "Annabelle"));
	}

	@Test
	void diagnoseFindsAColumnDroppedBehindTheMetadata() throws Exception {
		db.Table("Staff").CreateStringField("vsystem", 8);
		assertTrue(db.Diagnose());
		// At high verbosity, the report lists healthy fields too, such as Staff.age.
		assertTrue(db.Diagnose(EVVerboseLevel.kHigh, file("ok.txt")));
		assertTrue(Files.readString(Path.of(file("ok.txt"))).contains("Field Staff.age"));
		db.Close();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + loc)) {
			// The column is dropped through SQLite, outside the engine, so its metadata is left
			// without a column. Diagnose then fails, and the low-verbosity report names only the
			// problem field.
			c.createStatement().execute("ALTER TABLE Staff DROP COLUMN twice");
		}
		db.Open(loc);
		assertFalse(db.Diagnose(EVVerboseLevel.kLow, file("bad.txt")));
		String report = Files.readString(Path.of(file("bad.txt")));
		assertTrue(report.contains("Staff.twice") && !report.contains("Field Staff.age"), report);
	}

	@Test
	void encryptedRecordsNeedTheKeyAfterReopening() throws Exception {
		// By default only the records are encrypted, so the structure stays readable. A second
		// Encrypt, with any kind, is refused.
		db.Encrypt("secret");
		assertThrows(VException.class, () -> db.Encrypt("sk", EVDataKind.kStructureAndRecords));
		assertTrue(db.IsEncrypted() && db.Table("Staff").IsEncrypted() && !db.IsStructureEncrypted());
		// The key is in use for this session, so none is required until the database is reopened.
		assertFalse(db.RequiresEncryptionKey());
		db.Close();
		// Once the database is closed, the record text no longer appears in the file.
		assertFalse(fileHolds(loc, "Annabelle"));
		// A new database created on the same object starts out unencrypted.
		db.Create(file("plain.vdb"));
		assertFalse(db.IsEncrypted());
		db.Close();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + loc)) {
			// Seen through SQLite, the encrypted name column holds bytes, not text.
			assertTrue(c.createStatement().executeQuery("SELECT name FROM Staff").getObject(1) instanceof byte[]);
		}
		VTable t = reopened(db, loc);
		assertTrue(db.RequiresEncryptionKey() && t.RequiresEncryptionKey());
		// Reading records without the key fails, and a wrong key is refused both for using and for
		// decrypting.
		assertThrows(VException.class, t::FirstRecord);
		assertThrows(VException.class, () -> db.UseEncryptionKey("wrong"));
		assertThrows(VException.class, () -> db.Decrypt("wrong"));
		db.UseEncryptionKey("secret");
		assertStaff(t, 2);
		// Once the key is in use, method fields, aliases, searches and SQL all see decrypted
		// values: twice is 24, and four is 48.
		assertEquals(1, t.Field("twice").FindValue(24L).Count());
		assertEquals(24L, db.SqlSelect("SELECT twice FROM Staff WHERE rowid = 2").Field("twice").Value());
		assertEquals(12L, db.SqlSelect("SELECT age AS years FROM Staff WHERE rowid = 2").Field("years").Value());
		assertEquals(24L, db.SqlSelect("SELECT twice AS t2 FROM Staff WHERE rowid = 2").Field("t2").Value());
		t.CreateLongField("four", EnumSet.of(EVFlag.fMethod), "twice * 2");
		t.RecID(2);
		assertEquals(48L, t.Field("four").Value());
		VText note = t.CreateTextField("note", 0);
		note.Value("kept");
		t.UpdateRecord();
		note.IsCompressed(true);
		t.RecID(2);
		assertEquals("kept", note.Value());
		// The identity field numbers the records added after it exists, so the second record added
		// here gets 2.
		VLong no = t.CreateLongField("no", EnumSet.of(EVFlag.fIdentity, EVFlag.fNullable));
		t.SetBlank();
		t.AddRecord();
		t.SetBlank();
		t.AddRecord();
		assertEquals(2, no.LongValue());
		// AddRecord leaves tag x in the buffer, so the next AddRecord would repeat the unique
		// value and is refused.
		VVarChar tag = t.CreateVarCharField("tag", 4, EnumSet.of(EVFlag.fUnique, EVFlag.fNullable));
		tag.Value("x");
		t.AddRecord();
		assertThrows(VException.class, t::AddRecord);
		assertThrows(VException.class, () -> t.Field("name").IsUnique(true));
		assertTrue(t.Field("name").FindValue("O'Brien; Bob").Include(2));
		assertEquals("Annabelle", db.SqlSelect("SELECT name FROM Staff ORDER BY rowid").Field("name").GetString());
		// Changing the key and then decrypting with the new one puts plain records back in the
		// file. A second Decrypt is refused.
		db.ChangeEncryptionKey("secret", "other");
		db.Decrypt("other");
		assertThrows(VException.class, () -> db.Decrypt("other"));
		db.Close();
		assertTrue(fileHolds(loc, "Annabelle"));
	}

	@Test
	void tablesAndFieldsHaveKeysOfTheirOwn() throws Exception {
		VTable t = db.Table("Staff");
		VField name = t.Field("name");
		// Keys are separate. The name field gets f, the table key t covers its other fields such
		// as age, and the database itself stays unencrypted.
		name.Encrypt("f");
		t.Encrypt("t");
		assertTrue(name.IsEncrypted() && t.Field("age").IsEncrypted() && !db.IsEncrypted());
		assertThrows(VException.class, () -> name.Encrypt("again"));
		t.ChangeEncryptionKey("t", "t2");
		db.Close();
		assertFalse(fileHolds(loc, "Annabelle"));
		VTable s = reopened(db, loc);
		VField n = s.Field("name");
		// After reopening, the table key unlocks age but not name, which still needs its own field
		// key.
		s.UseEncryptionKey("t2");
		assertFalse(s.RequiresEncryptionKey());
		assertTrue(n.RequiresEncryptionKey());
		assertTrue(s.FirstRecord());
		assertEquals(9L, s.Field("age").Value());
		assertThrows(VException.class, n::Value);
		// Decrypting a single field with the table key is refused.
		assertThrows(VException.class, () -> s.Field("age").Decrypt("t2"));
		n.UseEncryptionKey("f");
		assertStaff(s, 2);
		// Decrypting the table leaves the separately keyed name field encrypted.
		s.Decrypt("t2");
		assertThrows(VException.class, () -> s.Decrypt("t2"));
		assertTrue(n.IsEncrypted() && !s.IsEncrypted());
		s.Encrypt("t3");
		db.Close();
		VTable u = reopened(db, loc);
		u.Field("name").UseEncryptionKey("f");
		assertThrows(VException.class, () -> u.Field("name").Decrypt("f"));
		u.UseEncryptionKey("t3");
		assertStaff(u, 2);
	}

	@Test
	void encryptedStructureIsSealedInTheFile() throws Exception {
		// Only the structure is encrypted. The XML dump taken now is later loaded into a plain
		// copy.
		db.Encrypt("s", EVDataKind.kStructureOnly);
		assertTrue(db.IsStructureEncrypted());
		db.Dump(file("plain.xml"), EVDumpType.kXML);
		db.Close();
		assertTrue(Valentina.GetIsStructureEncrypted(loc));
		// Table and field names no longer appear in the file bytes.
		assertFalse(fileHolds(loc, "Staff") || fileHolds(loc, "twice"));
		db.Open(loc);
		assertTrue(db.RequiresEncryptionKey());
		// Without the key even TableCount is refused, yet a clone without records can still be
		// made.
		assertThrows(VException.class, db::TableCount);
		db.Clone(file("bare"), false);
		db.Close();
		db.Open(loc);
		assertThrows(VException.class, () -> db.UseEncryptionKey("x", EVDataKind.kStructureOnly));
		db.UseEncryptionKey("s", EVDataKind.kStructureOnly);
		assertStaff(db.Table("Staff"), 2);
		// A second handle is opened and closed on the same file. After both close, the structure
		// must still not appear in plain form.
		VDatabase peek = new VDatabase();
		peek.Open(loc);
		db.Close();
		peek.Close();
		assertFalse(fileHolds(loc, "Staff"));
		db.Open(loc);
		db.UseEncryptionKey("s", EVDataKind.kStructureOnly);
		VDatabase bare = new VDatabase();
		bare.Open(file("bare.vdb"));
		// The bare clone keeps the structure encryption under the same key, s.
		bare.UseEncryptionKey("s", EVDataKind.kStructureOnly);
		assertEquals(0, bare.Table("Staff").RecordCount());
		bare.Close();
		db.Decrypt("s", EVDataKind.kStructureOnly);
		assertFalse(db.IsStructureEncrypted());
		// Loading the plain XML dump gives a database without structure encryption.
		db.LoadDump(file("plain.xml"), file("copy.vdb"), EVDumpType.kXML);
		assertFalse(Valentina.GetIsStructureEncrypted(file("copy.vdb")));
	}
}
