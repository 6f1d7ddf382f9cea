package stub;

import com.midavex.vjava.utils.VException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the engine's index styles (VIndexStyle), kept in the metadata table
 * vsys_styles(id, name, ignlen, ignwords) of the database file; a field's style is its attribute
 * "IndexStyle" (the style's id). An instance is one style; every getter reads the file. words()
 * is the one word splitting of a field's text (index by words, SplitToWords, searches).
 */
final class Styles {
	final Db db;
	final long id;

	private Styles(Db db, long id) {
		this.db = db;
		this.id = id;
	}

	private static List<Object[]> rows(Db db, String where, Object... params) throws VException {
		if (Sql.one(db.conn(), "SELECT 1 FROM sqlite_master WHERE name = 'vsys_styles'") == null)
			return List.of();
		return Sql.rows(db.conn(), "SELECT id, name, ignlen, ignwords FROM vsys_styles " + where, params);
	}

	static Styles create(Db db, String name) throws VException {
		if (!rows(db, "WHERE lower(name) = lower(?)", name).isEmpty())
			throw Err.of(Err.kExists, "Index style " + name + " exists");
		Sql.exec(db.conn(), "CREATE TABLE IF NOT EXISTS vsys_styles(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, ignlen INTEGER, ignwords TEXT)");
		Sql.exec(db.conn(), "INSERT INTO vsys_styles(name, ignlen, ignwords) VALUES(?, 0, '')", name);
		return named(db, name);
	}

	static Styles named(Db db, String name) throws VException {
		List<Object[]> r = rows(db, "WHERE lower(name) = lower(?)", name);
		if (r.isEmpty())
			throw Err.of(Err.kNotFound, "No index style " + name);
		return new Styles(db, ((Number) r.get(0)[0]).longValue());
	}

	void drop() throws VException {
		Sql.exec(db.conn(), "DELETE FROM vsys_styles WHERE id = ?", id);
	}

	/** This style's row: id, name, ignlen, ignwords. */
	Object[] row() throws VException {
		List<Object[]> r = rows(db, "WHERE id = ?", id);
		if (r.isEmpty())
			throw Err.of(Err.kNotFound, "Index style " + id + " was dropped");
		return r.get(0);
	}

	void set(String column, Object value) throws VException {
		row();
		Sql.exec(db.conn(), "UPDATE vsys_styles SET " + column + " = ? WHERE id = ?", value, id);
	}

	/** A field's style, or null where it has none (or its style was dropped). */
	static Styles of(Fld f) throws VException {
		String s = f.table == null || f.table.db == null ? "" : f.attr("IndexStyle", "");
		return s.isEmpty() || rows(f.table.db, "WHERE id = ?", Long.parseLong(s)).isEmpty() ? null
				: new Styles(f.table.db, Long.parseLong(s));
	}

	/**
	 * The words of a text as the field's style splits it: runs of letters and digits, less those
	 * shorter than IgnoreLength and the IgnoreWords (in any case).
	 */
	static List<String> words(Fld f, String text) throws VException {
		Styles st = of(f);
		Object[] r = st == null ? new Object[] { 0, "", 0, "" } : st.row();
		long min = ((Number) r[2]).longValue();
		List<String> ignored = Arrays.asList(((String) r[3]).toLowerCase().split("\\s+"));
		List<String> out = new ArrayList<>();
		for (String w : (text == null ? "" : text).split("[^\\p{L}\\p{N}]+"))
			if (!w.isEmpty() && w.length() >= min && !ignored.contains(w.toLowerCase()))
				out.add(w);
		return out;
	}
}
