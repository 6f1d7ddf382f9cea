/*
 * Wraps a native binary large-object field. Each constructor stores the handle returned by the
 * native side in the inherited m_pImp, and every other method forwards that handle with its
 * arguments to a private native counterpart. Data moves in and out as byte arrays or through file
 * paths, and compression and segment size are read or set on the same handle.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.VField;
import com.midavex.vjava.utils.VException;

public class VBLOB extends VField
{
	/**
	 * Assigns no handle, so a subclass using this constructor must set m_pImp itself before any
	 * accessor is called.
	 */
	protected VBLOB()
	{

	}

	public VBLOB(String inName) throws VException
	{
		// Uses a segment size of 256 when none is given.
		m_pImp = newVBLOBImp(inName, 256);
	}

	public VBLOB(String inName, long inSegmentSize) throws VException
	{
		m_pImp = newVBLOBImp(inName, inSegmentSize);
	}

	public long DataSize() throws VException
	{
		return GetDataSizeImp(m_pImp);
	}

	public boolean IsCompressed() throws VException
	{
		return IsCompressedImp(m_pImp);
	}

	public void IsCompressed(boolean inIsCompressed) throws VException
	{
		IsCompressedImp(m_pImp, inIsCompressed);
	}

	public long SegmentSize() throws VException
	{
		return GetSegmentSizeImp(m_pImp);
	}

	public void DeleteData() throws VException
	{
		DeleteDataImp(m_pImp);
	}

	public byte[] ReadData() throws VException
	{
		return ReadDataImp(m_pImp);
	}

	public void WriteData(byte[] inData) throws VException
	{
		WriteDataImp(m_pImp, inData);
	}

	public void FromFile(String inLocation) throws VException
	{
		FromFileImp(m_pImp, inLocation);
	}

	public void ToFile(String inLocation) throws VException
	{
		ToFileImp(m_pImp, inLocation);
	}

	private native long newVBLOBImp(String inName, long inSegmentSize) throws VException;
	private native long GetDataSizeImp(long imp) throws VException;
	private native boolean IsCompressedImp(long imp) throws VException;
	private native void IsCompressedImp(long imp, boolean inIsCompressed) throws VException;
	private native long GetSegmentSizeImp(long imp) throws VException;
	private native void DeleteDataImp(long imp) throws VException;
	private native byte[] ReadDataImp(long imp) throws VException;
	private native void WriteDataImp(long imp, byte[] inData) throws VException;
	private native void FromFileImp(long imp, String inLocation) throws VException;
	private native void ToFileImp(long imp, String inLocation) throws VException;
}
