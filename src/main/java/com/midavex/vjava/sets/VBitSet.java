package com.midavex.vjava.sets;

import com.midavex.vjava.utils.VException;

/**
 * <h2>Sets</h2>
 * <p>Arrays are vectors of <i>record references</i>, stored in an accessible format. </p>
 * <p>Sets are sets of references coded in a bitstream, in order to reduce the memory footprint. </p>
 * <p>All operations that you perform using an array are as fast (or faster) when using a set. </p>
 * <p>Most of the time, you only use an array as a temporary object, which is a drawback for sets
 * since a set must be converted into its array counterpart before you can read its elements.</p>
 *
 */
public class VBitSet extends VSet {

	public VBitSet(long inMaxCount) throws VException
	{
		m_pImp = newVBitSetImp(inMaxCount);
	}

	/**
	 * This is the way to bring array contents into bit-set operations, since they accept only
	 * VBitSet operands.
	 */
	public VBitSet(long inMaxCount, VArraySet inArraySet) throws VException {
		m_pImp = newVBitSetImp(inMaxCount, inArraySet);
	}

	/**
	 * Same pattern as VArraySet: own handle as a long, right operand as a Java object.
	 */
	public VBitSet Union(VBitSet inRightSet) throws VException {
		return UnionImp(m_pImp, inRightSet);
	}
	public VBitSet Intersection(VBitSet inRightSet) throws VException {
		return IntersectionImp(m_pImp, inRightSet);
	}

	public VBitSet Difference(VBitSet inRightSet) throws VException {
		return DifferenceImp(m_pImp, inRightSet);
	}

	public VBitSet SymmetricDifference(VBitSet inRightSet) throws VException {
		return SymmetricDifferenceImp(m_pImp, inRightSet);
	}


	/*
	 * bindings java <==> C++
	 */
	private native long newVBitSetImp(long inMaxCount) throws VException;
	/**
	 * An overloaded native name, so JNI binds it by the long signature-qualified symbol.
	 */
	private native long newVBitSetImp(long inMaxCount, VArraySet inArraySet) throws VException;
	private native VBitSet UnionImp(long pImp, VBitSet inRightSet) throws VException;
	private native VBitSet IntersectionImp(long pImp, VBitSet inRightSet) throws VException;
	private native VBitSet DifferenceImp(long pImp, VBitSet inRightSet) throws VException;
	private native VBitSet SymmetricDifferenceImp(long pImp, VBitSet inRightSet) throws VException;
}
