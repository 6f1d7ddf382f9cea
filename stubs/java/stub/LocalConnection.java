package stub;

import com.midavex.vjava.utils.VException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in for the engine's own local connection (Valentina.LocalConnection()). */
final class LocalConnection {
	static final LocalConnection INSTANCE = new LocalConnection();
	private static final Pattern SET_PROPERTY = Pattern
			.compile("(?is)\\s*SET\\s+PROPERTY\\s+(\\w+)\\s+TO\\s+(?:'((?:[^']|'')*)'|(\\S+?))\\s*;?\\s*");

	private LocalConnection() {
	}

	/** Runs a statement the local connection understands, a ? value taking the bound one; returns whether it was one. */
	static boolean run(String query, Object[] binds) throws VException {
		Matcher m = SET_PROPERTY.matcher(query);
		if (!m.matches())
			return false;
		boolean bound = "?".equals(m.group(3));
		SqlRun.expect(bound ? 1 : 0, binds);
		Engine.property(m.group(1), bound ? String.valueOf(binds[0]) : m.group(2) != null ? m.group(2).replace("''", "'") : m.group(3));
		return true;
	}
}
