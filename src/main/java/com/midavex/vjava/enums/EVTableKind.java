/*
 * Table kinds keyed by 0 and 1. get maps 1 to kTblTemporary and every other code to kTblPermanent.
 */
package com.midavex.vjava.enums;

public enum EVTableKind {
	kTblPermanent(0),
	kTblTemporary(1);
	
	private int value;
	public int value() { return value; }
	
	public static EVTableKind get(int inValue) {
		EVTableKind res = kTblPermanent;
		if(inValue == 1)
			res = kTblTemporary;
		return res;
	}	
	
	private EVTableKind(int value) {
		this.value = value;
	}
}
