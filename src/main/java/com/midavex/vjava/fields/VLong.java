/*
 * Wraps a native long-valued field. Construction stores a native handle in m_pImp, and LongValue
 * reads or writes the value through it.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.VField;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.utils.VException;

public class VLong extends VField
{
	public VLong(String inName) throws VException
	{
		// Omitted arguments become EVFlag.fNone and an empty method string.
		m_pImp = newVLongImp(inName, EVFlag.fNone.value(), "");
	}

	public VLong(String inName, EVFlag inFlags) throws VException
	{
		m_pImp = newVLongImp(inName, inFlags.value(), "");
	}

	public VLong(String inName, EVFlag inFlags, String inMethod) throws VException
	{
		m_pImp = newVLongImp(inName, inFlags.value(), inMethod);
	}

	/**
	 * Returns the value as a Java long, just as the native getter supplies it.
	 */
	public long LongValue() throws VException
	{
		return GetIntValueImp(m_pImp);
	}

	public void LongValue(long inValue) throws VException
	{
		SetIntValueImp(m_pImp, inValue);
	}

	private native long newVLongImp(String inName, long inFlags, String inMethod) throws VException;
	private native long GetIntValueImp(long imp) throws VException;
	private native void SetIntValueImp(long imp, long inValue) throws VException;
}
