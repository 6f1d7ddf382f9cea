/*
 * Wraps a native time field. Constructors create it with a name, flag value and method string and
 * keep the returned long in m_pImp. Every accessor passes that long to its own native call.
 * Components can be read or written one at a time, three at once through Set(), or as a whole
 * through java.sql.Time.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.VField;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.utils.VException;

import java.sql.Time;

/** Time class implementation.
 */
public class VTime extends VField
{
	public VTime(String inName) throws VException
	{
		m_pImp = newVTimeImp(inName, EVFlag.fNone.value(), "");
	}

	public VTime(String inName, EVFlag inFlags) throws VException
	{
		m_pImp = newVTimeImp(inName, inFlags.value(), "");
	}

	public VTime(String inName, EVFlag inFlags, String inMethod) throws VException
	{
		m_pImp = newVTimeImp(inName, inFlags.value(), inMethod);
	}

	public long Hour() throws VException
	{
		return GetHourImp(m_pImp);
	}

	/**
	 * Each component setter forwards its long unchanged with no range check in Java, so an hour of
	 * 25, for example, reaches native code as is.
	 */
	public void Hour(long inHour) throws VException
	{
		SetHourImp(m_pImp, inHour);
	}

	public long Minute() throws VException
	{
		return GetMinuteImp(m_pImp);
	}

	public void Minute(long inMinute) throws VException
	{
		SetMinuteImp(m_pImp, inMinute);
	}

	public long Second() throws VException
	{
		return GetSecondImp(m_pImp);
	}

	public void Second(long inSecond) throws VException
	{
		SetSecondImp(m_pImp, inSecond);
	}

	public long Millisecond() throws VException
	{
		return GetMillisecondImp(m_pImp);
	}

	public void Millisecond(long inMillisecond) throws VException
	{
		SetMillisecondImp(m_pImp, inMillisecond);
	}

	/**
	 * Takes hour, minute and second only; SetImp receives no millisecond argument.
	 */
	public void Set(long inHour, long inMinute, long inSecond) throws VException
	{
		SetImp(m_pImp, inHour, inMinute, inSecond);
	}

	/**
	 * Hands the whole java.sql.Time object to native code in one call instead of splitting it into
	 * components in Java.
	 */
	public void SetTime(Time inTime) throws VException
	{
		SetTimeImp(m_pImp, inTime);
	}

	/**
	 * The Time object is built by native code; nothing is computed on the Java side.
	 */
	public Time GetTime() throws VException
	{
		return GetTimeImp(m_pImp);
	}

	private native long newVTimeImp(String inName, long inFlags, String inMethod) throws VException;
	private native long GetHourImp(long pThis) throws VException;
	private native void SetHourImp(long pThis, long inHour) throws VException;
	private native long GetMinuteImp(long pThis) throws VException;
	private native void SetMinuteImp(long pThis, long inMinute) throws VException;
	private native long GetSecondImp(long pThis) throws VException;
	private native void SetSecondImp(long pThis, long inSecond) throws VException;
	private native long GetMillisecondImp(long pThis) throws VException;
	private native void SetMillisecondImp(long pThis, long inMillisecond) throws VException;
	private native void SetImp(long pThis, long inHour, long inMinute, long inSecond) throws VException;
	private native void SetTimeImp(long pThis, Time inTime) throws VException;
	private native Time GetTimeImp(long pThis) throws VException;
}
