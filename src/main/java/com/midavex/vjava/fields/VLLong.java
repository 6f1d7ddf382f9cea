/*
 * Wraps a native integer field whose value is exchanged as a Java long, using the handle from
 * construction in m_pImp for each native read and write.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.VField;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.utils.VException;

public class VLLong extends VField
{
	public VLLong(String inName) throws VException
	{
		// Defaults to EVFlag.fNone and an empty method string when flags or method are not given.
		m_pImp = newVLLongImp(inName, EVFlag.fNone.value(), "");
	}

	public VLLong(String inName, EVFlag inFlags) throws VException
	{
		m_pImp = newVLLongImp(inName, inFlags.value(), "");
	}

	public VLLong(String inName, EVFlag inFlags, String inMethod) throws VException
	{
		m_pImp = newVLLongImp(inName, inFlags.value(), inMethod);
	}

	public long LLongValue() throws VException
	{
		return GetIntValueImp(m_pImp);
	}

	/**
	 * The value passes to the native setter unchanged.
	 */
	public void LLongValue(long inValue) throws VException
	{
		SetIntValueImp(m_pImp, inValue);
	}

	private native long newVLLongImp(String inName, long inFlags, String inMethod) throws VException;
	private native long GetIntValueImp(long imp) throws VException;
	private native void SetIntValueImp(long imp, long inValue) throws VException;
}
