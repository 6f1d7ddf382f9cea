/*
 * Date field orders keyed by int codes 0 to 5; get reverses value() for each of them.
 */
package com.midavex.vjava.enums;

public enum EVDateFormat {
	kMDY(0),
	kDMY(1),
	kYMD(2),
	kMYD(3),
	kDYM(4),
	kYDM(5);
	
	private int value;
	public int value() { return value; }
	
	public static EVDateFormat get(int inValue) {
		EVDateFormat res = kMDY;
		switch(inValue) {
		case 1:
			res = kDMY;
			break;
		case 2:
			res = kYMD;
			break;
		case 3 :
			res = kMYD;
			break;
		case 4	:
			res = kDYM;
			break;
		case 5	:
			res = kYDM;
			break;
		// Negative codes and codes above 5 keep the kMDY default that was set before the switch,
		// the same result as code 0.
		default:
			break;
		}	
		return res;
	}
	
	private EVDateFormat(int value) {
		this.value = value;
	}
}
