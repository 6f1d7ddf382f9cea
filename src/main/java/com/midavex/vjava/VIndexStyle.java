package com.midavex.vjava;

import com.midavex.vjava.utils.VException;

/**
 * Wraps a native index style through the inherited m_pImp handle. Every method forwards to native
 * code, so nothing set here is cached in Java.
 */
public class VIndexStyle extends VObject
{
	/**
	 * 
	 * @return Name of the index style
	 */
	public  String Name() throws VException
	{
		return  GetNameImp(m_pImp);
	}
	/**
	 * 
	 * @param inName name of the index style
	 * @notes the Name of the index style begins with an @ symbol. However, this @ symbol
	 * is only used for display purposes. When writing your own programs, leave off the @.
	 * For example, to apply the "@IgnoreJapaneseVowelLengthMark" index style to a field,
	 * you would write: myField.indexSyle = "IgnoreJapaneseVowelLengthMark"
	 */
	
	public  void Name(String inName) throws VException
	{
		// Pass the name without the leading @. The string reaches the native side as given, and
		// nothing is stripped here.
		SetNameImp(m_pImp, inName);
	}
	/**
	 * 
	 * @return the maximum index length. Returns 0 if there is no maximum index length enforced.
	*/
	public  long IgnoreLength() throws VException
	{
		return  GetIgnoreLengthImp(m_pImp);
	}
	/**
	 * 
	 * @param inIgnoreLength the maximum index length. 0 means that there is no maximum index length enforced.
	*/
	public  void IgnoreLength(long inIgnoreLength) throws VException
	{
		// 0 means no maximum length. The long is passed through unchecked, so negative values also
		// reach the native side.
		SetIgnoreLengthImp(m_pImp, inIgnoreLength);
	}
	
	/**
	 * 
	 * @return a space-separated list of words to ignore, or an empty string there are no words to ignore
	 */
	public  String IgnoreWords() throws VException
	{
		return  GetIgnoreWordsImp(m_pImp);
	}
	
	/**
	 * 
	 * @param inIgnoreWords a space-separated list of words to ignore, or an empty string there are no words to ignore
	 */
	public  void IgnoreWords(String inIgnoreWords) throws VException
	{
		// Per the note above, an empty string means there are no words to ignore.
		SetIgnoreWordsImp(m_pImp, inIgnoreWords);
	}

	
	 	@Override
   		protected native void finalizeImp(long pImp);
	 	
	     private native String GetNameImp(long pImp) throws VException;
	     private native void SetNameImp(long pImp, String inName) throws VException;
	     private native long GetIgnoreLengthImp(long pImp) throws VException;
	     private native void SetIgnoreLengthImp(long pImp, long inIgnoreLength) throws VException;
	     private native String GetIgnoreWordsImp(long pImp) throws VException;
	     private native void SetIgnoreWordsImp(long pImp, String inIgnoreWords) throws VException;

}
