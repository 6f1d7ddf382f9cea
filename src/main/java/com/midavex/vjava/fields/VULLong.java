/*
 * Wraps the native unsigned long-long field. It is created through newVULLongImp with a name, flag
 * value and method string, and the returned long kept in m_pImp is passed to the getter and
 * setter. Shorter constructors default to EVFlag.fNone and an empty method string.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.VField;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.utils.VException;

/** Unsigned Long Long class implementation.
 */
public class VULLong extends VField
{
	public VULLong(String inName) throws VException
	{
		m_pImp = newVULLongImp(inName, EVFlag.fNone.value(), "");
	}

	public VULLong(String inName, EVFlag inFlags) throws VException
	{
		m_pImp = newVULLongImp(inName, inFlags.value(), "");
	}

	public VULLong(String inName, EVFlag inFlags, String inMethod) throws VException
	{
		m_pImp = newVULLongImp(inName, inFlags.value(), inMethod);
	}

	/**
	 * The value travels as a signed Java long in both directions, with no conversion in Java.
	 */
	public long ULLongValue() throws VException
	{
		return GetIntValueImp(m_pImp);
	}

	public void ULLongValue(long inValue) throws VException
	{
		SetIntValueImp(m_pImp, inValue);
	}

	private native long newVULLongImp(String inName, long inFlags, String inMethod) throws VException;
	private native long GetIntValueImp(long pThis) throws VException;
	private native void SetIntValueImp(long pThis, long inValue) throws VException;
}
