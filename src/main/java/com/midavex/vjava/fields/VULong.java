/*
 * Wraps the native unsigned long field. It is created through newVULongImp with a name, flag value
 * and method string, and the returned long kept in m_pImp is passed to the getter and setter.
 * Shorter constructors default to EVFlag.fNone and an empty method string.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.VField;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.utils.VException;

/** Unsigned Long class implementation.
 */
public class VULong extends VField
{
	public VULong(String inName) throws VException
	{
		m_pImp = newVULongImp(inName, EVFlag.fNone.value(), "");
	}

	public VULong(String inName, EVFlag inFlags) throws VException
	{
		m_pImp = newVULongImp(inName, inFlags.value(), "");
	}

	public VULong(String inName, EVFlag inFlags, String inMethod) throws VException
	{
		m_pImp = newVULongImp(inName, inFlags.value(), inMethod);
	}

	/**
	 * Uses a Java long in both directions and does no conversion or range check in Java.
	 */
	public long ULongValue() throws VException
	{
		return GetIntValueImp(m_pImp);
	}

	public void ULongValue(long inValue) throws VException
	{
		SetIntValueImp(m_pImp, inValue);
	}

	private native long newVULongImp(String inName, long inFlags, String inMethod) throws VException;
	private native long GetIntValueImp(long pThis) throws VException;
	private native void SetIntValueImp(long pThis, long inValue) throws VException;
}
