/*
 * Wraps a native short-integer field. The constructors create it through newVShortImp and keep the
 * returned long in m_pImp, which the getter and setter pass back to native code. The two shorter
 * constructors fall back to EVFlag.fNone and an empty method string.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.VField;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.utils.VException;

/** Short class implementation.
 */
public class VShort extends VField
{
	public VShort(String inName) throws VException
	{
		m_pImp = newVShortImp(inName, EVFlag.fNone.value(), "");
	}

	public VShort(String inName, EVFlag inFlags) throws VException
	{
		m_pImp = newVShortImp(inName, inFlags.value(), "");
	}

	/**
	 * A null inFlags throws NullPointerException at value() before any field is created.
	 */
	public VShort(String inName, EVFlag inFlags, String inMethod) throws VException
	{
		m_pImp = newVShortImp(inName, inFlags.value(), inMethod);
	}

	public short ShortValue() throws VException
	{
		return GetIntValueImp(m_pImp);
	}

	public void ShortValue(short inValue) throws VException
	{
		SetIntValueImp(m_pImp, inValue);
	}

	private native long newVShortImp(String inName, long inFlags, String inMethod) throws VException;
	private native short GetIntValueImp(long pThis) throws VException;
	private native void SetIntValueImp(long pThis, short inValue) throws VException;
}
