package stub;

import com.midavex.vjava.VBinaryLink;
import com.midavex.vjava.VLink;
import com.midavex.vjava.VLink2;
import com.midavex.vjava.utils.VException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the engine's links between tables: one model for the three kinds (an ObjectPtr field,
 * a binary link, a foreign key) kept in the metadata table vsys_links (a binary link's pairs of
 * RecIDs in vsys_link_<id>), and the rules that deleting or changing a record applies to them.
 * The left table is the parent (target, key or left table), the right one holds the pointers.
 */
final class Lnk {
	static final int kObjectPtr = 0, kBinary = 2, kForeignKey = 3;
	static final int kMany = 0, kOne = 1;
	static final int kNoAction = 0, kSetNull = 1, kCascade = 2, kRestrict = 3, kDefault = 4;
	private static final String COLS = "name, kind, lt, rt, kfld, pfld, lpow, rpow, ondel, onupd, temp, owner";
	/** Records whose deletion is under way, so that a cycle of cascades ends. */
	private static final Set<Object> deleting = ConcurrentHashMap.newKeySet();

	final Db db;
	final long id;
	String name;
	int kind, lpow, rpow, ondel, onupd;
	long lt, rt, kfld, pfld, owner;
	boolean temp;

	private Lnk(Db db, long id) {
		this.db = db;
		this.id = id;
	}

	private static long n(Object v) {
		return v == null ? 0 : ((Number) v).longValue();
	}

	/** The link behind a project object, read again (another object of the same link may have changed it). */
	static Lnk of(long imp) throws VException {
		return Handles.get(imp, Lnk.class).load();
	}

	static Lnk arg(Object link) throws VException {
		Lnk k = Handles.of(link, Lnk.class);
		if (k == null)
			throw Err.of(Err.kBadArgument, "No link given");
		return k.load();
	}

	Lnk load() throws VException {
		List<Object[]> rows = Sql.rows(db.conn(), "SELECT " + COLS + " FROM vsys_links WHERE id = ?", id);
		if (rows.isEmpty())
			throw Err.of(Err.kNotFound, "The link " + name + " was dropped");
		Object[] v = rows.get(0);
		name = (String) v[0];
		kind = (int) n(v[1]);
		lt = n(v[2]);
		rt = n(v[3]);
		kfld = n(v[4]);
		pfld = n(v[5]);
		lpow = (int) n(v[6]);
		rpow = (int) n(v[7]);
		ondel = (int) n(v[8]);
		onupd = (int) n(v[9]);
		temp = n(v[10]) != 0;
		owner = n(v[11]);
		return this;
	}

	/** Writes one column of the definition. */
	void save(String column, Object value) throws VException {
		Sql.exec(db.conn(), "UPDATE vsys_links SET " + column + " = ? WHERE id = ?", value, id);
		load();
	}

	static Lnk create(Db db, String name, int kind, Tbl left, Tbl right, Fld key, Fld ptr, long lpow, long rpow,
			long ondel, long onupd, boolean temp, Tbl owner) throws VException {
		if (left == null || right == null || left.db != db || right.db != db)
			throw Err.of(Err.kBadArgument, "A link joins two tables of its database");
		Connection c = db.conn();
		Sql.exec(c, "CREATE TABLE IF NOT EXISTS vsys_links(id INTEGER PRIMARY KEY, " + COLS + ")");
		Sql.exec(c, "INSERT INTO vsys_links(" + COLS + ") VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", name, kind,
				left.id, right.id, key == null ? 0 : key.id, ptr == null ? 0 : ptr.id, lpow, rpow, ondel, onupd,
				temp ? 1 : 0, owner == null ? 0 : owner.id);
		Lnk k = new Lnk(db, n(Sql.one(c, "SELECT last_insert_rowid()")));
		if (kind == kBinary)
			Sql.exec(c, "CREATE TABLE vsys_link_" + k.id + "(l INTEGER, r INTEGER, PRIMARY KEY(l, r))");
		return k.load();
	}

	void drop() throws VException {
		Sql.exec(db.conn(), "DELETE FROM vsys_links WHERE id = ?", id);
		Sql.exec(db.conn(), "DROP TABLE IF EXISTS vsys_link_" + id);
	}

	/** Every link of the database, in order; links whose tables or fields are gone are dropped first. */
	static List<Lnk> all(Db db) throws VException {
		Connection c = db.conn();
		Schema.tables(db);
		List<Lnk> out = new ArrayList<>();
		if (Sql.one(c, "SELECT 1 FROM sqlite_master WHERE name = 'vsys_links'") == null)
			return out;
		for (Object[] r : Sql.rows(c, "SELECT id FROM vsys_links WHERE lt NOT IN (SELECT id FROM vsys_tables)"
				+ " OR rt NOT IN (SELECT id FROM vsys_tables) OR (kfld <> 0 AND kfld NOT IN (SELECT id FROM vsys_fields))"
				+ " OR (pfld <> 0 AND pfld NOT IN (SELECT id FROM vsys_fields))"))
			new Lnk(db, n(r[0])).drop();
		for (Object[] r : Sql.rows(c, "SELECT id FROM vsys_links ORDER BY id"))
			out.add(new Lnk(db, n(r[0])).load());
		return out;
	}

	/** The links that join a table (to another or to itself). */
	static List<Lnk> of(Tbl t) throws VException {
		t.conn();
		List<Lnk> out = new ArrayList<>();
		for (Lnk k : all(t.db))
			if (k.lt == t.id || k.rt == t.id)
				out.add(k);
		return out;
	}

	static Lnk at(List<Lnk> links, long index) throws VException {
		if (index < 0 || index >= links.size())
			throw Err.badIndex(index, links.size());
		return links.get((int) index);
	}

	static Lnk named(List<Lnk> links, String name) throws VException {
		for (Lnk k : links)
			if (k.name.equalsIgnoreCase(name))
				return k;
		throw Err.of(Err.kNotFound, "No link " + name);
	}

	/** The link of an ObjectPtr field. */
	static Lnk ofField(Fld f) throws VException {
		if (f.table != null)
			for (Lnk k : all(f.table.db))
				if (k.kind == kObjectPtr && k.pfld == f.id)
					return k;
		throw Err.of(Err.kNotFound, "Field " + f.name + " has no link");
	}

	/** The project object of a link: VBinaryLink, VLink2 for an ObjectPtr, VLink for a foreign key. */
	static VLink make(Lnk k) {
		Class<? extends VLink> c = k.kind == kBinary ? VBinaryLink.class : k.kind == kObjectPtr ? VLink2.class : VLink.class;
		return Handles.make(c, k);
	}

	static void dropTemporary(Db db) throws VException {
		for (Lnk k : all(db))
			if (k.temp)
				k.drop();
	}

	Tbl table(long tableID) throws VException {
		for (Tbl t : Schema.tables(db))
			if (t.id == tableID)
				return t;
		throw Err.of(Err.kNotFound, "The tables of link " + name + " are gone");
	}

	Tbl left() throws VException {
		return table(lt);
	}

	Tbl right() throws VException {
		return table(rt);
	}

	private Fld field(long tableID, long fieldID) throws VException {
		for (Fld f : table(tableID).fields)
			if (f.id == fieldID)
				return f;
		throw Err.of(Err.kNotFound, "The fields of link " + name + " are gone");
	}

	Fld ptr() throws VException {
		return field(rt, pfld);
	}

	private boolean is(Tbl t, long tableID) {
		return t != null && t.db == db && t.id == tableID;
	}

	boolean between(Tbl a, Tbl b) {
		return is(a, lt) && is(b, rt) || is(a, rt) && is(b, lt);
	}

	/** The side a search starts from: 0 from the left table, 1 from the right; on a table linked to itself, the direction's. */
	int side(Tbl a, Tbl b, long direction) throws VException {
		if (lt == rt && is(a, lt) && (b == null || is(b, rt)))
			return direction == 1 ? 1 : 0;
		if (is(a, lt) && (b == null || is(b, rt)))
			return 0;
		if (is(a, rt) && (b == null || is(b, lt)))
			return 1;
		throw Err.of(Err.kBadArgument, "Link " + name + " does not join table " + (a == null ? "(none)" : a.name)
				+ (b == null ? "" : " to table " + b.name));
	}

	/** The table a search from a side finds records in. */
	Tbl other(int side) throws VException {
		return table(side == 0 ? rt : lt);
	}

	void exists(long tableID, long rec) throws VException {
		Tbl t = table(tableID);
		if (t.select("rowid = ?", rec).isEmpty())
			throw Err.of(Err.kNotFound, "Table " + t.name + " has no record " + rec);
	}

	/** The linked pairs as SQL rows (l, r) of left and right RecIDs: the one place each kind differs. */
	private String pairs() throws VException {
		if (kind == kBinary)
			return "SELECT l, r FROM vsys_link_" + id;
		Fld p = ptr(), key = kind == kObjectPtr ? null : field(lt, kfld);
		if (Cipher.nearest(p) != null || key != null && Cipher.nearest(key) != null) {
			StringBuilder v = new StringBuilder("SELECT column1 AS l, column2 AS r FROM (VALUES (NULL, NULL)");
			List<Object[]> rs = Sql.rows(db.conn(), "SELECT rowid, " + Sql.id(p.name) + " FROM " + right().quotedName());
			for (Object[] b : rs)
				b[1] = b[1] == null ? null : Fld.toSql(p.fromStore(b[1]));
			for (Object[] a : Sql.rows(db.conn(), "SELECT rowid" + (key == null ? "" : ", " + Sql.id(key.name)) + " FROM " + left().quotedName())) {
				Object want = key == null ? n(a[0]) : Fld.toSql(key.fromStore(a[1]));
				for (Object[] b : rs)
					if (b[1] != null && Objects.equals(b[1], want))
						v.append(", (").append(n(a[0])).append(", ").append(n(b[0])).append(')');
			}
			return v.append(") WHERE column1 IS NOT NULL").toString();
		}
		String on = kind == kObjectPtr ? "a.rowid" : "a." + Sql.id(field(lt, kfld).name);
		return "SELECT a.rowid AS l, b.rowid AS r FROM " + left().quotedName() + " a JOIN " + right().quotedName() + " b ON b."
				+ Sql.id(ptr().name) + " = " + on;
	}

	private List<Long> ids(String sql, Object... params) throws VException {
		List<Long> out = new ArrayList<>();
		for (Object[] r : Sql.rows(db.conn(), sql, params))
			out.add(n(r[0]));
		return out;
	}

	private static String from(int side) {
		return side == 0 ? "l" : "r";
	}

	private static String to(int side) {
		return side == 0 ? "r" : "l";
	}

	/** The records linked to rec, rec being on the side given. */
	List<Long> linked(long rec, int side) throws VException {
		return ids("SELECT DISTINCT " + to(side) + " FROM (" + pairs() + ") WHERE " + from(side) + " = ? ORDER BY 1", rec);
	}

	/** The records linked to rec and to no other record of its table. */
	List<Long> exclusive(long rec, int side) throws VException {
		return ids("SELECT " + to(side) + " FROM (" + pairs() + ") GROUP BY 1 HAVING count(DISTINCT " + from(side)
				+ ") = 1 AND min(" + from(side) + ") = ? ORDER BY 1", rec);
	}

	/** The records of the other table linked to any record of the side's table. */
	List<Long> allLinked(int side) throws VException {
		return ids("SELECT DISTINCT " + to(side) + " FROM (" + pairs() + ") ORDER BY 1");
	}

	boolean isLinked(long l, long r) throws VException {
		return Sql.one(db.conn(), "SELECT 1 FROM (" + pairs() + ") WHERE l = ? AND r = ?", l, r) != null;
	}

	long size() throws VException {
		return n(Sql.one(db.conn(), "SELECT count(*) FROM (" + pairs() + ")"));
	}

	/** Links two records; a power of one refuses a second link of the same record. */
	void link(long l, long r) throws VException {
		exists(lt, l);
		exists(rt, r);
		if (isLinked(l, r))
			return;
		if (lpow == kOne && !linked(r, 1).isEmpty() || rpow == kOne && !linked(l, 0).isEmpty())
			throw Err.of(Err.kConstraint, "Link " + name + " allows one linked record: " + l + " to " + r + " refused");
		if (kind == kBinary)
			Sql.exec(db.conn(), "INSERT INTO vsys_link_" + id + "(l, r) VALUES(?, ?)", l, r);
		else
			setPtr(List.of(r), kind == kObjectPtr ? l
					: Fld.toSql(field(lt, kfld).fromStore(Sql.one(db.conn(), "SELECT " + Sql.id(field(lt, kfld).name) + " FROM " + left().quotedName() + " WHERE rowid = ?", l))));
	}

	void unlink(long l, long r) throws VException {
		if (kind == kBinary)
			Sql.exec(db.conn(), "DELETE FROM vsys_link_" + id + " WHERE l = ? AND r = ?", l, r);
		else if (isLinked(l, r))
			setPtr(List.of(r), Fld.toSql(none()));
	}

	/** Adds the pairs of another link of the same two tables. */
	void copyFrom(Lnk s) throws VException {
		boolean same = s.lt == lt && s.rt == rt;
		if (s.db != db || !same && !(s.lt == rt && s.rt == lt))
			throw Err.of(Err.kBadArgument, "Links " + s.name + " and " + name + " do not join the same tables");
		for (Object[] p : Sql.rows(db.conn(), s.pairs()))
			link(n(p[same ? 0 : 1]), n(p[same ? 1 : 0]));
	}

	/** The value of a pointer that points nowhere. */
	Object none() throws VException {
		Fld p = ptr();
		return p.is(Fld.fNullable) ? null : p.zero();
	}

	/** Writes a value (as SQLite stores it) into the pointer field of right records. */
	void setPtr(List<Long> recs, Object value) throws VException {
		Tbl t = right();
		for (long r : recs)
			Sql.exec(db.conn(), "UPDATE " + t.quotedName() + " SET " + Sql.id(ptr().name) + " = ? WHERE rowid = ?", Cipher.out(ptr(), value), r);
		if (recs.contains(t.recID))
			t.load(t.recID);
	}

	/** Deletes a record through its table, so that its own links' rules apply. */
	static void delete(Tbl t, long rec) throws VException {
		if (!deleting.contains(List.of(t, rec)) && !t.select("rowid = ?", rec).isEmpty())
			t.delete(rec);
	}

	/** OnDelete (newKey unused) or OnUpdate (a key's new value) on the records linked to the left record rec. */
	private void apply(int rule, long rec, boolean deletion, Object newKey) throws VException {
		List<Long> kids = linked(rec, 0);
		if (lt == rt)
			kids.remove(rec);
		if (kids.isEmpty() || rule == kNoAction)
			return;
		if (rule == kRestrict)
			throw Err.of(Err.kConstraint, "Link " + name + " restricts: record " + rec + " of " + left().name + " has linked records");
		if (rule == kCascade && deletion) {
			if (lt == rt) // a table's own chain: all its descendants, deleted deepest first, so no deletion nests another
				for (int i = 0; i < kids.size(); i++)
					for (long k : linked(kids.get(i), 0))
						if (k != rec && !kids.contains(k))
							kids.add(k);
			for (int i = kids.size() - 1; i >= 0; i--)
				delete(right(), kids.get(i));
		}
		else if (kind != kBinary)
			setPtr(kids, Fld.toSql(rule == kCascade ? newKey
					: rule == kDefault && ptr().defaultValue != null ? ptr().defaultValue : none()));
	}

	/** Tbl.delete's hook: each link's OnDelete, then the record's binary pairs go; all or nothing. */
	static void beforeDelete(Tbl t, long rec) throws VException {
		Connection c = t.conn();
		List<Lnk> links = of(t);
		Object me = List.of(t, rec);
		if (links.isEmpty() || !deleting.add(me))
			return;
		Sql.exec(c, "SAVEPOINT vsys_links");
		try {
			for (Lnk k : links) {
				if (k.lt == t.id)
					k.apply(k.ondel, rec, true, null);
				if (k.kind == kBinary)
					Sql.exec(c, "DELETE FROM vsys_link_" + k.id + " WHERE (l = ? AND ?) OR (r = ? AND ?)", rec, k.lt == t.id,
							rec, k.rt == t.id);
			}
			Sql.exec(c, "RELEASE vsys_links");
		} catch (VException e) {
			Sql.exec(c, "ROLLBACK TO vsys_links");
			Sql.exec(c, "RELEASE vsys_links");
			reload(links, null);
			throw e;
		} finally {
			deleting.remove(me);
		}
	}

	/** Tbl.update's hook: a foreign key's new value in the fields written applies the link's OnUpdate. */
	static void beforeUpdate(Tbl t, long rec, List<Fld> written) throws VException {
		List<Lnk> links = of(t);
		if (links.isEmpty())
			return;
		Sql.exec(t.conn(), "SAVEPOINT vsys_links");
		try {
			for (Lnk k : links) {
				if (k.kind != kForeignKey || k.lt != t.id)
					continue;
				Fld key = k.field(k.lt, k.kfld);
				if (!written.contains(key))
					continue;
				Object now = Fld.toSql(t.value(key));
				if (!Objects.equals(now,
						Fld.toSql(key.fromStore(Sql.one(t.conn(), "SELECT " + Sql.id(key.name) + " FROM " + t.quotedName() + " WHERE rowid = ?", rec)))))
					k.apply(k.onupd, rec, false, now);
			}
			Sql.exec(t.conn(), "RELEASE vsys_links");
		} catch (VException e) {
			Sql.exec(t.conn(), "ROLLBACK TO vsys_links");
			Sql.exec(t.conn(), "RELEASE vsys_links");
			reload(links, t);
			throw e;
		}
	}

	/** After a rollback: the current records of the tables that hold pointers (but the one written) are read again. */
	static void reload(List<Lnk> links, Tbl written) throws VException {
		for (Lnk k : links) {
			Tbl r = k.right();
			if (r != written && r.recID != 0 && r.dirty.isEmpty() && !r.select("rowid = ?", r.recID).isEmpty())
				r.load(r.recID);
		}
	}
}
