package stub;

import com.midavex.vjava.enums.EVVerboseLevel;
import com.midavex.vjava.utils.VException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the engine's Diagnose: the metadata (vsys_tables, vsys_fields) against the file's
 * tables and columns, both ways, and SQLite's own integrity check. Faults are written from kLow on,
 * tables from kNormal, fields from kHigh, SQLite's answers at kVeryHigh; into the file given, else
 * the log.
 */
final class Diagnose {
	private final long level;
	private final List<String> lines = new ArrayList<>();
	private int faults;

	private Diagnose(long level) {
		this.level = level;
	}

	private void note(int at, String line) {
		if (at <= level)
			lines.add(line);
	}

	private void fault(String line) {
		faults++;
		note(EVVerboseLevel.kLow.value(), "FAULT: " + line);
	}

	/** Checks a database; true when all is well. */
	static boolean run(Db db, long level, String file) throws VException {
		Cipher.check(db);
		Connection c = db.conn();
		Diagnose d = new Diagnose(level);
		Map<String, String> real = new LinkedHashMap<>();
		for (Object[] r : Sql.rows(c, "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'vsys!_%' ESCAPE '!' AND name NOT LIKE 'sqlite!_%' ESCAPE '!'"))
			real.put(((String) r[0]).toLowerCase(), (String) r[0]);
		for (Object[] t : Sql.rows(c, "SELECT id, name FROM vsys_tables ORDER BY id")) {
			String name = (String) t[1];
			if (real.remove(name.toLowerCase()) == null) {
				d.fault("table " + name + " is in vsys_tables but not in the file");
				continue;
			}
			List<String> cols = new ArrayList<>();
			for (Object[] col : Sql.rows(c, "SELECT lower(name) FROM pragma_table_xinfo(?) WHERE substr(name, 1, 5) <> 'vsys_'", name))
				cols.add((String) col[0]);
			List<Object[]> fields = Sql.rows(c, "SELECT name, type FROM vsys_fields WHERE tbl = ? ORDER BY id", t[0]);
			d.note(EVVerboseLevel.kNormal.value(), "Table " + name + ": " + fields.size() + " fields, "
					+ Sql.one(c, "SELECT count(*) FROM " + Sql.id(name)) + " records");
			for (Object[] f : fields) {
				String field = (String) f[0];
				if (!cols.remove(field.toLowerCase()))
					d.fault("field " + name + "." + field + " is in vsys_fields but the table has no such column");
				else
					d.note(EVVerboseLevel.kHigh.value(), "Field " + name + "." + field + ": type " + f[1]);
			}
			for (String col : cols)
				d.fault("column " + name + "." + col + " has no field in vsys_fields");
		}
		for (String name : real.values())
			d.fault("table " + name + " is in the file but not in vsys_tables");
		for (Object[] f : Sql.rows(c, "SELECT name, tbl FROM vsys_fields WHERE tbl NOT IN (SELECT id FROM vsys_tables)"))
			d.fault("field " + f[0] + " belongs to no table (table id " + f[1] + ")");
		for (Object[] r : Sql.rows(c, "PRAGMA integrity_check"))
			if ("ok".equals(r[0]))
				d.note(EVVerboseLevel.kVeryHigh.value(), "SQLite integrity check: ok");
			else
				d.fault("SQLite: " + r[0]);
		d.note(EVVerboseLevel.kLow.value(), d.faults == 0 ? "Diagnose " + db.path + ": no fault found" : "Diagnose " + db.path + ": " + d.faults + " fault(s) found");
		d.write(file);
		return d.faults == 0;
	}

	private void write(String file) throws VException {
		if (file == null || file.isEmpty()) {
			for (String line : lines)
				Engine.log(Engine.kLogErrors, line);
			return;
		}
		try {
			Files.write(Path.of(file), lines);
		} catch (IOException e) {
			throw Err.of(Err.kIO, "Cannot write " + file + ": " + e.getMessage());
		}
	}
}
