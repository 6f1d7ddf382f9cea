/*
 * Actions taken on delete, keyed by int codes 0 to 4; get maps a code back to its action.
 */
package com.midavex.vjava.enums;

public enum EVOnDelete {
	kNoAction(0),
	kSetNull(1),
	kCascade(2),
	kRestrict(3),
	kDefault(4);

	private int value;
	public int value() { return value; }
	
	public static EVOnDelete get(int inValue) {
		EVOnDelete res = kNoAction;
		// There is no default branch, so codes other than 1 to 4, negatives included, leave res at
		// kNoAction.
		switch(inValue) {
		case 1: 
			res = kSetNull;
			break;
		case 2: 
			res = kCascade;
			break;
		case 3: 
			res = kRestrict;
			break;
		case 4: 
			res = kDefault;
			break;
		}	
		return res;
	}
	private EVOnDelete(int value) {
		this.value = value;
	}
}
