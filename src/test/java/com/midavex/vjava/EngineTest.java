/*
 * Tests engine-wide behaviour: initialisation and shutdown, refused serials, logging, database
 * properties kept across reopening, the list of open databases, file extensions and string
 * escaping. The class-level Init gives each test a running engine. Tests that shut the engine down
 * or change global settings (debug level, flushing, extensions) put them back before returning,
 * because later tests in the same JVM share that state.
 */
package com.midavex.vjava;

import static org.junit.jupiter.api.Assertions.*;

import com.midavex.vjava.enums.EVColAttribute;
import com.midavex.vjava.enums.EVColAttributeValue;
import com.midavex.vjava.enums.EVDateFormat;
import com.midavex.vjava.enums.EVDbMode;
import com.midavex.vjava.enums.EVDebugLevel;
import com.midavex.vjava.enums.EVStorageType;
import com.midavex.vjava.utils.VException;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EngineTest {
	@TempDir
	Path dir;

	@BeforeAll
	static void init() throws VException {
		Valentina.Init(1 << 20);
	}

	@Test
	void initAndShutdown() throws Exception {
		// A 4 MiB cache with empty strings for the other arguments. CacheSize then reports exactly
		// 4 << 20.
		Valentina.Init(4 << 20, "", "", "");
		assertEquals(4 << 20, Valentina.CacheSize());
		assertFalse(Valentina.Version().isEmpty());
		assertTrue(Valentina.CurrentFormatVersion() > 0);
		Valentina.Shutdown();
		// After Shutdown no database can be constructed, so the engine is initialised again for
		// the tests that follow.
		assertThrows(VException.class, () -> new VDatabase());
		Valentina.Init(1 << 20);
	}

	@Test
	void serialRefused() {
		VException e = assertThrows(VException.class, () -> Valentina.Init(1 << 20, "KEY-123"));
		// A refused serial raises a VException with a non-zero error code, through either Init
		// overload.
		assertTrue(e.errorCode() != 0);
		assertThrows(VException.class, () -> Valentina.Init(1 << 20, "", "", "KEY-123"));
	}

	@Test
	void logWrittenAtLevelAndFlushed() throws Exception {
		// Log files are directed to the temporary directory through SQL on the local connection
		// before logging is turned on.
		Valentina.LocalConnection().SqlExecute("SET PROPERTY logfileslocation TO ?", new Object[] { dir.toString() });
		Valentina.DebugLevel(EVDebugLevel.kLogFunctions);
		Valentina.FlushEachLog(true);
		assertEquals(EVDebugLevel.kLogFunctions, Valentina.DebugLevel());
		assertTrue(Valentina.FlushEachLog());
		VDatabase db = new VDatabase();
		db.Create(dir.resolve("logged").toString());
		db.Close();
		// Because each log entry is flushed, the file already shows the database being opened when
		// it is read right after Close.
		String log = Files.readString(dir.resolve("vjava.log"));
		assertTrue(log.contains("Database opened"), log);
		Valentina.DebugLevel(EVDebugLevel.kLogNothing);
		Valentina.FlushEachLog(false);
	}

	@Test
	void propertiesPersistAcrossCloseAndOpen() throws Exception {
		String loc = dir.resolve("props.vdb").toString();
		try (VDatabase db = new VDatabase()) {
			// Creates with an explicit mode and a 4096 segment size, both of which are read back
			// after reopening.
			db.Create(loc, EVDbMode.kDscDatBlbInd, 4096);
			db.Creator("me");
			db.SchemaVersion(7);
			db.CenturyBound(30);
			db.DateFormat(EVDateFormat.kDMY);
			db.DateSep("/");
			db.TimeSep(".");
			db.LocaleName("fr_FR");
			db.IOEncoding("UTF-16");
			db.StorageEncoding("UTF-16");
			db.CollationAttribute(EVColAttribute.kStrength, EVColAttributeValue.kPrimary);
			assertTrue(db.IsOpen());
			assertFalse(db.IsRemote());
			assertEquals(0, db.TableCount());
			// Name is the file name without the .vdb extension.
			assertEquals("props", db.Name());
			assertTrue(db.Size() > 0);
		}
		VDatabase db = new VDatabase();
		db.Open(loc);
		assertEquals("me", db.Creator());
		assertEquals(7, db.SchemaVersion());
		assertEquals(30, db.CenturyBound());
		assertEquals(EVDateFormat.kDMY, db.DateFormat());
		assertEquals("/", db.DateSep());
		assertEquals(".", db.TimeSep());
		assertEquals("fr_FR", db.LocaleName());
		assertEquals("UTF-16", db.StorageEncoding());
		assertEquals(EVColAttributeValue.kPrimary, db.CollationAttribute(EVColAttribute.kStrength));
		assertEquals(EVDbMode.kDscDatBlbInd, db.Mode());
		assertEquals(4096, db.SegmentSize());
		assertEquals(new File(loc).getAbsolutePath(), db.Path());
		db.Close();
		assertFalse(db.IsOpen());
		assertThrows(VException.class, db::TableCount);
		// These static getters take a path and work while the database is closed.
		assertEquals(7, Valentina.GetSchemaVersion(loc));
		assertEquals(EVDbMode.kDscDatBlbInd, Valentina.GetDatabaseMode(loc));
		assertEquals(Valentina.CurrentFormatVersion(), Valentina.GetDatabaseFormatVersion(loc));
		assertFalse(Valentina.GetIsStructureEncrypted(loc));
	}

	@Test
	void openDatabasesListedAndThrownOut() throws Exception {
		long before = Valentina.DatabaseCount();
		// A RAM database counts in the open list like a disk one, and its index equals the count
		// before it was created.
		VDatabase db = new VDatabase(EVStorageType.kRAM);
		db.Create("inmemory");
		assertEquals(before + 1, Valentina.DatabaseCount());
		assertEquals("inmemory", Valentina.Database(before).Name());
		assertThrows(VException.class, () -> Valentina.Database(before + 1));
		db.Close();
		// Extensions take effect when a database is created. The file keeps .xdb after the
		// defaults are restored.
		Valentina.SetExtensions("xdb", "dat", "blb", "ind");
		VDatabase disk = new VDatabase(EVStorageType.kDisk);
		disk.Create(dir.resolve("ext").toString());
		Valentina.SetExtensions("vdb", "dat", "blb", "ind");
		assertTrue(Files.exists(dir.resolve("ext.xdb")));
		// ThrowOut deletes the database file and removes it from the open list, which brings the
		// count back to what it was.
		disk.ThrowOut();
		assertFalse(Files.exists(dir.resolve("ext.xdb")));
		assertEquals(before, Valentina.DatabaseCount());
	}

	@Test
	void missingOrExistingFileRefused() throws Exception {
		VDatabase db = new VDatabase();
		assertThrows(VException.class, () -> db.Open(dir.resolve("missing.vdb").toString()));
		Files.writeString(dir.resolve("taken.vdb"), "x");
		assertThrows(VException.class, () -> db.Create(dir.resolve("taken.vdb").toString()));
		assertThrows(VException.class, () -> Valentina.GetSchemaVersion(dir.resolve("taken.vdb").toString()));
	}

	@Test
	void escapeString() throws VException {
		// Single quotes are doubled, as in SQL literals.
		assertEquals("it''s", Valentina.EscapeString("it's"));
	}
}
