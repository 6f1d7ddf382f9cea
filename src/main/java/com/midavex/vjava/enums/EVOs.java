/*
 * Operating system choices keyed by int codes 0 to 3; get maps a code back to its constant.
 */
package com.midavex.vjava.enums;

public enum EVOs {
	kOsDefault(0),
	kOsMac(1),
	kOsWindows(2),
	kOsLinux(3);
	
	private int value;
	public int value() { return value; }
	
	public static EVOs get(int inValue) {
		EVOs res = kOsDefault;
		switch(inValue) {
		case 1:
			res = kOsMac;
			break;
		case 2 :
			res = kOsWindows;
			break;
		case 3 :
			res = kOsLinux;
			break;
			
		// Code 0 and any code that is not listed, such as 4, return kOsDefault.
		case 0	:
		default:
			break;
		}	
		return res;
	}
	
	
	private EVOs(int value) {
		this.value = value;
	}
}
