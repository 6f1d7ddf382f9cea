/*
 * Query result types keyed by int codes 0 to 4; get maps a code back to its type.
 */
package com.midavex.vjava.enums;

public enum EVQueryType {
	kUnknown(0),
	kCursor(1),
	kBoolean(2),
	kULong(3),
	kString(4);
	
	private int value;
	public int value() { return value; }
	
	public static EVQueryType get(int inValue) {
		EVQueryType res = kUnknown;
		switch(inValue) {
		case 1:
			res = kCursor;
			break;
		case 2:
			res = kBoolean;
			break;
		case 3:
			res = kULong;
			break;
		case 4:
			res = kString;
			break;
		// Codes outside 1 to 4, negatives included, return kUnknown, the same as code 0.
		case 0:
		default:
			break;
		}	
		return res;
	}
	private EVQueryType(int value) {
		this.value = value;
	}
}
