package stub;

import com.midavex.vjava.utils.VException;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.sqlite.SQLiteConnection;

/**
 * Stand-in for the engine's dumps and clones. A dump is a SQL script that SQLite runs, or an XML
 * document of the same parts: the CREATE statements of the file, the rows of the vsys_* metadata
 * tables (the structure), the rows of the tables and of the binary links' pair tables vsys_link_<id>
 * (the records, deciphered). Loading runs the
 * statements and inserts the rows into a new database, or adds the records to a table. A clone is
 * SQLite's copy of the file (VACUUM INTO, the backup API), emptied of records where asked.
 */
final class Dumps {
	private static final String HEAD = "-- vjava dump 1, data kind ";

	private Dumps() {
	}

	static Charset charset(String encoding) throws VException {
		try {
			return encoding == null || encoding.isEmpty() ? StandardCharsets.UTF_16 : Charset.forName(encoding);
		} catch (IllegalArgumentException e) {
			throw Err.of(Err.kBadArgument, "Unknown encoding " + encoding);
		}
	}

	private static boolean meta(String table) {
		return table.toLowerCase().startsWith("vsys_");
	}

	/** Whether a table holds records: a user table, or the pairs of a binary link. */
	private static boolean records(String table) {
		return !meta(table) || table.toLowerCase().startsWith("vsys_link_");
	}

	/** Writes a dump of a database, or of one table (only) of it. */
	static void dump(Db db, Tbl only, String path, long type, long kind, boolean format, String encoding) throws VException {
		Schema.tables(db);
		Charset cs = charset(encoding);
		Connection c = db.conn();
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
			Out w = type == 2 ? new Xml(out, cs, format, kind) : new Script(out, cs, format, kind);
			if (kind != 3)
				for (Object[] r : Sql.rows(c, "SELECT sql FROM sqlite_master WHERE sql IS NOT NULL AND name NOT LIKE 'sqlite!_%' ESCAPE '!'"
						+ " AND (? IS NULL OR lower(tbl_name) = lower(?)) ORDER BY type <> 'table', rowid",
						only == null ? null : only.name, only == null ? null : only.name))
					w.ddl(((String) r[0]).replaceFirst("^CREATE (UNIQUE INDEX|INDEX|TABLE|VIEW|TRIGGER) ", "CREATE $1 IF NOT EXISTS "));
			for (Object[] r : Sql.rows(c, "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite!_%' ESCAPE '!' ORDER BY rowid")) {
				String name = (String) r[0];
				if (only == null ? kind != (records(name) ? 1 : 3) : kind != 1 && only.name.equalsIgnoreCase(name))
					rows(c, name, meta(name) ? null : Schema.table(db, name), w);
			}
			w.end();
		} catch (IOException | XMLStreamException e) {
			throw Err.of(Err.kIO, "Cannot write the dump " + path + ": " + e.getMessage());
		}
	}

	/** The stored columns and rows of a table, deciphered; vsys_props without the keys' checks. */
	private static void rows(Connection c, String name, Tbl t, Out w) throws VException, IOException, XMLStreamException {
		List<String> cols = new ArrayList<>();
		for (Object[] r : Sql.rows(c, "SELECT name FROM pragma_table_xinfo(?) WHERE hidden = 0", name))
			cols.add((String) r[0]);
		if (t != null && cols.stream().noneMatch("vsys_recid"::equalsIgnoreCase))
			cols.add(0, "rowid");
		List<Fld> fields = new ArrayList<>();
		StringBuilder sel = new StringBuilder();
		for (String col : cols) {
			sel.append(sel.length() > 0 ? ", " : "").append(Sql.id(col));
			fields.add(t == null ? null : t.fields.stream().filter(f -> f.name.equalsIgnoreCase(col)).findFirst().orElse(null));
		}
		String where = name.equalsIgnoreCase("vsys_props") ? " WHERE name NOT LIKE '%Crypt' AND name NOT LIKE 'Structure%'"
				+ " AND NOT (name GLOB 'f[0-9]*.*' AND CAST(substr(name, 2) AS INTEGER) NOT IN (SELECT id FROM vsys_fields))"
				+ " AND NOT (name GLOB 't[0-9]*.*' AND CAST(substr(name, 2) AS INTEGER) NOT IN (SELECT id FROM vsys_tables))" : "";
		w.table(name, cols);
		for (Object[] r : Sql.rows(c, "SELECT " + sel + " FROM " + Sql.id(name) + where)) {
			for (int i = 0; i < r.length; i++)
				if (fields.get(i) != null)
					r[i] = Cipher.in(fields.get(i), r[i]);
			w.row(r);
		}
	}

	/** A dump being written. */
	private abstract static class Out {
		final boolean format;
		List<String> cols;

		Out(boolean format) {
			this.format = format;
		}

		abstract void ddl(String sql) throws IOException, XMLStreamException;

		abstract void table(String name, List<String> cols) throws IOException, XMLStreamException;

		abstract void row(Object[] values) throws IOException, XMLStreamException;

		abstract void end() throws IOException, XMLStreamException;
	}

	/** A SQL script: the CREATE statements, then INSERTs (OR REPLACE for the metadata a new database already holds). */
	private static final class Script extends Out {
		private final Writer w;
		private String insert;

		Script(OutputStream out, Charset cs, boolean format, long kind) throws IOException {
			super(format);
			w = new OutputStreamWriter(out, cs.newEncoder());
			w.write(HEAD + kind + "\n");
		}

		private final List<String> triggers = new ArrayList<>();

		void ddl(String sql) throws IOException {
			if (sql.toUpperCase().startsWith("CREATE TRIGGER"))
				triggers.add(sql); // after the records, so that they don't fire on them
			else
				w.write(sql + ";\n");
		}

		void table(String name, List<String> cols) throws IOException {
			if (format)
				w.write("\n-- " + (meta(name) ? "Metadata " : "Table ") + name + "\n");
			StringBuilder b = new StringBuilder(meta(name) ? "INSERT OR REPLACE INTO " : "INSERT INTO ").append(Sql.id(name));
			for (int i = 0; i < cols.size(); i++)
				b.append(i > 0 ? ", " : "(").append(Sql.id(cols.get(i)));
			insert = b.append(") VALUES(").toString();
		}

		void row(Object[] values) throws IOException {
			StringBuilder b = new StringBuilder(insert);
			for (int i = 0; i < values.length; i++)
				b.append(i > 0 ? ", " : "").append(literal(values[i]));
			w.write(b.append(");\n").toString());
		}

		void end() throws IOException {
			for (String t : triggers)
				w.write(t + ";\n");
			w.flush();
		}
	}

	private static String literal(Object v) {
		if (v == null || v instanceof Double && ((Double) v).isNaN())
			return "NULL";
		if (v instanceof byte[])
			return "X'" + HexFormat.of().formatHex((byte[]) v) + "'";
		if (v instanceof String)
			return "'" + ((String) v).replace("'", "''") + "'";
		if (v instanceof Double && ((Double) v).isInfinite())
			return (Double) v > 0 ? "9e999" : "-9e999";
		return v.toString();
	}

	/** An XML document: schema elements, then records elements of record elements of typed values. */
	private static final class Xml extends Out {
		private final XMLStreamWriter w;
		private boolean inTable;

		Xml(OutputStream out, Charset cs, boolean format, long kind) throws XMLStreamException {
			super(format);
			w = XMLOutputFactory.newInstance().createXMLStreamWriter(out, cs.name());
			w.writeStartDocument(cs.name(), "1.0");
			nl(0);
			w.writeStartElement("vjava-dump");
			w.writeAttribute("version", "1");
			w.writeAttribute("data", String.valueOf(kind));
		}

		private void nl(int depth) throws XMLStreamException {
			if (format)
				w.writeCharacters("\n" + "\t".repeat(depth));
		}

		void ddl(String sql) throws XMLStreamException {
			nl(1);
			w.writeStartElement("schema");
			w.writeCharacters(sql);
			w.writeEndElement();
		}

		void table(String name, List<String> cols) throws XMLStreamException {
			closeTable();
			this.cols = cols;
			nl(1);
			w.writeStartElement("records");
			w.writeAttribute("table", name);
			inTable = true;
		}

		void row(Object[] values) throws XMLStreamException {
			nl(2);
			w.writeStartElement("record");
			for (int i = 0; i < values.length; i++) {
				Object v = values[i];
				nl(3);
				w.writeStartElement("value");
				w.writeAttribute("column", cols.get(i));
				String type = v == null ? "null" : v instanceof Number ? v instanceof Double ? "real" : "integer"
						: v instanceof byte[] ? "blob" : v.toString().chars().anyMatch(ch -> ch < 0x20 && ch != '\t' && ch != '\n') ? "text64" : "text";
				w.writeAttribute("type", type);
				if (v != null)
					w.writeCharacters(v instanceof byte[] || type.equals("text64") ? Base64.getEncoder().encodeToString(
							v instanceof byte[] ? (byte[]) v : ((String) v).getBytes(StandardCharsets.UTF_8)) : v.toString());
				w.writeEndElement();
			}
			nl(2);
			w.writeEndElement();
		}

		private void closeTable() throws XMLStreamException {
			if (inTable) {
				nl(1);
				w.writeEndElement();
			}
			inTable = false;
		}

		void end() throws XMLStreamException {
			closeTable();
			nl(0);
			w.writeEndElement();
			w.writeEndDocument();
			w.flush();
		}
	}

	/** Where a dump is loaded: a new database at a location, or a table (its records alone). */
	private static final class Target {
		final String location;
		final Tbl table;
		Db db;
		Connection c;

		Target(String location, Tbl table) {
			this.location = location;
			this.table = table;
		}

		void start(int kind) throws VException {
			if (kind < 1 || kind > 3)
				throw notADump("data kind " + kind);
			if (table == null && kind == 3)
				throw Err.of(Err.kNotFound, "The dump holds records only: a new database has no structure for them");
			if (table == null) {
				Db d = new Db(false);
				d.create(location, 4, 32768);
				db = d;
			}
			c = table == null ? db.conn() : table.conn();
			try {
				c.setAutoCommit(false);
			} catch (SQLException e) {
				throw Err.of(e);
			}
		}

		final List<String> triggers = new ArrayList<>();

		void ddl(String sql) throws VException {
			if (table == null && sql.toUpperCase().startsWith("CREATE TRIGGER"))
				triggers.add(sql);
			else if (table == null)
				Sql.exec(c, sql);
		}

		void row(String name, List<String> cols, List<Object> values) throws VException {
			if (table == null) {
				StringBuilder b = new StringBuilder(meta(name) ? "INSERT OR REPLACE INTO " : "INSERT INTO ").append(Sql.id(name));
				for (int i = 0; i < cols.size(); i++)
					b.append(i > 0 ? ", " : "(").append(Sql.id(cols.get(i)));
				b.append(") VALUES(?").append(", ?".repeat(cols.size() - 1)).append(')');
				Sql.exec(c, b.toString(), values.toArray());
			} else if (!meta(name)) {
				table.blank();
				for (int i = 0; i < cols.size(); i++)
					if (!cols.get(i).equalsIgnoreCase("vsys_recid") && !cols.get(i).equalsIgnoreCase("rowid")) {
						Fld f = table.field(cols.get(i));
						table.value(f, f.coerce(VBLOBImp.unpack(f, values.get(i))));
					}
				table.add();
			}
		}
	}

	private static VException notADump(String why) {
		return Err.of(Err.kBadArgument, "Not a dump of this engine: " + why);
	}

	/** Loads a dump into a new database at a location, or (table not null) adds its records to a table. */
	static void load(String path, String location, Tbl table, long type, String encoding) throws VException {
		Charset cs = charset(encoding);
		byte[] bytes;
		try {
			bytes = Files.readAllBytes(Path.of(path));
		} catch (NoSuchFileException e) {
			throw Err.of(Err.kNotFound, "No dump file " + path);
		} catch (IOException e) {
			throw Err.of(Err.kIO, "Cannot read the dump " + path + ": " + e.getMessage());
		}
		Target t = new Target(location, table);
		try {
			if (type == 2)
				xml(bytes, cs, t);
			else
				script(new String(bytes, cs), t);
			for (String trigger : t.triggers)
				Sql.exec(t.c, trigger);
			t.c.commit();
			t.c.setAutoCommit(true);
		} catch (VException | SQLException e) {
			try {
				if (t.c != null) {
					t.c.rollback();
					t.c.setAutoCommit(true);
				}
			} catch (SQLException x) {
				// the database goes below all the same
			}
			if (t.db != null) {
				try {
					t.db.close();
				} catch (VException x) {
					// the file goes all the same
				}
				new File(t.db.path).delete();
			}
			throw e instanceof VException ? (VException) e : Err.of((SQLException) e);
		}
		if (t.db != null)
			t.db.close();
	}

	private static void script(String text, Target t) throws VException {
		if (!text.startsWith(HEAD) || text.length() == HEAD.length())
			throw notADump("no dump header");
		t.start(text.charAt(HEAD.length()) - '0');
		List<String> statements = new ArrayList<>();
		StringBuilder b = new StringBuilder();
		char quote = 0;
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if (quote == 0 && ch == '-' && text.startsWith("--", i)) {
				i = text.indexOf('\n', i);
				if (i < 0)
					break;
			} else if (quote == 0 && ch == ';' && !(b.toString().trim().toUpperCase().startsWith("CREATE TRIGGER")
					&& !SqliteStmt.END.matcher(b).matches())) {
				statements.add(b.toString().trim());
				b.setLength(0);
			} else {
				if (ch == '\'' || ch == '"')
					quote = quote == 0 ? ch : quote == ch ? 0 : quote;
				b.append(ch);
			}
		}
		statements.add(b.toString().trim());
		for (String s : statements)
			if (s.startsWith("INSERT "))
				insert(new Lex(s), t);
			else if (!s.isEmpty())
				t.ddl(s);
	}

	/** An INSERT of a SQL dump: its table, columns and literal values. */
	private static void insert(Lex x, Target t) throws VException {
		try {
			x.eat("INSERT");
			x.eat("OR REPLACE");
			x.eat("INTO");
			String table = x.quoted('"');
			List<String> cols = new ArrayList<>();
			List<Object> values = new ArrayList<>();
			x.eat("(");
			do
				cols.add(x.quoted('"'));
			while (x.eat(","));
			x.eat(") VALUES(");
			do
				values.add(x.literal());
			while (x.eat(","));
			t.row(table, cols, values);
		} catch (RuntimeException e) {
			throw notADump("unreadable statement " + x.s);
		}
	}

	/** Reads the statements a SQL dump is written with. */
	private static final class Lex {
		final String s;
		int i;

		Lex(String s) {
			this.s = s;
		}

		boolean eat(String word) {
			while (Character.isWhitespace(s.charAt(i)))
				i++;
			boolean at = s.startsWith(word, i);
			i += at ? word.length() : 0;
			return at;
		}

		String quoted(char q) {
			eat("");
			if (s.charAt(i++) != q)
				throw new IllegalArgumentException();
			StringBuilder b = new StringBuilder();
			while (s.charAt(i) != q || i + 1 < s.length() && s.charAt(i + 1) == q) {
				b.append(s.charAt(i));
				i += s.charAt(i) == q ? 2 : 1;
			}
			i++;
			return b.toString();
		}

		Object literal() {
			if (eat("NULL"))
				return null;
			if (eat("X")) {
				return HexFormat.of().parseHex(quoted('\''));
			}
			if (s.charAt(i) == '\'')
				return quoted('\'');
			int from = i;
			while ("+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
				i++;
			String n = s.substring(from, i);
			return n.matches("-?\\d+") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
		}
	}

	private static void xml(byte[] bytes, Charset cs, Target t) throws VException {
		try {
			XMLStreamReader r = XMLInputFactory.newInstance().createXMLStreamReader(new ByteArrayInputStream(bytes), cs.name());
			if (r.nextTag() != XMLStreamConstants.START_ELEMENT || !r.getLocalName().equals("vjava-dump"))
				throw notADump("no vjava-dump element");
			t.start(Integer.parseInt(r.getAttributeValue(null, "data")));
			String table = null;
			List<String> cols = new ArrayList<>();
			List<Object> values = new ArrayList<>();
			while (r.hasNext()) {
				int event = r.next();
				String name = event == XMLStreamConstants.START_ELEMENT || event == XMLStreamConstants.END_ELEMENT ? r.getLocalName() : "";
				if (event == XMLStreamConstants.END_ELEMENT && name.equals("record"))
					t.row(table, cols, values);
				else if (event != XMLStreamConstants.START_ELEMENT)
					continue;
				else if (name.equals("schema"))
					t.ddl(r.getElementText());
				else if (name.equals("records"))
					table = r.getAttributeValue(null, "table");
				else if (name.equals("record")) {
					cols.clear();
					values.clear();
				} else if (name.equals("value")) {
					cols.add(r.getAttributeValue(null, "column"));
					String type = r.getAttributeValue(null, "type"), text = r.getElementText();
					values.add(type.equals("null") ? null : type.equals("integer") ? (Object) Long.parseLong(text)
							: type.equals("real") ? (Object) Double.parseDouble(text)
									: type.equals("blob") ? Base64.getDecoder().decode(text)
										: type.equals("text64") ? new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8) : text);
				}
			}
		} catch (XMLStreamException | RuntimeException e) {
			throw notADump(e.getMessage());
		}
	}

	/** Clones a database to a new file; the clone keeps the keys given to its source until it closes. */
	static void clone(Db db, String location, boolean records) throws VException {
		File f = Db.file(location);
		if (f.exists())
			throw Err.of(Err.kExists, "A file exists at " + f);
		Sql.exec(db.conn(), "VACUUM INTO ?", f.getPath());
		Db to = new Db(false);
		to.open(f.getPath());
		try {
			finish(db, to, records);
		} finally {
			to.close();
		}
	}

	/** Clones a database into another open one, whose content it replaces (SQLite's backup API). */
	static void clone(Db db, Db to, boolean records) throws VException {
		if (to == null)
			throw Err.of(Err.kBadArgument, "No target database");
		Connection c = to.conn();
		File tmp = null;
		try {
			tmp = File.createTempFile("vjava-clone", ".vdb");
			tmp.delete();
			Sql.exec(db.conn(), "VACUUM INTO ?", tmp.getPath());
			c.unwrap(SQLiteConnection.class).getDatabase().restore("main", tmp.getPath(), null);
		} catch (IOException e) {
			throw Err.of(Err.kIO, e.getMessage());
		} catch (SQLException e) {
			throw Err.of(e);
		} finally {
			if (tmp != null)
				tmp.delete();
		}
		to.props.clear();
		Cipher.forget(to);
		for (Object[] r : Sql.rows(c, "SELECT name, value FROM vsys_props"))
			to.props.put((String) r[0], (String) r[1]);
		to.tables.clear();
		to.schemaSeen = -1;
		finish(db, to, records);
	}

	private static void finish(Db from, Db to, boolean records) throws VException {
		Cipher.copyKeys(from, to);
		if (records)
			return;
		for (Object[] r : Sql.rows(to.conn(), "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite!_%' ESCAPE '!'"))
			if (records((String) r[0]) || ((String) r[0]).matches("vsys_s\\d+"))
				Sql.exec(to.conn(), "DELETE FROM " + Sql.id((String) r[0]));
		Sql.exec(to.conn(), "VACUUM");
	}
}
