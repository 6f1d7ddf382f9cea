/*
 * Recursion directions keyed by 0 and 1. get maps 1 to kFromChildToParent and every other code to
 * kFromParentToChild.
 */
package com.midavex.vjava.enums;

public enum EVRecursionDirection {
	kFromParentToChild(0),
	kFromChildToParent(1);
	
	private int value;
	public int value() { return value; }

	EVRecursionDirection(int inValue) {
	    value = inValue;
	}
	
	public static EVRecursionDirection get(int inValue) {
		EVRecursionDirection res = kFromParentToChild;
		if(inValue == 1)
			res = kFromChildToParent;
		return res;
	}	
}
