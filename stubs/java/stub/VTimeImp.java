package stub;

import com.midavex.vjava.fields.VTime;
import com.midavex.vjava.utils.VException;

import java.sql.Time;
import java.time.LocalTime;
import java.time.temporal.ChronoField;

/** Stand-in for the engine's natives of com.midavex.vjava.fields.VTime. */
public final class VTimeImp {
	private VTimeImp() {
	}

	public static long newVTimeImp(VTime self, String inName, long inFlags, String inMethod) throws VException {
		return VFieldImp.make(inName, Fld.kTime, inFlags, inMethod, 0);
	}

	public static long GetHourImp(VTime self, long pThis) throws VException {
		return VDateTimeImp.part(pThis, ChronoField.HOUR_OF_DAY);
	}

	public static void SetHourImp(VTime self, long pThis, long inHour) throws VException {
		VDateTimeImp.part(pThis, ChronoField.HOUR_OF_DAY, inHour);
	}

	public static long GetMinuteImp(VTime self, long pThis) throws VException {
		return VDateTimeImp.part(pThis, ChronoField.MINUTE_OF_HOUR);
	}

	public static void SetMinuteImp(VTime self, long pThis, long inMinute) throws VException {
		VDateTimeImp.part(pThis, ChronoField.MINUTE_OF_HOUR, inMinute);
	}

	public static long GetSecondImp(VTime self, long pThis) throws VException {
		return VDateTimeImp.part(pThis, ChronoField.SECOND_OF_MINUTE);
	}

	public static void SetSecondImp(VTime self, long pThis, long inSecond) throws VException {
		VDateTimeImp.part(pThis, ChronoField.SECOND_OF_MINUTE, inSecond);
	}

	public static long GetMillisecondImp(VTime self, long pThis) throws VException {
		return VDateTimeImp.part(pThis, ChronoField.MILLI_OF_SECOND);
	}

	public static void SetMillisecondImp(VTime self, long pThis, long inMillisecond) throws VException {
		VDateTimeImp.part(pThis, ChronoField.MILLI_OF_SECOND, inMillisecond);
	}

	public static void SetImp(VTime self, long pThis, long inHour, long inMinute, long inSecond) throws VException {
		VDateTimeImp.set(pThis, 1970, 1, 1, inHour, inMinute, inSecond, 0);
	}

	public static void SetTimeImp(VTime self, long pThis, Time inTime) throws VException {
		VFieldImp.set(pThis, inTime);
	}

	public static Time GetTimeImp(VTime self, long pThis) throws VException {
		LocalTime t = (LocalTime) VFieldImp.get(pThis);
		return t == null ? null : (Time) VFieldImp.f(pThis).toJava(t);
	}
}
