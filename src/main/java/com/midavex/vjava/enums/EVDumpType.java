/*
 * Two dump formats keyed by int codes. get maps 2 to kXML and any other code to kSQL.
 */
package com.midavex.vjava.enums;

public enum EVDumpType {
	kSQL(1),
	kXML(2);
	
	private int value;
	public int value() { return value; }
	
	public static EVDumpType get(int inValue) {
		EVDumpType res = kSQL;
		if(inValue == 2)
			res = kXML;
		return res;
	}	
	private EVDumpType(int value) {
		this.value = value;
	}
}
