/*
 * Cursor directions keyed by int codes 1 and 2. get maps 2 to kRandom and any other code, even 0
 * or 3, to kForwardOnly.
 */
package com.midavex.vjava.enums;

public enum EVCursorDirection {
	kForwardOnly(1),
	kRandom(2);
	
	private int value;
	public int value() { return value; }
	
	public static EVCursorDirection get(int inValue) {
		EVCursorDirection res = kForwardOnly;
		
		if(inValue == 2)
			res = kRandom;
	
		return res;
	}	
	
	private EVCursorDirection(int value) {
		this.value = value;
	}
}
