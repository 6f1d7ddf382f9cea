/*
 * Wraps a native date field whose handle, created from a name, flag bits and a method string, is
 * kept in m_pImp. Year, month and day can be read or written one at a time, all three together
 * through Set, or exchanged as a java.util.Date through SetDate and GetDate. Each call is a direct
 * pass to a private native method with the handle.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.VField;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.utils.VException;

import java.util.Date;

public class VDate extends VField {
	public VDate(String inName) throws VException {
		// Omitted flags become EVFlag.fNone and an omitted method becomes an empty string.
		m_pImp = newVDateImp(inName, EVFlag.fNone.value(), "");
	}

	public VDate(String inName, EVFlag inFlags) throws VException {
		m_pImp = newVDateImp(inName, inFlags.value(), "");
	}

	public VDate(String inName, EVFlag inFlags, String inMethod)
			throws VException {
		m_pImp = newVDateImp(inName, inFlags.value(), inMethod);
	}

	public long Year() throws VException {
		return GetYearImp(m_pImp);
	}

	public void Year(long inYear) throws VException {
		SetYearImp(m_pImp, inYear);
	}

	public long Month() throws VException {
		return GetMonthImp(m_pImp);
	}

	public void Month(long inMonth) throws VException {
		SetMonthImp(m_pImp, inMonth);
	}

	public long Day() throws VException {
		return GetDayImp(m_pImp);
	}

	public void Day(long inDay) throws VException {
		SetDayImp(m_pImp, inDay);
	}

	/**
	 * Sets all three parts in one native call rather than through separate Year, Month and Day
	 * calls.
	 */
	public void Set(long inYear, long inMonth, long inDay) throws VException {
		SetImp(m_pImp, inYear, inMonth, inDay);
	}

	public void SetDate(Date inDate) throws VException {
		SetDateImp(m_pImp, inDate);
	}

	/**
	 * Returns whatever Date object the native side builds from the stored value.
	 */
	public Date GetDate() throws VException {
		return GetDateImp(m_pImp);
	}

	private native long newVDateImp(String inName, long inFlags, String inMethod)
			throws VException;

	private native long GetYearImp(long imp) throws VException;

	private native void SetYearImp(long imp, long inYear) throws VException;

	private native long GetMonthImp(long imp) throws VException;

	private native void SetMonthImp(long imp, long inMonth) throws VException;

	private native long GetDayImp(long imp) throws VException;

	private native void SetDayImp(long imp, long inDay) throws VException;

	private native void SetImp(long imp, long inYear, long inMonth, long inDay)
			throws VException;

	private native void SetDateImp(long imp, Date inDate) throws VException;

	private native Date GetDateImp(long imp) throws VException;
}

// ** VDate
