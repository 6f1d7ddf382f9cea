/*
 * Wraps a native string field with a maximum length. Constructors pass a name, maximum length,
 * flag value and method string to native code and store the returned long in m_pImp for every
 * later native call. Overloads without those arguments use 20 as the length, EVFlag.fNone and an
 * empty string. Besides reading and writing the value, it exposes the length limit, a
 * word-indexing switch and a word-splitting helper.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.VField;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.utils.VException;

/** String class implementation.
 */
public class VString extends VField
{
	public VString(String inName) throws VException
	{
		m_pImp = newVStringImp(inName, 20, EVFlag.fNone.value(), "");
	}

	public VString(String inName, long inMaxLength) throws VException
	{
		m_pImp = newVStringImp(inName, inMaxLength, EVFlag.fNone.value(), "");
	}

	public VString(String inName, long inMaxLength, EVFlag inFlags) throws VException
	{
		m_pImp = newVStringImp(inName, inMaxLength, inFlags.value(), "");
	}

	public VString(String inName, long inMaxLength, EVFlag inFlags, String inMethod) throws VException
	{
		m_pImp = newVStringImp(inName, inMaxLength, inFlags.value(), inMethod);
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
	 * Overrides the inherited Value() with the string read straight from the native getter.
	 */
	public @Override String Value() throws VException
	{
		return GetValueImp(m_pImp);
	}

	public void Value(String inValue) throws VException
	{
		SetValueImp(m_pImp, inValue);
	}

	/**
	 * Sends only this field's m_pImp and inValue to native code and returns its result unchanged,
	 * so the field's stored value plays no part on the Java side.
	 */
	public String SplitToWords(String inValue) throws VException
	{
		return GetStringToWordsImp(m_pImp, inValue);
	}

	private native long newVStringImp(String inName, long inMaxLength, long inFlags, String inMethod) throws VException;
	private native String GetStringToWordsImp(long pThis, String inValue) throws VException;
	private native long GetMaxLengthImp(long pThis) throws VException;
	private native void SetMaxLengthImp(long pThis, long inMaxLength) throws VException;
	private native boolean GetIndexByWordsImp(long pThis) throws VException;
	private native void SetIndexByWordsImp(long pThis, boolean inIndexByWords) throws VException;
	private native String GetValueImp(long pThis) throws VException;
	private native void SetValueImp(long pThis, String inValue) throws VException;
}
