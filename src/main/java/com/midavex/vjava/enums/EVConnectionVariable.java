/*
 * Enum with a single connection variable and its int code; get returns kFilesTransferMode whatever
 * code it receives.
 */
package com.midavex.vjava.enums;

public enum EVConnectionVariable {
	kFilesTransferMode(0);
	private int value;
	public int value() { return value; }
	
	public static EVConnectionVariable get(int inValue) {
		EVConnectionVariable res = kFilesTransferMode;
		return res;
	}	
	private EVConnectionVariable(int value) {
		this.value = value;
	}
}
