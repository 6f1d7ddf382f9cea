/*
 * Wraps a native picture field that extends VBLOB. Each constructor asks native code for a new
 * field and keeps the returned long in m_pImp. Every later method passes that value back to a
 * matching native call. Reads return a BufferedImage. Writes take an image plus an EVPictType, and
 * only that type's numeric value() is passed to native code.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.enums.EVPictType;
import com.midavex.vjava.utils.VException;

import java.awt.image.BufferedImage;

/** Picture class implementation.
 */
public class VPicture extends VBLOB
{
	public VPicture(String inName) throws VException
	{
		m_pImp = newVPictureImp(inName, 256);
	}

	public VPicture(String inName, long inSegmentSize) throws VException
	{
		m_pImp = newVPictureImp(inName, inSegmentSize);
	}

	public long DefQuality() throws VException
	{
		return GetDefQualityImp(m_pImp);
	}

	public void DefQuality(long inQuality) throws VException
	{
		SetDefQualityImp(m_pImp, inQuality);
	}

	public EVPictType PictureType() throws VException
	{
		return EVPictType.get(GetPictureTypeImp(m_pImp));
	}

	public BufferedImage ReadPicture() throws VException
	{
		return ReadPictureImp(m_pImp);
	}

	public void WritePicture(BufferedImage inPict, EVPictType inPictType) throws VException
	{
		// Quality 50 is fixed here rather than read from DefQuality(). A null inPictType throws
		// NullPointerException at value() before native code runs.
		WritePictureImp(m_pImp, inPict, inPictType.value(), 50);
	}

	public void WritePicture(BufferedImage inPict, EVPictType inPictType, long inQuality) throws VException
	{
		WritePictureImp(m_pImp, inPict, inPictType.value(), inQuality);
	}

	private native long newVPictureImp(String inName, long inSegmentSize) throws VException;
	private native long GetDefQualityImp(long pThis) throws VException;
	private native void SetDefQualityImp(long pThis, long inQuality) throws VException;
	private native int GetPictureTypeImp(long pThis) throws VException;
	private native BufferedImage ReadPictureImp(long pThis) throws VException;
	private native void WritePictureImp(long pThis, BufferedImage inPict, int inPictType, long inQuality) throws VException;
}
