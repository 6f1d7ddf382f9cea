package stub;

import com.midavex.vjava.fields.VDateTime;
import com.midavex.vjava.utils.VException;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoField;
import java.time.temporal.Temporal;
import java.util.Date;

/** Stand-in for the engine's natives of com.midavex.vjava.fields.VDateTime, and the date and time parts of every such field. */
public final class VDateTimeImp {
	private VDateTimeImp() {
	}

	/** One part (year, month, ..., millisecond) of a date, time or date-time value; 0 where null. */
	static long part(long imp, ChronoField part) throws VException {
		Object v = VFieldImp.get(imp);
		return v == null ? 0 : ((Temporal) v).getLong(part);
	}

	static void part(long imp, ChronoField part, long value) throws VException {
		Fld f = VFieldImp.f(imp);
		Object v = f.get() == null ? f.zero() : f.get();
		try {
			f.set(((Temporal) v).with(part, value));
		} catch (DateTimeException e) {
			throw Err.of(Err.kBadArgument, e.getMessage());
		}
	}

	/** Sets the value from its parts, as java.time checks them. */
	static void set(long imp, long y, long mo, long d, long h, long mi, long s, long ms) throws VException {
		try {
			LocalDate date = LocalDate.of((int) y, (int) mo, (int) d);
			LocalTime time = LocalTime.of((int) h, (int) mi, (int) s, (int) ms * 1000000);
			VFieldImp.set(imp, LocalDateTime.of(date, time));
		} catch (DateTimeException e) {
			throw Err.of(Err.kBadArgument, e.getMessage());
		}
	}

	static Date toDate(LocalDateTime v) {
		return v == null ? null : Date.from(v.atZone(ZoneId.systemDefault()).toInstant());
	}

	public static long newVDateTimeImp(VDateTime self, String inName, long inFlags, String inMethod) throws VException {
		return VFieldImp.make(inName, Fld.kDateTime, inFlags, inMethod, 0);
	}

	public static long GetDayImp(VDateTime self, long imp) throws VException {
		return part(imp, ChronoField.DAY_OF_MONTH);
	}

	public static void SetDayImp(VDateTime self, long imp, long inValue) throws VException {
		part(imp, ChronoField.DAY_OF_MONTH, inValue);
	}

	public static long GetHourImp(VDateTime self, long imp) throws VException {
		return part(imp, ChronoField.HOUR_OF_DAY);
	}

	public static void SetHourImp(VDateTime self, long imp, long inValue) throws VException {
		part(imp, ChronoField.HOUR_OF_DAY, inValue);
	}

	public static long GetMonthImp(VDateTime self, long imp) throws VException {
		return part(imp, ChronoField.MONTH_OF_YEAR);
	}

	public static void SetMonthImp(VDateTime self, long imp, long inValue) throws VException {
		part(imp, ChronoField.MONTH_OF_YEAR, inValue);
	}

	public static long GetMinuteImp(VDateTime self, long imp) throws VException {
		return part(imp, ChronoField.MINUTE_OF_HOUR);
	}

	public static void SetMinuteImp(VDateTime self, long imp, long inValue) throws VException {
		part(imp, ChronoField.MINUTE_OF_HOUR, inValue);
	}

	public static long GetSecondImp(VDateTime self, long imp) throws VException {
		return part(imp, ChronoField.SECOND_OF_MINUTE);
	}

	public static void SetSecondImp(VDateTime self, long imp, long inValue) throws VException {
		part(imp, ChronoField.SECOND_OF_MINUTE, inValue);
	}

	public static long GetYearImp(VDateTime self, long imp) throws VException {
		return part(imp, ChronoField.YEAR);
	}

	public static void SetYearImp(VDateTime self, long imp, long inValue) throws VException {
		part(imp, ChronoField.YEAR, inValue);
	}

	public static long GetMillisecondImp(VDateTime self, long imp) throws VException {
		return part(imp, ChronoField.MILLI_OF_SECOND);
	}

	public static void SetMillisecondImp(VDateTime self, long imp, long inValue) throws VException {
		part(imp, ChronoField.MILLI_OF_SECOND, inValue);
	}

	public static void SetDateImp(VDateTime self, long imp, long inYear, long inMonth, long inDay) throws VException {
		set(imp, inYear, inMonth, inDay, GetHourImp(self, imp), GetMinuteImp(self, imp), GetSecondImp(self, imp),
				GetMillisecondImp(self, imp));
	}

	public static void SetTimeImp(VDateTime self, long imp, long inHour, long inMinute, long inSecond,
			long inMillisecond) throws VException {
		Object v = VFieldImp.get(imp);
		LocalDate d = v == null ? LocalDate.of(1970, 1, 1) : ((LocalDateTime) v).toLocalDate();
		set(imp, d.getYear(), d.getMonthValue(), d.getDayOfMonth(), inHour, inMinute, inSecond, inMillisecond);
	}

	public static void SetDateTimeImp(VDateTime self, long imp, Date inDate) throws VException {
		VFieldImp.set(imp, inDate);
	}

	public static Date GetDateTimeImp(VDateTime self, long imp) throws VException {
		return toDate((LocalDateTime) VFieldImp.get(imp));
	}
}
