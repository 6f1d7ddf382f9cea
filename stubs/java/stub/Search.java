package stub;

import com.midavex.vjava.VField;
import com.midavex.vjava.sets.VArraySet;
import com.midavex.vjava.sets.VBitSet;
import com.midavex.vjava.utils.VException;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * Stand-in for the engine's searches and sorts: the fields' values of the records (of a selection,
 * else of the table) read in one query, compared in Java by the field type's order, strings by the
 * field's collation where one is set. Either search preference gives the same records.
 */
final class Search {
	/** Parts of a text pattern besides literal text: any run of characters (%), one character (_). */
	static final Object ANY = new Object(), ONE = new Object();
	private static final int kCaseFirst = 2, kNormalizationMode = 4, kStrength = 5, kON = 17, kUpperFirst = 25;

	private Search() {
	}

	static Tbl table(Fld f) throws VException {
		if (f.table == null)
			throw Err.of(Err.kNotFound, "Field " + f.name + " belongs to no table");
		return f.table;
	}

	/** Each record of the selection (else of the table) as its RecID and the fields' values, by RecID. */
	static List<Object[]> rows(Tbl t, Object selection, List<Fld> fs) throws VException {
		Set<Long> sel = selection == null ? null : new HashSet<>(VSetImp.of(selection).items);
		StringBuilder cols = new StringBuilder("rowid");
		for (Fld f : fs)
			cols.append(", ").append(Sql.id(f.name));
		List<Object[]> out = new ArrayList<>();
		boolean whole = fs.stream().anyMatch(Cipher::recomputed);
		List<String> all = whole ? t.columns() : null;
		for (Object[] r : Sql.rows(t.conn(), "SELECT " + cols + (whole ? ", *" : "") + " FROM " + t.quotedName() + " ORDER BY rowid")) {
			r[0] = ((Number) r[0]).longValue();
			if (sel != null && !sel.contains(r[0]))
				continue;
			Object[] stored = whole ? Arrays.copyOfRange(r, fs.size() + 1, r.length) : r;
			for (int i = 0; i < fs.size(); i++)
				r[i + 1] = whole && Cipher.recomputed(fs.get(i)) ? fs.get(i).fromStore(stored, all) : fs.get(i).fromStore(r[i + 1]);
			out.add(whole ? Arrays.copyOf(r, fs.size() + 1) : r);
		}
		return out;
	}

	/** The RecIDs of the records whose value of the field passes the test. */
	static List<Long> find(Fld f, Object selection, Predicate<Object> test) throws VException {
		List<Long> ids = new ArrayList<>();
		for (Object[] r : rows(table(f), selection, List.of(f)))
			if (test.test(r[1]))
				ids.add((Long) r[0]);
		return ids;
	}

	/** A bit set of the table's records, sized for the table. */
	static VBitSet bits(Tbl t, Collection<Long> ids) throws VException {
		return Handles.make(VBitSet.class, RecSet.bits(max(t), ids));
	}

	static VBitSet bits(Fld f, Collection<Long> ids) throws VException {
		return bits(table(f), ids);
	}

	/** An array set of the first maxCount RecIDs (none for 0 or less). */
	static VArraySet array(List<Long> ids, long maxCount) {
		return Handles.make(VArraySet.class, RecSet.array(ids.subList(0, (int) Math.max(0, Math.min(maxCount, ids.size())))));
	}

	/** The largest RecID the table has used. */
	static long max(Tbl t) throws VException {
		return ((Number) Sql.one(t.conn(), "SELECT coalesce(max(rowid), 0) FROM " + t.quotedName())).longValue();
	}

	/** A value searched for, of the field's kind (text as given, whatever its length). */
	static Object key(Fld f, Object v) throws VException {
		return f.category() == 'S' && v != null ? v.toString() : f.coerce(v);
	}

	/** A null value, or an empty string or binary value. */
	static boolean blank(Object v) {
		return v == null || "".equals(v) || v instanceof byte[] && ((byte[]) v).length == 0;
	}

	static List<Long> value(Fld f, Object value, Object selection) throws VException {
		Object x = key(f, value);
		Comparator<Object> c = order(f);
		return find(f, selection, v -> x == null ? v == null : v != null && c.compare(v, x) == 0);
	}

	/** The records whose value lies between the bounds (a null bound: no bound on that side). */
	static List<Long> range(Fld f, boolean leftIn, Object low, Object high, boolean rightIn, Object selection)
			throws VException {
		Object a = key(f, low), b = key(f, high);
		Comparator<Object> c = order(f);
		return find(f, selection, v -> v != null && (a == null || above(c.compare(v, a), leftIn))
				&& (b == null || above(c.compare(b, v), rightIn)));
	}

	private static boolean above(int cmp, boolean orEqual) {
		return cmp > 0 || cmp == 0 && orEqual;
	}

	/** The first record of each distinct value that is not blank. */
	static VBitSet distinct(Fld f, Object selection) throws VException {
		TreeMap<Object, Long> first = new TreeMap<>(order(f));
		for (Object[] r : rows(table(f), selection, List.of(f)))
			if (!blank(r[1]))
				first.putIfAbsent(r[1], (Long) r[0]);
		return bits(f, first.values());
	}

	/**
	 * The records whose value as text matches the parts (literal text, ANY, ONE) in turn. LIKE ignores
	 * case where no collation is set, as SQL's LIKE does.
	 */
	static VBitSet text(Fld f, Object selection, boolean like, Object... parts) throws VException {
		List<Object> p = Arrays.asList(parts);
		if (p.contains(null))
			throw Err.of(Err.kBadArgument, "No text given to search for");
		Comparator<String> eq = like && collator(f) == null ? String.CASE_INSENSITIVE_ORDER : strings(f);
		return bits(f, find(f, selection, v -> v != null && matches(text(f, v), 0, p, 0, eq)));
	}

	private static String text(Fld f, Object v) {
		return v instanceof String ? (String) v : f.format(v);
	}

	private static boolean matches(String s, int i, List<Object> p, int k, Comparator<String> eq) {
		if (k == p.size())
			return i == s.length();
		Object part = p.get(k);
		if (part == ONE)
			return i < s.length() && matches(s, i + 1, p, k + 1, eq);
		if (part != ANY && (eq == String.CASE_INSENSITIVE_ORDER || eq == Comparator.<String>naturalOrder()))
			return s.regionMatches(eq == String.CASE_INSENSITIVE_ORDER, i, (String) part, 0, ((String) part).length())
					&& matches(s, i + ((String) part).length(), p, k + 1, eq);
		int end = part == ANY ? s.length() : Math.min(s.length(), i + 2 * ((String) part).length() + 2);
		for (int j = i; j <= end; j++)
			if ((part == ANY || eq.compare(s.substring(i, j), (String) part) == 0) && matches(s, j, p, k + 1, eq))
				return true;
		return false;
	}

	/** A LIKE pattern's parts: % and _ unless they follow the escape character. */
	static Object[] like(String pattern, String escape) throws VException {
		if (pattern == null || escape != null && escape.length() > 1)
			throw Err.of(Err.kBadArgument, pattern == null ? "No LIKE pattern given" : "The escape must be one character");
		List<Object> out = new ArrayList<>();
		StringBuilder lit = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (escape != null && !escape.isEmpty() && c == escape.charAt(0) && i + 1 < pattern.length())
				lit.append(pattern.charAt(++i));
			else if (c != '%' && c != '_')
				lit.append(c);
			else {
				if (lit.length() > 0)
					out.add(lit.toString());
				lit.setLength(0);
				out.add(c == '%' ? ANY : ONE);
			}
		}
		if (lit.length() > 0)
			out.add(lit.toString());
		return out.toArray();
	}

	/** The records whose value as text holds a match of the expression (case ignored where the collation ignores it). */
	static VBitSet regex(Fld f, Object selection, String re) throws VException {
		Pattern p;
		try {
			Collator c = collator(f);
			p = Pattern.compile(re, c != null && c.getStrength() < Collator.TERTIARY ? Pattern.CASE_INSENSITIVE
					| Pattern.UNICODE_CASE : 0);
		} catch (RuntimeException e) {
			throw Err.of(Err.kBadArgument, "Bad regular expression '" + re + "': " + e.getMessage());
		}
		return bits(f, find(f, selection, v -> v != null && p.matcher(text(f, v)).find()));
	}

	/** The order of the field's values: numbers, dates and times by value, strings by the collation. */
	@SuppressWarnings("unchecked")
	static Comparator<Object> order(Fld f) throws VException {
		Comparator<String> s = f.type == Fld.kEnum ? Comparator.comparingInt(Types.of(f).idents()::indexOf) : strings(f);
		return (a, b) -> a instanceof String ? s.compare((String) a, (String) b)
				: a instanceof byte[] ? Arrays.compareUnsigned((byte[]) a, (byte[]) b)
				: f.type == Fld.kULLong ? Long.compareUnsigned((Long) a, (Long) b) : ((Comparable<Object>) a).compareTo(b);
	}

	/** Strings by the field's collation where one is set (kCaseFirst kUpperFirst: case swapped), else by char. */
	static Comparator<String> strings(Fld f) throws VException {
		Collator c = collator(f);
		if (c == null)
			return Comparator.naturalOrder();
		if (attr(f, kCaseFirst) != kUpperFirst)
			return c::compare;
		return (a, b) -> c.compare(swapCase(a), swapCase(b));
	}

	private static String swapCase(String s) {
		StringBuilder b = new StringBuilder(s.length());
		for (char ch : s.toCharArray())
			b.append(Character.isUpperCase(ch) ? Character.toLowerCase(ch) : Character.toUpperCase(ch));
		return b.toString();
	}

	private static int attr(Fld f, int attribute) {
		return Integer.parseInt(f.inherited("Collation." + attribute, "-1"));
	}

	/** The collator of the field's locale, strength and normalization; null where no collation attribute is set. */
	static Collator collator(Fld f) {
		boolean set = false;
		for (int a = 0; a < 8; a++)
			set |= attr(f, a) != -1;
		if (!set)
			return null;
		String loc = f.inherited("LocaleName", "");
		Collator c = Collator.getInstance(loc.isEmpty() ? Locale.ROOT : Locale.forLanguageTag(loc.replace('_', '-')));
		int s = attr(f, kStrength);
		c.setStrength(s == 0 ? Collator.PRIMARY
				: s == 1 ? Collator.SECONDARY : s == 15 ? Collator.IDENTICAL : Collator.TERTIARY);
		if (attr(f, kNormalizationMode) == kON)
			c.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
		return c;
	}

	/** The records (of the set, else of the table) by the keys in turn (VField: Boolean, true ascending), then RecID. */
	static VArraySet sort(Tbl t, Object set, Map<?, ?> keys) throws VException {
		if (keys == null)
			throw Err.of(Err.kBadArgument, "No sort keys given");
		List<Fld> fs = new ArrayList<>();
		Comparator<Object[]> by = (x, y) -> 0;
		for (Map.Entry<?, ?> e : keys.entrySet()) {
			if (!(e.getKey() instanceof VField))
				throw Err.of(Err.kBadArgument, "A sort key is not a field");
			Fld f = Handles.of(e.getKey(), Fld.class);
			if (f.table != t)
				throw Err.of(Err.kNotFound, "Field " + f.name + " is not a field of table " + t.name);
			int i = fs.size() + 1;
			fs.add(f);
			Comparator<Object[]> k = Comparator.comparing(r -> r[i], Comparator.nullsFirst(order(f)));
			by = by.thenComparing(Boolean.FALSE.equals(e.getValue()) ? k.reversed() : k);
		}
		List<Object[]> rows = rows(t, set, fs);
		rows.sort(by);
		List<Long> ids = new ArrayList<>();
		for (Object[] r : rows)
			ids.add((Long) r[0]);
		return Handles.make(VArraySet.class, RecSet.array(ids));
	}
}
