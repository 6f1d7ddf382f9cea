/*
 * Wraps a native variable-length binary field. Its single constructor requires a maximum length
 * and takes no flags or method string. The long from newVVarBinaryImp is kept in m_pImp for every
 * later native call. Values move in and out as a Java String rather than a byte array.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.VField;
import com.midavex.vjava.utils.VException;

/** Var Binary class implementation.
 */
public class VVarBinary extends VField
{
	public VVarBinary(String inName, long inMaxLength) throws VException
	{
		m_pImp = newVVarBinaryImp(inName, inMaxLength);
	}

	public long MaxLength() throws VException
	{
		return GetMaxLengthImp(m_pImp);
	}

	public void MaxLength(long inMaxLength) throws VException
	{
		SetMaxLengthImp(m_pImp, inMaxLength);
	}

	/**
	 * Overrides the inherited Value() with the native getter's string.
	 */
	public @Override String Value() throws VException
	{
		return GetValueImp(m_pImp);
	}

	public void Value(String inValue) throws VException
	{
		SetValueImp(m_pImp, inValue);
	}

	private native long newVVarBinaryImp(String inName, long inMaxLength) throws VException;
	private native long GetMaxLengthImp(long pThis) throws VException;
	private native void SetMaxLengthImp(long pThis, long inMaxLength) throws VException;
	private native String GetValueImp(long pThis) throws VException;
	private native void SetValueImp(long pThis, String inValue) throws VException;
}
