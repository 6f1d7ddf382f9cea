package com.midavex.vjava.enums;

import java.util.EnumSet;

/**
 * Codes are distinct powers of two, so a set of flags packs into one int without overlap.
 */
public enum EVFlag {
	fNone(0),
    fNullable(1),			//Field and column can be null
    fIndexed(2),			//calculated
    fUnique(4),			//On the table / collection, must be lsited in creation
    fIndexByWords(8),	//used only by kTypeString
    fCompressed(16),		//on Blobs and pictures
    fMethod(32),			//The field maps to a dot method/
    fIdentity(64);
	
	private int value;
	public int value() { return value; }
	
	/**
	 * Returns a new mutable EnumSet holding just this flag, so other flags can be added to it.
	 */
	public EnumSet<EVFlag> set() {
		return EnumSet.of(this);
	}
	
	/**
	 * Adding distinct bits equals OR-ing them, so {fNullable, fUnique} gives 1 + 4 = 5. An empty
	 * set gives 0 and a null set throws.
	 */
	public static int sum (EnumSet<EVFlag> flags) {
		int res = 0;
		for(EVFlag f : flags) 
			res+=f.value();
		return res;
	}
	
	/**
	 * This decodes a single flag only. A combined mask such as 5 matches no case and returns
	 * fNone.
	 */
	public static EVFlag get(int inValue) {
		EVFlag res = fNone;
		switch(inValue) {
		case 1:
			res = fNullable;
			break;
		case 2:
			res = fIndexed;
			break;
		case 4:
			res = fUnique;
			break;
		case 8:
			res = fIndexByWords;
			break;
		case 16:
			res = fCompressed;
			break;
		case 32:
			res = fMethod;
			break;
		case 64:
			res = fIdentity;
			break;
		case 0:	// fNone
		default:
			break;
		}	
		return res;
	}
	
	private EVFlag(int value) {
		this.value = value;
	}
}
