/*
 * Eight database modes keyed by int codes 1 to 8. value() returns a mode's code, and get turns a
 * code back into its constant, so get(m.value()) gives back m for every mode.
 */
package com.midavex.vjava.enums;

public enum EVDbMode {
	kDscDatBlbInd(1),
    kDsc_DatBlbInd(2),
    kDsc_DatBlb_Ind(3),
    kDsc_Dat_Blb_Ind(4),
    kDscDatBlb_Ind(5),
    kDscDat_Blb_Ind(6),
    kDscDatInd_Blb(7),
    kDsc_DatInd_Blb(8);
	
	private int value;
	public int value() { return value; }
	
	public static EVDbMode get(int inValue) {
		EVDbMode res = kDscDatBlbInd;
		switch(inValue) {
		case 2:
			res = kDsc_DatBlbInd;
			break;
		case 3:
			res = kDsc_DatBlb_Ind;
			break;
		case 4:
			res = kDsc_Dat_Blb_Ind;
			break;
		case 5:
			res = kDscDatBlb_Ind;
			break;
		case 6:
			res = kDscDat_Blb_Ind;
			break;
		case 7:
			res = kDscDatInd_Blb;
			break;
		case 8:
			res = kDsc_DatInd_Blb;
			break;
		// Code 1 and any code outside 1 to 8 keep the kDscDatBlbInd default, so get(0) and get(9)
		// both return it.
		case 1:
		default:
			break;
		}	
		return res;
	}	
	private EVDbMode(int value) {
		this.value = value;
	}
}
