/*
 * Cursor locations keyed by int codes 1 and 2. get maps 2 to kServerSide and any other code, even
 * 0 or 3, to kClientSide.
 */
package com.midavex.vjava.enums;

public enum EVCursorLocation {
	kClientSide(1),
	kServerSide(2);
	
	private int value;
	public int value() { return value; }
	
	public static EVCursorLocation get(int inValue) {
		EVCursorLocation res = kClientSide;
		if(inValue == 2)
			res = kServerSide;
		return res;
	}	
	
	private EVCursorLocation(int value) {
		this.value = value;
	}
}
