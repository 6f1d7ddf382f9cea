/*
 * Wraps a native variable-length character field. Constructors pass a name, maximum length, flag
 * value and method string to newVVarCharImp and keep the returned long in m_pImp, which every
 * accessor passes back to native code. Overloads without those arguments use 2044 as the maximum
 * length, EVFlag.fNone and an empty method string. Like VString, it exposes the length limit, word
 * indexing and the value, but it has no word-splitting helper.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.VField;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.utils.VException;

/** VarChar class implementation.
 */
public class VVarChar extends VField
{
	public VVarChar(String inName) throws VException
	{
		m_pImp = newVVarCharImp(inName, 2044, EVFlag.fNone.value(), "");
	}

	public VVarChar(String inName, long inMaxLength) throws VException
	{
		m_pImp = newVVarCharImp(inName, inMaxLength, EVFlag.fNone.value(), "");
	}

	public VVarChar(String inName, long inMaxLength, EVFlag inFlags) throws VException
	{
		m_pImp = newVVarCharImp(inName, inMaxLength, inFlags.value(), "");
	}

	/**
	 * A null inFlags throws NullPointerException at value() before any native field exists.
	 */
	public VVarChar(String inName, long inMaxLength, EVFlag inFlags, String inMethod) throws VException
	{
		m_pImp = newVVarCharImp(inName, inMaxLength, inFlags.value(), inMethod);
	}

	public long MaxLength() throws VException
	{
		return GetMaxLengthImp(m_pImp);
	}

	public void MaxLength(long inMaxLength) throws VException
	{
		SetMaxLengthImp(m_pImp, inMaxLength);
	}

	public boolean IndexByWords() throws VException
	{
		return GetIndexByWordsImp(m_pImp);
	}

	public void IndexByWords(boolean inIndexByWords) throws VException
	{
		SetIndexByWordsImp(m_pImp, inIndexByWords);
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

	private native long newVVarCharImp(String inName, long inMaxLength, long inFlags, String inMethod) throws VException;
	private native long GetMaxLengthImp(long pThis) throws VException;
	private native void SetMaxLengthImp(long pThis, long inMaxLength) throws VException;
	private native boolean GetIndexByWordsImp(long pThis) throws VException;
	private native void SetIndexByWordsImp(long pThis, boolean inIndexByWords) throws VException;
	private native String GetValueImp(long pThis) throws VException;
	private native void SetValueImp(long pThis, String inValue) throws VException;
}
