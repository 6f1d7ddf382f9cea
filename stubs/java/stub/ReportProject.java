package stub;

import com.midavex.vjava.utils.VException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the engine's report project: a plain text file (README, "Report projects") listing
 * reports, each with its title, parameters with their defaults, column headings and rows per page.
 */
final class ReportProject {
	static final String kHeader = "VPROJECT 1";

	/** One report of a project. */
	static final class Def {
		final String name;
		String title = "";
		final Map<String, String> params = new LinkedHashMap<>();
		final List<String> columns = new ArrayList<>();
		int rows = 40;

		Def(String name) {
			this.name = name;
		}
	}

	final String location;
	private List<Def> reports;

	ReportProject(String location) {
		this.location = location;
	}

	void open() throws VException {
		if (location == null || !Files.isRegularFile(Path.of(location)))
			throw Err.of(Err.kNotFound, "Report project not found: " + location);
		List<String> lines;
		try {
			lines = Files.readAllLines(Path.of(location));
		} catch (IOException e) {
			throw notProject(0);
		}
		List<Def> defs = new ArrayList<>();
		Def d = null;
		boolean header = false;
		for (int n = 1; n <= lines.size(); n++) {
			String line = lines.get(n - 1).trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			if (!header) {
				if (!line.equals(kHeader))
					throw notProject(n);
				header = true;
				continue;
			}
			String[] kv = line.split("\\s+", 2);
			String v = kv.length > 1 ? kv[1] : "";
			if (kv[0].equals("report") ? v.isEmpty() : d == null)
				throw notProject(n);
			switch (kv[0]) {
			case "report" -> defs.add(d = new Def(v));
			case "title" -> d.title = v;
			case "param" -> {
				String[] p = v.split("\\s+", 2);
				d.params.put(p[0], p.length > 1 ? p[1] : "");
			}
			case "columns" -> {
				for (String c : v.split(","))
					d.columns.add(c.trim());
			}
			case "rows" -> d.rows = rows(v, n);
			default -> throw notProject(n);
			}
		}
		if (!header)
			throw notProject(0);
		reports = defs;
	}

	private VException notProject(int line) {
		return Err.of(Err.kIO, "Not a report project (line " + line + "): " + location);
	}

	private int rows(String v, int line) throws VException {
		try {
			if (Integer.parseInt(v) > 0)
				return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			// refused below
		}
		throw notProject(line);
	}

	void close() {
		reports = null;
	}

	List<Def> reports() throws VException {
		if (reports == null)
			throw Err.of(Err.kNotOpen, "The report project is not open");
		return reports;
	}

	Def report(long index) throws VException {
		if (index < 0 || index >= reports().size())
			throw Err.badIndex(index, reports().size());
		return reports.get((int) index);
	}

	Def report(String name) throws VException {
		for (Def d : reports())
			if (d.name.equals(name))
				return d;
		throw Err.of(Err.kNotFound, "No report named " + name + " in " + location);
	}
}
