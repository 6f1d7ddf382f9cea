package com.midavex.vjava.fields;

import com.midavex.vjava.VField;
import com.midavex.vjava.utils.VException;

public class VFixedBinary extends VField {
	/**
	 * inMaxLength is required; there is no constructor with flags or a method string.
	 */
	public VFixedBinary(String inName, long inMaxLength) throws VException {
		m_pImp = newVFixedBinaryImp(inName, inMaxLength);
	}

	public long MaxLength() throws VException {
		return GetMaxLengthImp(m_pImp);
	}

	public void MaxLength(long inMaxLength) throws VException {
		SetMaxLengthImp(m_pImp, inMaxLength);
	}

	/**
	 * Overrides VField.Value() with this class's own native getter, returning the content as a
	 * String.
	 */
	@Override
	public String Value() throws VException {
		return GetValueImp(m_pImp);
	}

	/**
	 * The String goes to the native side unchanged; any check against MaxLength() happens there.
	 */
	public void Value(String inValue) throws VException {
		SetValueImp(m_pImp, inValue);
	}

	private native long newVFixedBinaryImp(String inName, long inMaxLength)
			throws VException;

	private native long GetMaxLengthImp(long imp) throws VException;

	private native void SetMaxLengthImp(long imp, long inMaxLength)
			throws VException;

	private native String GetValueImp(long imp) throws VException;

	private native void SetValueImp(long imp, String inValue) throws VException;
}
// ** VFixedBinary
