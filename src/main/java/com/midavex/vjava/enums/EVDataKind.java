/*
 * Data kinds keyed by int codes 1 to 3; value() gives the code and get turns a code back into its
 * constant.
 */
package com.midavex.vjava.enums;

public enum EVDataKind {
	kStructureOnly(1),
	kStructureAndRecords(2),
	kRecordsOnly(3);
	
	private int value;
	public int value() { return value; }
	
	public static EVDataKind get(int inValue) {
		EVDataKind res = kStructureOnly;
		switch(inValue) {
		case 2:
			res = kStructureAndRecords;
			break;
		case 3 :
			res = kRecordsOnly;
			break;
		// Code 1 and unknown codes such as 0 or 4 keep the kStructureOnly default.
		case 1:
		default:
			break;
		}	
		return res;
	}	
	
	
	private EVDataKind(int value) {
		this.value = value;
	}
}
