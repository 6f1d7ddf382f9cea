/*
 * Search preferences keyed by 0 and 1. get maps 1 to kPreferNonIndexed and any other code to
 * kPreferIndexed.
 */
package com.midavex.vjava.enums;

public enum EVSearch {
	kPreferIndexed(0),
	kPreferNonIndexed(1);


	private int value;
	public int value() { return value; }

	EVSearch(int inValue) {
	    value = inValue;
	}
	
	public static EVSearch get(int inValue) {
		EVSearch res = kPreferIndexed;
		
		if(inValue == 1)
			res = kPreferNonIndexed;
		
		return res;
	}	
}
