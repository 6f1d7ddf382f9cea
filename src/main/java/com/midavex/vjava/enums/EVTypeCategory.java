/*
 * Type categories keyed by int codes 0 to 12. value() returns a category's code, and get maps that
 * code back to the same category.
 */
package com.midavex.vjava.enums;

public enum EVTypeCategory {
	kUnknownType(0),
	kIntegerType(1),
	kUIntegerType(2),
	kRealType(3),
	kStringType(4),
	kDateType(5),
	kTimeType(6),
	kDateTimeType(7),
	kBinaryType(8),
	kScalarType(9),			// Reserved, do not use
	kCompositeType(10),		// Reserved, do not use
	kEnumeratedType(11),	// Reserved, do not use
	kCollectionType(12)
	;
	
	private int value;
	public int value() { return value; }
	
	public static EVTypeCategory get(int inValue) {
		EVTypeCategory res = kUnknownType;
		switch(inValue) {
		case 1:
			res = kIntegerType;
			break;
		case 2:
			res = kUIntegerType;
			break;
		case 3:
			res = kRealType;
			break;
		case 4:
			res = kStringType;
			break;
		case 5:
			res = kDateType;
			break;
		case 6:
			res = kTimeType;
			break;
		case 7:
			res = kDateTimeType;
			break;
		case 8:
			res = kBinaryType;
			break;
		// get still maps codes 9 to 11 to the reserved constants, so a stored code in that range
		// comes back as the same constant rather than as kUnknownType.
		case 9:
			res = kScalarType;
			break;
		case 10:
			res = kCompositeType;
			break;
		case 11:
			res = kEnumeratedType;
			break;
		case 12:
			res = kCollectionType;
			break;
		// Code 0, negatives and codes above 12 all return kUnknownType, so the result alone cannot
		// tell an unrecognised code from 0.
		case 0:
		default:
			break;
		}	
		return res;
	}

	private EVTypeCategory(int value) {
		this.value = value;
	}}
