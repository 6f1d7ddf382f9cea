package com.midavex.vjava;

import com.midavex.vjava.enums.EVColAttribute;
import com.midavex.vjava.enums.EVColAttributeValue;
import com.midavex.vjava.enums.EVFieldType;
import com.midavex.vjava.enums.EVSearch;
import com.midavex.vjava.sets.VArraySet;
import com.midavex.vjava.sets.VBitSet;
import com.midavex.vjava.sets.VSet;
import com.midavex.vjava.utils.VException;

/**
 * Java wrapper for a database field. It keeps no state of its own beyond the inherited m_pImp
 * handle, and every public method forwards to a private native method with that handle. Getters
 * and setters share a name and differ only in argument count.
 */
public class VField extends VObject
{
	/**
	 * gets an attribute of a field 
	 * 
	 * @param inColAttribute the collation attribute to read
	 * 
	 * @return attribute option
	 * @throws VException
	 */
	public EVColAttributeValue CollationAttribute(EVColAttribute inColAttribute) throws VException
	{
		// Calling value() on a null inColAttribute throws NullPointerException before any native
		// call. The returned int is mapped back through EVColAttributeValue.get, so the native
		// codes and that enum must stay in step.
		return EVColAttributeValue.get(GetCollationAttributeImp(m_pImp, inColAttribute.value()));
	}
	
	/**
	 * sets an attribute to a field 
	 * 
	 * @param inColAttribute the collation attribute to set
	 * 
	 * @param inColAttributeValue option value
	 * @throws VException  
	 */
	public void CollationAttribute(EVColAttribute inColAttribute, EVColAttributeValue inColAttributeValue) throws VException
	{
		// Both enum arguments must be non-null. If either is null, value() throws
		// NullPointerException before the native setter runs, so no attribute is changed.
		SetCollationAttributeImp(m_pImp, inColAttribute.value(), inColAttributeValue.value());
	}

	/**
	 * @return the default value of the field, or null if there is none
	 * @throws VException
	 */
	public  Object DefaultValue() throws VException
	{
		return  GetDefaultValueImp(m_pImp);
	}
	
	/**
	 * @param inDefaultValue the default value for the field
	 * @throws VException 
	 */
	public void DefaultValue(Object inDefaultValue) throws VException
	{
		// The value goes to the native setter as is. There is no check here against the field's
		// type.
		SetDefaultValueImp(m_pImp, inDefaultValue);
	}
	
	
	/**
	 * 
	 * @return the ID of the field
	 * @throws VException 
	 */
	public long ID() throws VException
	{
		return  GetIDImp(m_pImp);
	}
	
	/**
	 * @return the index style for the field
	 * @throws VException 
	 */
	public VIndexStyle IndexStyle() throws VException
	{
		return  GetIndexStyleImp(m_pImp);
	}
	
	/**
	 * @param inIndexStyle - set the index style on the field
	 * @throws VException
	 */
	public void IndexStyle(VIndexStyle inIndexStyle) throws VException
	{
		SetIndexStyleImp(m_pImp, inIndexStyle);
	}
	
	/**
	 * @return true if the field is encrypted
	 * 
	 * @throws VException - error while trying to determine whether the field is encrypted
	 */
	public boolean IsEncrypted() throws VException
	{
		return  IsEncryptedImp(m_pImp);
	}
	
	/**
	 * @return true if the field has an index enabled
	 * @throws VException 
	 */
	public boolean IsIndexed() throws VException
	{
		return  IsIndexedImp(m_pImp);
	}
	
	/**
	 * @param inIsIndexed - whether to enable or disable the index on the field
	 * @throws VException 
	 */
	public void IsIndexed(boolean inIsIndexed) throws VException
	{
		IsIndexedImp(m_pImp, inIsIndexed);
	}
	
	/**
	 * @return - true if the field is a field method
	 * @throws VException
	 */
	public boolean IsMethod() throws VException
	{
		return  IsMethodImp(m_pImp);
	}
	
	/**
	 * @return true if the field is nullable
	 * @throws VException
	 */
	public boolean IsNullable() throws VException
	{
		return  IsNullableImp(m_pImp);
	}
	
	/**
	 * @param inIsNullable - whether to allow the field to contain null values
	 * @throws VException
	 */
	public void IsNullable(boolean inIsNullable) throws VException
	{
		IsNullableImp(m_pImp, inIsNullable);
	}
	
	/**
	 * @return true if values may be stored only once in this field throughout the table
	 */
	public boolean IsUnique() throws VException
	{
		return  IsUniqueImp(m_pImp);
	}
	
	/**
	 * @param inIsUnique - whether or not to prevent entering values in the field on more than single record in the table
	 */
	public void IsUnique(boolean inIsUnique) throws VException
	{
		IsUniqueImp(m_pImp, inIsUnique);
	}
	
	/**
	 * @return true if the field's value is null on the current record
	 */
	public boolean IsNull() throws VException
	{
		// Reads the null flag of whichever record is current when called. The same field object
		// can give different answers as the current record changes.
		return  IsNullImp(m_pImp);
	}
	
	/**
	 * @param inIsNull - whether or not to set the field's value to null on the current record
	 */
	public void IsNull(boolean inIsNull) throws VException
	{
		// Writes the null flag of the current record only. This shares the native name IsNullImp
		// with the getter and is told apart by the extra boolean.
		IsNullImp(m_pImp, inIsNull);
	}
	
	/**
	 * 
	 * @return the locale name
	 * @throws VException 
	 */
	public String LocaleName() throws VException
	{
		return  GetLocaleNameImp(m_pImp);
	}

	/**
	 * @param inLocale - the locale for which folding will take place, like en_US or ja, or nil.
	 * @throws VException 
	 */
	public void LocaleName(String inLocale) throws VException
	{
		// The locale string is passed through unchanged, including null.
		SetLocaleNameImp(m_pImp, inLocale);
	}
	
	/**
	 * @return  - the plain text of code written in VPascal for a field method
	 * @throws VException
	 */
	public String MethodText() throws VException
	{
		return  GetMethodTextImp(m_pImp);
	}
	
	/**
	 * @param inMethod - a string containing source code on the VPascal language
	 * @throws VException 
	 */
	public void MethodText(String inMethod) throws VException
	{
		// The source is passed as plain text with no parsing here. Any error in it can only
		// surface from the native call as a VException.
		SetMethodTextImp(m_pImp, inMethod);
	}
	
	/**
	 * 
	 * @return the name of the field
	 * @throws VException
	 */
	public String Name() throws VException
	{
		return  GetNameImp(m_pImp);
	}
	
	/**
	 * @param inName - name for the field
	 * @throws VException 
	 */
	public void Name(String inName) throws VException
	{
		SetNameImp(m_pImp, inName);
	}
	
	/**
	 * 
	 * @return the encoding used when storing such field's string values
	 */
	public String StorageEncoding() throws VException
	{
		return  GetStorageEncodingImp(m_pImp);
	}
	
	
	/**
	 * 
	 * @param inEncoding - encoding to use, inEncoding should be a name listed in "Supported encodings".
	 * @throws VException 
	 */
	public void StorageEncoding(String inEncoding) throws VException
	{
		// The encoding name is not checked here. An unsupported name can only be rejected by the
		// native side.
		SetStorageEncodingImp(m_pImp, inEncoding);
	}
	
	/**
	 * 
	 * @return containing table, or null
	 */
	public VTable Table() throws VException
	{
		return  GetTableImp(m_pImp);
	}
	
	/**
	 * 
	 * @return the type of the field, where the type be one of any scalar types, like estring or eint
	 * @return eNull if the field's type could not be determined.
	 */
	public EVFieldType Type() throws VException
	{
		// The native side returns an int that EVFieldType.get maps to the enum. Per the comment
		// above, callers should check for eNull before relying on the type.
		return EVFieldType.get(GetTypeImp(m_pImp));
	}
	
	/**
	 * 
	 * @return the type name of the field
	 */
	public String TypeString() throws VException
	{
		return  GetTypeStringImp(m_pImp);
	}
	/**
	 * 
	 * @return the value of this field in the current record.
	 */
	 public Object Value() throws VException
	 {
		 // Declared as Object; the runtime class of the result is chosen by the native side for
		 // this field's type.
		 return GetValueImp(m_pImp);
	 }
	 
	 /**
	 * @param inValue - value to set to the field
	 */
		 public void  Value(Object inValue) throws VException
	 {
		 // No conversion happens in Java. The Object reaches the native setter unchanged, for the
		 // current record.
		 SetValueImp(m_pImp, inValue);
	 }

	 /**
	  * 
	  * @return The size in bytes of field data in the given record. 
	  */
	 public long Size() throws VException
	 {
		 // Measures the current record's data only and returns it as a long.
		 return GetSizeImp(m_pImp);
	 }
	
	/**
	 * @notes  -  Blob fields will be max 2GB size
	 *	  Strings will be max 2GB
	 *	  Smaller integer values will be promoted into the current 4 byte int where
	 * 		possible.
	 */   
	/**
	 * Sets  the field's value to null and it's size to zero.
	 */
	public void SetBlank() throws VException
	{
		SetBlankImp(m_pImp);
	}
	/**
	 * @return This method returns the field as a string.
	 *	  String return for	Integers result in digits with optionally inserted integer
	 *		separator.
	 *	  String return for	Characters result in the character.
	 *	  String return for	Ascii/Beta/Binary/Pict/Macintosh blobs return empty string
	 *	  String return for	Text blobs return text of data.
	 *	  String return for	Date/time results in human readable date/time string as
	 *		specified by user preferences.
	 *	  String return	for Picts results in the string "&lt;picture data&gt;"
	 *	  String return	for Booleans results in string of"0" false, "1" true
	 */
	public String GetString() throws VException
	{
		return  GetStringImp(m_pImp);
	}
	/**
	 * @param inString String to assign to a field.
	 *	  String input	for	Integers assumes digits only
	 *	  String input	for	Characters the character
	 *	  String input	for	Ascii/Beta/Binary/Pict/Macintosh blobs only accepts empty string
	 *	  String input	for	Text blobs accepts any string of data.
	 *	  String input	for	Date/time string as specified by user preferences.
	 *	  String input	for	Binary pictures only accepts the string "&lt;picture data&gt;"
	 *	  String input	for Booleans converted based on following values:
	 *		" " = false	"-1" = true
	 *		"0" = false	"-2" = don't change (can be used when mass changing data)
	 *		"1" = true	(note that the string "-1" is true, not "0")
	 */
	public void SetString(String inString) throws VException
	{
		SetStringImp(m_pImp, inString);
	}
	
	/**
	 * @param inValue Value to search for.
	 * @return Returns true if a record could be found in the field which matches the field.
	 */
	public boolean ValueExists(Object inValue) throws VException
	{
		// Equivalent to the two-argument form with a null selection. Every shorter search overload
		// in this class defaults to kPreferIndexed and, where it has no selection argument, to
		// null, so changing one default should change them all.
		return ValueExistsImp(m_pImp, inValue, null,EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param inValue Value to search for.
	 * @param inSelection records to search in
	 * @return Returns true if a record could be found in the field which matches the field.
	 */
	public boolean ValueExists(Object inValue, VSet inSelection) throws VException
	{
		return ValueExistsImp(m_pImp, inValue, inSelection,EVSearch.kPreferIndexed.value()); 
	}
/**
 * 
 * @param inValue  Value to search for.
 * @param inSelection records to search in
 * @param inSearchPref  search preference
 * @return Returns true if a record could be found in the field which matches the field.
 */
	public boolean ValueExists(Object inValue, VSet inSelection, EVSearch inSearchPref) throws VException
	{
		// A null inSearchPref throws NullPointerException from value() before the search runs.
		// inValue and inSelection are passed through unchecked; null is accepted for inSelection,
		// since the shorter overloads pass null themselves.
		return ValueExistsImp(m_pImp, inValue, inSelection, inSearchPref.value());  
	}
	
	/**
	 * 
	 * @param inValue  Value to search for.
	 * @return Returns a new VBitSet object that indicates what records matched the search
	 */
	public VBitSet FindValue(Object inValue) throws VException
	{
		return FindValueImp(m_pImp, inValue, null, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param inValue  Value to search for.
	 * @param inSelection records to search in
	 * @return Returns a new VBitSet object that indicates what records matched the search
	 */
	public VBitSet FindValue(Object inValue, VSet inSelection) throws VException
	{
		return FindValueImp(m_pImp, inValue, inSelection, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param inValue  Value to search for.
	 * @param inSelection records to search in
	 * @param inSearchPref  search preference (kPreferFast not supported)
	 * @return  Returns a new VBitSet object that indicates what records matched the search
	 */
	public VBitSet FindValue(Object inValue, VSet inSelection, EVSearch inSearchPref) throws VException
	{
		return FindValueImp(m_pImp, inValue, inSelection, inSearchPref.value()); 
	}

	/**
	 * 
	 * @param inValue value to search for
	 * @return VArraySet varray
	 */
	public VArraySet FindValueAsArraySet(Object inValue) throws VException
	{
		// The one- and two-argument forms pass 268435455 as the maximum count. They therefore
		// return the same records as the four-argument form called with that count and
		// kPreferIndexed. Keep this constant identical in every array-set overload, including
		// those of FindRangeAsArraySet.
		return FindValueAsArraySetImp(m_pImp, inValue, null, 268435455L, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 *
	 * @param inValue value to search for
	 * @param inSelection records to search in
	 * @return VArraySet varray
	 */
	public VArraySet FindValueAsArraySet(Object inValue, VSet inSelection) throws VException
	{
		return FindValueAsArraySetImp(m_pImp, inValue, inSelection, 268435455L, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param inValue value to search for
	 * @param inSelection records to search in
	 * @param inMaxCount maximum number of records to return
	 * @return VArraySet  varray
	 */
	public VArraySet FindValueAsArraySet(Object inValue,VSet inSelection, long inMaxCount) throws VException
	{
		// inMaxCount caps the number of records returned and reaches the native side as given. A
		// zero or negative count is not checked here.
		return FindValueAsArraySetImp(m_pImp, inValue, inSelection, inMaxCount, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param inValue value to search for
	 * @param inSelection records to search in
	 * @param inMaxCount maximum number of records to return
	 * @param inSearchPref search preference (kPreferFast not supported)
	 * @return VArraySet varray
	 */
	public VArraySet FindValueAsArraySet(Object inValue, VSet inSelection, long inMaxCount,EVSearch inSearchPref) throws VException
	{
		// All arguments pass to the native side unchanged; only inSearchPref is dereferenced in
		// Java, so only that one must be non-null.
		return FindValueAsArraySetImp(m_pImp, inValue, inSelection, inMaxCount, inSearchPref.value()); 
	}
	
	/**
	 * 
	 * @param inLeftInclude whether to include inLeftValue in the search
	 * @param inLeftValue low bound
	 * @param inRightValue high bound
	 * @param inRightInclude whether to include inRightValue in the search
	 * @return  Returns a new VBitSet object that indicates what records matched the search
	 */
	public VBitSet FindRange(boolean inLeftInclude, Object inLeftValue, Object inRightValue, boolean inRightInclude) throws VException
	{
		// The flags sit on the outside of the bounds they govern. For example, FindRange(true, 10,
		// 20, false) keeps 10 but not 20, while swapping the two flags keeps 20 and drops 10.
		return FindRangeImp(m_pImp, inLeftInclude, inLeftValue, inRightValue, inRightInclude,  null, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param inLeftInclude whether to include inLeftValue in the search
	 * @param inLeftValue low bound
	 * @param inRightValue high bound
	 * @param inRightInclude whether to include inRightValue in the search
	 * @param inSelection records to search in
	 * @return   Returns a new VBitSet object that indicates what records matched the search
	 */
	public VBitSet FindRange(boolean inLeftInclude, Object inLeftValue, Object inRightValue, boolean inRightInclude,VSet inSelection) throws VException
	{
		return FindRangeImp(m_pImp, inLeftInclude, inLeftValue, inRightValue, inRightInclude,  inSelection, EVSearch.kPreferIndexed.value()); 
	}
	/**
	 * 
	 * @param inLeftInclude whether to include inLeftValue in the search
	 * @param inLeftValue  low bound
	 * @param inRightValue  high bound
	 * @param inRightInclude  whether to include inRightValue in the search
	 * @param inSelection records to search in
	 * @param inSearchPref   search preference (kPreferFast not supported)
	 * @return   Returns a new VBitSet object that indicates what records matched the search
	 */
	public VBitSet FindRange(boolean inLeftInclude, Object inLeftValue, Object inRightValue, boolean inRightInclude,VSet inSelection, EVSearch inSearchPref) throws VException
	{
		return FindRangeImp(m_pImp, inLeftInclude, inLeftValue, inRightValue, inRightInclude,  inSelection, inSearchPref.value()); 
	}
	
	/**
	 * 
	 * @param inLeftInclude  whether to include inLeftValue in the search
	 * @param inLeftValue  low bound
	 * @param inRightValue  high bound
	 * @param inRightInclude  whether to include inRightValue in the search
	 * @return VArraySet varray
	 * 
	 */
	public VArraySet FindRangeAsArraySet(boolean inLeftInclude, Object inLeftValue, Object inRightValue, boolean inRightInclude) throws VException
	{
		// Uses the same default maximum count, 268435455, as FindValueAsArraySet, so range and
		// value array-set searches cap their results alike.
		return FindRangeAsArraySetImp(m_pImp, inLeftInclude, inLeftValue, inRightValue, inRightInclude, null, 268435455L, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param inLeftInclude  whether to include inLeftValue in the search
	 * @param inLeftValue  low bound
	 * @param inRightValue  high bound
	 * @param inRightInclude  whether to include inRightValue in the search
	 * @param inSelection records to search in
	 * @return VArraySet varray
	 * 
	 */
	public VArraySet FindRangeAsArraySet(boolean inLeftInclude, Object inLeftValue, Object inRightValue, boolean inRightInclude, VSet inSelection) throws VException
	{
		return FindRangeAsArraySetImp(m_pImp, inLeftInclude, inLeftValue, inRightValue, inRightInclude, inSelection, 268435455L, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param inLeftInclude  whether to include inLeftValue in the search
	 * @param inLeftValue  low bound
	 * @param inRightValue  high bound
	 * @param inRightInclude  whether to include inRightValue in the search
	 * @param inSelection records to search in
	 * @param inMaxCount  maximum number of records to return
	 * @return VArraySet varray
	 * 
	 */
	public VArraySet FindRangeAsArraySet(boolean inLeftInclude, Object inLeftValue, Object inRightValue, boolean inRightInclude, VSet inSelection, long inMaxCount) throws VException
	{
		return FindRangeAsArraySetImp(m_pImp, inLeftInclude, inLeftValue, inRightValue, inRightInclude, inSelection, inMaxCount, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param inLeftInclude whether to include inLeftValue in the search
	 * @param inLeftValue  low bound
	 * @param inRightValue  high bound
	 * @param inRightInclude  whether to include inRightValue in the search
	 * @param inSelection records to search in
	 * @param inMaxCount  maximum number of records to return
	 * @param inSearchPref search preference (kPreferFast not supported)
	 * @return VArraySet varray   
	 */
	public VArraySet FindRangeAsArraySet(boolean inLeftInclude, Object inLeftValue, Object inRightValue, boolean inRightInclude, VSet inSelection, long inMaxCount, EVSearch inSearchPref) throws VException
	{
		return FindRangeAsArraySetImp(m_pImp, inLeftInclude, inLeftValue, inRightValue, inRightInclude, inSelection, inMaxCount, inSearchPref.value()); 
	}
	
	/**
	 * 
	 * @param inValue  value (or key to search ) for
	 * @return  Returns a record number in the recordset on this table that matched the string, or 
	 * if no record could be found it returns 0 (zero). 
	 */
	public long FindSingle(Object inValue) throws VException
	{
		// A result of 0 means no record matched. Test for it before using the value as a record
		// number.
		return FindSingleImp(m_pImp, inValue, null, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param inValue value (or key to search ) for
	 * @param inSelection records to search in
	 * @return  Returns a record number in the recordset on this table that matched the string, or 
	 * if no record could be found it returns 0 (zero). 
	 */
	public long FindSingle(Object inValue, VSet inSelection) throws VException
	{
		return FindSingleImp(m_pImp, inValue, inSelection, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 *
	 * @param inValue value (or key to search ) for
	 * @param inSelection records to search in
	 * @param inSearchPref  search preference (kPreferFast not supported)
	 * @return  Returns a record number in the recordset on this table that matched the string, or 
	 * if no record could be found it returns 0 (zero). 
	 */
	public long FindSingle(Object inValue, VSet inSelection, EVSearch inSearchPref) throws VException
	{
		return FindSingleImp(m_pImp, inValue, inSelection, inSearchPref.value()); 
	}
	
	/**
	 *
	 * @return a selection of all records which contain a null value in this field.
	 */
	public VBitSet FindNulls() throws VException
	{
		// Per the doc comments, FindNulls and FindNotNulls on the same selection need not cover it
		// together, because blank non-null values are excluded from FindNotNulls.
		return FindNullsImp(m_pImp, null, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param inSelection records to search in
	 * @return a selection of all records which contain a null value in this field.
	 */
	public VBitSet FindNulls(VSet inSelection) throws VException
	{
		return FindNullsImp(m_pImp, inSelection, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 *
	 * @param inSelection records to search in
	 * @param inSearchPref  search preference (kPreferFast not supported)
	 * @return a selection of all records which contain a null value in this field.
	 */
	public VBitSet FindNulls(VSet inSelection, EVSearch inSearchPref) throws VException
	{
		return FindNullsImp(m_pImp, inSelection, inSearchPref.value()); 
	}
	
	/**
	 * 
	 * @return a selection of all records which contain a non-null, non-blank value in this field. 
	 */
	public VBitSet FindNotNulls() throws VException
	{
		return FindNotNullsImp(m_pImp, null, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 *
	 * @param inSelection records to search in
	 * @return a selection of all records which contain a non-null, non-blank value in this field. 
	 */
	public VBitSet FindNotNulls(VSet inSelection) throws VException
	{
		return FindNotNullsImp(m_pImp, inSelection, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 *
	 * @param inSelection records to search in
	 * @param inSearchPref  search preference (kPreferFast not supported)
	 * @return a selection of all records which contain a non-null, non-blank value in this field. 
	 */
	public VBitSet FindNotNulls(VSet inSelection, EVSearch inSearchPref) throws VException
	{
		return FindNotNullsImp(m_pImp, inSelection, inSearchPref.value()); 
	}
	
	/**
	 *
	 * @param inValue prefix string (will not be translated)
	 * @return  a selection of all records which contain a 
	 * value in this text field beginning with the specified string.
	 */
	public VBitSet FindStartsWith(String inValue) throws VException
	{
		// Unlike FindValue, the text searches take a String, which the native side receives
		// untranslated.
		return FindStartsWithImp(m_pImp, inValue, null, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 *
	 * @param inValue prefix string (will not be translated)
	 * @param inSelection records to search in
	 * @return  a selection of all records which contain a 
	 * value in this text field beginning with the specified string.
	 */
	public VBitSet FindStartsWith(String inValue, VSet inSelection) throws VException
	{
		return FindStartsWithImp(m_pImp, inValue, inSelection, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param inValue prefix string (will not be translated)
	 * @param inSelection records to search in
	 * @param inSearchPref  search preference (kPreferFast not supported)
	 * @return  a selection of all records which contain a 
	 * value in this text field beginning with the specified string.
	 */
	public VBitSet FindStartsWith(String inValue, VSet inSelection, EVSearch inSearchPref) throws VException
	{
		return FindStartsWithImp(m_pImp, inValue, inSelection, inSearchPref.value()); 
	}
	
	/**
	 * 
	 * @param inValue substring (will not be translated)
	 * @return  a selection of all records which contain a 
	 * value in this text field that contains the specified string.
	 */
	public VBitSet FindContains(String inValue) throws VException
	{
		return FindContainsImp(m_pImp, inValue, null, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param inValue substring (will not be translated)
	 * @param inSelection records to search in
	 * @return  a selection of all records which contain a 
	 * value in this text field that contains the specified string.
	 */
	public VBitSet FindContains(String inValue, VSet inSelection) throws VException
	{
		return FindContainsImp(m_pImp, inValue, inSelection, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param inValue substring (will not be translated)
	 * @param inSelection records to search in
	 * @param inSearchPref  search preference (kPreferFast not supported)
	 * @return  a selection of all records which contain a 
	 * value in this text field that contains the specified string.
	 */
	public VBitSet FindContains(String inValue, VSet inSelection, EVSearch inSearchPref) throws VException
	{
		return FindContainsImp(m_pImp, inValue, inSelection, inSearchPref.value()); 
	}
	
	/**
	 * 
	 * @param inValue suffix (will not be translated)
	 * @return a selection of all records which contain a 
	 * value in this text field that ends with the string.
	 */
	public VBitSet FindEndsWith(String inValue) throws VException
	{
		return FindEndsWithImp(m_pImp, inValue, null, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param inValue suffix (will not be translated)
	 * @param inSelection records to search in
	 * @return a selection of all records which contain a 
	 * value in this text field that ends with the string.
	 */
	public VBitSet FindEndsWith(String inValue, VSet inSelection) throws VException
	{
		return FindEndsWithImp(m_pImp, inValue, inSelection, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param inValue suffix (will not be translated)
	 * @param inSelection records to search in
	 * @param inSearchPref  search preference (kPreferFast not supported)
	 * @return a selection of all records which contain a 
	 * value in this text field that ends with the string.
	 */
	public VBitSet FindEndsWith(String inValue, VSet inSelection, EVSearch inSearchPref) throws VException
	{
		return FindEndsWithImp(m_pImp, inValue, inSelection, inSearchPref.value()); 
	}
	
	/**
	 * 
	 * @param inValue Regular Expression string (will not be translated)
	 * @return  a selection of all records which contain a value 
	 * in this text field that matches the RegEx string
	 */
	public VBitSet FindRegEx(String inValue) throws VException
	{
		return FindRegExImp(m_pImp, inValue, null, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param inValue Regular Expression string (will not be translated)
	 * @param inSelection VSet in which the search will be carried out. If null is passed to this parameter, then it will be constructed based on the current transaction
	 * @return  a selection of all records which contain a value 
	 * in this text field that matches the RegEx string
	 */
	public VBitSet FindRegEx(String inValue, VSet inSelection) throws VException
	{
		// The one-argument form also passes null here. Per the note above, it therefore searches a
		// selection built from the current transaction.
		return FindRegExImp(m_pImp, inValue, inSelection, EVSearch.kPreferIndexed.value()); 
	}
	
	
	/**
	 * 
	 * @param inValue Regular Expression string (will not be translated)
	 * @param inSelection VSet in which the search will be carried out. If null is passed to this parameter, then it will be constructed based on the current transaction
	 * @param inSearchPref  search preference (kPreferFast not supported)
	 * @return  a selection of all records which contain a value 
	 * in this text field that matches the RegEx string
	 */
	public VBitSet FindRegEx(String inValue, VSet inSelection,EVSearch inSearchPref) throws VException
	{
		return FindRegExImp(m_pImp, inValue, inSelection, inSearchPref.value()); 
	}
	
	/**
	 * 
	 * @param inValue SQL LIKE expression (will not be translated)
	 * @return  a selection of all records which contain a 
	 * value in this text field that satisfies a string in LIKE syntax.
	 *. NOTE: The LIKE syntax works not unlike shell wildcard syntax; for instance, 
	 * "Stan" LIKE "St%" will return true, but any type of regular expression pattern 
	 * matching is not available - methods FindRegex and immidiate Q-Command may be used
	 * for that purpose.
	 * The LIKE clause is useful in searching for values that are one of a set of values, 
	 * with case insensitivity. For example, "Favorite Fruits" LIKE "%p%pl%" returns true, 
	 * whereas it would not find "Pineapple" in a Equal-type query. So expressions for this field can be formed as follows:
	 * "This is kEscapeCharacter for single pattern character"
	 * "This is kAnyString for arbitrary number of pattern characters"
	 * "This is Escaped kEscapeCharacter that is taken literally"
	 * For example, "c:\temp" LIKE "c:*=*temp" returns True.
	 * Collations which will be used in the search are those that are defined for the field(s)
	 * participating in the expression. Note that the search is case-insensitive, and ignores all punctuation. 
	 */
	public VBitSet FindLike(String inValue) throws VException
	{
		// In Java source "\\" is a single backslash character, so this default escape string meets
		// the one-character rule stated for inEscapeString.
		return FindLikeImp(m_pImp, inValue,  "\\", null, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param inValue SQL LIKE expression (will not be translated)
	 * @param inEscapeString string may consist only of a single character
	 * @return 	a selection of all records which contain a 
	 * value in this text field that satisfies a string in LIKE syntax.
	 *. NOTE: The LIKE syntax works not unlike shell wildcard syntax; for instance, 
	 * "Stan" LIKE "St%" will return true, but any type of regular expression pattern 
	 * matching is not available - methods FindRegex and immidiate Q-Command may be used
	 * for that purpose.
	 * The LIKE clause is useful in searching for values that are one of a set of values, 
	 * with case insensitivity. For example, "Favorite Fruits" LIKE "%p%pl%" returns true, 
	 * whereas it would not find "Pineapple" in a Equal-type query. So expressions for this field can be formed as follows:
	 * "This is kEscapeCharacter for single pattern character"
	 * "This is kAnyString for arbitrary number of pattern characters"
	 * "This is Escaped kEscapeCharacter that is taken literally"
	 * For example, "c:\temp" LIKE "c:*=*temp" returns True.
	 * Collations which will be used in the search are those that are defined for the field(s)
	 * participating in the expression. Note that the search is case-insensitive, and ignores all punctuation. 
	 */
	public VBitSet FindLike(String inValue, String inEscapeString) throws VException
	{
		// inEscapeString is not length-checked here; whatever the caller passes reaches the native
		// search unchanged.
		return FindLikeImp(m_pImp, inValue,  inEscapeString, null, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param inValue  SQL LIKE expression (will not be translated)
	 * @param inEscapeString  string may consist only of a single character
	 * @param inSelection records to search in
	 * @return 	a selection of all records which contain a 
	 * value in this text field that satisfies a string in LIKE syntax.
	 *. NOTE: The LIKE syntax works not unlike shell wildcard syntax; for instance, 
	 * "Stan" LIKE "St%" will return true, but any type of regular expression pattern 
	 * matching is not available - methods FindRegex and immidiate Q-Command may be used
	 * for that purpose.
	 * The LIKE clause is useful in searching for values that are one of a set of values, 
	 * with case insensitivity. For example, "Favorite Fruits" LIKE "%p%pl%" returns true, 
	 * whereas it would not find "Pineapple" in a Equal-type query. So expressions for this field can be formed as follows:
	 * "This is kEscapeCharacter for single pattern character"
	 * "This is kAnyString for arbitrary number of pattern characters"
	 * "This is Escaped kEscapeCharacter that is taken literally"
	 * For example, "c:\temp" LIKE "c:*=*temp" returns True.
	 * Collations which will be used in the search are those that are defined for the field(s)
	 * participating in the expression. Note that the search is case-insensitive, and ignores all punctuation. 
	 */
	public VBitSet FindLike(String inValue, String inEscapeString, VSet inSelection) throws VException
	{
		return FindLikeImp(m_pImp, inValue,  inEscapeString, inSelection, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param inValue SQL LIKE expression (will not be translated)
	 * @param inEscapeString string may consist only of a single character
	 * @param inSelection records to search in
	 * @param inSearchPref  search preference (kPreferFast not supported)
	 * @return a selection of all records which contain a 
	 * value in this text field that satisfies a string in LIKE syntax.
	 *. NOTE: The LIKE syntax works not unlike shell wildcard syntax; for instance, 
	 * "Stan" LIKE "St%" will return true, but any type of regular expression pattern 
	 * matching is not available - methods FindRegex and immidiate Q-Command may be used
	 * for that purpose.
	 * The LIKE clause is useful in searching for values that are one of a set of values, 
	 * with case insensitivity. For example, "Favorite Fruits" LIKE "%p%pl%" returns true, 
	 * whereas it would not find "Pineapple" in a Equal-type query. So expressions for this field can be formed as follows:
	 * "This is kEscapeCharacter for single pattern character"
	 * "This is kAnyString for arbitrary number of pattern characters"
	 * "This is Escaped kEscapeCharacter that is taken literally"
	 * For example, "c:\temp" LIKE "c:*=*temp" returns True.
	 * Collations which will be used in the search are those that are defined for the field(s)
	 * participating in the expression. Note that the search is case-insensitive, and ignores all punctuation. 
	 */
	public VBitSet FindLike(String inValue, String inEscapeString, VSet inSelection,EVSearch inSearchPref) throws VException
	{
		return FindLikeImp(m_pImp, inValue,  inEscapeString, inSelection, inSearchPref.value()); 
	}
	
	
	/**
	 * 
	 * @return  a selection of all records which contain a distinct 
	 * value - non-null, non-blank value in this field.
	 */
	public VBitSet FindDistinct() throws VException
	{
		// Shares the null, kPreferIndexed defaults of the other one-argument searches.
		return FindDistinctImp(m_pImp, null, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param  inSelection records to search in
	 * @return  a selection of all records which contain a distinct 
	 * value - non-null, non-blank value in this field.
	 */
	public VBitSet FindDistinct(VSet inSelection) throws VException
	{
		return FindDistinctImp(m_pImp, inSelection, EVSearch.kPreferIndexed.value()); 
	}
	
	/**
	 * 
	 * @param  inSelection records to search in
	 * @param  inSearchPref search preference (kPreferFast not supported)
	 * @return  a selection of all records which contain a distinct 
	 * non-null, non-blank value in this field.
	 */
	public VBitSet FindDistinct(VSet inSelection, EVSearch inSearchPref) throws VException
	{
		return FindDistinctImp(m_pImp, inSelection, inSearchPref.value()); 
	}
	
	/**
	  @param inKey key which was (or will be) used to encrypt a field.
	 DedicatedOSEncryption keys are in no special form and it is up to programmer to make sure
	 that this is a key to encrypt the field(s) with.
	 */
	 public void UseEncryptionKey(String inKey) throws VException
	 {
		 // This class keeps no copy of the key; it exists only on the native side. On an encrypted
		 // field, call this before any value access or search, as RequiresEncryptionKey reports.
		 UseEncryptionKeyImp(m_pImp, inKey); 
	 }
	 
	 /**
	  * @return true if field requires an encryption key before any 
	  * FindXXX, ValueExists or Get/SetValue methods.
	  */
	 /* 	This field becomes unreadable and FindXXX methods unupgradable 
		unless a valid defence key or the original key(s) are used with
		UseEncryptionKey prior to use.

		After using ChangeEncryptionKey, the value changed becomes 
		readable and updatable with the newly changed key(s). */
	 public boolean RequiresEncryptionKey() throws VException
	 {
		 return RequiresEncryptionKeyImp(m_pImp); 
	 }
	 
	 /**
	 * 
	 * @param inKey encryption key
	 */
	public void Encrypt(String inKey) throws VException
	 {
		// The key is passed as a String with no checks, and nothing is stored in Java. Keep the
		// same key for later UseEncryptionKey or Decrypt calls.
		EncryptImp(m_pImp, inKey); 
	 }
	 
	 /**
	  * 
	  * @param inKey  previously used decryption key
	  */
	 public void Decrypt(String inKey) throws VException
	 {
		 DecryptImp(m_pImp, inKey); 
	 }
	 
	 
	 /**
	  * 
	  * @param inOldKey  previously used decryption key
	  * @param inNewKey new key
	  */
	 public void ChangeEncryptionKey(String inOldKey, String inNewKey) throws VException
	 {
		 // Argument order is old key, then new key. Swapping them hands the new key to the native
		 // side as the old one.
		 ChangeEncryptionKeyImp(m_pImp, inOldKey, inNewKey); 
	 }
	 
	 
	 	/**
	 	 * Overrides the VObject hook with a native method that receives the handle. VIndexStyle
	 	 * declares the same override for its own native state.
	 	 */
	 	@Override
   		protected native void finalizeImp(long pImp);
		
	    /**
	     * Each native takes the raw handle as its first argument and is bound by class name,
	     * method name and signature. Renaming one, moving the class or changing a parameter type
	     * here without the same change in the native library makes its first call throw
	     * UnsatisfiedLinkError.
	     */
	    private native int GetCollationAttributeImp(long pImp, int inColAttribute) throws VException;
	    private native void SetCollationAttributeImp(long pImp, int inColAttribute, int inColAttributeValue) throws VException;
	    private native Object GetDefaultValueImp(long pImp) throws VException;
	    private native void SetDefaultValueImp(long pImp, Object inDefaultValue) throws VException;
	    private native long GetIDImp(long pImp) throws VException;
	    private native VIndexStyle GetIndexStyleImp(long pImp) throws VException;
	    private native void SetIndexStyleImp(long pImp, VIndexStyle inIndexStyle) throws VException;
	    private native boolean IsEncryptedImp(long pImp) throws VException;
	    private native boolean IsIndexedImp(long pImp) throws VException;
	    /**
	     * IsIndexedImp, IsNullableImp, IsUniqueImp and IsNullImp are each declared twice as
	     * natives. Under JNI an overloaded native is bound by a name that includes its argument
	     * signature, so the library must export one symbol for each form.
	     */
	    private native void IsIndexedImp(long pImp, boolean inIsIndexed) throws VException;
	    private native boolean IsMethodImp(long pImp) throws VException;
	    private native boolean IsNullableImp(long pImp) throws VException;
	    private native void IsNullableImp(long pImp, boolean inIsNullable) throws VException;
	    private native boolean IsUniqueImp(long pImp) throws VException;
	    private native void IsUniqueImp(long pImp, boolean inIsUnique) throws VException;
	    private native boolean IsNullImp(long pImp) throws VException;
	    private native void IsNullImp(long pImp, boolean inIsNull) throws VException;
	    private native String GetLocaleNameImp(long pImp) throws VException;
	    private native void SetLocaleNameImp(long pImp, String inLocale) throws VException;
	    private native String GetMethodTextImp(long pImp) throws VException;
	    private native void SetMethodTextImp(long pImp, String inMethod) throws VException;
	    private native String GetNameImp(long pImp) throws VException;
	    private native void SetNameImp(long pImp, String inName) throws VException;
	    private native String GetStorageEncodingImp(long pImp) throws VException;
	    private native void SetStorageEncodingImp(long pImp, String inEncoding) throws VException;
	    private native VTable GetTableImp(long pImp) throws VException;
	    private native int GetTypeImp(long pImp) throws VException;
	    private native String GetTypeStringImp(long pImp) throws VException;
	    private native Object GetValueImp(long pImp) throws VException;
	    private native void SetValueImp(long pImp, Object inValue) throws VException;
	    private native long GetSizeImp(long pImp) throws VException;
	    private native void SetBlankImp(long pImp) throws VException;
	    private native String GetStringImp(long pImp) throws VException;
	    private native void SetStringImp(long pImp,String inString) throws VException;
	    
	    /**
	     * The search preference crosses into native code as a long taken from EVSearch.value().
	     * The native side reads it as a code, so the enum's values must match what it expects.
	     */
	    private native boolean ValueExistsImp(long pImp,Object inValue, VSet inSelection, long inSearchPref) throws VException;
	    private native VBitSet FindValueImp(long pImp,Object inValue, VSet inSelection, long inPref) throws VException;
	    private native VArraySet FindValueAsArraySetImp(long pImp,Object inValue, VSet inSelection, long inMaxCount, long inPref) throws VException;
	    private native VBitSet FindRangeImp(long pImp,boolean inLeftInclude,Object inLowValue, Object inHighValue,  boolean inRightInclude, VSet inSelection, long inPref) throws VException;
	    private native VArraySet FindRangeAsArraySetImp(long pImp,boolean inLeftInclude,Object inLowValue, Object inHighValue,  boolean inRightInclude, VSet inSelection, long inMaxCount, long inPref) throws VException;
	    private native long FindSingleImp(long pImp,Object inValue, VSet inSelection, long inPref) throws VException;
	    private native VBitSet FindNullsImp(long pImp,VSet inSelection, long inPref) throws VException;
	    private native VBitSet FindNotNullsImp(long pImp,VSet inSelection, long inPref) throws VException;
	    private native VBitSet FindStartsWithImp(long pImp,String inValue, VSet inSelection,long inPref) throws VException;
	    private native VBitSet FindContainsImp(long pImp,String inValue, VSet inSelection, long inPref) throws VException;
	    private native VBitSet FindEndsWithImp(long pImp,String inValue, VSet inSelection, long inPref) throws VException;
	    private native VBitSet FindRegExImp(long pImp,String inValue, VSet inSelection, long inPref) throws VException;
	    private native VBitSet FindLikeImp(long pImp,String inValue,String inEscapeString, VSet inSelection, long inSearchPref) throws VException;
	    private native VBitSet FindDistinctImp(long pImp,VSet inSelection, long inPref) throws VException;
	    
	    private native void UseEncryptionKeyImp(long pImp,String inKey) throws VException;
	    private native boolean RequiresEncryptionKeyImp(long pImp) throws VException;
	    private native void EncryptImp(long pImp,String inKey) throws VException;
	    private native void DecryptImp(long pImp,String inKey) throws VException;
	    private native void ChangeEncryptionKeyImp(long pImp,String inOldKey, String inNewKey) throws VException;
	    



	    
}
