package stub;

import com.midavex.vjava.utils.VException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the engine's table: a SQLite table whose rowid is the RecID, its definition in
 * vsys_tables, and the current record: a buffer of the fields' values that AddRecord and
 * UpdateRecord write.
 */
final class Tbl {
	final Db db;
	final long id;
	String name;
	final int kind;
	final List<Fld> fields = new ArrayList<>();
	long recID;
	/** Where the moves go on from: the current record, or the one just deleted. */
	private long at;
	boolean bof = true, eof = true;
	private final Map<Fld, Object> values = new HashMap<>();
	final Set<Fld> dirty = new HashSet<>();

	Tbl(Db db, long id, String name, int kind) {
		this.db = db;
		this.id = id;
		this.name = name;
		this.kind = kind;
	}

	/** The database's connection; a table made by its own constructor belongs to none. */
	java.sql.Connection conn() throws VException {
		if (db == null)
			throw Err.of(Err.kNotOpen, "Table " + name + " belongs to no database");
		return db.conn();
	}

	String quotedName() {
		return Sql.id(name);
	}

	String prop(String key, String otherwise) {
		String v = db == null ? null : db.prop("t" + id + "." + key);
		return v == null ? otherwise : v;
	}

	/** A property of the table, else of its database. */
	String inherited(String key, String otherwise) {
		return prop(key, db == null || db.prop(key) == null ? otherwise : db.prop(key));
	}

	void prop(String key, Object value) throws VException {
		conn();
		db.prop("t" + id + "." + key, value);
	}

	Fld field(String fieldName) throws VException {
		for (Fld f : fields)
			if (f.name.equalsIgnoreCase(fieldName))
				return f;
		throw Err.of(Err.kNotFound, "Table " + name + " has no field " + fieldName);
	}

	Fld field(long index) throws VException {
		if (index < 0 || index >= fields.size())
			throw Err.badIndex(index, fields.size());
		return fields.get((int) index);
	}

	/** A field's value in the current record; a field whose key was not given keeps the error that reading it gives. */
	Object value(Fld f) throws VException {
		Object v = values.get(f);
		if (v instanceof VException)
			throw (VException) v;
		return v;
	}

	void value(Fld f, Object v) {
		values.put(f, v);
		dirty.add(f);
	}

	/** The fields the caller writes (a method field's value is computed by SQLite). */
	private List<Fld> stored() {
		List<Fld> out = new ArrayList<>();
		for (Fld f : fields)
			if (!f.isMethod())
				out.add(f);
		return out;
	}

	/** SetBlank: every field to its default value, else null where nullable, else its type's zero. */
	void blank() throws VException {
		dirty.clear();
		for (Fld f : fields) {
			values.put(f, f.defaultValue != null ? f.defaultValue : f.is(Fld.fNullable) ? null : f.zero());
		}
	}

	/** Makes a record current and reads its values. */
	void load(long rec) throws VException {
		if (db != null)
			db.fresh();
		List<Object[]> r = Sql.rows(conn(), "SELECT * FROM " + quotedName() + " WHERE rowid = ?", rec);
		if (r.isEmpty())
			throw Err.of(Err.kNotFound, "Table " + name + " has no record " + rec);
		List<String> cols = columns();
		Map<Fld, Object> read = new HashMap<>();
		for (Fld f : fields)
			try {
				read.put(f, f.fromStore(r.get(0), cols));
			} catch (VException e) {
				if (e.errorCode() != Err.kWrongKey || Cipher.requires(db, Cipher.nearest(this)))
					throw e;
				read.put(f, e);
			}
		values.clear();
		values.putAll(read);
		dirty.clear();
		recID = at = rec;
	}

	List<String> columns() throws VException {
		List<String> cols = new ArrayList<>();
		for (Object[] c : Sql.rows(conn(), "SELECT name FROM pragma_table_xinfo(?)", name))
			cols.add(((String) c[0]).toLowerCase());
		return cols;
	}

	/** The rules SQLite can't keep: not null, and unique where the stored values are ciphered (own: the records written). */
	private void checkRules(List<Long> own) throws VException {
		if (db != null)
			Schema.tables(db);
		for (Fld f : fields) {
			if (!f.is(Fld.fNullable) && !f.isMethod() && values.get(f) == null)
				throw Err.of(Err.kConstraint, "Field " + name + "." + f.name + " may not be null");
			Object v = Fld.toSql(values.get(f));
			if (f.is(Fld.fUnique) && Cipher.nearest(f) != null && v != null && !(v instanceof VException))
				for (long r : Search.find(f, null, o -> java.util.Objects.equals(Fld.toSql(o), v)))
					if (!own.contains(r))
						throw Err.of(Err.kConstraint, "UNIQUE constraint failed: " + name + "." + f.name);
		}
	}

	long add() throws VException {
		synchronized (db == null ? this : String.valueOf(db.path).intern()) {
			for (Fld f : fields)
				if (f.is(Fld.fIdentity) && (!dirty.contains(f) || values.get(f) == null || Long.valueOf(0).equals(values.get(f)))) {
					long next = 1;
					if (Cipher.nearest(f) == null)
						next = ((Number) Sql.one(conn(), "SELECT coalesce(max(" + Sql.id(f.name) + "), 0) + 1 FROM " + quotedName())).longValue();
					else
						for (Object[] r : Sql.rows(conn(), "SELECT " + Sql.id(f.name) + " FROM " + quotedName() + " WHERE " + Sql.id(f.name) + " IS NOT NULL"))
							next = Math.max(next, ((Number) f.fromStore(r[0])).longValue() + 1);
					values.put(f, f.coerce(next));
				}
			checkRules(List.of());
			List<Fld> st = stored();
			StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
			Object[] params = new Object[st.size()];
			for (int i = 0; i < st.size(); i++) {
				cols.append(i > 0 ? ", " : "").append(Sql.id(st.get(i).name));
				marks.append(i > 0 ? ", ?" : "?");
				params[i] = st.get(i).toStore(values.get(st.get(i)));
			}
			String sql = st.isEmpty() ? "INSERT INTO " + quotedName() + " DEFAULT VALUES"
					: "INSERT INTO " + quotedName() + "(" + cols + ") VALUES(" + marks + ")";
			Sql.exec(conn(), sql, params);
			long rec = ((Number) Sql.one(conn(), "SELECT last_insert_rowid()")).longValue();
			db.lastRecID = rec;
			load(rec);
			return rec;
		}
	}

	/** Writes the fields given (all stored ones for UpdateRecord) into the records given. */
	void update(long rec, boolean onlyChanged, List<Long> recs) throws VException {
		if (recs == null && rec == 0 && recID == 0)
			throw Err.of(Err.kNotFound, "Table " + name + " has no current record");
		checkRules(recs != null ? recs : List.of(rec == 0 ? recID : rec));
		List<Fld> st = stored();
		st.removeIf(f -> values.get(f) instanceof VException);
		if (onlyChanged)
			st.retainAll(dirty);
		if (st.isEmpty())
			return;
		StringBuilder set = new StringBuilder();
		Object[] params = new Object[st.size() + 1];
		for (int i = 0; i < st.size(); i++) {
			set.append(i > 0 ? ", " : "").append(Sql.id(st.get(i).name)).append(" = ?");
			params[i] = st.get(i).toStore(values.get(st.get(i)));
		}
		String sql = "UPDATE " + quotedName() + " SET " + set + " WHERE rowid = ?";
		Sql.exec(conn(), "SAVEPOINT vsys_update");
		try {
			for (long r : recs != null ? recs : List.of(rec == 0 ? recID : rec)) {
				params[st.size()] = r;
				Lnk.beforeUpdate(this, r, st);
				if (Sql.exec(conn(), sql, params) == 0 && recs == null)
					throw Err.of(Err.kNotFound, "Table " + name + " has no record " + r);
			}
		} catch (VException e) {
			Sql.exec(conn(), "ROLLBACK TO vsys_update");
			Lnk.reload(Lnk.of(this), this);
			throw e;
		} finally {
			Sql.exec(conn(), "RELEASE vsys_update");
		}
		if (recID != 0 && (recs == null ? (rec == 0 || rec == recID) : recs.contains(recID)))
			load(recID);
	}

	void delete(long rec) throws VException {
		long r = rec == 0 ? recID : rec;
		Lnk.beforeDelete(this, r);
		if (Sql.exec(conn(), "DELETE FROM " + quotedName() + " WHERE rowid = ?", r) == 0)
			throw Err.of(Err.kNotFound, "Table " + name + " has no record " + r);
		if (r == recID) {
			recID = 0;
			blank();
		}
	}

	/** The RecIDs of every record, in order. */
	List<Long> recIDs() throws VException {
		return select("1");
	}

	/** Moves to the record that the condition and order pick; false (and BOF or EOF) where none. */
	boolean move(String where, String order, boolean forward) throws VException {
		Object r = Sql.one(conn(), "SELECT rowid FROM " + quotedName() + where + " ORDER BY rowid " + order + " LIMIT 1",
				where.isEmpty() ? new Object[0] : new Object[] { recID != 0 ? recID : at });
		if (r == null) {
			if (forward)
				eof = true;
			else
				bof = true;
			return false;
		}
		load(((Number) r).longValue());
		bof = eof = false;
		return true;
	}

	long count() throws VException {
		return ((Number) Sql.one(conn(), "SELECT count(*) FROM " + quotedName())).longValue();
	}

	/** The RecIDs that a condition on this table picks, in order, with its parameters. */
	List<Long> select(String where, Object... params) throws VException {
		List<Long> ids = new ArrayList<>();
		for (Object[] r : Sql.rows(conn(), "SELECT rowid FROM " + quotedName() + " WHERE " + where + " ORDER BY rowid", params))
			ids.add(((Number) r[0]).longValue());
		return ids;
	}
}
