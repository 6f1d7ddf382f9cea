/*
 * Tests the reporting layer. A project file is opened, a report chosen by name or index is made
 * from a SQL query over a database or a data source, and the report is paged, previewed and
 * printed to buffers, files and printer folders. init creates one shared database, fills its file
 * through the SQLite JDBC driver while it is closed, then reopens it, so every test reads the same
 * rows. people() opens the sample project and makes its People report from PEOPLE.
 */
package com.midavex.vjava.reports;

import static org.junit.jupiter.api.Assertions.*;

import com.midavex.vjava.VDatabase;
import com.midavex.vjava.VTable;
import com.midavex.vjava.Valentina;
import com.midavex.vjava.enums.EVCursorDirection;
import com.midavex.vjava.enums.EVCursorLocation;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.enums.EVLockType;
import com.midavex.vjava.enums.EVReportPrintType;
import com.midavex.vjava.fields.VDate;
import com.midavex.vjava.fields.VFloat;
import com.midavex.vjava.fields.VText;
import com.midavex.vjava.utils.VException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.EnumSet;

import javax.imageio.ImageIO;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReportsTest {
	static final String SAMPLE = "example/sample.vrp";
	/**
	 * $(city) is a report parameter that SetParameterValue replaces; with no value set, the report
	 * shows Paris.
	 */
	static final String PEOPLE = "SELECT name, city, balance FROM people WHERE city = $(city) ORDER BY name";
	@TempDir
	static Path dir;
	static String file;
	static VDatabase db;

	/** 45 people: 25 in Paris, 20 in Rome. */
	@BeforeAll
	static void init() throws Exception {
		Valentina.Init(1 << 20);
		Valentina.InitReports();
		db = new VDatabase();
		db.Create(dir.resolve("people.vdb").toString());
		// db is closed while JDBC writes the rows and reopened afterwards, so it sees them.
		file = db.Path();
		db.Close();
		try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file); Statement st = c.createStatement()) {
			st.execute("CREATE TABLE people(name TEXT, city TEXT, balance INTEGER)");
			// Names run from P100 to P144, and the balance equals i; the first 25 rows are in
			// Paris.
			for (int i = 0; i < 45; i++)
				st.execute("INSERT INTO people VALUES('P" + (100 + i) + "', '" + (i < 25 ? "Paris" : "Rome") + "', " + i + ")");
		}
		db.Open(file);
	}

	/**
	 * Each call opens a new project, so the reports it returns do not share state.
	 */
	static VReport people() throws VException {
		VProject p = new VProject(SAMPLE);
		p.Open();
		return p.MakeNewReport("People", db, PEOPLE);
	}

	static String text(byte[] b) {
		return new String(b, StandardCharsets.UTF_8);
	}

	@Test
	void initReportsSerialsAndShutdown() throws Exception {
		// Empty serials are accepted and KEY-1 is refused in any position; after ShutdownReports,
		// making a report throws until InitReports runs again.
		Valentina.InitReports("", "", "");
		assertThrows(VException.class, () -> Valentina.InitReports("KEY-1"));
		assertThrows(VException.class, () -> Valentina.InitReports("", "KEY-1"));
		assertThrows(VException.class, () -> Valentina.InitReports("", "", "KEY-1"));
		Valentina.ShutdownReports();
		assertThrows(VException.class, ReportsTest::people);
		Valentina.InitReports("");
		assertEquals(2, people().PageCount());
	}

	@Test
	void projectOpenedListedAndClosed() throws Exception {
		VProject kept;
		// kept outlives the try-with-resources block, and its project throws once closed.
		try (VProject p = new VProject(SAMPLE)) {
			kept = p;
			p.Open();
			assertEquals(2, p.ReportCount());
			assertEquals("People", p.ReportName(0));
			assertEquals("Cities", p.ReportName(1));
			assertThrows(VException.class, () -> p.ReportName(2));
			assertThrows(VException.class, () -> p.MakeNewReport(2, db, PEOPLE));
			assertThrows(VException.class, () -> p.MakeNewReport("Nobody", db, PEOPLE));
		}
		assertThrows(VException.class, kept::ReportCount);
	}

	@Test
	void projectMissingOrNotAProject() throws Exception {
		// Open fails for a missing file, for text without the VPROJECT header, and for a title
		// line that comes before any report line.
		assertThrows(VException.class, () -> new VProject(dir.resolve("none.vrp").toString()).Open());
		Files.writeString(dir.resolve("bad.vrp"), "just some text\n");
		assertThrows(VException.class, () -> new VProject(dir.resolve("bad.vrp").toString()).Open());
		Files.writeString(dir.resolve("orphan.vrp"), "VPROJECT 1\ntitle before any report\n");
		assertThrows(VException.class, () -> new VProject(dir.resolve("orphan.vrp").toString()).Open());
	}

	@Test
	void reportPagedFromRowsWithParametersAndBinds() throws Exception {
		VReport r = people();
		assertEquals(2, r.PageCount());
		// Page 2 of Paris holds P124 but not P119, so the 25 sorted rows are split across two
		// pages.
		String p2 = text(r.PrintToBuffer(EVReportPrintType.kToHTML, 2, 2));
		assertTrue(p2.contains("People of Paris") && p2.contains("P124") && !p2.contains("P119") && p2.contains("Page 2 of 2"), p2);
		r.SetParameterValue("city", "Rome");
		assertEquals(1, r.PageCount());
		assertTrue(text(r.PrintToBuffer(EVReportPrintType.kToHTML)).contains("People of Rome"));
		assertThrows(VException.class, () -> r.SetParameterValue("nope", "x"));
		// A null parameter leaves the heading empty, so the text People of is followed directly by
		// markup.
		r.SetParameterValue("city", null);
		assertTrue(text(r.PrintToBuffer(EVReportPrintType.kToHTML)).contains("People of <"));
		VProject p = new VProject(SAMPLE);
		p.Open();
		// The ? marks take 3 and 5 in order while $(city) still comes from the report, so only
		// balances 3 and 4 match.
		VReport b = p.MakeNewReport(0, db, "SELECT name FROM people WHERE balance >= ? AND city = $(city) AND balance < ?",
				EVCursorLocation.kServerSide, EVLockType.kNoLocks, EVCursorDirection.kRandom, new Object[] { 3, 5 });
		String h = text(b.PrintToBuffer(EVReportPrintType.kToHTML));
		assertTrue(h.contains("P103") && h.contains("P104") && !h.contains("P105") && !h.contains("P102"), h);
		VTable notes = db.CreateTable("notes");
		VText note = notes.CreateTextField("note", 0, EnumSet.of(EVFlag.fCompressed));
		VFloat price = notes.CreateFloatField("price");
		notes.SetBlank();
		note.Value("a note");
		price.FloatValue(19.99f);
		notes.AddRecord();
		String h2 = text(p.MakeNewReport(0, db, "SELECT note, price FROM notes").PrintToBuffer(EVReportPrintType.kToHTML));
		assertTrue(h2.contains(">a note<") && h2.contains(">19.99<"), h2);
		// A one-report project is written inline; printing its 90-row report to GIF throws.
		Files.writeString(dir.resolve("one.vrp"), "VPROJECT 1\nreport One\nrows 1\n");
		VProject one = new VProject(dir.resolve("one.vrp").toString());
		one.Open();
		VReport tall = one.MakeNewReport(0, db, "SELECT name FROM people UNION ALL SELECT name FROM people");
		assertThrows(VException.class, () -> tall.PrintToBuffer(EVReportPrintType.kToPicture_GIF));
		// An unknown table or an unknown $() parameter fails when the report is made.
		assertThrows(VException.class, () -> p.MakeNewReport(0, db, "SELECT * FROM nothing"));
		assertThrows(VException.class, () -> p.MakeNewReport(0, db, "SELECT $(nope)"));
	}

	@Test
	void reportFromDataSource() throws Exception {
		VProject p = new VProject(SAMPLE);
		p.Open();
		String q = "SELECT city, count(*) FROM people GROUP BY city";
		// The same report is made from a data source string: either sqlite: with the file path, or
		// the path without .vdb.
		for (String source : new String[] { "sqlite:" + file, file.replace(".vdb", "") }) {
			VReport r = p.MakeNewReport("Cities", source, q, null);
			String svg = text(r.PrintToBuffer(EVReportPrintType.kToSVG));
			assertTrue(svg.startsWith("<svg") && svg.contains(">Rome<") && svg.contains(">20<"), svg);
		}
		assertThrows(VException.class, () -> p.MakeNewReport(1, "sqlite:" + dir.resolve("none.db"), q));
		VTable dated = db.CreateTable("dated");
		VDate d = dated.CreateDateField("d");
		dated.SetBlank();
		d.Set(2001, 1, 2);
		dated.AddRecord();
		// The java.sql.Date bind is compared with the date field; 2001-01-02 is before 2002-01-01,
		// so the count is 0.
		String h = text(p.MakeNewReport(1, file.replace(".vdb", ""), "SELECT 'x', count(*) FROM dated WHERE d >= ?",
				new Object[] { java.sql.Date.valueOf("2002-01-01") }).PrintToBuffer(EVReportPrintType.kToHTML));
		assertTrue(h.contains(">0<"), h);
	}

	@Test
	void previewPageAtSizeAndZoom() throws Exception {
		VReport r = people();
		// Zoom starts at 100; width and height fix the image size, and the point 290,410 near the
		// bottom right must be white.
		assertEquals(100, r.PreviewZoom());
		r.PreviewZoom(50);
		r.PreviewWidth(300);
		r.PreviewHeight(421);
		assertEquals(50, r.PreviewZoom());
		BufferedImage img = r.PreviewPage(2);
		assertEquals(300, img.getWidth());
		assertEquals(421, img.getHeight());
		assertEquals(0xffffff, img.getRGB(290, 410) & 0xffffff);
		// Pages are numbered from 1 up to PageCount.
		assertThrows(VException.class, () -> r.PreviewPage(3));
		assertThrows(VException.class, () -> r.PreviewPage(0));
	}

	@Test
	void printedInEveryTypeForThePageRange() throws Exception {
		VReport r = people();
		// With no range both pages print; a start of 2 prints only the last one.
		assertEquals(2, Loader.loadPDF(r.PrintToBuffer(EVReportPrintType.kToPDF)).getNumberOfPages());
		assertEquals(1, Loader.loadPDF(r.PrintToBuffer(EVReportPrintType.kToPDF, 2)).getNumberOfPages());
		String ps = text(r.PrintToBuffer(EVReportPrintType.kToPostscript, 1, 1));
		// The PostScript output starts with a path around the full A4 page in points, 595.276 by
		// 841.89.
		assertTrue(ps.startsWith("%!PS") && ps.contains("N\n0.0 0.0 M\n595.276 0.0 L\n595.276 841.89 L\n"), "clipped to the whole page");
		VProject p = new VProject(SAMPLE);
		p.Open();
		byte[] pdf = p.MakeNewReport(1, db, "SELECT 'Łukasz Żak', 'Ωmega 中'").PrintToBuffer(EVReportPrintType.kToPDF);
		// Latin and Greek text survive extraction, while the last character is expected to come
		// back as ?.
		assertTrue(new PDFTextStripper().getText(Loader.loadPDF(pdf)).contains("Łukasz Żak Ωmega ?"));
		assertTrue(text(r.PrintToBuffer(EVReportPrintType.kToLatex)).contains("\\begin{picture}"));
		// The range 0 to 0 gives an image as tall as two 842-pixel pages, the height PrintToDisk
		// gives for page 1 alone.
		for (EVReportPrintType t : new EVReportPrintType[] { EVReportPrintType.kToPicture_GIF, EVReportPrintType.kToPicture_JPG,
				EVReportPrintType.kToPicture_PNG, EVReportPrintType.kToPicture_TIFF, EVReportPrintType.kToPicture_BMP })
			assertEquals(842 * 2, ImageIO.read(new ByteArrayInputStream(r.PrintToBuffer(t, 0, 0))).getHeight(), t.name());
		Path out = dir.resolve("page1.png");
		r.PrintToDisk(out.toString(), EVReportPrintType.kToPicture_PNG, 1, 1);
		assertEquals(842, ImageIO.read(out.toFile()).getHeight());
		// Metafile, unknown, a start past the last page and a reversed range all throw.
		assertThrows(VException.class, () -> r.PrintToBuffer(EVReportPrintType.kToMetafile));
		assertThrows(VException.class, () -> r.PrintToBuffer(EVReportPrintType.kToUnknown));
		assertThrows(VException.class, () -> r.PrintToBuffer(EVReportPrintType.kToPDF, 3));
		assertThrows(VException.class, () -> r.PrintToBuffer(EVReportPrintType.kToPDF, 2, 1));
	}

	@Test
	void printedToLocalPrinters() throws Exception {
		Path printers = Files.createDirectories(dir.resolve("printers"));
		Files.createDirectories(printers.resolve("laser"));
		Files.createDirectories(printers.resolve("ink"));
		// PrintersLocation names a folder whose subfolders are the printers, listed in sorted
		// order; the path is escaped for the SQL literal.
		Valentina.LocalConnection().SqlQuery("SET PROPERTY PrintersLocation TO '" + Valentina.EscapeString(printers.toString()) + "'");
		VReport r = people();
		assertArrayEquals(new String[] { "ink", "laser" }, r.LocalPrinters());
		// Each print writes a file named after the report into the printer's folder: PDF by
		// default and PostScript with format=ps; the call with no argument writes into ink.
		r.PrintToLocalPrinter("laser");
		r.PrintToLocalPrinter("laser", "format=ps", 2, 2);
		r.PrintToLocalPrinter();
		assertEquals(2, Loader.loadPDF(printers.resolve("laser/People-1.pdf").toFile()).getNumberOfPages());
		assertTrue(Files.readString(printers.resolve("laser/People-1.ps")).startsWith("%!PS"));
		assertTrue(Files.exists(printers.resolve("ink/People-1.pdf")));
		assertThrows(VException.class, () -> r.PrintToLocalPrinter("nowhere"));
	}
}
