/*
 * Storage types keyed by int codes 0 to 2; get maps a code back to its type.
 */
package com.midavex.vjava.enums;

public enum EVStorageType {
	kDefault(0),
	kDisk(1),
	kRAM(2);
	
	
	private int value;
	public int value() { return value; }
	
	public static EVStorageType get(int inValue) {
		EVStorageType res = kDefault;
		switch(inValue) {
		case 1:
			res = kDisk;
			break;
		case 2:
			res = kRAM;
			break;
		// Code 0 and any other code, such as 3, return kDefault.
		case 0 :
		default:
			break;
		}	
		return res;
	}
	private EVStorageType(int value) {
		this.value = value;
	}
}
