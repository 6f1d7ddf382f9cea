/*
 * Link types keyed by 0 and 1. get maps 1 to kOne and every other code to kMany.
 */
package com.midavex.vjava.enums;

public enum EVLinkType {
	kMany(0),
	kOne(1);
	
	private int value;
	public int value() { return value; }
	
	public static EVLinkType get(int inValue) {
		EVLinkType res = kMany;
		
		if(inValue == 1)
			res = kOne;
		return res;
	}	
	private EVLinkType(int value) {
		this.value = value;
	}
}
