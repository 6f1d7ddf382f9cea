/*
 * Lock types keyed by int codes 1 to 3; get maps a code back to its lock type.
 */
package com.midavex.vjava.enums;

public enum EVLockType {
	kNoLocks(1),
	kReadOnly(2),
	kReadWrite(3);
		
	private int value;
	public int value() { return value; }
	
	public static EVLockType get(int inValue) {
		EVLockType res = kNoLocks;
		switch(inValue) {
		case 2:
			res = kReadOnly;
			break;
		case 3:
			res = kReadWrite;
			break;
		// Code 1 and unknown codes such as 0 or 4 fall back to kNoLocks.
		case 1:
		default:
			break;
		}	
		return res;
	}
		
	private EVLockType(int value) {
		this.value = value;
	}
}
