package stub;

import com.midavex.vjava.utils.VException;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the engine's cursor: a snapshot of a select's rows, and the RecIDs of its records
 * where the select reads one table (SELECT ... FROM one table, no DISTINCT, GROUP BY, join,
 * compound or aggregate): then it runs as SELECT rowid AS vsys_rowid, ... and its changes go to
 * that table through Tbl. Positions count from 1 (0 before the first record).
 */
final class Cur implements Row {
	static final long kReadOnly = 2, kRandom = 2;
	private static final Pattern ONE_TABLE = Pattern.compile("(?isU)(\\s*SELECT\\s++(?:ALL\\s++)?)(?!DISTINCT\\b)"
			+ "(.+?)(\\sFROM\\s+(\"(?:[^\"]|\"\")+\"|\\w+)(?:\\s+(?:AS\\s+)?(?!(?:WHERE|ORDER|LIMIT)\\b)\\w+)?"
			+ "(?:\\s+(?:WHERE|ORDER|LIMIT)\\b.*?)?)\\s*;?\\s*");
	/** A select whose own columns name the RecID, which SQLite labels with the table's vsys_recid. */
	private static final Pattern NAMES_ROWID = Pattern.compile("(?is)\\s*SELECT\\s(?:(?!\\sFROM\\s).)*?\\b(?:_rowid_|rowid|oid)\\b(?!\\s+AS\\b).*");
	/** A select list with a star, whose expansion brings the table's vsys_recid too. */
	private static final Pattern STAR = Pattern.compile("(?is)\\s*SELECT\\s(?:(?!\\sFROM\\s).)*(?<![^\\s,.])\\*\\s*(?:,|\\sFROM\\s).*");
	private static final Pattern NOT_ONE = Pattern.compile("(?i)\\b(?:GROUP\\s+BY|UNION|INTERSECT|EXCEPT|JOIN)\\b");

	final Db db;
	final String query;
	final boolean readOnly, forwardOnly;
	/** The one table the select reads, or null. */
	Tbl table;
	final List<Fld> fields = new ArrayList<>();
	/** The field of the table each field of the cursor shows, or null. */
	private final List<Fld> sources = new ArrayList<>();
	/** The field of the table a renamed field of the cursor reads (written "column AS name"), or null. */
	private final List<Fld> origins = new ArrayList<>();
	final List<Object[]> rows = new ArrayList<>();
	final List<Long> recIDs = new ArrayList<>();
	/** The current row, 0-based; -1 before the first, rows.size() after the last. */
	int pos;
	boolean bof, eof;
	/** The current record was taken out: pos is the row after it, where the next move forward goes. */
	boolean dropped;
	/** Values set on the current record and not written yet. */
	private final Map<Fld, Object> edits = new HashMap<>();

	Cur(Db db, String query, Object[] binds, long lock, long direction) throws VException {
		this.db = db;
		this.query = query;
		readOnly = lock == kReadOnly;
		forwardOnly = direction != kRandom;
		Connection c = db.conn();
		Matcher m = ONE_TABLE.matcher(query);
		if (m.matches() && !NOT_ONE.matcher(query).find() && !aggregates(c, query, binds)) {
			try {
				table = Schema.table(db, m.group(4).startsWith("\"") ? m.group(4).replaceAll("^\"|\"$", "").replace("\"\"", "\"") : m.group(4));
				load(c, m.group(1) + m.group(2) + "\n, rowid AS vsys_rowid" + m.group(3), binds, true);
			} catch (VException e) {
				table = null;
				fields.clear();
				sources.clear();
				origins.clear();
				rows.clear();
				recIDs.clear();
			}
		}
		if (table == null)
			load(c, query, binds, false);
		pos = rows.isEmpty() ? -1 : 0;
		bof = eof = rows.isEmpty();
	}

	/** Whether SQLite's program for the select aggregates its rows (AggStep, or Count for count(*)). */
	private static boolean aggregates(Connection c, String query, Object[] binds) throws VException {
		try (PreparedStatement st = SqlRun.prepare(c, "EXPLAIN " + query, binds); ResultSet rs = st.executeQuery()) {
			while (rs.next())
				if (rs.getString(2).startsWith("Agg") || rs.getString(2).equals("Count"))
					return true;
			return false;
		} catch (SQLException e) {
			throw Err.of(e);
		}
	}

	/** Runs the select; its vsys_* columns are hidden (the first is the RecID where withRec). */
	private void load(Connection c, String sql, Object[] binds, boolean withRec) throws VException {
		List<Tbl> tables = Schema.tables(db);
		try (PreparedStatement st = SqlRun.prepare(c, sql, binds); ResultSet rs = st.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			List<Integer> cols = new ArrayList<>();
			boolean rowid = NAMES_ROWID.matcher(query).matches(), star = rowid && STAR.matcher(query).matches();
			for (int i = 1; i <= md.getColumnCount(); i++)
				if (star && md.getColumnLabel(i).equalsIgnoreCase("vsys_recid"))
					star = false; // the star's copy: the one the select names stays
				else if (!md.getColumnLabel(i).toLowerCase().startsWith("vsys_") || rowid && md.getColumnLabel(i).equalsIgnoreCase("vsys_recid")) {
					cols.add(i);
					fields.add(field(tables, md.getColumnLabel(i).equalsIgnoreCase("vsys_recid") ? "rowid" : md.getColumnLabel(i),
							md.getColumnTypeName(i), md.getTableName(i)));
				}
			while (rs.next()) {
				Object[] row = new Object[cols.size()];
				for (int k = 0; k < row.length; k++)
					row[k] = rs.getObject(cols.get(k));
				rows.add(row);
				recIDs.add(withRec ? rs.getLong("vsys_rowid") : 0L);
			}
			for (int k = 0; k < cols.size(); k++)
				for (Object[] row : rows)
					if (sources.get(k) == null && (row[k] instanceof String && "IRZ".indexOf(fields.get(k).category()) >= 0
							|| row[k] instanceof Double && fields.get(k).category() == 'I'))
						fields.get(k).type = row[k] instanceof String ? Fld.kText : Fld.kDouble;
			for (int i = 0; i < rows.size(); i++)
				for (int k = 0; k < cols.size(); k++) {
					Fld s = sources.get(k) != null ? sources.get(k) : origins.get(k);
					rows.get(i)[k] = s != null && Cipher.recomputed(s) && recIDs.get(i) != 0
							? fields.get(k).coerce(s.fromStore(Sql.rows(c, "SELECT * FROM " + s.table.quotedName() + " WHERE rowid = ?", recIDs.get(i)).get(0),
									s.table.columns()))
							: origins.get(k) != null ? fields.get(k).coerce(origins.get(k).fromStore(rows.get(i)[k]))
							: fields.get(k).fromStore(rows.get(i)[k]);
				}
		} catch (SQLException e) {
			throw Err.of(e);
		}
	}

	/** A field of the cursor: the definition of the table's field it shows, else one typed from the column's declaration
	 * (a computed real, which the driver calls FLOAT, is a Double). */
	private Fld field(List<Tbl> tables, String label, String declared, String origin) {
		String list = query.split("(?i)\\sFROM\\s(?![^(]*\\))", 2)[0];
		Matcher as = Pattern.compile("(?iU)(\\w+)\"?\\s+AS\\s+\"?" + Pattern.quote(label) + "\\b").matcher(list);
		boolean renamed = Pattern.compile("(?i)\\bAS\\s+\"?" + Pattern.quote(label) + "\\b").matcher(list).find();
		Fld s = renamed ? null : source(tables, label, origin);
		origins.add(renamed && as.find() ? source(tables, as.group(1), origin) : null);
		Fld f = s == null ? Schema.fromDeclaration(label, "FLOAT".equalsIgnoreCase(declared) ? "DOUBLE" : declared, true)
				: VTableImp.fld(label, s.type, s.flags, s.method, s.maxLength, s.precision, s.scale);
		if (s != null) {
			f.table = s.table;
			f.id = s.id;
			f.defaultValue = s.defaultValue;
		}
		sources.add(s);
		f.row = this;
		return f;
	}

	private static Fld source(List<Tbl> tables, String label, String origin) {
		for (Tbl t : tables)
			for (Fld s : t.fields)
				if (t.name.equalsIgnoreCase(origin) && s.name.equalsIgnoreCase(label))
					return s;
		return null;
	}

	private boolean current() {
		return pos >= 0 && pos < rows.size();
	}

	@Override
	public Object value(Fld f) {
		dropped = false;
		return edits.containsKey(f) ? edits.get(f) : current() ? rows.get(pos)[fields.indexOf(f)] : null;
	}

	@Override
	public void value(Fld f, Object v) throws VException {
		check(false);
		dropped = false;
		if (table != null && sources.get(fields.indexOf(f)) == null)
			throw Err.of(Err.kReadOnly, "Field " + f.name + " of the cursor shows no field of table " + table.name + ": it can't be written");
		edits.put(f, v);
	}

	Fld field(long index) throws VException {
		if (index < 0 || index >= fields.size())
			throw Err.badIndex(index, fields.size());
		return fields.get((int) index);
	}

	Fld field(String name) throws VException {
		for (Fld f : fields)
			if (f.name.equalsIgnoreCase(name))
				return f;
		throw Err.of(Err.kNotFound, "The cursor has no field " + name);
	}

	/** Moves to a 0-based row; a forward-only cursor refuses to go back. The _ODBC movers return false with no records, and step off an end. */
	boolean move(long to, boolean odbc) throws VException {
		if (odbc && rows.isEmpty())
			return false;
		if (forwardOnly && to < pos)
			throw Err.of(Err.kBadArgument, "The cursor is forward-only: it can't go back");
		edits.clear();
		dropped = false;
		if (to >= 0 && to < rows.size()) {
			pos = (int) to;
			bof = eof = false;
			return true;
		}
		bof = to < 0 || rows.isEmpty();
		eof = to >= rows.size() || rows.isEmpty();
		if (odbc)
			pos = bof ? -1 : rows.size();
		return false;
	}

	void position(long p) throws VException {
		if (p < 1 || p > rows.size())
			throw Err.of(Err.kBadIndex, "Position " + p + " out of range 1.." + rows.size());
		move(p - 1, false);
	}

	/** Writes need a cursor that is not read-only and, for the table, the one table the select reads. */
	private void check(boolean needTable) throws VException {
		if (readOnly)
			throw Err.of(Err.kReadOnly, "The cursor is read-only");
		if (needTable && table == null)
			throw Err.of(Err.kReadOnly, "The cursor's select does not read one table: its records can't be written");
	}

	/** A record buffer of the cursor's table of its own: the caller's current record of the table stays. */
	private Tbl writer() throws VException {
		check(true);
		Schema.tables(db);
		Tbl w = new Tbl(db, table.id, table.name, table.kind);
		w.fields.addAll(table.fields);
		return w;
	}

	private long rec() throws VException {
		if (!current())
			throw Err.of(Err.kNotFound, "The cursor has no current record");
		return recIDs.get(pos);
	}

	/** Reads row i again from the table; values of fields that show no table field come from the edits. */
	private void refresh(Tbl w, int i) throws VException {
		w.load(recIDs.get(i));
		for (int k = 0; k < fields.size(); k++)
			if (sources.get(k) != null)
				rows.get(i)[k] = w.value(sources.get(k));
			else if (edits.containsKey(fields.get(k)))
				rows.get(i)[k] = edits.get(fields.get(k));
	}

	void blank() throws VException {
		check(false);
		for (Fld f : fields)
			edits.put(f, f.defaultValue != null ? f.defaultValue : f.is(Fld.fNullable) ? null : f.zero());
	}

	long add() throws VException {
		Tbl w = writer();
		w.blank();
		for (int k = 0; k < fields.size(); k++)
			if (sources.get(k) != null && (current() && !sources.get(k).is(Fld.fIdentity) || edits.containsKey(fields.get(k))))
				w.value(sources.get(k), value(fields.get(k)));
		long rec = w.add();
		rows.add(new Object[fields.size()]);
		recIDs.add(rec);
		pos = rows.size() - 1;
		refresh(w, pos);
		edits.clear();
		bof = eof = dropped = false;
		return rec;
	}

	/** UpdateRecord (the current record) or UpdateAllRecords (every record of the cursor): the fields changed. */
	void update(boolean all) throws VException {
		Tbl w = writer();
		w.load(rec());
		for (Map.Entry<Fld, Object> e : edits.entrySet())
			if (sources.get(fields.indexOf(e.getKey())) != null)
				w.value(sources.get(fields.indexOf(e.getKey())), e.getValue());
		w.update(all ? 0 : rec(), true, all ? new ArrayList<>(recIDs) : null);
		for (int i = 0; i < rows.size(); i++)
			if (all || i == pos)
				refresh(w, i);
		edits.clear();
	}

	void delete() throws VException {
		writer().delete(rec());
		drop();
	}

	void deleteAll() throws VException {
		Tbl w = writer();
		for (long r : recIDs)
			if (!w.select("rowid = ?", r).isEmpty())
				w.delete(r);
		rows.clear();
		recIDs.clear();
		edits.clear();
		pos = -1;
		bof = eof = true;
		dropped = false;
	}

	/** Takes the current record out of the cursor; the next one becomes current. */
	void drop() throws VException {
		check(false);
		rec();
		rows.remove(pos);
		recIDs.remove(pos);
		edits.clear();
		dropped = true;
		bof = rows.isEmpty();
		eof = pos >= rows.size();
	}

	void importText(String file, char fieldDelim, String lineDelim, String encoding, boolean header, long max)
			throws VException {
		check(true);
		long n = 0;
		for (String[] line : readText(file, String.valueOf(fieldDelim), lineDelim, encoding, header)) {
			if (max > 0 && n++ >= max)
				break;
			blank();
			for (int k = 0; k < line.length && k < fields.size(); k++)
				if (!line[k].isEmpty() && !fields.get(k).isMethod())
					fields.get(k).parse(line[k]);
			add();
		}
	}

	void exportText(String file, char fieldDelim, String lineDelim, String encoding, boolean header)
			throws VException {
		StringBuilder b = new StringBuilder();
		String sep = String.valueOf(fieldDelim);
		List<String> line = new ArrayList<>();
		for (Fld f : fields)
			line.add(f.name);
		if (header)
			b.append(String.join(sep, line)).append(lineDelim);
		for (Object[] row : rows) {
			for (int k = 0; k < fields.size(); k++)
				line.set(k, fields.get(k).format(row[k]));
			b.append(String.join(sep, line)).append(lineDelim);
		}
		try {
			Files.write(Path.of(file), b.toString().getBytes(charset(encoding)));
		} catch (IOException | InvalidPathException e) {
			throw Err.of(Err.kIO, "Can't write " + file + ": " + e);
		}
	}

	/** The records of a text file, each split into its fields; the header line left out; empty lines skipped. */
	static List<String[]> readText(String file, String fieldDelim, String lineDelim, String encoding, boolean header)
			throws VException {
		String text;
		try {
			text = new String(Files.readAllBytes(Path.of(file)), charset(encoding));
		} catch (NoSuchFileException e) {
			throw Err.of(Err.kNotFound, "File not found: " + file);
		} catch (IOException | InvalidPathException e) {
			throw Err.of(Err.kIO, "Can't read " + file + ": " + e);
		}
		List<String[]> out = new ArrayList<>();
		for (String line : text.split(Pattern.quote(lineDelim)))
			if (!line.isEmpty())
				out.add(line.split(Pattern.quote(fieldDelim), -1));
		if (header && !out.isEmpty())
			out.remove(0);
		return out;
	}

	private static Charset charset(String encoding) throws VException {
		try {
			return Charset.forName(encoding);
		} catch (RuntimeException e) {
			throw Err.of(Err.kBadArgument, "Unknown encoding " + encoding);
		}
	}

	/** A new table of the target database with the cursor's fields (computed ones stored) and, when asked, its records. */
	Tbl copyTo(Db target, String name, long storage, boolean records) throws VException {
		Tbl t = Schema.createTable(target, name, String.valueOf(storage).equals(Db.kStorageRAM) ? 2 : 0);
		List<Fld> made = new ArrayList<>();
		for (Fld f : fields) {
			int nulls = rows.stream().anyMatch(r -> r[fields.indexOf(f)] == null) ? Fld.fNullable : 0;
			made.add(Schema.addField(t, VTableImp.fld(f.name, f.type, f.flags & (Fld.fNullable | Fld.fIndexed | Fld.fIndexByWords) | nulls,
					"", f.maxLength, f.precision, f.scale)));
		}
		for (int i = 0; records && i < rows.size(); i++) {
			t.blank();
			for (int k = 0; k < made.size(); k++)
				t.value(made.get(k), rows.get(i)[k]);
			t.add();
		}
		return t;
	}
}
