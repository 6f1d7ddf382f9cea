/*
 * Debug levels keyed by int codes 0 to 3; get maps a code back to its level.
 */
package com.midavex.vjava.enums;

public enum EVDebugLevel {
	kLogNothing(0),
	kLogErrors(1),
	kLogFunctions(2),
	kLogParams(3);
	
	private int value;
	public int value() { return value; }
	
	public static EVDebugLevel get(int inValue) {
		EVDebugLevel res = kLogNothing;
		switch(inValue) {
		case 1:
			res = kLogErrors;
			break;
		case 2:
			res = kLogFunctions;
			break;
		case 3:
			res = kLogParams;
			break;
		// Unknown codes such as -1 or 4 become kLogNothing, the same as code 0.
		case 0:
		default:
			break;
		}	
		return res;
	}	
	
	private EVDebugLevel(int value) {
		this.value = value;
	}
}
