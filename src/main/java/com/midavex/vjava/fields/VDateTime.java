/*
 * Wraps a native date-time field held through the handle in m_pImp, created from a name, flag bits
 * and a method string. Each component, from year down to millisecond, has a getter and a setter
 * that forward to a native call. SetDate and SetTime pass the date part or the time part in one
 * call, and SetDateTime and GetDateTime exchange the whole value as a java.util.Date. The class
 * keeps no fields of its own, so every read goes back to the native object.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.VField;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.utils.VException;

import java.util.Date;

public class VDateTime extends VField {
	public VDateTime(String inName) throws VException {
		// Omitted flags become EVFlag.fNone and an omitted method an empty string, matching the
		// other field wrappers.
		m_pImp = newVDateTimeImp(inName, EVFlag.fNone.value(), "");
	}

	public VDateTime(String inName, EVFlag inFlags) throws VException {
		m_pImp = newVDateTimeImp(inName, inFlags.value(), "");
	}

	public VDateTime(String inName, EVFlag inFlags, String inMethod)
			throws VException {
		m_pImp = newVDateTimeImp(inName, inFlags.value(), inMethod);
	}

	/**
	 * Component accessors come in getter and setter pairs that differ only by argument, each
	 * passing the long straight through with no range check on the Java side.
	 */
	public long Day() throws VException {
		return GetDayImp(m_pImp);
	}

	public void Day(long inValue) throws VException {
		SetDayImp(m_pImp, inValue);
	}

	public long Hour() throws VException {
		return GetHourImp(m_pImp);
	}

	public void Hour(long inValue) throws VException {
		SetHourImp(m_pImp, inValue);
	}

	public long Month() throws VException {
		return GetMonthImp(m_pImp);
	}

	public void Month(long inValue) throws VException {
		SetMonthImp(m_pImp, inValue);
	}

	public long Second() throws VException {
		return GetSecondImp(m_pImp);
	}

	public void Second(long inValue) throws VException {
		SetSecondImp(m_pImp, inValue);
	}

	public long Year() throws VException {
		return GetYearImp(m_pImp);
	}

	public void Year(long inValue) throws VException {
		SetYearImp(m_pImp, inValue);
	}

	public long Minute() throws VException {
		return GetMinuteImp(m_pImp);
	}

	public void Minute(long inValue) throws VException {
		SetMinuteImp(m_pImp, inValue);
	}

	public long Millisecond() throws VException {
		return GetMillisecondImp(m_pImp);
	}

	public void Millisecond(long inValue) throws VException {
		SetMillisecondImp(m_pImp, inValue);
	}

	/**
	 * Passes year, month and day in a single native call; the hour-to-millisecond parts have their
	 * own call in SetTime.
	 */
	public void SetDate(long inYear, long inMonth, long inDay)
			throws VException {
		SetDateImp(m_pImp, inYear, inMonth, inDay);
	}

	/**
	 * Takes four parts in order, so setting 13:05:30.250 passes 13, 5, 30 and 250.
	 */
	public void SetTime(long inHour, long inMinute, long inSecond,
			long inMillisecond) throws VException {
		SetTimeImp(m_pImp, inHour, inMinute, inSecond, inMillisecond);
	}

	public void SetDateTime(Date inDate) throws VException {
		SetDateTimeImp(m_pImp, inDate);
	}

	public Date GetDateTime() throws VException {
		return GetDateTimeImp(m_pImp);
	}

	private native long newVDateTimeImp(String inName, long inFlags,
			String inMethod) throws VException;

	private native long GetDayImp(long imp) throws VException;

	private native void SetDayImp(long imp, long inValue) throws VException;

	private native long GetHourImp(long imp) throws VException;

	private native void SetHourImp(long imp, long inValue) throws VException;

	private native long GetMonthImp(long imp) throws VException;

	private native void SetMonthImp(long imp, long inValue) throws VException;

	private native long GetMinuteImp(long imp) throws VException;

	private native void SetMinuteImp(long imp, long inValue) throws VException;

	private native long GetSecondImp(long imp) throws VException;

	private native void SetSecondImp(long imp, long inValue) throws VException;

	private native long GetYearImp(long imp) throws VException;

	private native void SetYearImp(long imp, long inValue) throws VException;

	private native long GetMillisecondImp(long imp) throws VException;

	private native void SetMillisecondImp(long imp, long inValue)
			throws VException;

	private native void SetDateImp(long imp, long inYear, long inMonth,
			long inDay) throws VException;

	private native void SetTimeImp(long imp, long inHour, long inMinute,
			long inSecond, long inMillisecond) throws VException;

	private native void SetDateTimeImp(long imp, Date inDate)
			throws VException;

	private native Date GetDateTimeImp(long imp) throws VException;
}

// ** VDateTime
