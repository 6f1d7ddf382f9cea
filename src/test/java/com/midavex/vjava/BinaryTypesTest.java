/*
 * JUnit tests for field types that hold bytes or coded values: BLOB and text with compression and
 * file import and export, pictures stored as JPEG, fixed and variable binary lengths, enum types
 * created by SQL, and index styles that split words. Each test starts on a fresh database in a
 * temporary directory. Most tests call reopen, which shows that values and field properties
 * survive on disk and not only in memory. The engine is initialised once for the class with a 1
 * MiB cache.
 */
package com.midavex.vjava;

import static org.junit.jupiter.api.Assertions.*;

import com.midavex.vjava.enums.EVFieldType;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.enums.EVPictType;
import com.midavex.vjava.enums.EVTypeCategory;
import com.midavex.vjava.fields.*;
import com.midavex.vjava.types.VTypeEnum;
import com.midavex.vjava.utils.VException;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BinaryTypesTest {
	@TempDir
	Path dir;
	VDatabase db;
	String loc;

	@BeforeAll
	static void init() throws VException {
		Valentina.Init(1 << 20);
	}

	@BeforeEach
	void create() throws VException {
		db = new VDatabase();
		loc = dir.resolve("b.vdb").toString();
		db.Create(loc);
	}

	/**
	 * Closes and reopens the database at loc, then returns the named table on its first record.
	 * The assertion fails the test if the table is empty. Field objects taken before the close
	 * must be fetched again from the returned table.
	 */
	private VTable reopen(String table) throws VException {
		db.Close();
		db.Open(loc);
		VTable t = db.Table(table);
		assertTrue(t.FirstRecord());
		return t;
	}

	@Test
	void blobAndTextStoredCompressedAndFiles() throws Exception {
		VTable t = db.CreateTable("Doc");
		VBLOB data = t.CreateBLOBField("data", 512);
		VText text = t.CreateTextField("text", 0, EnumSet.of(EVFlag.fCompressed));
		// Compression is turned on for the BLOB after the field is created, while the text field
		// gets it through the fCompressed flag.
		data.IsCompressed(true);
		// The repeated pattern gives 15000 bytes that compress well, so the stored table must come
		// in under 1500 bytes.
		byte[] big = "abc".repeat(5000).getBytes();
		t.SetBlank();
		data.WriteData(big);
		// é takes two bytes in UTF-8, so "héllo" is 6 bytes, which DataSize confirms after
		// reopening.
		text.WriteData("héllo".getBytes("UTF-8"));
		t.AddRecord();
		assertTrue(t.Size() < big.length / 10, "stored deflated: " + t.Size());
		t = reopen("Doc");
		data = (VBLOB) t.Field("data");
		text = (VText) t.Field("text");
		assertTrue(data.IsCompressed() && text.IsCompressed());
		assertEquals(512, data.SegmentSize());
		assertArrayEquals(big, data.ReadData());
		assertEquals(big.length, data.DataSize());
		assertEquals("héllo", text.Value());
		assertEquals(6, text.DataSize());

		// Turning compression off rewrites the stored data uncompressed, so the table grows past
		// the 15000 raw bytes.
		data.IsCompressed(false);
		assertTrue(t.Size() > big.length, "written again plain: " + t.Size());
		Path file = dir.resolve("out.bin");
		data.ToFile(file.toString());
		assertArrayEquals(big, Files.readAllBytes(file));
		Files.write(file, new byte[] { 1, 2, 3 });
		// FromFile only fills the record buffer, so UpdateRecord is needed to store the three
		// bytes.
		data.FromFile(file.toString());
		t.UpdateRecord();
		t = reopen("Doc");
		data = (VBLOB) t.Field("data");
		assertArrayEquals(new byte[] { 1, 2, 3 }, data.ReadData());
		data.DeleteData();
		assertEquals(0, data.DataSize());

		// A missing source file fails, and the message names the path.
		VException e = assertThrows(VException.class, () -> ((VBLOB) db.Table("Doc").Field("data")).FromFile(dir.resolve("none").toString()));
		assertTrue(e.getMessage().contains("none"));
	}

	@Test
	void pictureEncodedAsJpegAndReadBack() throws Exception {
		VTable t = db.CreateTable("Pic");
		VPicture pic = t.CreatePictureField("pic", 256);
		t.SetBlank();
		// A blank record holds no picture, so its type is kUnknown and reading it throws.
		assertEquals(EVPictType.kUnknown, pic.PictureType());
		assertThrows(VException.class, pic::ReadPicture);
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB);
		img.setRGB(5, 5, Color.RED.getRGB());
		pic.WritePicture(img, EVPictType.kJPG, 90);
		// DefQuality is a field property of its own, kept across reopening apart from the picture
		// just written.
		pic.DefQuality(80);
		t.AddRecord();
		pic = (VPicture) reopen("Pic").Field("pic");
		assertEquals(80, pic.DefQuality());
		assertEquals(EVPictType.kJPG, pic.PictureType());
		BufferedImage back = pic.ReadPicture();
		assertEquals(40, back.getWidth());
		assertEquals(30, back.getHeight());
	}

	@Test
	void binaryFieldsWithinMaxLength() throws Exception {
		VTable t = db.CreateTable("Bin");
		VFixedBinary fix = t.CreateFixedBinaryField("fix", 4);
		VVarBinary var = t.CreateVarBinaryField("var", 8);
		t.SetBlank();
		fix.Value("abcd");
		var.Value("xyz");
		// Values longer than the declared length (4 fixed, 8 variable) throw.
		assertThrows(VException.class, () -> fix.Value("abcde"));
		assertThrows(VException.class, () -> var.Value("123456789"));
		t.AddRecord();
		t = reopen("Bin");
		assertEquals("abcd", ((VFixedBinary) t.Field("fix")).Value());
		assertEquals("xyz", ((VVarBinary) t.Field("var")).Value());
		assertEquals(8, ((VVarBinary) t.Field("var")).MaxLength());
		VVarBinary shorter = (VVarBinary) t.Field("var");
		// Shrinking MaxLength below the stored 3-byte value is refused, and the value is left
		// intact.
		assertThrows(VException.class, () -> shorter.MaxLength(2));
		assertEquals("xyz", shorter.Value());
	}

	@Test
	void enumTypesBySqlAndTheirColumns() throws Exception {
		// The doubled quote stands for an apostrophe, so the third identifier is "it's fine", 9
		// characters long, which is what MaxSize reports.
		db.SqlExecute("CREATE TYPE mood AS ENUM ('sad', 'ok', 'it''s fine')");
		// The failing batch leaves no type named two behind, so only mood is counted.
		assertThrows(VException.class, () -> db.SqlExecute("CREATE TYPE two AS ENUM ('a'); CREATE TABLE t2(x two)"));
		assertEquals(1, db.TypeCount());
		// Type lookup ignores case, so MOOD finds mood.
		VTypeEnum mood = (VTypeEnum) db.Type("MOOD");
		assertEquals(mood.ID(), db.Type(0).ID());
		assertEquals(3, mood.IdentCount());
		assertEquals("it's fine", mood.Ident(2));
		// Identifiers are numbered from 0 in declaration order, so "ok" is 1 and "it's fine" is 2.
		assertEquals(1, mood.IdentAsInt("ok"));
		assertEquals(EVTypeCategory.kEnumeratedType, mood.Category());
		assertEquals(9, mood.MaxSize());
		mood.DefaultValue("ok");
		assertThrows(VException.class, () -> mood.DefaultValue("glad"));
		assertThrows(VException.class, () -> mood.IdentAsInt("glad"));

		db.SqlExecute("CREATE TABLE t(c mood NOT NULL)");
		VTable t = db.Table("t");
		VField c = t.Field("c");
		assertEquals(EVFieldType.kTypeEnum, c.Type());
		t.SetBlank();
		// A blank record takes the type's default, which was set to "ok" above.
		assertEquals("ok", c.Value());
		c.Value("sad");
		assertThrows(VException.class, () -> c.Value("glad"));
		t.AddRecord();
		VField again = reopen("t").Field("c");
		assertEquals("sad", again.Value());
		assertEquals("ok", db.Type("mood").DefaultValue());
		assertThrows(VException.class, () -> again.Value("glad"));
		again.Table().SetBlank();
		again.Value("ok");
		again.Table().AddRecord();
		// Identifiers compare by position, so the range from sad (0) to ok (1), both ends
		// included, covers both records.
		assertEquals(2, again.FindRange(true, "sad", "ok", true).Count());

		// A type still used by a column cannot be dropped. Once table t is dropped, the type can
		// be dropped too.
		assertThrows(VException.class, () -> db.SqlExecute("DROP TYPE mood"));
		assertTrue(db.Table("t").FirstRecord());
		db.SqlExecute("DROP TABLE t");
		db.SqlExecute("DROP TYPE mood");
		assertEquals(0, db.TypeCount());
		assertThrows(VException.class, () -> db.Type("mood"));
		assertThrows(VException.class, () -> db.SqlExecute("DROP TYPE mood"));
	}

	@Test
	void indexStyleSplitsWords() throws Exception {
		VTable t = db.CreateTable("Words");
		VString s = t.CreateStringField("s", 100, EnumSet.of(EVFlag.fIndexByWords));
		// Punctuation is removed. With the default style, short words such as "a" and common words
		// such as "the" are kept.
		assertEquals("a Cat the dog", s.SplitToWords("a Cat, the dog!"));
		VIndexStyle st = db.CreateIndexStyle("short");
		st.IgnoreLength(2);
		st.IgnoreWords("the an");
		s.IndexStyle(st);
		// "a" falls under the ignore length, and THE matches the ignored "the" despite its case,
		// so only Cat and dog remain.
		assertEquals("Cat dog", s.SplitToWords("a Cat, THE dog!"));
		db.Close();
		db.Open(loc);
		s = (VString) db.Table("Words").Field("s");
		assertEquals("short", s.IndexStyle().Name());
		assertEquals(2, db.IndexStyle("SHORT").IgnoreLength());
		assertEquals("the an", db.IndexStyle("short").IgnoreWords());
		assertEquals("Cat dog", s.SplitToWords("a Cat, THE dog!"));
		assertThrows(VException.class, () -> db.CreateIndexStyle("short"));
		// Dropping a style detaches it from the fields that used it, and a style created later is
		// not attached to them.
		db.DropIndexStyle(db.IndexStyle("short"));
		assertNull(s.IndexStyle());
		db.CreateIndexStyle("other");
		assertNull(s.IndexStyle());
		assertThrows(VException.class, () -> db.IndexStyle("short"));
	}
}
