/*
 * Exception that carries a numeric error code with an optional message, which callers read back
 * through errorCode() after catching it.
 */
package com.midavex.vjava.utils;

/**
 * <h1>VException</h1> 
 * Classe maitresse de gestion des exceptions
 *
 */
public class VException extends Exception
{
	private long mErrorCode;
    
	VException(long inErrCode, String inString) {
		super(inString);
		mErrorCode = inErrCode;
	}

	/**
	 * With no super call, the default Exception constructor runs, so getMessage() returns null and
	 * only the code is kept.
	 */
	VException(long inErrCode)
	{
		mErrorCode = inErrCode;
	}

	
	public long errorCode()
	{
		return mErrorCode;
	}
}
