/*
 * Report output targets keyed by int codes, with document formats at 1 to 6 and picture formats at
 * 100 to 104; get maps a code back to its target.
 */
package com.midavex.vjava.enums;

public enum EVReportPrintType {
	kToUnknown(0),
	kToMetafile(1),
	kToPostscript(2),
	kToPDF(3),
	kToHTML(4),
	kToLatex(5),
	kToSVG(6),
	/**
	 * The picture codes start at 100, so codes 7 to 99 name no target here.
	 */
	kToPicture_GIF(100),
	kToPicture_JPG(101),
	kToPicture_PNG(102),
	kToPicture_TIFF(103),
	kToPicture_BMP(104),			
	;
	private int value;
	public int value() { return value; }
	
	/**
	 * Enum constructors are implicitly private, so leaving out the modifier changes nothing.
	 */
	EVReportPrintType(int inValue) {
    value = inValue;
	}
	
	public static EVReportPrintType get(int inValue) {
		EVReportPrintType res = kToUnknown;
		switch(inValue) {
		case 1:
			res = kToMetafile;
			break;
		case 2:
			res = kToPostscript;
			break;
		case 3:
			res = kToPDF;
			break;
		case 4:
			res = kToHTML;
			break;
		case 5:
			res = kToLatex;
			break;
		case 6:
			res = kToSVG;
			break;
		case 100:
			res = kToPicture_GIF;
			break;
		case 101:
			res = kToPicture_JPG;
			break;
		case 102:
			res = kToPicture_PNG;
			break;
		case 103:
			res = kToPicture_TIFF;
			break;
		case 104:
			res = kToPicture_BMP;
			break;
		// Any code that is not listed, such as 7 or 105, yields kToUnknown.
		case 0	:
		default:
			break;
		}	
		return res;
	}	
	
}
