/*
 * Wraps a native floating-point field with a double value plus precision and scale settings, all
 * reached through the handle in m_pImp. Constructors pass a name, flag bits, a method string,
 * precision and scale to the private native method newVFloatImp. The accessors forward the handle
 * to their native getters and setters.
 */
package com.midavex.vjava.fields;

import com.midavex.vjava.VField;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.utils.VException;

public class VDouble extends VField {
	// ** Constructors
	public VDouble(String inName) throws VException {
		// Shorter constructors fill the omitted trailing arguments with EVFlag.fNone, an empty
		// method string, and 0 for both precision and scale.
		m_pImp = newVFloatImp(inName, EVFlag.fNone.value(), "", 0, 0);
	}

	public VDouble(String inName, EVFlag inFlags) throws VException {
		m_pImp = newVFloatImp(inName, inFlags.value(), "", 0, 0);
	}

	public VDouble(String inName, EVFlag inFlags, String inMethod)
			throws VException {
		m_pImp = newVFloatImp(inName, inFlags.value(), inMethod, 0, 0);
	}

	public VDouble(String inName, EVFlag inFlags, String inMethod,
			long inPrecision) throws VException {
		// Only precision is given here, so scale is passed as 0.
		m_pImp = newVFloatImp(inName, inFlags.value(), inMethod, inPrecision, 0);
	}

	public VDouble(String inName, EVFlag inFlags, String inMethod,
			long inPrecision, long inScale) throws VException {
		m_pImp = newVFloatImp(inName, inFlags.value(), inMethod, inPrecision,
				inScale);
	}

	// ** Property Methods
	public long Precision() throws VException {
		return GetPrecisionImp(m_pImp);
	}

	/**
	 * Precision and scale can be changed after construction through these setters, each a single
	 * native call.
	 */
	public void Precision(long inPrecision) throws VException {
		SetPrecisionImp(m_pImp, inPrecision);
	}

	public long Scale() throws VException {
		return GetScaleImp(m_pImp);
	}

	public void Scale(long inScale) throws VException {
		SetScaleImp(m_pImp, inScale);
	}

	public double DoubleValue() throws VException {
		return GetDoubleValueImp(m_pImp);
	}

	public void DoubleValue(double inValue) throws VException {
		SetDoubleValueImp(m_pImp, inValue);
	}

	// ** Internal Native Methods
	private native long newVFloatImp(String inName, long inFlags,
			String inMethod, long inPrecision, long inScale) throws VException;

	private native long GetPrecisionImp(long imp) throws VException;

	private native void SetPrecisionImp(long imp, long inPrecision)
			throws VException;

	private native long GetScaleImp(long imp) throws VException;

	private native void SetScaleImp(long imp, long inScale) throws VException;

	private native double GetDoubleValueImp(long imp) throws VException;

	private native void SetDoubleValueImp(long imp, double inValue)
			throws VException;
}

// ** VDouble
