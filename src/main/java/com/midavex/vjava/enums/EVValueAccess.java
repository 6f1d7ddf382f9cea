/*
 * Two value access modes keyed by int codes 1 and 2. get maps 2 to forUpdate and every other code,
 * including 0, to forAdd.
 */
package com.midavex.vjava.enums;

public enum EVValueAccess {
	forAdd(1),
	forUpdate(2);
	
	private int value;
	public int value() { return value; }
    
    EVValueAccess(int inValue) {
        value = inValue;
    }

    public static EVValueAccess get(int inValue) {
    	EVValueAccess res = forAdd;
    	if(inValue == 2)
    		res = forUpdate;
    	return res;
    }
}
