/*
 * Actions taken on update, with the same codes and constant names as EVOnDelete, although the two
 * enums are separate types.
 */
package com.midavex.vjava.enums;

public enum EVOnUpdate {
	kNoAction(0),
	kSetNull(1),
	kCascade(2),
	kRestrict(3),
	kDefault(4);

	private int value;
	public int value() { return value; }

	public static EVOnUpdate get(int inValue) {
		EVOnUpdate res = kNoAction;
		// Codes other than 1 to 4 match no case and so return kNoAction.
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
	
	private EVOnUpdate(int value) {
			this.value = value;
	}}
