package stub;

import com.midavex.vjava.fields.VDate;
import com.midavex.vjava.utils.VException;

import java.time.LocalDate;
import java.time.temporal.ChronoField;
import java.util.Date;

/** Stand-in for the engine's natives of com.midavex.vjava.fields.VDate. */
public final class VDateImp {
	private VDateImp() {
	}

	public static long newVDateImp(VDate self, String inName, long inFlags, String inMethod) throws VException {
		return VFieldImp.make(inName, Fld.kDate, inFlags, inMethod, 0);
	}

	public static long GetYearImp(VDate self, long imp) throws VException {
		return VDateTimeImp.part(imp, ChronoField.YEAR);
	}

	public static void SetYearImp(VDate self, long imp, long inYear) throws VException {
		VDateTimeImp.part(imp, ChronoField.YEAR, inYear);
	}

	public static long GetMonthImp(VDate self, long imp) throws VException {
		return VDateTimeImp.part(imp, ChronoField.MONTH_OF_YEAR);
	}

	public static void SetMonthImp(VDate self, long imp, long inMonth) throws VException {
		VDateTimeImp.part(imp, ChronoField.MONTH_OF_YEAR, inMonth);
	}

	public static long GetDayImp(VDate self, long imp) throws VException {
		return VDateTimeImp.part(imp, ChronoField.DAY_OF_MONTH);
	}

	public static void SetDayImp(VDate self, long imp, long inDay) throws VException {
		VDateTimeImp.part(imp, ChronoField.DAY_OF_MONTH, inDay);
	}

	public static void SetImp(VDate self, long imp, long inYear, long inMonth, long inDay) throws VException {
		VDateTimeImp.set(imp, inYear, inMonth, inDay, 0, 0, 0, 0);
	}

	public static void SetDateImp(VDate self, long imp, Date inDate) throws VException {
		VFieldImp.set(imp, inDate);
	}

	public static Date GetDateImp(VDate self, long imp) throws VException {
		LocalDate d = (LocalDate) VFieldImp.get(imp);
		return VDateTimeImp.toDate(d == null ? null : d.atStartOfDay());
	}
}
