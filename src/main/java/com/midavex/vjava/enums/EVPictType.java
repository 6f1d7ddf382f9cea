/*
 * Picture types where only codes 0 and 20 are defined. get returns kJPG for 20 and kUnknown for
 * every other code.
 */
package com.midavex.vjava.enums;

public enum EVPictType {
	kUnknown(0),
	kJPG(20);
	
	private int value;
	public int value() { return value; }
	
	public static EVPictType get(int inValue) {
		EVPictType res = kUnknown;
		switch(inValue) {
		case 20:
			res = kJPG;
			break;
		
		case 0	:
		default:
			break;
		}	
		return res;
	}
	
	
	
	private EVPictType(int value) {
		this.value = value;
	}
}
