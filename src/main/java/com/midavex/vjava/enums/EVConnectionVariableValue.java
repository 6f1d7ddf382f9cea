/*
 * Connection values keyed by long codes rather than ints. get maps 1 to kLocal and every other
 * long, including 0 and negatives, to kNetwork.
 */
package com.midavex.vjava.enums;

public enum EVConnectionVariableValue {
	kNetwork(0),	// default
	kLocal(1);
	
	private long value;
	public long value() { return value; }
	
	public static EVConnectionVariableValue get(long inValue) {
		EVConnectionVariableValue res = kNetwork;
		if(inValue == 1)
			res = kLocal;
		return res;
	}	
	private EVConnectionVariableValue(long value) {
		this.value = value;
	}
}
