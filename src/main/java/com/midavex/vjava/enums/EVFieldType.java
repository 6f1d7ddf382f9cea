package com.midavex.vjava.enums;

/**
 * Codes run without gaps from 0 to 32 in declaration order. A new constant needs its own case in
 * get, or get will map its code to kTypeEmpty.
 */
public enum EVFieldType {
	kTypeEmpty(0),
	kTypeEnum(1),				// Legacy data type
	kTypeBoolean(2),
	kTypeByte(3),
	kTypeShort(4),				// also known as kTypeInteger
	kTypeUShort(5),
	kTypeMedium(6),			// 	(signed) - 24 bits (-8 388 608 to 8 388 607)
	kTypeUMedium(7),			//	(unsigned) - 24 bits (0 to 16 777 215)
	kTypeLong(8),				// Also known as kTypeLongInt
	kTypeULong(9),				//	(unsigned)
	kTypeLLong(10),			//	64 bits (-9 223 372 036 854 775 808 to 9 223 372 036 854 775 807)
	kTypeULLong(11),			//	(unsigned - 64 bits (0 to 18 446 744 073 709 551 615)
	kTypeFloat(12),
	kTypeDouble(13),			//	also knwon as kTypeReal
	kTypeLDouble(14),
	kTypeDecimal(15),
	kTypeDate(16),
	kTypeTime(17),				// Time of day as seconds, cannot contain negative time (24-hour limit).
	kTypeDateTime(18),
	kTypeString(19),			// character string, fixed length for dot interface.
	kTypeVarChar(20),			// character string, variable length for dot interface (only foundation interface).
	kTypeFixedBinary(21),	// binary, fixed length
	kTypeVarBinary(22),		// binary, variable length
	kTypeBLOB(23),
	kTypeText(24),				//	text
	kTypePicture(25),
	kTypeSound(26),
	kTypeMovie(27),
	kTypeRecID(28),			// May not be assigned to a field directly because it's value cannot be laid out on disk or in a blob
	kTypeOID(29),				// Field value of this type cannot be laid on disk or in a blob, for foundation interface only.
	kTypeObjectPtr(30),		// Field value of this type cannot be laid on disk or in a blob, for foundation interface only.
	kTypeObjectsPtr(31),		// Field value of this type cannot be laid out on disk or in a blob, for foundation interface only.
	kTypeTimeStamp(32),		// 64 bit float value to be used in preference to that ofd date/time
	;
	/**
	 * The code is set by the constructor and is what get maps back. It does not depend on
	 * ordinal().
	 */
	private int value;
	public int value() { return value; }
		
	/**
	 * Codes outside 0..32 fall back to kTypeEmpty. An unreadable type code therefore yields an
	 * empty type rather than null or an exception.
	 */
	public static EVFieldType get(int inValue) {
		EVFieldType res = kTypeEmpty;
		switch(inValue) {
		case 1:
			res = kTypeEnum;
			break;
		case 2:
			res = kTypeBoolean;
			break;
		case 3:
			res = kTypeByte;
			break;
		case 4:
			res = kTypeShort;
			break;
		case 5:
			res = kTypeUShort;
			break;
		case 6:
			res = kTypeMedium;
			break;
		case 7:
			res = kTypeUMedium;
			break;
		case 8:
			res = kTypeLong;
			break;
		case 9:
			res = kTypeULong;
			break;
		case 10:
			res = kTypeLLong;
			break;
		case 11:
			res = kTypeULLong;
			break;
		case 12:
			res = kTypeFloat;
			break;
		case 13:
			res = kTypeDouble;
			break;
		case 14:
			res = kTypeLDouble;
			break;
		case 15:
			res = kTypeDecimal;
			break;
		case 16:
			res = kTypeDate;
			break;
		case 17:
			res = kTypeTime;
			break;
		case 18:
			res = kTypeDateTime;
			break;
		case 19:
			res = kTypeString;
			break;
		case 20:
			res = kTypeVarChar;
			break;
		case 21:
			res = kTypeFixedBinary;
			break;
		case 22:
			res = kTypeVarBinary;
			break;
		case 23:
			res = kTypeBLOB;
			break;
		case 24:
			res = kTypeText;
			break;
		case 25:
			res = kTypePicture;
			break;
		case 26:
			res = kTypeSound;
			break;
		case 27:
			res = kTypeMovie;
			break;
		case 28:
			res = kTypeRecID;
			break;
		case 29:
			res = kTypeOID;
			break;
		case 30:
			res = kTypeObjectPtr;
			break;
		case 31:
			res = kTypeObjectsPtr;
			break;
		case 32:
			res = kTypeTimeStamp;
			break;
		case 0:
		default:
			break;
		}	
		return res;
	}
	
	private EVFieldType(int value) {
		this.value = value;
	}
}
