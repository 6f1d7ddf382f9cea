/*
 * Link kinds keyed by int codes 0 to 3; get maps a code back to its kind.
 */
package com.midavex.vjava.enums;

public enum EVLinkKind {
	kObjectPtr(0),
	kObjectsPtr(1),
	kBinaryRelation(2),
	kRdbRelation(3);
	
	private int value;
	public int value() { return value; }
	
	public static EVLinkKind get(int inValue) {
		EVLinkKind res = kObjectPtr;
		
		// This switch has no default, so codes outside 0 to 3 keep the kObjectPtr set above; case
		// 0 assigns that same constant again.
		switch(inValue) {
		case 0 :
			res = kObjectPtr;
			break;
		case 1 :
			res = kObjectsPtr;
			break;
		case 2 :
			res = kBinaryRelation;
			break;
		case 3 :
			res = kRdbRelation;
			break;
		}	
		return res;
	}	
	private EVLinkKind(int value) {
		this.value = value;
	}
}
