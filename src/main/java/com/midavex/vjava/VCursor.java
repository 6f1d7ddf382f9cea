package com.midavex.vjava;

import com.midavex.vjava.enums.EVCursorDirection;
import com.midavex.vjava.enums.EVCursorLocation;
import com.midavex.vjava.enums.EVLockType;
import com.midavex.vjava.fields.VBLOB;
import com.midavex.vjava.fields.VBoolean;
import com.midavex.vjava.fields.VByte;
import com.midavex.vjava.fields.VDate;
import com.midavex.vjava.fields.VDateTime;
import com.midavex.vjava.fields.VDouble;
import com.midavex.vjava.fields.VFixedBinary;
import com.midavex.vjava.fields.VFloat;
import com.midavex.vjava.fields.VLLong;
import com.midavex.vjava.fields.VLong;
import com.midavex.vjava.fields.VMedium;
import com.midavex.vjava.fields.VObjectPtr;
import com.midavex.vjava.fields.VPicture;
import com.midavex.vjava.fields.VShort;
import com.midavex.vjava.fields.VString;
import com.midavex.vjava.fields.VText;
import com.midavex.vjava.fields.VTime;
import com.midavex.vjava.fields.VULLong;
import com.midavex.vjava.fields.VULong;
import com.midavex.vjava.fields.VUMedium;
import com.midavex.vjava.fields.VUShort;
import com.midavex.vjava.fields.VVarBinary;
import com.midavex.vjava.fields.VVarChar;
import com.midavex.vjava.sets.VArraySet;
import com.midavex.vjava.utils.VException;

/**
 * Cursor class is an iterator that goes through the set of records returned by a query.
 * The records can be read and changed, and the cursor can go forward/back through the record set.
 * @see VField
 * @see VDatabase
 */
@SuppressWarnings("boxing")
public class VCursor extends VObject_AutoCloseable
{

    //////////////////////////////////////////////////////////////////
    /** 
     * Creates a cursor for a given query. 
     * @param inDatabase database for the cursor
     * @param inQuery query to get recordset
     * @see #newVCursorImp(VDatabase, String, long, long, long)
     * @throws VException on error
     */
    public VCursor(final VDatabase inDatabase, String inQuery) throws VException
    {
        // The defaults give the narrowest cursor: client-side, kReadOnly and kForwardOnly. A
        // cursor that must be written or moved in both directions has to be opened with one of the
        // constructors below that take a lock type or a direction.
        m_pImp = newVCursorImp(inDatabase, inQuery, EVCursorLocation.kClientSide.value(), EVLockType.kReadOnly.value(), EVCursorDirection.kForwardOnly.value());
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Creates a cursor for a given query. 
     * @param inDatabase database for the cursor
     * @param inQuery query to get recordset
     * @param inCursorLocation location of the cursor
     * @see #newVCursorImp(VDatabase, String, long, long, long)
     * @throws VException on error
     */
    public VCursor(final VDatabase inDatabase, String inQuery, final EVCursorLocation inCursorLocation) throws VException
    {
        // Only the location is chosen here. The lock stays kReadOnly and the direction stays
        // kForwardOnly, so IsReadOnly still reports the cursor as read-only.
        m_pImp = newVCursorImp(inDatabase, inQuery, inCursorLocation.value(), EVLockType.kReadOnly.value(), EVCursorDirection.kForwardOnly.value());
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Creates a cursor for a given query. 
     * @param inDatabase database for the cursor
     * @param inQuery query to get recordset
     * @param inCursorLocation location of the cursor
     * @param inLockType Locking type of the record
     * @see #newVCursorImp(VDatabase, String, long, long, long)
     * @throws VException on error
     */
    public VCursor(final VDatabase inDatabase, String inQuery, final EVCursorLocation inCursorLocation, final EVLockType inLockType) throws VException
    {
        // The lock type is chosen here, but the direction is still kForwardOnly. A writable cursor
        // opened this way still moves only forward.
        m_pImp = newVCursorImp(inDatabase, inQuery, inCursorLocation.value(), inLockType.value(), EVCursorDirection.kForwardOnly.value());
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Creates a cursor for a given query. 
     * @param inDatabase database for the cursor
     * @param inQuery query to get recordset
     * @param inCursorLocation location of the cursor
     * @param inLockType Locking type of the record
     * @param inCursorDirection direction of the cursor
     * @see #newVCursorImp(VDatabase, String, long, long, long)
     * @throws VException on error
     */
    public VCursor(final VDatabase inDatabase, String inQuery, final EVCursorLocation inCursorLocation, final EVLockType inLockType, final EVCursorDirection inCursorDirection) throws VException
    {
        // All three enums are converted with value() before the native call, so none of them may
        // be null. A null throws NullPointerException in Java before any native cursor is created,
        // and m_pImp is then never assigned.
        m_pImp = newVCursorImp(inDatabase, inQuery, inCursorLocation.value(), inLockType.value(), inCursorDirection.value());
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns true if the cursor is in "before first" position.
     * @see #Position()
     * @see #EOF()
     * @throws VException on error
     */
    public boolean BOF() throws VException
    {
        // This class keeps no state of its own besides m_pImp. BOF, EOF and Position are therefore
        // read from the native cursor on every call and always reflect the last move made through
        // any navigation method.
        return GetBOFImp(m_pImp);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns true if the cursor is in "after last" position.
     * @see #Position()
     * @see #BOF()
     * @throws VException on error
     */
    public boolean EOF() throws VException
    {
        // EOF becomes true after NextRecord moves past the last record. Test it, or the boolean
        // from NextRecord, before reading fields.
        return GetEOFImp(m_pImp);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the database which was used to generate the recordset.
     * @return database which was used to generate the recordset.
     * @throws VException on error
     */
    public VDatabase Database() throws VException
    {
        // The database comes back from native code on each call. Nothing in this class stores the
        // VDatabase given to the constructor.
        return GetDatabaseImp(m_pImp);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the number of fields per record.
     * @return the number of fields per record.
     * @throws VException on error
     */
    public long FieldCount() throws VException
    {
        // The count is per record and is the same for every row of the set. Valid indexes for
        // Field(long) and the typed index accessors are bounded by it.
        return GetFieldCountImp(m_pImp);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the number of total records in this record set.
     * @return the number of total records in this record set.
     * @throws VException on error
     */
    public long RecordCount() throws VException
    {
        // The total is taken from the native record set at call time. After AddRecord,
        // DeleteRecord or DropRecord, call it again instead of reusing an earlier value.
        return GetRecordCountImp(m_pImp);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns current position of the iterator. 
     * @return current position of the iterator
     * @throws VException on error
     */
    public long Position() throws VException
    {
        // The position returned here is shared with FirstRecord, NextRecord and the other movers.
        // Saving it and passing it back to Position(long) later returns to the same place only
        // while the set is unchanged.
        return GetPositionImp(m_pImp);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Sets the current position of the iterator. 
     * Moves the iterator directly to the given position.
     * @param inPosition new position.
     * @see #Position()
     * @throws VException on error
     */
    public void Position(long inPosition) throws VException
    {
        // inPosition is handed to native code as is, with no range check in Java. Whatever check
        // applies to a negative or too large value happens on the native side.
        SetPositionImp(m_pImp, inPosition);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the query used to generate cursor.
     * @return the query string used to generate the cursor.
     * @throws VException on error
     */
    public String Query() throws VException
    {
        return GetQueryImp(m_pImp);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the read only status of the cursor. 
     * If cursor is marked as 'read only', the writing into this cursor is not allowed.
     * @return read only status.
     * @throws VException on error
     */
    public boolean IsReadOnly() throws VException
    {
        return GetReadOnlyImp(m_pImp);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the Field by index.
     * @param inIndex index of field
     * @return Field for this index
     * @see #FieldImp(long, long)
     * @see #FieldByNameImp(long, String)
     * @throws VException on error
     */
    public VField Field(long inIndex) throws VException
    {
        // The index is a long and is not bounds-checked here. Field(long) and Field(String) both
        // read the field of the current record, so move the cursor first.
        return FieldImp(m_pImp, inIndex);
    }
        
    /** 
     * Returns the Field by name.
     * @param inName name of field
     * @return Field for this name
     * @see #FieldImp(long, long)
     * @see #FieldByNameImp(long, String)
     * @throws VException on error
     */
    public VField Field(String inName) throws VException
    {
        // The name is passed exactly as given, with no trimming or case change in Java.
        return FieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VBoolean Field.
     * @param inIndex index of field
     * @return VBoolean Field for current record for this index
     * @throws VException on error
     */
    public VBoolean BooleanField(long inIndex) throws VException
    {
        // Every typed accessor from here on has an index form and a name form, each a single
        // native call returning that exact field class. Java does not check that the column really
        // has the requested type.
        return BooleanFieldImp(m_pImp, inIndex);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VBoolean Field.
     * @param inName name of field
     * @return VBoolean Field for current record for this name
     * @throws VException on error
     */
    public VBoolean BooleanField(String inName) throws VException
    {
        return BooleanFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VByte Field.
     * @param inIndex index of field
     * @return VByte Field for current record for this index
     * @throws VException on error
     */
    public VByte ByteField(long inIndex) throws VException
    {
        return ByteFieldImp(m_pImp, inIndex);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VByte Field.
     * @param inName name of field
     * @return VByte Field for current record for this name
     * @throws VException on error
     */
    public VByte ByteField(String inName) throws VException
    {
        return ByteFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VShort Field.
     * @param inIndex index of field
     * @return VShort Field for current record for this index
     * @throws VException on error
     */
    public VShort ShortField(long inIndex) throws VException
    {
        return ShortFieldImp(m_pImp, inIndex);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VShort Field.
     * @param inName name of field
     * @return VShort Field for current record for this name
     * @throws VException on error
     */
    public VShort ShortField(String inName) throws VException
    {
        return ShortFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VUShort Field.
     * @param inIndex index of field
     * @return VUShort Field for current record for this index
     * @throws VException on error
     */
    public VUShort UShortField(long inIndex) throws VException
    {
        return UShortFieldImp(m_pImp, inIndex);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VUShort Field.
     * @param inName name of field
     * @return VUShort Field for current record for this name
     * @throws VException on error
     */
    public VUShort UShortField(String inName) throws VException
    {
        return UShortFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VMedium Field.
     * @param inIndex index of field
     * @return VMedium Field for current record for this index
     * @throws VException on error
     */
    public VMedium MediumField(long inIndex) throws VException
    {
        // VMedium and VUMedium are separate classes with separate native entry points. Pick the
        // one matching the column, not the value range expected.
        return MediumFieldImp(m_pImp, inIndex);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VMedium Field.
     * @param inName name of field
     * @return VMedium Field for current record for this name
     * @throws VException on error
     */
    public VMedium MediumField(String inName) throws VException
    {
        return MediumFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VUMedium Field.
     * @param inIndex index of field
     * @return VUMedium Field for current record for this index
     * @throws VException on error
     */
    public VUMedium UMediumField(long inIndex) throws VException
    {
        return UMediumFieldImp(m_pImp, inIndex);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VUMedium Field.
     * @param inName name of field
     * @return VUMedium Field for current record for this name
     * @throws VException on error
     */
    public VUMedium UMediumField(String inName) throws VException
    {
        return UMediumFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VLong Field.
     * @param inIndex index of field
     * @return VLong Field for current record for this index
     * @throws VException on error
     */
    public VLong LongField(long inIndex) throws VException
    {
        return LongFieldImp(m_pImp, inIndex);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VLong Field.
     * @param inName name of field
     * @return VLong Field for current record for this name
     * @throws VException on error
     */
    public VLong LongField(String inName) throws VException
    {
        return LongFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VULong Field.
     * @param inIndex index of field
     * @return VULong Field for current record for this index
     * @throws VException on error
     */
    public VULong ULongField(long inIndex) throws VException
    {
        return ULongFieldImp(m_pImp, inIndex);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VULong Field.
     * @param inName name of field
     * @return VULong Field for current record for this name
     * @throws VException on error
     */
    public VULong ULongField(String inName) throws VException
    {
        return ULongFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VLLong Field.
     * @param inIndex index of field
     * @return VLLong Field for current record for this index
     * @throws VException on error
     */
    public VLLong LLongField(long inIndex) throws VException
    {
        return LLongFieldImp(m_pImp, inIndex);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VLLong Field.
     * @param inName name of field
     * @return VLLong Field for current record for this name
     * @throws VException on error
     */
    public VLLong LLongField(String inName) throws VException
    {
        return LLongFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VULLong Field.
     * @param inIndex index of field
     * @return VULLong Field for current record for this index
     * @throws VException on error
     */
    public VULLong ULLongField(long inIndex) throws VException
    {
        return ULLongFieldImp(m_pImp, inIndex);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VULLong Field.
     * @param inName name of field
     * @return VULLong Field for current record for this name
     * @throws VException on error
     */
    public VULLong ULLongField(String inName) throws VException
    {
        return ULLongFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VFloat Field.
     * @param inIndex index of field
     * @return VFloat Field for current record for this index
     * @throws VException on error
     */
    public VFloat FloatField(long inIndex) throws VException
    {
        return FloatFieldImp(m_pImp, inIndex);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VFloat Field.
     * @param inName name of field
     * @return VFloat Field for current record for this name
     * @throws VException on error
     */
    public VFloat FloatField(String inName) throws VException
    {
        return FloatFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VDouble Field.
     * @param inIndex index of field
     * @return VDouble Field for current record for this index
     * @throws VException on error
     */
    public VDouble DoubleField(long inIndex) throws VException
    {
        return DoubleFieldImp(m_pImp, inIndex);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VDouble Field.
     * @param inName name of field
     * @return VDouble Field for current record for this name
     * @throws VException on error
     */
    public VDouble DoubleField(String inName) throws VException
    {
        return DoubleFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VTime Field.
     * @param inIndex index of field
     * @return VTime Field for current record for this index
     * @throws VException on error
     */
    public VTime TimeField(long inIndex) throws VException
    {
        return TimeFieldImp(m_pImp, inIndex);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VTime Field.
     * @param inName name of field
     * @return VTime Field for current record for this name
     * @throws VException on error
     */
    public VTime TimeField(String inName) throws VException
    {
        return TimeFieldByNameImp(m_pImp, inName);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VDate Field.
     * @param inIndex index of field
     * @return VDate Field for current record for this index
     * @throws VException on error
     */
    public VDate DateField(long inIndex) throws VException
    {
        return DateFieldImp(m_pImp, inIndex);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VDate Field.
     * @param inName name of field
     * @return VDate Field for current record for this name
     * @throws VException on error
     */
    public VDate DateField(String inName) throws VException
    {
        return DateFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VDateTime Field.
     * @param inIndex index of field
     * @return VDateTime Field for current record for this index
     * @throws VException on error
     */
    public VDateTime DateTimeField(long inIndex) throws VException
    {
        return DateTimeFieldImp(m_pImp, inIndex);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VDateTime Field.
     * @param inName name of field
     * @return VDateTime Field for current record for this name
     * @throws VException on error
     */
    public VDateTime DateTimeField(String inName) throws VException
    {
        return DateTimeFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VString Field.
     * @param inIndex index of field
     * @return VString Field for current record for this index
     * @throws VException on error
     */
    public VString StringField(long inIndex) throws VException
    {
        return StringFieldImp(m_pImp, inIndex);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VString Field.
     * @param inName name of field
     * @return VString Field for current record for this name
     * @throws VException on error
     */
    public VString StringField(String inName) throws VException
    {
        return StringFieldByNameImp(m_pImp, inName);
    }

    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VVarChar Field.
     * @param inIndex index of field
     * @return VVarChar Field for current record for this index
     * @throws VException on error
     */
    public VVarChar VarCharField(long inIndex) throws VException
    {
        return VarCharFieldImp(m_pImp, inIndex);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VVarChar Field.
     * @param inName name of field
     * @return VVarChar Field for current record for this name
     * @throws VException on error
     */
    public VVarChar VarCharField(String inName) throws VException
    {
        return VarCharFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VFixedBinary Field.
     * @param inIndex index of field
     * @return VFixedBinary Field for current record for this index
     * @throws VException on error
     */
    public VFixedBinary FixedBinaryField(long inIndex) throws VException
    {
        return FixedBinaryFieldImp(m_pImp, inIndex);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VFixedBinary Field.
     * @param inName name of field
     * @return VFixedBinary Field for current record for this name
     * @throws VException on error
     */
    public VFixedBinary FixedBinaryField(String inName) throws VException
    {
        return FixedBinaryFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VVarBinary Field.
     * @param inIndex index of field
     * @return VVarBinary Field for current record for this index
     * @throws VException on error
     */
    public VVarBinary VarBinaryField(long inIndex) throws VException
    {
        return VarBinaryFieldImp(m_pImp, inIndex);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VVarBinary Field.
     * @param inName name of field
     * @return VVarBinary Field for current record for this name
     * @throws VException on error
     */
    public VVarBinary VarBinaryField(String inName) throws VException
    {
        return VarBinaryFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VBLOB Field.
     * @param inIndex index of field
     * @return VBLOB Field for current record for this index
     * @throws VException on error
     */
    public VBLOB BLOBField(long inIndex) throws VException
    {
        // BLOB, Text and Picture fields are returned as field objects like the scalar ones. Their
        // content is read through the returned object, not through the cursor.
        return BLOBFieldImp(m_pImp, inIndex);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VBLOB Field.
     * @param inName name of field
     * @return VBLOB Field for current record for this name
     * @throws VException on error
     */
    public VBLOB BLOBField(String inName) throws VException
    {
        return BLOBFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VText Field.
     * @param inIndex index of field
     * @return VText Field for current record for this index
     * @throws VException on error
     */
    public VText TextField(long inIndex) throws VException
    {
        return TextFieldImp(m_pImp, inIndex);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VText Field.
     * @param inName name of field
     * @return VText Field for current record for this name
     * @throws VException on error
     */
    public VText TextField(String inName) throws VException
    {
        return TextFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VPicture Field.
     * @param inIndex index of field
     * @return VPicture Field for current record for this index
     * @throws VException on error
     */
    public VPicture PictureField(long inIndex) throws VException
    {
        return PictureFieldImp(m_pImp, inIndex);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VPicture Field.
     * @param inName name of field
     * @return VPicture Field for current record for this name
     * @throws VException on error
     */
    public VPicture PictureField(String inName) throws VException
    {
        return PictureFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VObjectPtr Field.
     * @param inIndex index of field
     * @return VObjectPtr Field for current record for this index
     * @throws VException on error
     */
    public VObjectPtr ObjectPtrField(long inIndex) throws VException
    {
        // The object pointer field is reached the same way as the others, by index or by name on
        // the current record.
        return ObjectPtrFieldImp(m_pImp, inIndex);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Returns the VObjectPtr Field.
     * @param inName name of field
     * @return VObjectPtr Field for current record for this name
     * @throws VException on error
     */
    public VObjectPtr ObjectPtrField(String inName) throws VException
    {
        return ObjectPtrFieldByNameImp(m_pImp, inName);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Moves cursor to first record in set.
     * @return true if any records in set
     * @throws VException on error
     */
    public boolean FirstRecord() throws VException
    {
        // The result tells whether the set is empty, so it can guard a read loop: if FirstRecord()
        // is true, read fields, then repeat while NextRecord() is true.
        return FirstRecordImp(m_pImp);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Moves cursor to last record in set.
     * @return true if any records in set
     * @throws VException on error
     */
    public boolean LastRecord() throws VException
    {
        // LastRecord and PrevRecord move backwards through the set. The constructors that take no
        // direction open the cursor kForwardOnly.
        return LastRecordImp(m_pImp);
    }

    //////////////////////////////////////////////////////////////////
    /** 
     * Moves cursor to previous record in set.
     * @return true if there is any records between current and first record
     * @throws VException on error
     */
    public boolean PrevRecord() throws VException
    {
        return PrevRecordImp(m_pImp);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Moves cursor to next record in set.
     * @return true if there is any records between current and last record
     * @throws VException on error
     */
    public boolean NextRecord() throws VException
    {
        // A false result ends a forward read loop. Fields should not be read after it without
        // checking EOF.
        return NextRecordImp(m_pImp);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Moves cursor to first record in set, if no records are loaded then it returns false.
     * @return true if any records in set
     * @throws VException on error
     */
    public boolean FirstRecord_ODBC() throws VException
    {
        // The _ODBC movers return false when no records are loaded yet. They use their own native
        // entry points, so their results can differ from those of FirstRecord and the other plain
        // movers on the same cursor.
        return FirstRecord_ODBCImp(m_pImp);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Moves cursor to last record in set, if no records are loaded then it returns false.
     * @return true if any records in set
     * @throws VException on error
     */
    public boolean LastRecord_ODBC() throws VException
    {
        return LastRecord_ODBCImp(m_pImp);
    }

    //////////////////////////////////////////////////////////////////
    /** 
     * Moves cursor to previous record in set, if no records are loaded then it returns false.
     * @return true if any records in set
     * @throws VException on error
     */
    public boolean PrevRecord_ODBC() throws VException
    {
        return PrevRecord_ODBCImp(m_pImp);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Moves cursor to next record in set, if no records are loaded then it returns false.
     * @return true if any records in set
     * @throws VException on error
     */
    public boolean NextRecord_ODBC() throws VException
    {
        return NextRecord_ODBCImp(m_pImp);
    }

    //////////////////////////////////////////////////////////////////
    /** 
     * Set all fields in associated recordset blank.
     * @throws VException on error
     */
    public void SetBlank() throws VException
    {
        // One native call blanks every field at once rather than one field at a time.
        SetBlankImp(m_pImp);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Adds a record into recordset.
     * @return Storage id of the inserted record.
     * @throws VException on error
     */
    public long AddRecord() throws VException
    {
        // The long returned is the storage id of the new record, not its Position in the cursor.
        return AddRecordImp(m_pImp);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Updates the current record, if any changes made to the record.
     * @throws VException on error
     */
    public void UpdateRecord() throws VException
    {
        // Only the current record is written. UpdateAllRecords below covers every record of the
        // cursor in one call.
        UpdateRecordImp(m_pImp);
    }

    //////////////////////////////////////////////////////////////////
    /** 
     * Updates all records in cursor, if any changes made to these records.
     * @throws VException on error
     */
    public void UpdateAllRecords() throws VException
    {
        UpdateAllRecordsImp(m_pImp);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Deletes the current record.
     * @throws VException on error
     */
    public void DeleteRecord() throws VException
    {
        // DeleteRecord removes the record from storage, while DropRecord below only takes it out
        // of this cursor. Using one in place of the other either loses data or leaves it in the
        // table.
        DeleteRecordImp(m_pImp);
    }
            
    //////////////////////////////////////////////////////////////////
    /** 
     * Deletes all records in recordset.
     * @throws VException on error
     */
    public void DeleteAllRecords() throws VException
    {
        // Acts on every record in the set, not only the current one, in a single native call.
        DeleteAllRecordsImp(m_pImp);
    }

    //////////////////////////////////////////////////////////////////
    /** 
     * Removes the current record from the cursor.
     * @throws VException on error
     */
    public void DropRecord() throws VException
    {
        // The record leaves this cursor only. RecordCount and later positions change, but the
        // stored record is not deleted.
        DropRecordImp(m_pImp);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Import the record from a text file.
     * @param inFile InFileName 
     * @see #ImportTextImp(long, String, char, String, String, boolean, long)
     * @throws VException on error
     */
    public void ImportText(String inFile) throws VException
    {
       // Defaults are a tab between fields, "\n" between lines, UTF-16 text, no header line, and 0
       // as the record limit, which means no limit. ImportText("in.txt") expects tab-separated
       // UTF-16 lines and imports every line as a record.
       ImportTextImp(m_pImp, inFile, '\t', "\n", "UTF-16", false, 0);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Import the record from a text file.
     * @param inFile InFileName 
     * @param inFieldDelimeter Delimiter of the field
     * @see #ImportTextImp(long, String, char, String, String, boolean, long)
     * @throws VException on error
     */
    public void ImportText(String inFile, char inFieldDelimeter) throws VException
    {
       // Only the field delimiter changes. With ',' the line "1,2" gives two fields; lines still
       // end in "\n" and are read as UTF-16.
       ImportTextImp(m_pImp, inFile, inFieldDelimeter, "\n", "UTF-16", false, 0);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Import the record from a text file.
     * @param inFile InFileName 
     * @param inFieldDelimeter Delimiter of the field
     * @param inLineDelimeter Delimiter of the line
     * @see #ImportTextImp(long, String, char, String, String, boolean, long)
     * @throws VException on error
     */
    public void ImportText(String inFile, char inFieldDelimeter, String inLineDelimeter) throws VException
    {
       // The line delimiter is a String, so a multi-character ending such as "\r\n" can be given.
       // The field delimiter stays a single char.
       ImportTextImp(m_pImp, inFile, inFieldDelimeter, inLineDelimeter, "UTF-16", false, 0);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Import the record from a text file.
     * @param inFile InFileName 
     * @param inFieldDelimeter Delimiter of the field
     * @param inLineDelimeter Delimiter of the line
     * @param inEncoding Encoding
     * @see #ImportTextImp(long, String, char, String, String, boolean, long)
     * @throws VException on error
     */
    public void ImportText(String inFile, char inFieldDelimeter, String inLineDelimeter, String inEncoding) throws VException
    {
       // The encoding name is passed to native code as text, with no check in Java. It must be a
       // name the native side accepts, as the shorter overloads assume for "UTF-16".
       ImportTextImp(m_pImp, inFile, inFieldDelimeter, inLineDelimeter, inEncoding, false, 0);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Import the record from a text file.
     * @param inFile InFileName 
     * @param inFieldDelimeter Delimiter of the field
     * @param inLineDelimeter Delimiter of the line
     * @param inEncoding Encoding
     * @param inHasColumnHeader File has a column header
     * @see #ImportTextImp(long, String, char, String, String, boolean, long)
     * @throws VException on error
     */
    public void ImportText(String inFile, char inFieldDelimeter, String inLineDelimeter, String inEncoding, final boolean inHasColumnHeader) throws VException
    {
       // When inHasColumnHeader is true, the first line of the file is a header and not a record.
       ImportTextImp(m_pImp, inFile, inFieldDelimeter, inLineDelimeter, inEncoding, inHasColumnHeader, 0);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Import the record from a text file.
     * @param inFile InFileName 
     * @param inFieldDelimeter Delimiter of the field
     * @param inLineDelimeter Delimiter of the line
     * @param inEncoding Encoding
     * @param inHasColumnHeader File has a column header
     * @param inMaxRecordsToImport maximum records allowed to import. If zero then no limit.
     * @see #ImportTextImp(long, String, char, String, String, boolean, long)
     * @throws VException on error
     */
    public void ImportText(String inFile, char inFieldDelimeter, String inLineDelimeter, String inEncoding, final boolean inHasColumnHeader, final long inMaxRecordsToImport) throws VException
    {
       // Zero means no limit. A value of 100 stops after 100 records even if the file holds more;
       // negative values are passed through unchecked.
       ImportTextImp(m_pImp, inFile, inFieldDelimeter, inLineDelimeter, inEncoding, inHasColumnHeader, inMaxRecordsToImport);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Export records to a text file.
     * @param inFile FileName 
     * @see #ExportTextImp(long, String, char, String, String, boolean)
     * @throws VException on error
     */
    public void ExportText(String inFile) throws VException
    {
       // Export uses the same defaults as ImportText: tab, "\n", UTF-16 and no header. Files
       // written and read with the one-argument forms therefore agree on delimiters and encoding.
       ExportTextImp(m_pImp, inFile, '\t', "\n", "UTF-16", false);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Export records to a text file.
     * @param inFile FileName 
     * @param inFieldDelimeter Delimiter of the field
     * @see #ExportTextImp(long, String, char, String, String, boolean)
     * @throws VException on error
     */
    public void ExportText(String inFile, char inFieldDelimeter) throws VException
    {
       ExportTextImp(m_pImp, inFile, inFieldDelimeter, "\n", "UTF-16", false);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Export records to a text file.
     * @param inFile FileName 
     * @param inFieldDelimeter Delimiter of the field
     * @param inLineDelimeter Delimiter of the line
     * @see #ExportTextImp(long, String, char, String, String, boolean)
     * @throws VException on error
     */
    public void ExportText(String inFile, char inFieldDelimeter, String inLineDelimeter) throws VException
    {
       ExportTextImp(m_pImp, inFile, inFieldDelimeter, inLineDelimeter, "UTF-16", false);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Export records to a text file.
     * @param inFile FileName 
     * @param inFieldDelimeter Delimiter of the field
     * @param inLineDelimeter Delimiter of the line
     * @param inEncoding Encoding
     * @see #ExportTextImp(long, String, char, String, String, boolean)
     * @throws VException on error
     */
    public void ExportText(String inFile, char inFieldDelimeter, String inLineDelimeter, String inEncoding) throws VException
    {
       ExportTextImp(m_pImp, inFile, inFieldDelimeter, inLineDelimeter, inEncoding, false);
    }
        
    //////////////////////////////////////////////////////////////////
    /** 
     * Export records to a text file.
     * @param inFile FileName 
     * @param inFieldDelimeter Delimiter of the field
     * @param inLineDelimeter Delimiter of the line
     * @param inEncoding Encoding
     * @param inHasColumnHeader File has a column header
     * @see #ExportTextImp(long, String, char, String, String, boolean)
     * @throws VException on error
     */
    public void ExportText(String inFile, char inFieldDelimeter, String inLineDelimeter, String inEncoding, final boolean inHasColumnHeader) throws VException
    {
       // The export side has no record-limit argument, unlike ImportText with six parameters.
       ExportTextImp(m_pImp, inFile, inFieldDelimeter, inLineDelimeter, inEncoding, inHasColumnHeader);
    }

    //////////////////////////////////////////////////////////////////
    /** 
     * Returns an ArraySet which contains all records in the Cursor
     * @throws VException on error
     */
    public VArraySet ToArraySet() throws VException
    {
        // All records are gathered into one VArraySet by a single native call, not by moving the
        // cursor from Java.
        return ToArraySetImp(m_pImp);
    }    
    // native methods
    ////////////////////////////////////////////////////////

    /** Deletes cursor memory */
    @Override
    protected native void finalizeImp(long pImp);
        
    /** 
     * Creates a cursor for a given query. 
     * @param inDatabase VDatabase object for the cursor
     * @param inQuery Query to get recordset
     * @param inCursorLocation Location of the cursor
     * @param inLockType Locking type of the record
     * @param inCursorDirection direction of the cursor
     * @throws VException on error
     */
    private native long newVCursorImp(final VDatabase inDatabase, String inQuery, long inCursorLocation, long inLockType, long inCursorDirection) throws VException;
        
    /**
     * Every native method below is bound to the native library through JNI by class, name and
     * parameter types. Renaming one, changing its signature or moving this class to another
     * package breaks the binding, and the call then fails at run time with UnsatisfiedLinkError.
     */
    private native boolean GetBOFImp(long pImp) throws VException;
    private native boolean GetEOFImp(long pImp) throws VException;
    private native VDatabase GetDatabaseImp(long pImp) throws VException;
    private native long GetFieldCountImp(long pImp) throws VException;
    private native long GetRecordCountImp(long pImp) throws VException;

    /**
     * Getter and setter for Position share one native position.
     */
    private native long GetPositionImp(long pImp) throws VException;
    private native void SetPositionImp(long pImp, long inValue) throws VException;

    private native String GetQueryImp(long pImp) throws VException;
    private native boolean GetReadOnlyImp(long pImp) throws VException;
    /**
     * The generic field lookup returns VField. The typed pairs below return the concrete field
     * classes directly, so no cast is needed.
     */
    private native VField FieldImp(long pImp, long inIndex) throws VException;
    private native VField FieldByNameImp(long pImp, String inName) throws VException;

    /**
     * Each field type has two entry points, one by long index and one by name. A new field type
     * needs both, here and in the native library.
     */
    private native VBoolean BooleanFieldImp(long pImp, long inIndex) throws VException;
    private native VBoolean BooleanFieldByNameImp(long pImp, String inName) throws VException;

    private native VByte ByteFieldImp(long pImp, long inIndex) throws VException;
    private native VByte ByteFieldByNameImp(long pImp, String inName) throws VException;

    private native VShort ShortFieldImp(long pImp, long inIndex) throws VException;
    private native VShort ShortFieldByNameImp(long pImp, String inName) throws VException;

    private native VUShort UShortFieldImp(long pImp, long inIndex) throws VException;
    private native VUShort UShortFieldByNameImp(long pImp, String inName) throws VException;

    private native VMedium MediumFieldImp(long pImp, long inIndex) throws VException;
    private native VMedium MediumFieldByNameImp(long pImp, String inName) throws VException;

    private native VUMedium UMediumFieldImp(long pImp, long inIndex) throws VException;
    private native VUMedium UMediumFieldByNameImp(long pImp, String inName) throws VException;

    private native VLong LongFieldImp(long pImp, long inIndex) throws VException;
    private native VLong LongFieldByNameImp(long pImp, String inName) throws VException;

    private native VULong ULongFieldImp(long pImp, long inIndex) throws VException;
    private native VULong ULongFieldByNameImp(long pImp, String inName) throws VException;

    private native VLLong LLongFieldImp(long pImp, long inIndex) throws VException;
    private native VLLong LLongFieldByNameImp(long pImp, String inName) throws VException;

    private native VULLong ULLongFieldImp(long pImp, long inIndex) throws VException;
    private native VULLong ULLongFieldByNameImp(long pImp, String inName) throws VException;

    private native VFloat FloatFieldImp(long pImp, long inIndex) throws VException;
    private native VFloat FloatFieldByNameImp(long pImp, String inName) throws VException;

    private native VDouble DoubleFieldImp(long pImp, long inIndex) throws VException;
    private native VDouble DoubleFieldByNameImp(long pImp, String inName) throws VException;

    private native VTime TimeFieldImp(long pImp, long inIndex) throws VException;
    private native VTime TimeFieldByNameImp(long pImp, String inName) throws VException;

    private native VDate DateFieldImp(long pImp, long inIndex) throws VException;
    private native VDate DateFieldByNameImp(long pImp, String inName) throws VException;

    private native VDateTime DateTimeFieldImp(long pImp, long inIndex) throws VException;
    private native VDateTime DateTimeFieldByNameImp(long pImp, String inName) throws VException;

    private native VString StringFieldImp(long pImp, long inIndex) throws VException;
    private native VString StringFieldByNameImp(long pImp, String inName) throws VException;

    private native VVarChar VarCharFieldImp(long pImp, long inIndex) throws VException;
    private native VVarChar VarCharFieldByNameImp(long pImp, String inName) throws VException;

    private native VFixedBinary FixedBinaryFieldImp(long pImp, long inIndex) throws VException;
    private native VFixedBinary FixedBinaryFieldByNameImp(long pImp, String inName) throws VException;

    private native VVarBinary VarBinaryFieldImp(long pImp, long inIndex) throws VException;
    private native VVarBinary VarBinaryFieldByNameImp(long pImp, String inName) throws VException;


    private native VBLOB BLOBFieldImp(long pImp, long inIndex) throws VException;
    private native VBLOB BLOBFieldByNameImp(long pImp, String inName) throws VException;

    private native VText TextFieldImp(long pImp, long inIndex) throws VException;
    private native VText TextFieldByNameImp(long pImp, String inName) throws VException;

    private native VPicture PictureFieldImp(long pImp, long inIndex) throws VException;
    private native VPicture PictureFieldByNameImp(long pImp, String inName) throws VException;
    private native VObjectPtr ObjectPtrFieldImp(long pImp, long inIndex) throws VException;
    private native VObjectPtr ObjectPtrFieldByNameImp(long pImp, String inName) throws VException;

    private native boolean FirstRecordImp(long pImp) throws VException;
    private native boolean LastRecordImp(long pImp) throws VException;
    private native boolean PrevRecordImp(long pImp) throws VException;
    private native boolean NextRecordImp(long pImp) throws VException;
    /**
     * The _ODBC movers are separate native functions, not a flag passed to the four above.
     */
    private native boolean FirstRecord_ODBCImp(long pImp) throws VException;
    private native boolean LastRecord_ODBCImp(long pImp) throws VException;
    private native boolean PrevRecord_ODBCImp(long pImp) throws VException;
    private native boolean NextRecord_ODBCImp(long pImp) throws VException;

    private native void SetBlankImp(long pImp) throws VException;
    private native long AddRecordImp(long pImp) throws VException;
    private native void UpdateRecordImp(long pImp) throws VException;
    private native void UpdateAllRecordsImp(long pImp) throws VException;

    private native void DeleteRecordImp(long pImp) throws VException;
    private native void DeleteAllRecordsImp(long pImp) throws VException;
    private native void DropRecordImp(long pImp) throws VException;

    /**
     * ImportTextImp takes the record limit as its last argument. ExportTextImp below has no limit
     * argument, so the two signatures differ by one parameter.
     */
    private native void ImportTextImp(long pImp, String inInFileName, char inFieldDelimeter, String inLineDelimeter, String inEncoding, final boolean inHasColumnTitle, long inMaxRecordsToImport) throws VException;
    private native void ExportTextImp(long pImp, String inInFileName, char inFieldDelimeter, String inLineDelimeter, String inEncoding, final boolean inHasColumnTitle) throws VException;
    
    private native VArraySet ToArraySetImp(long pImp) throws VException;

}   
/* VCursor */
