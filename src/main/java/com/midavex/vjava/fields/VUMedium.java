/*
 * Wraps the native unsigned medium field. It is created through newVUMediumImp with a name, flag
 * value and method string, and the returned long kept in m_pImp is passed to the getter and
 * setter. Shorter constructors default to EVFlag.fNone and an empty method string.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.VField;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.utils.VException;

/** Unsigned Medium class implementation.
 */
public class VUMedium extends VField
{
	public VUMedium(String inName) throws VException
	{
		m_pImp = newVUMediumImp(inName, EVFlag.fNone.value(), "");
	}

	public VUMedium(String inName, EVFlag inFlags) throws VException
	{
		m_pImp = newVUMediumImp(inName, inFlags.value(), "");
	}

	public VUMedium(String inName, EVFlag inFlags, String inMethod) throws VException
	{
		m_pImp = newVUMediumImp(inName, inFlags.value(), inMethod);
	}

	/**
	 * Uses a Java long in both directions and does no conversion or range check in Java.
	 */
	public long UMediumValue() throws VException
	{
		return GetIntValueImp(m_pImp);
	}

	public void UMediumValue(long inValue) throws VException
	{
		SetIntValueImp(m_pImp, inValue);
	}

	private native long newVUMediumImp(String inName, long inFlags, String inMethod) throws VException;
	private native long GetIntValueImp(long pThis) throws VException;
	private native void SetIntValueImp(long pThis, long inValue) throws VException;
}
