package stub;

import com.midavex.vjava.utils.VException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the engine's types (VType, VTypeEnum): enums made by SQL CREATE TYPE name AS ENUM
 * ('a', ...) and removed by DROP TYPE name while no field uses it, kept in the metadata table vsys_types(id, name, idents,
 * defval) of the database file. An instance is one type of a database; every getter reads the file.
 * A column declared with a type's name is an enum field (Fld.kEnum, its type's id kept as its
 * precision) that holds that type's idents.
 */
final class Types {
	private static final Pattern CREATE = Pattern.compile("(?is)\\s*CREATE\\s+TYPE\\s+\"?(\\w+)\"?\\s+AS\\s+ENUM\\s*\\(((?:[^')]|'(?:[^']|'')*')*)\\)\\s*;?\\s*");
	private static final Pattern DROP = Pattern.compile("(?is)\\s*DROP\\s+TYPE\\s+\"?(\\w+)\"?\\s*;?\\s*");
	private static final Pattern IDENT = Pattern.compile("'((?:[^']|'')*)'");

	final Db db;
	final long id;

	private Types(Db db, long id) {
		this.db = db;
		this.id = id;
	}

	/** Runs CREATE TYPE or DROP TYPE and returns 0; null for any other statement. */
	static Long run(Db db, String sql) throws VException {
		Matcher m = CREATE.matcher(sql);
		if (m.matches()) {
			if (!rows(db, "WHERE lower(name) = lower(?)", m.group(1)).isEmpty())
				throw Err.of(Err.kExists, "Type " + m.group(1) + " exists");
			List<String> idents = new ArrayList<>();
			for (Matcher i = IDENT.matcher(m.group(2)); i.find();)
				idents.add(i.group(1).replace("''", "'"));
			Sql.exec(db.conn(), "CREATE TABLE IF NOT EXISTS vsys_types(id INTEGER PRIMARY KEY, name TEXT, idents TEXT, defval TEXT)");
			Sql.exec(db.conn(), "INSERT INTO vsys_types(name, idents) VALUES(?, ?)", m.group(1), String.join("\n", idents));
			return 0L;
		}
		m = DROP.matcher(sql);
		if (!m.matches())
			return null;
		Types t = named(db, m.group(1));
		if (Sql.one(db.conn(), "SELECT 1 FROM vsys_fields WHERE type = ? AND prec = ?", Fld.kEnum, t.id) != null)
			throw Err.of(Err.kConstraint, "Type " + m.group(1) + " is used by a field");
		Sql.exec(db.conn(), "DELETE FROM vsys_types WHERE id = ?", t.id);
		return 0L;
	}

	/** The rows of vsys_types that a condition picks (none while no type was ever made). */
	private static List<Object[]> rows(Db db, String where, Object... params) throws VException {
		if (Sql.one(db.conn(), "SELECT 1 FROM sqlite_master WHERE name = 'vsys_types'") == null)
			return List.of();
		return Sql.rows(db.conn(), "SELECT id, name, idents, defval FROM vsys_types " + where, params);
	}

	static Types named(Db db, String name) throws VException {
		List<Object[]> r = rows(db, "WHERE lower(name) = lower(?)", name);
		if (r.isEmpty())
			throw Err.of(Err.kNotFound, "No type " + name);
		return new Types(db, ((Number) r.get(0)[0]).longValue());
	}

	static Types at(Db db, long index) throws VException {
		List<Object[]> r = rows(db, "ORDER BY id");
		if (index < 0 || index >= r.size())
			throw Err.badIndex(index, r.size());
		return new Types(db, ((Number) r.get((int) index)[0]).longValue());
	}

	/** A column made by SQL with a type's name as its declared type becomes an enum field of that type. */
	static Fld declared(Db db, Fld f, String declaredType) throws VException {
		List<Object[]> r = declaredType == null ? List.of() : rows(db, "WHERE lower(name) = lower(?)", declaredType.trim());
		if (!r.isEmpty()) {
			f.type = Fld.kEnum;
			f.maxLength = 0;
			f.precision = ((Number) r.get(0)[0]).longValue();
		}
		return f;
	}

	/** This type's row: id, name, idents, defval. */
	Object[] row() throws VException {
		List<Object[]> r = rows(db, "WHERE id = ?", id);
		if (r.isEmpty())
			throw Err.of(Err.kNotFound, "Type " + id + " was dropped");
		return r.get(0);
	}

	String name() throws VException {
		return (String) row()[1];
	}

	List<String> idents() throws VException {
		String s = (String) row()[2];
		return s.isEmpty() ? List.of() : Arrays.asList(s.split("\n", -1));
	}

	String defaultValue() throws VException {
		return (String) row()[3];
	}

	void set(String column, Object value) throws VException {
		Sql.exec(db.conn(), "UPDATE vsys_types SET " + column + " = ? WHERE id = ?", value, id);
	}

	/** The ident itself when it is one of this type's idents; else a VException. */
	String ident(String s) throws VException {
		if (!idents().contains(s))
			throw Err.of(Err.kBadArgument, "'" + s + "' is not an ident of type " + name());
		return s;
	}

	/** The type of an enum field. */
	static Types of(Fld f) throws VException {
		if (f.table == null || f.table.db == null)
			throw Err.of(Err.kNotFound, "Field " + f.name + " has no type");
		return new Types(f.table.db, f.precision);
	}

	/** The value a blank enum field that is not nullable takes: the type's default, else its first ident. */
	static String zero(Fld f) throws VException {
		Types t = of(f);
		List<String> idents = t.idents();
		return t.defaultValue() != null ? t.defaultValue() : idents.isEmpty() ? "" : idents.get(0);
	}
}
