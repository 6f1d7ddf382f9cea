/*
 * Wraps a native text field built on VBLOB. It stores the long returned by newVTextImp in m_pImp
 * and passes it to every getter and setter. Unlike the sibling field classes, flags arrive as a
 * raw long rather than an EVFlag. The shorter constructors default to segment size 256, flags 0
 * and an empty method string.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.utils.VException;

/** Text class implementation.
 */
public class VText extends VBLOB
{
	public VText(String inName) throws VException
	{
		m_pImp = newVTextImp(inName, 256, 0, "");
	}

	public VText(String inName, long inSegmentSize) throws VException
	{
		m_pImp = newVTextImp(inName, inSegmentSize, 0, "");
	}

	public VText(String inName, long inSegmentSize, long inFlags) throws VException
	{
		m_pImp = newVTextImp(inName, inSegmentSize, inFlags, "");
	}

	public VText(String inName, long inSegmentSize, long inFlags, String inMethod) throws VException
	{
		m_pImp = newVTextImp(inName, inSegmentSize, inFlags, inMethod);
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
	 * Overrides the inherited Value() with the text read by native code.
	 */
	public @Override String Value() throws VException
	{
		return GetValueImp(m_pImp);
	}

	public void Value(String inValue) throws VException
	{
		SetValueImp(m_pImp, inValue);
	}

	private native long newVTextImp(String inName, long inSegmentSize, long inFlags, String inMethod) throws VException;
	private native boolean GetIndexByWordsImp(long pThis) throws VException;
	private native void SetIndexByWordsImp(long pThis, boolean inIndexByWords) throws VException;
	private native String GetValueImp(long pThis) throws VException;
	private native void SetValueImp(long pThis, String inValue) throws VException;
}
