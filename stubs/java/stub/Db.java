package stub;

import com.midavex.vjava.utils.VException;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.sqlite.SQLiteConfig;

/**
 * Stand-in for the engine's database: one SQLite file at its location (a kRAM database lives in
 * memory). Its properties are kept in the metadata table vsys_props of the same file, so that Open
 * restores them; set before Create, they are kept here and written at Create.
 */
final class Db {
	static final String kStorageRAM = "2";

	final boolean ram;
	String path;
	Connection conn;
	long lastRecID;
	final List<Tbl> tables = new ArrayList<>();
	long schemaSeen = -1, dataSeen = -1, fieldsSeen = -1, defsSeen;
	final Map<String, String> props = new LinkedHashMap<>();

	Db(boolean ram) {
		this.ram = ram;
		props.put("FormatVersion", String.valueOf(Engine.kFormatVersion));
		props.put("Mode", "4");
		props.put("SegmentSize", "32768");
		props.put("Creator", "");
		props.put("SchemaVersion", "0");
		props.put("CenturyBound", "20");
		props.put("DateFormat", "2");
		props.put("DateSep", "-");
		props.put("TimeSep", ":");
		props.put("LocaleName", "en_US");
		props.put("IOEncoding", "UTF-8");
		props.put("StorageEncoding", "UTF-8");
	}

	/** The database file for a location: the extension of new databases is added where it has none. */
	static File file(String location) {
		File f = new File(Engine.locate.apply(location));
		return f.getName().contains(".") ? f : new File(f.getPath() + "." + Engine.extension);
	}

	/** A SQLite connection to a file (or to memory). */
	static Connection connect(String file, boolean readOnly) throws VException {
		try {
			SQLiteConfig config = new SQLiteConfig();
			config.setReadOnly(readOnly);
			return config.createConnection(file == null ? "jdbc:sqlite::memory:" : "jdbc:sqlite:" + file);
		} catch (SQLException e) {
			throw Err.of(e);
		}
	}

	/** The properties stored in a closed database file. */
	static Map<String, String> readProps(String location) throws VException {
		File f = file(location);
		if (!f.isFile())
			throw Err.of(Err.kNotFound, "Database file not found: " + f);
		Connection c = connect(f.getPath(), true);
		try {
			return load(c);
		} finally {
			quietClose(c);
		}
	}

	private static Map<String, String> load(Connection c) throws VException {
		Map<String, String> m = new LinkedHashMap<>();
		try {
			for (Object[] r : Sql.rows(c, "SELECT name, value FROM vsys_props"))
				m.put((String) r[0], (String) r[1]);
		} catch (VException e) {
			throw Err.of(Err.kIO, "Not a database of this engine: " + e.getMessage());
		}
		return m;
	}

	static void quietClose(Connection c) {
		try {
			c.close();
		} catch (SQLException e) {
			// nothing left to release
		}
	}

	boolean isOpen() {
		return conn != null;
	}

	Connection conn() throws VException {
		if (conn == null)
			throw Err.of(Err.kNotOpen, "The database is not open");
		return conn;
	}

	void create(String location, long mode, long segmentSize) throws VException {
		Engine.check();
		if (conn != null)
			throw Err.of(Err.kExists, "The database is already open");
		File f = file(location);
		if (!ram && f.exists())
			throw Err.of(Err.kExists, "A file exists at " + f);
		props.put("Mode", String.valueOf(mode));
		props.put("SegmentSize", String.valueOf(segmentSize));
		Connection c = connect(ram ? null : f.getPath(), false);
		try {
			Sql.exec(c, "CREATE TABLE vsys_props(name TEXT PRIMARY KEY, value TEXT)");
			Schema.init(c);
			for (Map.Entry<String, String> e : props.entrySet())
				Sql.exec(c, "INSERT INTO vsys_props VALUES(?, ?)", e.getKey(), e.getValue());
		} catch (VException e) {
			quietClose(c);
			throw e;
		}
		opened(f, c);
	}

	void open(String location) throws VException {
		Engine.check();
		if (conn != null)
			throw Err.of(Err.kExists, "The database is already open");
		File f = file(location);
		if (!f.isFile())
			throw Err.of(Err.kNotFound, "Database file not found: " + f);
		Connection c = connect(f.getPath(), !f.canWrite());
		try {
			props.putAll(load(c));
		} catch (VException e) {
			quietClose(c);
			throw e;
		}
		opened(f, c);
	}

	private void opened(File f, Connection c) {
		path = f.getAbsolutePath();
		conn = c;
		Engine.open.add(this);
		Engine.log(Engine.kLogFunctions, "Database opened: " + path);
	}

	void close() throws VException {
		if (conn == null)
			return;
		Engine.open.remove(this);
		try {
			if (!Cipher.requires(this, Cipher.kStructure) && Engine.open.stream().noneMatch(o -> path.equals(o.path) && !Cipher.requires(o, Cipher.kStructure))) {
				Lnk.dropTemporary(this);
				for (Tbl t : new ArrayList<>(Schema.tables(this)))
					if (t.kind != 0)
						Schema.dropTable(t);
				Cipher.close(this);
			}
		} finally {
			Cipher.forget(this);
			tables.clear();
			schemaSeen = -1;
			quietClose(conn);
			conn = null;
			lastRecID = 0;
			props.clear();
			props.putAll(new Db(ram).props);
			Engine.log(Engine.kLogFunctions, "Database closed: " + path);
		}
	}

	/** Reads the settings again when another connection has changed the file since. */
	Db fresh() {
		try {
			long v = conn == null ? dataSeen : ((Number) Sql.one(conn, "PRAGMA data_version")).longValue();
			if (v != dataSeen)
				props.putAll(load(conn));
			dataSeen = v;
		} catch (VException e) {
			// the settings as last read
		}
		return this;
	}

	String prop(String name) {
		return props.get(name);
	}

	long longProp(String name, long otherwise) {
		String v = props.get(name);
		return v == null ? otherwise : Long.parseLong(v);
	}

	/** Sets a property, and stores it in the file when the database is open. */
	void prop(String name, Object value) throws VException {
		String v = String.valueOf(value);
		if (conn != null)
			Sql.exec(conn, "INSERT OR REPLACE INTO vsys_props VALUES(?, ?)", name, v);
		props.put(name, v);
	}
}
