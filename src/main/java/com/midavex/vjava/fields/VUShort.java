/*
 * Wraps the native unsigned short field. It is created through newVUShortImp with a name, flag
 * value and method string, and the returned long kept in m_pImp is passed to the getter and
 * setter. Shorter constructors default to EVFlag.fNone and an empty method string.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.VField;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.utils.VException;

/** Unsigned Short class implementation.
 */
public class VUShort extends VField
{
	public VUShort(String inName) throws VException
	{
		m_pImp = newVUShortImp(inName, EVFlag.fNone.value(), "");
	}

	public VUShort(String inName, EVFlag inFlags) throws VException
	{
		m_pImp = newVUShortImp(inName, inFlags.value(), "");
	}

	public VUShort(String inName, EVFlag inFlags, String inMethod) throws VException
	{
		m_pImp = newVUShortImp(inName, inFlags.value(), inMethod);
	}

	/**
	 * Uses a Java long rather than short for the value and passes it on without any range check in
	 * Java.
	 */
	public long UShortValue() throws VException
	{
		return GetIntValueImp(m_pImp);
	}

	public void UShortValue(long inValue) throws VException
	{
		SetIntValueImp(m_pImp, inValue);
	}

	private native long newVUShortImp(String inName, long inFlags, String inMethod) throws VException;
	private native long GetIntValueImp(long pThis) throws VException;
	private native void SetIntValueImp(long pThis, long inValue) throws VException;
}
