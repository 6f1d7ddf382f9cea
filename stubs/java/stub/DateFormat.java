package stub;

import com.midavex.vjava.enums.EVDateFormat;

import java.time.LocalDate;
import java.time.LocalTime;

/**
 * Stand-in for the engine's date and time text forms: the order of DateFormat (EVDateFormat codes
 * kMDY..kYDM), DateSep, TimeSep and CenturyBound of the field's database.
 */
final class DateFormat {
	private static final String[] ORDERS = { "MDY", "DMY", "YMD", "MYD", "DYM", "YDM" };
	final String order;
	final String dateSep;
	final String timeSep;
	final int centuryBound;

	private DateFormat(Db db) {
		order = ORDERS[db == null ? EVDateFormat.kYMD.value() : (int) db.longProp("DateFormat", EVDateFormat.kYMD.value())];
		dateSep = db == null ? "-" : db.prop("DateSep");
		timeSep = db == null ? ":" : db.prop("TimeSep");
		centuryBound = db == null ? 20 : (int) db.longProp("CenturyBound", 20);
	}

	static DateFormat of(Fld f) {
		return new DateFormat(f.table != null ? f.table.db : f.row instanceof Cur ? ((Cur) f.row).db : null);
	}

	String date(LocalDate d) {
		StringBuilder b = new StringBuilder();
		for (char c : order.toCharArray()) {
			if (b.length() > 0)
				b.append(dateSep);
			b.append(c == 'Y' ? String.format("%04d", d.getYear())
					: String.format("%02d", c == 'M' ? d.getMonthValue() : d.getDayOfMonth()));
		}
		return b.toString();
	}

	String time(LocalTime t) {
		String s = String.format("%02d%s%02d%s%02d", t.getHour(), timeSep, t.getMinute(), timeSep, t.getSecond());
		return t.getNano() == 0 ? s : s + String.format(".%03d", t.getNano() / 1000000);
	}

	/** A date in this order; a year of two digits or fewer takes its century from CenturyBound. */
	LocalDate parseDate(String s) {
		String[] parts = s.trim().split("\\D+");
		int y = 0, m = 0, d = 0;
		for (int i = 0; i < 3; i++) {
			int v = Integer.parseInt(parts[i]);
			char c = order.charAt(i);
			if (c == 'Y')
				y = parts[i].length() <= 2 ? v + (v < centuryBound ? 2000 : 1900) : v;
			else if (c == 'M')
				m = v;
			else
				d = v;
		}
		return LocalDate.of(y, m, d);
	}

	LocalTime parseTime(String s) {
		String[] parts = s.trim().split("[^0-9]+");
		int ms = parts.length > 3 ? Integer.parseInt((parts[3] + "00").substring(0, 3)) : 0;
		return LocalTime.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
				parts.length > 2 ? Integer.parseInt(parts[2]) : 0, ms * 1000000);
	}
}
