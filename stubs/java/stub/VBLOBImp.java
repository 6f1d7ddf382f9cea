package stub;

import com.midavex.vjava.fields.VBLOB;
import com.midavex.vjava.utils.VException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Stand-in for the engine's natives of com.midavex.vjava.fields.VBLOB, and so of VText and VPicture:
 * the content of the current record as bytes (a Text's characters in UTF-8), stored deflated
 * (java.util.zip) while the field's attribute "Compressed" is set. The segment size is kept as the
 * field's precision.
 */
public final class VBLOBImp {
	private VBLOBImp() {
	}

	static boolean compressed(Fld f) {
		return Boolean.parseBoolean(f.attr("Compressed", String.valueOf(f.is(Fld.fCompressed))));
	}

	/** The value as the field stores it: deflated when the field is compressed. */
	static Object pack(Fld f, Object v) {
		if (v == null || !compressed(f))
			return v;
		Deflater d = new Deflater();
		d.setInput(v instanceof String ? ((String) v).getBytes(StandardCharsets.UTF_8) : (byte[]) v);
		d.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished())
			out.write(buf, 0, d.deflate(buf));
		d.end();
		return out.toByteArray();
	}

	/** The stored value of a compressed field inflated again (for coerce). */
	static Object unpack(Fld f, Object raw) throws VException {
		if (!(raw instanceof byte[]) || !compressed(f))
			return raw;
		Inflater i = new Inflater();
		i.setInput((byte[]) raw);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		try {
			while (!i.finished() && !i.needsInput() && !i.needsDictionary())
				out.write(buf, 0, i.inflate(buf));
			if (!i.finished())
				throw new DataFormatException("incomplete");
		} catch (DataFormatException e) {
			throw Err.of(Err.kIO, "Field " + f.name + ": damaged compressed data");
		} finally {
			i.end();
		}
		return out.toByteArray();
	}

	static byte[] bytes(long imp) throws VException {
		return bytes(VFieldImp.get(imp));
	}

	private static byte[] bytes(Object v) {
		return v == null ? new byte[0] : v instanceof String ? ((String) v).getBytes(StandardCharsets.UTF_8) : (byte[]) v;
	}

	/** A binary field's value as UTF-8 text, or null: its value read once. */
	static String utf8(long imp) throws VException {
		Object v = VFieldImp.get(imp);
		return v == null ? null : new String(bytes(v), StandardCharsets.UTF_8);
	}

	public static long newVBLOBImp(VBLOB self, String inName, long inSegmentSize) throws VException {
		return Handles.put(VTableImp.fld(inName, Fld.kBLOB, 0, "", 0, inSegmentSize, 0));
	}

	public static long GetDataSizeImp(VBLOB self, long imp) throws VException {
		return VFieldImp.f(imp).size(VFieldImp.get(imp));
	}

	public static boolean IsCompressedImp(VBLOB self, long imp) throws VException {
		return compressed(VFieldImp.f(imp));
	}

	/** Sets or clears compression; the stored records are written again in the new form. */
	public static void IsCompressedImp(VBLOB self, long imp, boolean inIsCompressed) throws VException {
		Fld f = VFieldImp.f(imp);
		if (f.table == null || f.table.db == null) {
			f.attr("Compressed", inIsCompressed);
			return;
		}
		Connection c = f.table.conn();
		List<Object[]> rows = Sql.rows(c, "SELECT rowid, " + Sql.id(f.name) + " FROM " + f.table.quotedName());
		for (Object[] r : rows)
			r[1] = f.fromStore(r[1]);
		f.attr("Compressed", inIsCompressed);
		for (Object[] r : rows)
			Sql.exec(c, "UPDATE " + f.table.quotedName() + " SET " + Sql.id(f.name) + " = ? WHERE rowid = ?", f.toStore(r[1]), r[0]);
	}

	public static long GetSegmentSizeImp(VBLOB self, long imp) throws VException {
		long s = VFieldImp.f(imp).precision;
		return s > 0 ? s : 256;
	}

	public static void DeleteDataImp(VBLOB self, long imp) throws VException {
		Fld f = VFieldImp.f(imp);
		f.set(f.is(Fld.fNullable) ? null : f.zero());
	}

	public static byte[] ReadDataImp(VBLOB self, long imp) throws VException {
		return bytes(imp);
	}

	public static void WriteDataImp(VBLOB self, long imp, byte[] inData) throws VException {
		VFieldImp.set(imp, inData);
	}

	public static void FromFileImp(VBLOB self, long imp, String inLocation) throws VException {
		try {
			VFieldImp.set(imp, Files.readAllBytes(Path.of(inLocation)));
		} catch (NoSuchFileException e) {
			throw Err.of(Err.kNotFound, "No file " + inLocation);
		} catch (IOException | RuntimeException e) {
			throw Err.of(Err.kIO, "Cannot read " + inLocation + ": " + e);
		}
	}

	public static void ToFileImp(VBLOB self, long imp, String inLocation) throws VException {
		try {
			Files.write(Path.of(inLocation), bytes(imp));
		} catch (IOException | RuntimeException e) {
			throw Err.of(Err.kIO, "Cannot write " + inLocation + ": " + e);
		}
	}
}
