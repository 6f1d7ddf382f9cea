/*
 * Wraps a native medium integer field and exposes its value as a Java long; the handle stored in
 * m_pImp at construction is passed to each native call.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.VField;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.utils.VException;

public class VMedium extends VField
{
	public VMedium(String inName) throws VException
	{
		// Missing flags default to EVFlag.fNone and a missing method to an empty string.
		m_pImp = newVMediumImp(inName, EVFlag.fNone.value(), "");
	}

	public VMedium(String inName, EVFlag inFlags) throws VException
	{
		m_pImp = newVMediumImp(inName, inFlags.value(), "");
	}

	public VMedium(String inName, EVFlag inFlags, String inMethod) throws VException
	{
		m_pImp = newVMediumImp(inName, inFlags.value(), inMethod);
	}

	public long MediumValue() throws VException
	{
		return GetIntValueImp(m_pImp);
	}

	/**
	 * Any long is passed on as given, with no range check on the Java side.
	 */
	public void MediumValue(long inValue) throws VException
	{
		SetIntValueImp(m_pImp, inValue);
	}

	private native long newVMediumImp(String inName, long inFlags, String inMethod) throws VException;
	private native long GetIntValueImp(long imp) throws VException;
	private native void SetIntValueImp(long imp, long inValue) throws VException;
}
// ** VMedium
