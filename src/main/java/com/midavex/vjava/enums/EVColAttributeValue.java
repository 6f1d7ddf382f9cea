package com.midavex.vjava.enums;

public enum EVColAttributeValue {
	kDefault(-1),
	kPrimary(0),			// A base characters are taken into account, but accents and case are ignored
	kSecondary(1),			// base character + other significant difference are considered
	kTertiary(2),			// case differences as well
	/**
	 * This shares code 2 with kTertiary, so get(2) always returns kTertiary and never this
	 * constant.
	 */
	kDefaultStrength(2),
	kQuaternary(3),			// punctuation signs and other glyphs are very significants
	kIdentical(15),			// codepoints are compared
	kOFF(16),
	kON(17),
	kShifted(20),
	kNonIgnorable(21),
	kLowerFirst(24),		// A before a
	kUpperFirst(25)
	;
	private int value;
	public int value() { return value; }
	
	/**
	 * Unlisted codes fall back to kDefault (-1). That includes the gaps 4-14, 18-19 and 22-23.
	 */
	public static EVColAttributeValue get(int inValue) {
		EVColAttributeValue res = kDefault;
		switch(inValue) {
		case 0:
			res = kPrimary;
			break;
		case 1:
			res = kSecondary;
			break;
		case 2:
			res = kTertiary;
			break;
		case 3:
			res = kQuaternary;
			break;
		case 15:
			res = kIdentical;
			break;
		case 16:
			res = kOFF;
			break;
		case 17:
			res =kON;
			break;
		case 20:
			res = kShifted;
			break;
		case 21:
			res = kNonIgnorable;
			break;
		case 24:
			res = kLowerFirst;
			break;
		case 25:
			res = kUpperFirst;
			break;
		case -1:	//kDefault
		default:
			break;
		}	
		return res;
	}
	private EVColAttributeValue(int value) {
		this.value = value;
	}}
