package stub;

import com.midavex.vjava.utils.VException;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the engine's field: its definition (kept in vsys_fields, its other attributes in
 * vsys_props as "f<id>.<name>") and the one value conversion per field type. A field of a table
 * reads and writes the table's current record; a field made by its own constructor holds a value.
 */
final class Fld {
	static final int kEnum = 1, kBoolean = 2, kByte = 3, kShort = 4, kUShort = 5, kMedium = 6, kUMedium = 7,
			kLong = 8, kULong = 9, kLLong = 10, kULLong = 11, kFloat = 12, kDouble = 13, kDate = 16, kTime = 17,
			kDateTime = 18, kString = 19, kVarChar = 20, kFixedBinary = 21, kVarBinary = 22, kBLOB = 23,
			kText = 24, kPicture = 25, kObjectPtr = 30;
	static final int fNullable = 1, fIndexed = 2, fUnique = 4, fIndexByWords = 8, fCompressed = 16, fMethod = 32, fIdentity = 64;
	/** Type names by EVFieldType code, as TypeString gives them and as the column is declared. */
	static final String[] TYPES = { "Empty", "Enum", "Boolean", "Byte", "Short", "UShort", "Medium", "UMedium",
			"Long", "ULong", "LLong", "ULLong", "Float", "Double", "LDouble", "Decimal", "Date", "Time", "DateTime",
			"String", "VarChar", "FixedBinary", "VarBinary", "BLOB", "Text", "Picture", "Sound", "Movie", "RecID",
			"OID", "ObjectPtr", "ObjectsPtr", "TimeStamp" };
	private static final long[][] RANGES = { { kByte, 0, 255 }, { kShort, Short.MIN_VALUE, Short.MAX_VALUE },
			{ kUShort, 0, 65535 }, { kMedium, -8388608, 8388607 }, { kUMedium, 0, 16777215 },
			{ kLong, Integer.MIN_VALUE, Integer.MAX_VALUE }, { kULong, 0, 4294967295L } };
	private static final int[] SIZES = { 0, 2, 1, 1, 2, 2, 3, 3, 4, 4, 8, 8, 4, 8, 16, 16, 4, 4, 8 };
	private static final DateTimeFormatter ISO_TIME = DateTimeFormatter.ofPattern("HH:mm:ss.SSS");
	private static final DateTimeFormatter ISO_DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

	Tbl table;
	long id;
	String name;
	int type;
	int flags;
	String method = "";
	long maxLength;
	long precision;
	long scale;
	Object defaultValue;
	/** The value of a field that belongs to no table. */
	Object own;
	/** The row this field reads and writes instead of its table's current record (a cursor's), or null. */
	Row row;
	private final Map<String, String> attrs = new HashMap<>();

	Fld(String name, int type, int flags, String method) {
		this.name = name;
		this.type = type;
		this.flags = flags;
		this.method = method == null ? "" : method;
	}

	boolean is(int flag) {
		return (flags & flag) != 0;
	}

	boolean isMethod() {
		return !method.isEmpty();
	}

	/** The column's declared type: the type's name, with the SQLite affinity it needs. */
	String declaredType() {
		switch (category()) {
		case 'S':
			return type == kText ? "TEXT" : type == kVarChar ? "VARCHAR(" + maxLength + ")" : "CHAR(" + maxLength + ")";
		case 'R':
			return type == kFloat ? "FLOAT" : "DOUBLE";
		case 'B':
			return TYPES[type].toUpperCase() + (type == kBLOB ? "" : " BLOB");
		default:
			return TYPES[type].toUpperCase();
		}
	}

	/** Z boolean, I integer, R real, D date, T time, M date and time, S string, B bytes. */
	char category() {
		switch (type) {
		case kBoolean:
			return 'Z';
		case kFloat:
		case kDouble:
		case 14: // LDouble
		case 15: // Decimal
			return 'R';
		case kDate:
			return 'D';
		case kTime:
			return 'T';
		case kDateTime:
		case 32: // TimeStamp
			return 'M';
		case kString:
		case kVarChar:
		case kText:
		case kEnum:
			return 'S';
		case kFixedBinary:
		case kVarBinary:
		case kBLOB:
		case kPicture:
			return 'B';
		default:
			return 'I';
		}
	}

	/** An attribute kept in the database (or here, for a field of no table). */
	String attr(String key, String otherwise) {
		String v = table == null ? attrs.get(key) : table.db.prop("f" + id + "." + key);
		return v == null ? otherwise : v;
	}

	/** An attribute of the field, else of its table, else of its database. */
	String inherited(String key, String otherwise) {
		return attr(key, table == null ? otherwise : table.inherited(key, otherwise));
	}

	void attr(String key, Object value) throws VException {
		if (table == null)
			attrs.put(key, String.valueOf(value));
		else
			table.db.prop("f" + id + "." + key, value);
	}

	/** The current value: of its row, of the table's current record, or the field's own. */
	Object get() throws VException {
		return row != null ? row.value(this) : table == null ? own : table.value(this);
	}

	void set(Object value) throws VException {
		if (isMethod())
			throw Err.of(Err.kReadOnly, "Field " + name + " is computed by its method");
		if (row != null)
			row.value(this, coerce(value));
		else if (table == null)
			own = coerce(value);
		else
			table.value(this, coerce(value));
	}

	/** The value of the type's own kind for any value given: the one conversion of each type. */
	Object coerce(Object v) throws VException {
		if (v == null)
			return null;
		try {
			switch (category()) {
			case 'Z':
				return v instanceof Boolean ? v : v instanceof Number ? ((Number) v).doubleValue() != 0 : parseBool(v.toString());
			case 'I':
				return range(v instanceof Byte && type == kByte ? (Byte) v & 0xFF : v instanceof Number ? ((Number) v).longValue()
						: v instanceof Boolean ? ((Boolean) v ? 1L : 0L) : Long.parseLong(v.toString().trim()));
			case 'R':
				return real(v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(v.toString().trim()));
			case 'D':
				return v instanceof LocalDate ? v : dateTime(v, true).toLocalDate();
			case 'T':
				return v instanceof LocalTime ? v : v instanceof java.sql.Time ? time((java.sql.Time) v)
						: dateTime(v, false).toLocalTime();
			case 'M':
				return dateTime(v, true);
			case 'S':
				String s = v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : v.toString();
				if (type == kEnum)
					return Types.of(this).ident(s);
				return maxLength > 0 && type != kText && s.length() > maxLength ? s.substring(0, (int) maxLength) : s;
			default:
				byte[] b = v instanceof byte[] ? (byte[]) v : v.toString().getBytes(StandardCharsets.UTF_8);
				if ((type == kFixedBinary || type == kVarBinary) && b.length > maxLength)
					throw Err.of(Err.kBadArgument, b.length + " bytes exceed the MaxLength " + maxLength + " of " + name);
				return b;
			}
		} catch (RuntimeException e) {
			throw Err.of(Err.kBadArgument, "Value '" + v + "' does not fit field " + name + " of type " + TYPES[type]);
		}
	}

	private Object range(long x) throws VException {
		for (long[] r : RANGES)
			if (r[0] == type && (x < r[1] || x > r[2]))
				throw Err.of(Err.kBadArgument, x + " is out of the range of " + TYPES[type] + " field " + name);
		return x;
	}

	private Object real(double d) {
		if (type == kFloat)
			d = (float) d;
		return scale > 0 ? BigDecimal.valueOf(d).setScale((int) scale, RoundingMode.HALF_UP).doubleValue() : d;
	}

	private static Boolean parseBool(String s) {
		s = s.trim();
		if (s.equals("1") || s.equals("-1") || s.equalsIgnoreCase("true"))
			return true;
		if (s.isEmpty() || s.equals("0") || s.equalsIgnoreCase("false"))
			return false;
		throw new IllegalArgumentException(s);
	}

	/** A java.sql.Time as a LocalTime, with its milliseconds. */
	static LocalTime time(java.sql.Time t) {
		return t.toLocalTime().plusNanos(Math.floorMod(t.getTime(), 1000L) * 1000000);
	}

	/** A date, time or both, from a Java date or from the stored ISO text. */
	private static LocalDateTime dateTime(Object v, boolean hasDate) {
		if (v instanceof LocalDateTime)
			return (LocalDateTime) v;
		if (v instanceof LocalDate)
			return ((LocalDate) v).atStartOfDay();
		if (v instanceof LocalTime)
			return ((LocalTime) v).atDate(LocalDate.of(1970, 1, 1));
		if (v instanceof java.sql.Date)
			return ((java.sql.Date) v).toLocalDate().atStartOfDay();
		if (v instanceof java.util.Date)
			return LocalDateTime.ofInstant(((java.util.Date) v).toInstant(), ZoneId.systemDefault());
		String s = v.toString().trim();
		if (!hasDate || !s.contains("-"))
			return LocalTime.parse(s).atDate(LocalDate.of(1970, 1, 1));
		return s.length() <= 10 ? LocalDate.parse(s).atStartOfDay() : LocalDateTime.parse(s.replace(' ', 'T'));
	}

	/** A value as SQLite stores it, back in the type's own kind: deciphered and inflated where it is so stored. */
	Object fromStore(Object raw) throws VException {
		return coerce(VBLOBImp.unpack(this, Cipher.in(this, raw)));
	}

	/** The field's value in a stored row (its columns named in cols), as fromStore gives it; a method over encrypted fields is computed again. */
	Object fromStore(Object[] row, List<String> cols) throws VException {
		return coerce(VBLOBImp.unpack(this, Cipher.in(this, row, cols)));
	}

	/** A value of the type's own kind as SQLite stores it: packed and ciphered where the field says so. */
	Object toStore(Object v) throws VException {
		return Cipher.out(this, toSql(VBLOBImp.pack(this, v)));
	}

	/** The value a field that is not nullable takes when blank. */
	Object zero() throws VException {
		switch (category()) {
		case 'Z':
			return false;
		case 'R':
			return coerce(0.0);
		case 'D':
		case 'M':
			return coerce("1970-01-01");
		case 'T':
			return LocalTime.MIDNIGHT;
		case 'S':
			return type == kEnum ? Types.zero(this) : "";
		case 'B':
			return new byte[0];
		default:
			return 0L;
		}
	}

	/** The value as SQLite stores it. */
	static Object toSql(Object v) {
		if (v instanceof Double && ((Double) v).isNaN())
			return "NaN";
		if (v instanceof Boolean)
			return (Boolean) v ? 1 : 0;
		if (v instanceof LocalTime)
			return ((LocalTime) v).format(ISO_TIME);
		if (v instanceof LocalDateTime)
			return ((LocalDateTime) v).format(ISO_DATETIME);
		if (v instanceof LocalDate)
			return v.toString();
		return v;
	}

	/** The value as Value() gives it to the caller. */
	Object toJava(Object v) {
		if (v instanceof LocalDate)
			return java.sql.Date.valueOf((LocalDate) v);
		if (v instanceof LocalTime)
			return new java.sql.Time(java.sql.Time.valueOf((LocalTime) v).getTime() + ((LocalTime) v).getNano() / 1000000);
		if (v instanceof LocalDateTime)
			return java.sql.Timestamp.valueOf((LocalDateTime) v);
		if (v instanceof Double && type == kFloat)
			return ((Double) v).floatValue();
		return v;
	}

	/** GetString: the value as text; dates and times in the database's format. */
	String format(Object v) {
		if (v == null)
			return "";
		switch (category()) {
		case 'Z':
			return (Boolean) v ? "1" : "0";
		case 'I':
			return type == kULLong ? Long.toUnsignedString((Long) v) : v.toString();
		case 'R':
			if (((Double) v).isNaN() || ((Double) v).isInfinite())
				return v.toString();
			BigDecimal d = type == kFloat ? new BigDecimal(Float.toString(((Double) v).floatValue())) : BigDecimal.valueOf((Double) v);
			return (scale > 0 ? d.setScale((int) scale, RoundingMode.HALF_UP) : d.stripTrailingZeros()).toPlainString();
		case 'D':
			return DateFormat.of(this).date((LocalDate) v);
		case 'T':
			return DateFormat.of(this).time((LocalTime) v);
		case 'M':
			DateFormat f = DateFormat.of(this);
			return f.date(((LocalDateTime) v).toLocalDate()) + " " + f.time(((LocalDateTime) v).toLocalTime());
		case 'S':
			return (String) v;
		default:
			return type == kPicture ? "<picture data>" : "";
		}
	}

	/** SetString: text in the form GetString gives; "-2" leaves a boolean unchanged. */
	void parse(String s) throws VException {
		char c = category();
		if (c == 'Z' && s.trim().equals("-2"))
			return;
		if (c == 'B' && (s.isEmpty() || s.equals("<picture data>")))
			return;
		try {
			DateFormat f = DateFormat.of(this);
			if (c == 'D')
				set(f.parseDate(s));
			else if (c == 'T')
				set(f.parseTime(s));
			else if (c == 'M') {
				int sp = s.trim().indexOf(' ');
				set(sp < 0 ? f.parseDate(s).atStartOfDay()
						: f.parseDate(s.trim().substring(0, sp)).atTime(f.parseTime(s.trim().substring(sp + 1))));
			} else if (c == 'I' && type == kULLong)
				set(Long.parseUnsignedLong(s.trim()));
			else
				set(s);
		} catch (RuntimeException e) {
			throw Err.of(Err.kBadArgument, "'" + s + "' is not a " + TYPES[type] + " value");
		}
	}

	/** Size of the current value in bytes. */
	long size(Object v) {
		if (v == null)
			return 0;
		if (v instanceof String)
			return ((String) v).getBytes(StandardCharsets.UTF_8).length;
		if (v instanceof byte[])
			return ((byte[]) v).length;
		return type < SIZES.length ? SIZES[type] : 8;
	}
}
