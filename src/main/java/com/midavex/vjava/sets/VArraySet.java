package com.midavex.vjava.sets;

import com.midavex.vjava.utils.VException;

/**
 * <h2>VArraySet</h2>
 * <p>Arrays are vectors of <i>record references</i>, stored in an accessible format. </p>
 * <p>Sets are sets of references coded in a bitstream, in order to reduce the memory footprint. </p>
 * <p>All operations that you perform using an array are as fast (or faster) when using a set. </p>
 * <p>Most of the time, you only use an array as a temporary object, which is a drawback for sets since a set must be converted into its array counterpart before you can read its elements.</p>
 *
 */
public class VArraySet extends VSet {

		/**
		 * If the native factory throws, the constructor throws too, so no object with an unset
		 * m_pImp is ever handed out.
		 */
		public VArraySet(long inCount) throws VException {
			m_pImp = newVArraySetImp(inCount);
		}

		public VArraySet(VArraySet inArraySet) throws VException {
			m_pImp = newVArraySetImp(inArraySet);
		}

		/**
		 * Converts a bit set into the array form. Only this form lets ItemAt() read elements by
		 * position.
		 */
		public VArraySet(VBitSet inBitSet) throws VException {
			m_pImp = newVArraySetImp(inBitSet);
		}

		/**
		 * VArraySet.ItemAt()
		 * <p>return record number of the element at the indicated rank 
		 */
		public long ItemAt(
				/**
				 * position of the wanted element in the array
				 * begins at 0
				 */
				long inPosition) throws VException {
			return GetItemAtImp(m_pImp, inPosition);
		}

		/**
		 * VArraySet.ItemAt()
		 * <p>put record number in the array at the indicated rank
		 */
		public void ItemAt(
				/**
				 * position of the element in array
				 * begins at 0
				 */
				long inPosition, 
				/**
				 * record number to set in array
				 */
				long inValue) throws VException {
			SetItemAtImp(m_pImp, inPosition, inValue);
		}

		/**
		 * VArraySet.Union()
		 * <p>Returns the union of the caller and parameter.</p>
		 * <p>Union of two sets means all elements belonging to one or both of the sets.</p>
		 */
		public VArraySet Union(
				/**
				 * array which is united to caller
				 */
				VArraySet inRightSet) throws VException {
			// Only this object's handle goes in as a long. The right operand is passed as a Java
			// object, so native code reads its handle itself. Both operands must be VArraySet, so
			// convert a VBitSet with VArraySet(VBitSet) first.
			return UnionImp(m_pImp, inRightSet);
		}

		/**
		 * VArraySet.Intersection()
		 * <p>Returns the intersection between the caller and the parameter.</p>
		 * <p>Intersection of two sets means all the elements belonging to both sets.</p>
		 */
		public VArraySet Intersection(
				/**
				 * array which is intersected with caller
				 */
				VArraySet inRightSet) throws VException {
			return IntersectionImp(m_pImp, inRightSet);
		}

		/**
		 * VArraySet.Difference()
		 * <p>Returns the difference between the caller and the parameter.</p>
		 */
		public VArraySet Difference(
				/**
				 * array which is compared with caller
				 */
				VArraySet inRightSet) throws VException {
			return DifferenceImp(m_pImp, inRightSet);
		}

		/**
		 * VArraySet.SymmetricDifference()
		 * <p>Returns a new array containing only the elements that belong to one of the two arrays.
		 */
		public VArraySet SymmetricDifference(
				VArraySet inRightSet) throws VException {
			// Same calling pattern as Union(). The declared result type is VArraySet, whatever the
			// operands hold.
			return SymmetricDifferenceImp(m_pImp, inRightSet);
		}


		/*
		 * java <==> C++ bindings
		 */
		private native long newVArraySetImp(long inCount) throws VException;
		/**
		 * These overloads share one native name, so JNI binds them through the long symbol that
		 * includes the argument types. Renaming the package, class or method, or changing a
		 * parameter type, needs matching native exports.
		 */
		private native long newVArraySetImp(VArraySet inArraySet) throws VException;
		private native long newVArraySetImp(VBitSet inBitSet) throws VException;
		private native long GetItemAtImp(long pImp, long inPosition) throws VException;
		private native void SetItemAtImp(long pImp, long inPosition, long inValue) throws VException;
		private native VArraySet UnionImp(long pImp, VArraySet inRightSet) throws VException;
		private native VArraySet IntersectionImp(long pImp, VArraySet inRightSet) throws VException;
		private native VArraySet DifferenceImp(long pImp, VArraySet inRightSet) throws VException;
		private native VArraySet SymmetricDifferenceImp(long pImp, VArraySet inRightSet) throws VException;
}
