/*
 * Wraps a native boolean field. Constructors pass the name, the flag bits and a method string to
 * the native side and keep the returned handle in m_pImp, which both accessors then forward.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.VField;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.utils.VException;

public class VBoolean extends VField
{
	public VBoolean(String inName) throws VException
	{
		// Defaults to no flags and an empty method string, as the two-argument form does for the
		// method alongside its given flags.
		m_pImp = newVBooleanImp(inName, EVFlag.fNone.value(), "");
	}

	public VBoolean(String inName, EVFlag inFlags) throws VException
	{
		m_pImp = newVBooleanImp(inName, inFlags.value(), "");
	}

	public VBoolean(String inName, EVFlag inFlags, String inMethod) throws VException
	{
		m_pImp = newVBooleanImp(inName, inFlags.value(), inMethod);
	}

	public boolean BooleanValue() throws VException
	{
		return GetIntValueImp(m_pImp);
	}

	public void BooleanValue(boolean inValue) throws VException
	{
		SetIntValueImp(m_pImp, inValue);
	}

	private native long newVBooleanImp(String inName, long inFlags, String inMethod) throws VException;
	private native boolean GetIntValueImp(long imp) throws VException;
	private native void SetIntValueImp(long imp, boolean inValue) throws VException;
}
