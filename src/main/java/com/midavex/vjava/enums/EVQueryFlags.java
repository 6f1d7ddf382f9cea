/*
 * Query flags whose codes 1, 2 and 4 are single bits. get matches a code exactly, so a combined
 * value such as 3 is not split and returns kNone.
 */
package com.midavex.vjava.enums;

public enum EVQueryFlags {
	kNone(0),
	kSchemaWasModified(1),
	kDatabaseWasChanged(2),
	kXMLResult(4);
	
	private int value;
	public int value() { return value; }
	
	public static EVQueryFlags get(int inValue) {
		EVQueryFlags res = kNone;
		switch(inValue) {
		case 1:
			res = kSchemaWasModified;
			break;
		case 2:
			res = kDatabaseWasChanged;
			break;
		case 4:
			res = kXMLResult;
			break;
		case 0:
		default:
			break;
		}	
		return res;
	}
	
	private EVQueryFlags(int value) {
		this.value = value;
	}
}
