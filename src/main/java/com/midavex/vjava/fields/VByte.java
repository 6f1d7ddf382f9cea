/*
 * Wraps a native byte field, keeping the handle from construction in m_pImp and handing it to the
 * native getter and setter for each read or write of the single byte value.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.VField;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.utils.VException;

public class VByte extends VField {

	public VByte(String inName) throws VException {
		// Shorter constructors fill in EVFlag.fNone and an empty method string for the arguments
		// they omit.
		m_pImp = newVByteImp(inName, EVFlag.fNone.value(), "");
	}

	public VByte(String inName, EVFlag inFlags) throws VException {
		m_pImp = newVByteImp(inName, inFlags.value(), "");
	}

	public VByte(String inName, EVFlag inFlags, String inMethod)
			throws VException {
		m_pImp = newVByteImp(inName, inFlags.value(), inMethod);
	}

	public byte ByteValue() throws VException {
		return GetIntValueImp(m_pImp);
	}

	public void ByteValue(byte inValue) throws VException {
		SetIntValueImp(m_pImp, inValue);
	}

	private native long newVByteImp(String inName, long inFlags, String inMethod)
			throws VException;

	private native byte GetIntValueImp(long imp) throws VException;

	private native void SetIntValueImp(long imp, byte inValue)
			throws VException;
}

// ** VByte
