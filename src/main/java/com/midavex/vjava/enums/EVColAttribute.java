package com.midavex.vjava.enums;

/**
 * Codes 0 to 7 name the collation attributes. kAttributeCount carries 8, which is the number of
 * attributes declared before it.
 */
public enum EVColAttribute {	
	kFrenchCollation(0),	// Use a French approach to squashing characters together
	kAlternateHandling(1),	// Some characters influence others
	kCaseFirst(2),			// Whether to put case variants at the beginning or end of the list
	kCaseLevel(3),			// Whether to have a case level
	kNormalizationMode(4),	// Allow errors in the code point ordering
	kStrength(5),			// Strength
	kHiraganaQuaternaryMode(6),
	kNumericCollation(7),	// Byte blocks that are numbers are sorted numerically
	kAttributeCount(8)		//Keep it last
	;
	private int value;
	public int value() { return value; }
	
	/**
	 * A code outside 0..8 falls back to kFrenchCollation, so get never returns null and never
	 * throws.
	 */
	public static EVColAttribute get(int inValue) {
		EVColAttribute res = kFrenchCollation;
		switch(inValue) {
		case 1:
			res = kAlternateHandling;
			break;
		case 2:
			res = kCaseFirst;
			break;
		case 3:
			res = kCaseLevel;
			break;
		case 4:
			res = kNormalizationMode;
			break;
		case 5:
			res = kStrength;
			break;
		case 6:
			res = kHiraganaQuaternaryMode;
			break;
		case 7:
			res = kNumericCollation;
			break;
		case 8:
			res = kAttributeCount;
			break;
		case 0:
		default:
			break;
		}	
		return res;
	}
	
	private EVColAttribute(int value) {
		this.value = value;
	}
}
