package stub;

import com.midavex.vjava.VField;
import com.midavex.vjava.fields.*;
import com.midavex.vjava.utils.VException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the engine's schema: tables and fields kept in the metadata tables vsys_tables and
 * vsys_fields, beside the SQLite tables and columns they describe. A table or column made by SQL
 * is taken in at the next look, with a field type read from its declared type.
 */
final class Schema {
	private static final Class<?>[] CLASSES = { VField.class, VField.class, VBoolean.class, VByte.class, VShort.class,
			VUShort.class, VMedium.class, VUMedium.class, VLong.class, VULong.class, VLLong.class, VULLong.class,
			VFloat.class, VDouble.class, VDouble.class, VDouble.class, VDate.class, VTime.class, VDateTime.class,
			VString.class, VVarChar.class, VFixedBinary.class, VVarBinary.class, VBLOB.class, VText.class,
			VPicture.class, VBLOB.class, VBLOB.class, VLLong.class, VLLong.class, VObjectPtr.class };

	private Schema() {
	}

	static void init(Connection c) throws VException {
		Sql.exec(c, "CREATE TABLE IF NOT EXISTS vsys_tables(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, kind INTEGER)");
		Sql.exec(c, "CREATE TABLE IF NOT EXISTS vsys_fields(id INTEGER PRIMARY KEY AUTOINCREMENT, tbl INTEGER, name TEXT, type INTEGER,"
				+ " flags INTEGER, method TEXT, maxlen INTEGER, prec INTEGER, scale INTEGER, defval TEXT)");
	}

	/** The project class of a field of the given type. */
	static VField make(Fld f) {
		Class<?> c = f.type < CLASSES.length ? CLASSES[f.type] : VField.class;
		return (VField) Handles.make(c, f);
	}

	static List<Tbl> tables(Db db) throws VException {
		Cipher.check(db.fresh());
		Connection c = db.conn();
		long version = ((Number) Sql.one(c, "PRAGMA schema_version")).longValue();
		long data = db.dataSeen;
		long defs = data == db.fieldsSeen ? db.defsSeen : String.valueOf(Sql.one(c, "SELECT group_concat(d, char(10)) FROM"
				+ " (SELECT concat_ws(char(9), id, tbl, name, type, flags, method, maxlen, prec, scale, defval) AS d FROM vsys_fields ORDER BY id)")).hashCode();
		if (version != db.schemaSeen || defs != db.defsSeen)
			sync(db, c);
		db.schemaSeen = version;
		db.fieldsSeen = data;
		db.defsSeen = defs;
		return db.tables;
	}

	static Tbl table(Db db, String name) throws VException {
		for (Tbl t : tables(db))
			if (t.name.equalsIgnoreCase(name))
				return t;
		throw Err.of(Err.kNotFound, "No table " + name);
	}

	static Tbl table(Db db, long index) throws VException {
		List<Tbl> all = tables(db);
		if (index < 0 || index >= all.size())
			throw Err.badIndex(index, all.size());
		return all.get((int) index);
	}

	/** Reads the metadata again, taking in what SQL made or dropped; keeps the objects of what stays. */
	private static void sync(Db db, Connection c) throws VException {
		Map<String, Long> known = new HashMap<>();
		for (Object[] r : Sql.rows(c, "SELECT lower(name), id FROM vsys_tables"))
			known.put((String) r[0], ((Number) r[1]).longValue());
		List<Object[]> real = Sql.rows(c, "SELECT lower(name), name FROM sqlite_master WHERE type = 'table'"
				+ " AND name NOT LIKE 'vsys!_%' ESCAPE '!' AND name NOT LIKE 'sqlite!_%' ESCAPE '!'");
		for (Object[] r : real)
			if (known.remove(r[0]) == null)
				Sql.exec(c, "INSERT INTO vsys_tables(name, kind) VALUES(?, 0)", r[1]);
		for (long gone : known.values())
			forget(c, gone);
		Map<Long, Tbl> old = new HashMap<>();
		for (Tbl t : db.tables)
			old.put(t.id, t);
		db.tables.clear();
		for (Object[] r : Sql.rows(c, "SELECT id, name, kind FROM vsys_tables ORDER BY id")) {
			long id = ((Number) r[0]).longValue();
			Tbl t = old.containsKey(id) ? old.get(id) : new Tbl(db, id, (String) r[1], ((Number) r[2]).intValue());
			t.name = (String) r[1];
			syncFields(t, c);
			if (!old.containsKey(id))
				t.blank();
			db.tables.add(t);
		}
	}

	private static void forget(Connection c, long tableID) throws VException {
		Sql.exec(c, "DELETE FROM vsys_tables WHERE id = ?", tableID);
		Sql.exec(c, "DELETE FROM vsys_fields WHERE tbl = ?", tableID);
	}

	private static void syncFields(Tbl t, Connection c) throws VException {
		List<String> cols = new ArrayList<>();
		for (Object[] col : Sql.rows(c, "SELECT name, type, \"notnull\", dflt_value FROM pragma_table_xinfo(?)", t.name)) {
			String name = (String) col[0];
			cols.add(name.toLowerCase());
			if (!name.startsWith("vsys_")
					&& Sql.one(c, "SELECT id FROM vsys_fields WHERE tbl = ? AND lower(name) = lower(?)", t.id, name) == null) {
				Fld f = Types.declared(t.db, fromDeclaration(name, (String) col[1], ((Number) col[2]).intValue() == 0), (String) col[1]);
				String def = (String) col[3];
				def = def == null ? null : def.matches("(?s)'.*'") ? def.substring(1, def.length() - 1).replace("''", "'")
						: def.matches("[-+]?[0-9][0-9.eE+-]*") ? def : null;
				try {
					f.coerce(def);
				} catch (VException e) {
					def = null;
				}
				Sql.exec(c, "INSERT INTO vsys_fields(tbl, name, type, flags, method, maxlen, prec, scale, defval) VALUES(?, ?, ?, ?, '', ?, ?, 0, ?)",
						t.id, name, f.type, f.flags, f.maxLength, f.precision, def);
			}
		}
		Map<Long, Fld> old = new HashMap<>();
		for (Fld f : t.fields)
			old.put(f.id, f);
		t.fields.clear();
		for (Object[] r : Sql.rows(c, "SELECT id, name, type, flags, method, maxlen, prec, scale, defval FROM vsys_fields WHERE tbl = ? ORDER BY id", t.id)) {
			long id = ((Number) r[0]).longValue();
			if (!cols.contains(((String) r[1]).toLowerCase())) {
				Sql.exec(c, "DELETE FROM vsys_fields WHERE id = ?", id);
				continue;
			}
			Fld f = old.containsKey(id) ? old.get(id) : new Fld((String) r[1], 0, 0, "");
			f.table = t;
			f.id = id;
			f.name = (String) r[1];
			f.type = ((Number) r[2]).intValue();
			f.flags = ((Number) r[3]).intValue();
			f.method = (String) r[4];
			f.maxLength = ((Number) r[5]).longValue();
			f.precision = ((Number) r[6]).longValue();
			f.scale = ((Number) r[7]).longValue();
			f.defaultValue = f.coerce(r[8]);
			t.fields.add(f);
		}
	}

	/** A field for a column made by SQL, typed from its declaration. */
	static Fld fromDeclaration(String name, String declared, boolean nullable) {
		String d = declared == null ? "" : declared.toUpperCase();
		String word = d.replaceAll("[ (].*", "");
		int type = Fld.kVarChar;
		for (int i = 1; i < Fld.TYPES.length; i++)
			if (Fld.TYPES[i].equalsIgnoreCase(word))
				type = i;
		if (word.equals("CHAR"))
			type = Fld.kString;
		else if (type == Fld.kVarChar && !d.contains("CHAR"))
			type = d.contains("INT") ? Fld.kLLong : d.contains("TEXT") || d.contains("CLOB") ? Fld.kText
					: d.contains("REAL") || d.contains("FLOA") || d.contains("DOUB") || d.contains("NUM") || d.contains("DEC") ? Fld.kDouble
							: d.contains("BLOB") ? Fld.kBLOB : d.contains("BOOL") ? Fld.kBoolean : Fld.kVarChar;
		Fld f = new Fld(name, type, nullable ? Fld.fNullable : 0, "");
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\((\\d+)").matcher(d);
		f.maxLength = m.find() ? Long.parseLong(m.group(1)) : type == Fld.kString ? 20 : 2044;
		return f;
	}

	static Tbl createTable(Db db, String name, int kind) throws VException {
		Connection c = db.conn();
		Sql.exec(c, "CREATE TABLE " + Sql.id(name) + "(vsys_recid INTEGER PRIMARY KEY)");
		Sql.exec(c, "UPDATE vsys_tables SET kind = ? WHERE lower(name) = lower(?)", kind, name);
		Sql.exec(c, "INSERT INTO vsys_tables(name, kind) SELECT ?, ? WHERE NOT EXISTS"
				+ " (SELECT 1 FROM vsys_tables WHERE lower(name) = lower(?))", name, kind, name);
		return table(db, name);
	}

	static void dropTable(Tbl t) throws VException {
		Sql.exec(t.db.conn(), "DROP TABLE " + t.quotedName());
		forget(t.db.conn(), t.id);
		tables(t.db);
	}

	static void renameTable(Tbl t, String name) throws VException {
		Sql.exec(t.db.conn(), "ALTER TABLE " + t.quotedName() + " RENAME TO " + Sql.id(name));
		Sql.exec(t.db.conn(), "UPDATE vsys_tables SET name = ? WHERE id = ?", name, t.id);
		t.name = name;
	}

	/** Adds a field (a column; a method field is a column SQLite computes) to a table. */
	static Fld addField(Tbl t, Fld f) throws VException {
		Connection c = t.conn();
		f.table = t;
		addColumn(f);
		Sql.exec(c, "INSERT INTO vsys_fields(tbl, name, type, flags, method, maxlen, prec, scale) VALUES(?, ?, ?, ?, ?, ?, ?, ?)",
				t.id, f.name, f.type, f.flags, f.method, f.maxLength, f.precision, f.scale);
		f.id = ((Number) Sql.one(c, "SELECT last_insert_rowid()")).longValue();
		t.fields.add(f);
		if (!f.is(Fld.fNullable) && !f.is(Fld.fUnique) && !f.isMethod()) {
			Sql.exec(c, "UPDATE " + t.quotedName() + " SET " + Sql.id(f.name) + " = ?", f.toStore(f.zero()));
			t.value(f, f.zero());
		}
		index(f);
		return f;
	}

	static void dropField(Fld f) throws VException {
		dropColumn(f);
		Sql.exec(f.table.db.conn(), "DELETE FROM vsys_fields WHERE id = ?", f.id);
		f.table.fields.remove(f);
	}

	static void renameField(Fld f, String name) throws VException {
		Sql.exec(f.table.db.conn(), "ALTER TABLE " + f.table.quotedName() + " RENAME COLUMN " + Sql.id(f.name) + " TO " + Sql.id(name));
		java.util.regex.Pattern was = java.util.regex.Pattern.compile("(?i)('(?:[^']|'')*')|(?<!\\w)" + java.util.regex.Pattern.quote(f.name) + "(?!\\w)");
		f.name = name;
		save(f);
		for (Fld o : f.table.fields)
			if (o.isMethod()) {
				o.method = was.matcher(o.method).replaceAll(m -> java.util.regex.Matcher.quoteReplacement(m.group(1) != null ? m.group(1) : name));
				save(o);
			}
	}

	/** A new method text: the computed column is made again with it (an empty text makes a plain field). */
	static void changeMethod(Fld f, String method) throws VException {
		String was = f.method;
		List<Object[]> kept = f.isMethod() && (method == null || method.isEmpty()) ? Search.rows(f.table, null, List.of(f)) : List.of();
		Sql.exec(f.table.db.conn(), "SAVEPOINT vsys_method");
		try {
			dropColumn(f);
			f.method = method == null ? "" : method;
			addColumn(f);
			for (Object[] r : kept)
				Sql.exec(f.table.db.conn(), "UPDATE " + f.table.quotedName() + " SET " + Sql.id(f.name) + " = ? WHERE rowid = ?",
						f.toStore(r[1] != null || f.is(Fld.fNullable) ? r[1] : f.zero()), r[0]);
			save(f);
			index(f);
		} catch (VException e) {
			f.method = was;
			Sql.exec(f.table.db.conn(), "ROLLBACK TO vsys_method");
			throw e;
		} finally {
			Sql.exec(f.table.db.conn(), "RELEASE vsys_method");
		}
	}

	/** The field's column (a method field's column is computed by SQLite). */
	private static void addColumn(Fld f) throws VException {
		String computed = f.isMethod() ? " GENERATED ALWAYS AS (" + f.method + ") VIRTUAL" : "";
		Sql.exec(f.table.db.conn(), "ALTER TABLE " + f.table.quotedName() + " ADD COLUMN " + Sql.id(f.name) + " " + f.declaredType() + computed);
	}

	private static void dropColumn(Fld f) throws VException {
		Sql.exec(f.table.db.conn(), "DROP INDEX IF EXISTS vsys_ix_" + f.id);
		try {
			Sql.exec(f.table.db.conn(), "ALTER TABLE " + f.table.quotedName() + " DROP COLUMN " + Sql.id(f.name));
		} catch (VException e) {
			index(f);
			throw e;
		}
	}

	/** Writes a field's definition back to vsys_fields. */
	static void save(Fld f) throws VException {
		if (f.table != null)
			Sql.exec(f.table.db.conn(), "UPDATE vsys_fields SET name = ?, type = ?, flags = ?, method = ?, maxlen = ?,"
					+ " prec = ?, scale = ?, defval = ? WHERE id = ?", f.name, f.type, f.flags, f.method, f.maxLength,
					f.precision, f.scale, Fld.toSql(f.defaultValue), f.id);
	}

	/** Sets or clears a flag; an index or a unique rule follows the flags (a unique rule that the records break fails). */
	static void flag(Fld f, int flag, boolean on) throws VException {
		if (f.table != null && flag == Fld.fNullable && !on
				&& Sql.one(f.table.db.conn(), "SELECT 1 FROM " + f.table.quotedName() + " WHERE " + Sql.id(f.name) + " IS NULL") != null)
			throw Err.of(Err.kConstraint, "Field " + f.name + " holds nulls");
		int before = f.flags;
		f.flags = on ? f.flags | flag : f.flags & ~flag;
		try {
			java.util.Set<Object> seen = new java.util.HashSet<>();
			if (flag == Fld.fUnique && on && f.table != null && Cipher.nearest(f) != null)
				for (Object[] r : Search.rows(f.table, null, List.of(f)))
					if (r[1] != null && !seen.add(Fld.toSql(r[1])))
						throw Err.of(Err.kConstraint, "UNIQUE constraint failed: " + f.table.name + "." + f.name);
			index(f);
		} catch (VException e) {
			f.flags = before;
			throw e;
		}
		save(f);
	}

	private static void index(Fld f) throws VException {
		if (f.table == null || f.isMethod())
			return;
		Connection c = f.table.db.conn();
		Sql.exec(c, "DROP INDEX IF EXISTS vsys_ix_" + f.id);
		if (f.is(Fld.fUnique) || f.is(Fld.fIndexed))
			Sql.exec(c, "CREATE " + (f.is(Fld.fUnique) ? "UNIQUE " : "") + "INDEX vsys_ix_" + f.id + " ON " + f.table.quotedName()
					+ "(" + Sql.id(f.name) + ")");
	}

	/** Gives a field a new type, converting each record's value (a value that does not convert becomes blank). */
	static void changeType(Fld f, int type, long param) throws VException {
		Tbl t = f.table;
		Connection c = t.db.conn();
		List<Object[]> rows = Sql.rows(c, "SELECT rowid, " + Sql.id(f.name) + " FROM " + t.quotedName());
		Fld to = new Fld(f.name, type, f.flags, "");
		to.maxLength = param;
		List<Object> converted = new ArrayList<>();
		for (Object[] r : rows) {
			Object v;
			try {
				v = to.coerce(f.fromStore(r[1]));
			} catch (VException e) {
				v = to.is(Fld.fNullable) ? null : to.zero();
			}
			converted.add(v);
		}
		int wasType = f.type;
		long wasLength = f.maxLength;
		String wasMethod = f.method;
		Object wasDefault = f.defaultValue;
		Sql.exec(c, "SAVEPOINT vsys_type");
		try {
			dropColumn(f);
			f.type = type;
			f.maxLength = param;
			f.method = "";
			addColumn(f);
			for (int i = 0; i < rows.size(); i++)
				Sql.exec(c, "UPDATE " + t.quotedName() + " SET " + Sql.id(f.name) + " = ? WHERE rowid = ?", f.toStore(converted.get(i)), rows.get(i)[0]);
			f.defaultValue = null;
			save(f);
			index(f);
		} catch (VException e) {
			f.type = wasType;
			f.maxLength = wasLength;
			f.method = wasMethod;
			f.defaultValue = wasDefault;
			Sql.exec(c, "ROLLBACK TO vsys_type");
			throw e;
		} finally {
			Sql.exec(c, "RELEASE vsys_type");
		}
		if (t.recID != 0)
			t.load(t.recID);
	}
}
