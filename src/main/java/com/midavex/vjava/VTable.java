package com.midavex.vjava;

import com.midavex.vjava.enums.EVColAttribute;
import com.midavex.vjava.enums.EVColAttributeValue;
import com.midavex.vjava.enums.EVDataKind;
import com.midavex.vjava.enums.EVDumpType;
import com.midavex.vjava.enums.EVFieldType;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.enums.EVOnDelete;
import com.midavex.vjava.enums.EVValueAccess;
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
import com.midavex.vjava.sets.VBitSet;
import com.midavex.vjava.sets.VSet;
import com.midavex.vjava.utils.VException;

import java.util.EnumSet;
import java.util.Map;

/**
 A table of a database. Gives access to the fields, links and records of the table,
 and allows fields to be created, changed and dropped.
 <p/>
 All calls are forwarded to the native implementation; errors are reported as VException.
 */
public class VTable extends VObject {
    /**
     * Declared by VObject. Like every Imp method here, it receives the table handle as inOID.
     */
    @Override
    protected native void finalizeImp(long inOID);
	/**
     * Creates a new table object.
	 *
     * @param inName Table name
     * @throws VException
     */
    public VTable(String inName) throws VException {
        // The handle returned here is stored in m_pImp and passed as inOID to every native call in
        // this class. If newTableImp throws, the exception leaves the constructor and no table
        // object is produced.
        m_pImp = newTableImp(inName);
    }

	/**
     * Gets a collation attribute.
     * <p/>
     * <a href="package-summary.html#collationattributes">Collation Attributes</a>
     *
     * @param inColAttribute The collation attribute to read.
     * @return The value for the specified collation attribute
     * @throws VException
     */
    public EVColAttributeValue CollationAttribute(EVColAttribute inColAttribute) throws VException {
    	// The native side returns the attribute value as an int code, and EVColAttributeValue.get
    	// maps it back to the enum. Getter and setter exchange value() codes, so these codes must
    	// match what the native side uses.
    	return EVColAttributeValue.get(GetCollationAttributeImp(m_pImp, inColAttribute.value()));
    }

	/**
     * Sets a collation attribute.
     * <p/>
     * <a href="package-summary.html#collationattributes">Collation Attributes</a>
     *
     * @param inColAttribute The collation attribute to modify.
     * @param inColAttributeValue The new value of the specified collation attribute
     * @throws VException
     */
    public void CollationAttribute(EVColAttribute inColAttribute, EVColAttributeValue inColAttributeValue) throws VException {
        // Both enums go to the native call as their int codes from value().
        SetCollationAttributeImp(m_pImp, inColAttribute.value(), inColAttributeValue.value());
    }

	/**
     * Gets the database to which the specified table belongs.
     *
     * @return The database object this table belongs to.
     * @throws VException
     */
    public VDatabase Database() throws VException {
        return DatabaseImp(m_pImp);
    }

	/**
     * Gets the field count.
     *
     * @return The number of columns.
     * @throws VException
     */
    public long FieldCount() throws VException {
        return GetFieldCountImp(m_pImp);
    }

	/**
     * Returns the number of valid records in a table.
     *
     * @return Current number of valid records.
     * @throws VException
     */
    public long RecordCount() throws VException {
        return GetRecordCountImp(m_pImp);
    }

	/**
     * Returns the number of physical records in an table.
     *
     * @return Current number of physical records.
     * @throws VException
     */
    public long PhysicalRecordCount() throws VException {
        return GetPhysicalRecordCountImp(m_pImp);
    }

	/**
     * Returns the number of links of an table.
     *
     * @return Current number of links.
     * @throws VException
     */
    public long LinkCount() throws VException {
        return GetLinkCountImp(m_pImp);
    }

	/**
     * Gets the table name.
     *
     * @return Name of the table.
     * @throws VException
     */
    public String Name() throws VException {
        return GetNameImp(m_pImp);
    }

	/**
     * Sets a table name.
     *
     * @param inName Name to give the specified table.
     * @throws VException
     */
    public void Name(String inName) throws VException {
         SetNameImp(m_pImp, inName);
    }
   
	/**
     * Returns true for a table encrypted by a key and false otherwise.
     *
     * @return true for an encrypted table, and false otherwise.
     * @throws VException
     */
    public boolean IsEncrypted() throws VException {
        return IsEncryptedImp(m_pImp);
    }

	/**
     * Returns the internal ID number of the specified table.
     *
     * @return ID number of the specified table.
     * @throws VException
     */
    public long ID() throws VException {
        return GetIDImp(m_pImp);
    }

	/**
     * Gets the name of the locale for the specified table.
     *
     * @return Name of the locale for the specified table.
     * @throws VException
     */
    public String LocaleName() throws VException {
        return GetLocaleNameImp(m_pImp);
    }

	/**
     * Sets the name of the locale for the specified table.
     *
     * @param inLocale New name to give the locale for the specified table.
     * @throws VException
     */
    public void LocaleName(String inLocale) throws VException {
        SetLocaleNameImp(m_pImp, inLocale);
    }

	/**
     * Gets the record number of the current record.
     *
     * @return Record number of the accessed record for the specified table.
     * @throws VException
     */
    public long RecID() throws VException {
        return GetRecIDImp(m_pImp);
    }

	/**
     * Sets the record number of the current record.
     *
     * @param inRecID Record number to access.
     * @throws VException
     */
    public void RecID(long inRecID) throws VException {
        // Makes inRecID the current record, which is the record that DeleteRecord() and
        // UpdateRecord() act on.
        SetRecIDImp(m_pImp, inRecID);
    }

	/**
     * Gets the storage encoding of the table. Returns the character set that is being used to encode the data of the table.
     *
     * @return The name of the character set being used.
     * @throws VException
     */
    public String StorageEncoding() throws VException {
        return GetStorageEncodingImp(m_pImp);
    }

	/**
     * Sets the storage encoding for the table. Changes the character set that is being used to encode the data of the table.
     *
     * @param inEncoding The name of the character set that is to be used.
     * @throws VException
     */
    public void StorageEncoding(String inEncoding) throws VException {
        SetStorageEncodingImp(m_pImp, inEncoding);
    }

	/**
     * Gets the size of a table in bytes.
     *
     * @return Size of a table in bytes.
     * @throws VException
     */
    public long Size() throws VException {
        return GetSizeImp(m_pImp);
    }

	/**
     * Returns the maximum number of records that the table can contain.
     *
     * @return The maximum number of records that the table can contain.
     * @throws VException
     */
    public long MaxRecordCount() throws VException {
        return GetMaxRecordCountImp(m_pImp);
    }

	/**
     * Returns true if index updating is enabled when you modify records.
     *
     * @return true if index updating is enabled , false otherwise.
     * @throws VException
     */
    public boolean IndexChanges() throws VException {
        return GetIndexChangesImp(m_pImp);
    }

	/**
     * Enables or disables index updating when records are modified.
     *
     * @param inIndexChanges true to enable index updating, false to disable it
     * @throws VException
     */
    public void IndexChanges(boolean inIndexChanges) throws VException {
        SetIndexChangesImp(m_pImp, inIndexChanges);
    }
  
	/**
     * Gets a field object by its index number in a table.
     *
     * @param inIndex Index number of the field.
     * @return A field object.
     * @throws VException
     */
    public VField Field(long inIndex) throws VException {
        return FieldImp(m_pImp, inIndex);
    }
   
	/**
     * Gets a field object by the field name in a table.
     *
     * @param inName Name of the field
     * @return A field object.
     * @throws VException
     */
    public VField Field(String inName) throws VException  {
        return FieldImp(m_pImp, inName);
    }

	/**
     * Gets a link object by its index number in a table.
     *
     * @param inIndex Index number of the link.
     * @return A link object
     * @throws VException
     */
    public VLink Link(long inIndex) throws VException {
        return LinkImp(m_pImp, inIndex);
    }
   
	/**
     * Gets a link object by the link name in a table.
     *
     * @param inName Name of the link
     * @return A link object
     * @throws VException
     */
    public VLink Link(String inName) throws VException {
        return LinkImp(m_pImp, inName);
    }
     
	/**
     * Set a table in a blank (new) type, for update.
     *
     * @throws VException
     */
    public void SetBlank() throws VException {
        // Defaults to EVValueAccess.forUpdate; the other overload lets the caller choose the
        // access kind.
        SetBlankImp(m_pImp, EVValueAccess.forUpdate.value());
    }

	/**
     * Set a table in a blank (new) type.
     *
     * @param inAccess Kind of access (read only, update, etc.)
     * @throws VException
     */
    public void SetBlank(EVValueAccess inAccess) throws VException {
        SetBlankImp(m_pImp, inAccess.value());
    }

	/**
     * Adds a new record to the table.
     *
     * @return The record identifier assigned to the new record.
     * @throws VException
     */
    public long AddRecord() throws VException {
        return AddRecordImp(m_pImp);
    }

	/**
     * Deletes the current record.
     *
     * @throws VException
     */
    public void DeleteRecord() throws VException {
        // Passes 0 where DeleteRecord(long) passes a record id, and this overload is documented to
        // delete the current record. So 0 selects the current record, and DeleteRecord(0) behaves
        // exactly like this call.
        DeleteRecordImp(m_pImp, 0);
    }

	/**
     * Deletes the record specified by inRecID.
     *
     * @param inRecID The record identifier of the record to be deleted.
     * @throws VException
     */
    public void DeleteRecord(long inRecID) throws VException {
        // A record id of 0 reaches the same native call as DeleteRecord(), so it acts on the
        // current record rather than on a record numbered 0.
        DeleteRecordImp(m_pImp, inRecID);
    }

	/**
     * Deletes all the records in the specified table.
     *
     * @throws VException
     */
    public void DeleteAllRecords() throws VException {
        // A null set stands for every record of the table.
        DeleteAllRecordsImp(m_pImp, null);
    }

	/**
     * Deletes the records of the given set.
     *
     * @param inSet Set of records to delete.
     * @throws VException
     */
    public void DeleteAllRecords(VSet inSet) throws VException {
        // This uses the same native call as DeleteAllRecords(), so passing null here deletes all
        // records, not none.
        DeleteAllRecordsImp(m_pImp, inSet);
    }

    /**
     * Saves the changes of the record identified by its record number.
     *
     * @param inRecID Record identifier to locate the record to modify.
     * @throws VException
     */
    public void UpdateRecord(long inRecID) throws VException {
        // A record id of 0 reaches the same native call as UpdateRecord(), so it saves the current
        // record.
        UpdateRecordImp(m_pImp, inRecID);
    }

    /**
     * Saves the changes of the current record.
     *
     * @throws VException
     */
    public void UpdateRecord() throws VException {
        // Passes 0 as the record id, which selects the current record, as in DeleteRecord().
        // UpdateRecord(0) is therefore the same as this call.
        UpdateRecordImp(m_pImp, 0);
    }

    /**
     * Saves the changes of all the records in the table.
     *
     * @throws VException
     */
    public void UpdateAllRecords() throws VException {
        // A null set stands for every record of the table, as in DeleteAllRecords().
        UpdateAllRecordsImp(m_pImp, null);
    }

    /**
     * Saves the changes of the records of the given set.
     *
     * @param inSet Set of records to update.
     * @throws VException
     */
    public void UpdateAllRecords(VSet inSet) throws VException {
        // Passing null here saves all records, because it reaches the same call as
        // UpdateAllRecords().
        UpdateAllRecordsImp(m_pImp, inSet);
    }

    /**
     * Moves to the first record of the table.
     *
     * @return true if a record is available, false otherwise.
     * @throws VException
     */
    public boolean FirstRecord() throws VException {
        // Returns false when no record is available, for example on an empty table. A scan calls
        // FirstRecord and then NextRecord until either returns false.
        return FirstRecordImp(m_pImp);
    }

	/**
     * Moves to the last record of the table.
     *
     * @return true if a record is available, false otherwise.
     * @throws VException
     */
    public boolean LastRecord() throws VException {
        return LastRecordImp(m_pImp);
    }

	/**
     * Moves to the previous record of the table.
     *
     * @return true if a record is available, false otherwise.
     * @throws VException
     */
    public boolean PrevRecord() throws VException {
        return PrevRecordImp(m_pImp);
    }

	/**
     * Moves to the next record of the table.
     *
     * @return true if a record is available, false otherwise.
     * @throws VException
     */
    public boolean NextRecord() throws VException  {
        return NextRecordImp(m_pImp);
    }

	/**
     * Returns true if a record with the given identifier exists in the table.
     *
     * @param inRecId record identifier to check.
     * @return true if a record is available, false otherwise.
     * @throws VException
     */
    public boolean RecordExists(long inRecId) throws VException {
        return RecordExistsImp(m_pImp, inRecId);
    }

    //**************************************************************************************************************************************
    //** Field Methods
    //**************************************************************************************************************************************

	/**
     * Create a boolean field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateBooleanField (inName, EnumSet.of(EVFlag.fNone), "").
     *
     * @param inName name of the field to add.
     * @return A boolean field object.
     * @throws VException
     */
    public VBoolean CreateBooleanField(String inName) throws VException {
        return CreateBooleanFieldImp(m_pImp, inName, EVFlag.fNone.value(), "");
    }

	/**
     * Create a boolean field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateBooleanField (inName, inFlags, "").
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @return A boolean field object.
     * @throws VException
     */
    public VBoolean CreateBooleanField(String inName, EnumSet<EVFlag> inFlags) throws VException {
        // EVFlag.sum turns the set into the single flag word the native call expects.
        return CreateBooleanFieldImp(m_pImp, inName, EVFlag.sum(inFlags), "");
    }

	/**
     * Create a boolean field in the table.
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @return A boolean field object.
     * @throws VException
     */
    public VBoolean CreateBooleanField(String inName, EnumSet<EVFlag> inFlags, String inMethod) throws VException {
        return CreateBooleanFieldImp(m_pImp, inName, EVFlag.sum(inFlags), inMethod);
    }

	/**
     * Create a byte field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateByteField (inName, EnumSet.of(EVFlag.fNone), "").
     *
     * @param inName name of the field to add.
     * @return A byte field object.
     * @throws VException
     */
    public VByte CreateByteField(String inName) throws VException {
        return CreateByteFieldImp(m_pImp, inName, EVFlag.fNone.value(), "");
    }

	/**
     * Create a byte field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateByteField (inName, inFlags, "").
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @return A byte field object.
     * @throws VException
     */
    public VByte CreateByteField(String inName, EnumSet<EVFlag> inFlags) throws VException {
        return CreateByteFieldImp(m_pImp, inName, EVFlag.sum(inFlags), "");
    }

	/**
     * Create a byte field in the table.
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @return A byte field object.
     * @throws VException
     */
    public VByte CreateByteField(String inName, EnumSet<EVFlag> inFlags, String inMethod) throws VException {
        return CreateByteFieldImp(m_pImp, inName, EVFlag.sum(inFlags), inMethod);
    }

	/**
     * Create a short field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateShortField (inName, EnumSet.of(EVFlag.fNone), "").
     *
     * @param inName name of the field to add.
     * @return A short field object.
     * @throws VException
     */
    public VShort CreateShortField(String inName) throws VException {
        return CreateShortFieldImp(m_pImp, inName, EVFlag.fNone.value(), "");
    }

	/**
     * Create a short field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateShortField (inName, inFlags, "").
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @return A short field object.
     * @throws VException
     */
    public VShort CreateShortField(String inName, EnumSet<EVFlag> inFlags) throws VException {
        return CreateShortFieldImp(m_pImp, inName, EVFlag.sum(inFlags), "");
    }

	/**
     * Create a short field in the table.
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @return A short field object.
     * @throws VException
     */
    public VShort CreateShortField(String inName, EnumSet<EVFlag> inFlags, String inMethod) throws VException {
        return CreateShortFieldImp(m_pImp, inName, EVFlag.sum(inFlags), inMethod);
    }

	/**
     * Create a unsigned short field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateUShortField (inName, EnumSet.of(EVFlag.fNone), "").
     *
     * @param inName name of the field to add.
     * @return A unsigned short field object.
     * @throws VException
     */
    public VUShort CreateUShortField(String inName) throws VException {
        return CreateUShortFieldImp(m_pImp, inName, EVFlag.fNone.value(), "");
    }

	/**
     * Create a unsigned short field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateUShortField (inName, inFlags, "").
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @return A unsigned short field object.
     * @throws VException
     */
    public VUShort CreateUShortField(String inName, EnumSet<EVFlag> inFlags) throws VException {
        return CreateUShortFieldImp(m_pImp, inName, EVFlag.sum(inFlags), "");
    }

	/**
     * Create a unsigned short field in the table.
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @return A unsigned short field object.
     * @throws VException
     */
    public VUShort CreateUShortField(String inName, EnumSet<EVFlag> inFlags, String inMethod) throws VException {
        return CreateUShortFieldImp(m_pImp, inName, EVFlag.sum(inFlags), inMethod);
    }

	/**
     * Create a medium field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateMediumField (inName, EnumSet.of(EVFlag.fNone), "").
     *
     * @param inName name of the field to add.
     * @return A medium field object.
     * @throws VException
     */
    public VMedium CreateMediumField(String inName) throws VException {
        return CreateMediumFieldImp(m_pImp, inName, EVFlag.fNone.value(), "");
    }

	/**
     * Create a medium field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateMediumField (inName, inFlags, "").
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @return A medium field object.
     * @throws VException
     */
    public VMedium CreateMediumField(String inName, EnumSet<EVFlag> inFlags) throws VException {
        return CreateMediumFieldImp(m_pImp, inName, EVFlag.sum(inFlags), "");
    }

	/**
     * Create a medium field in the table.
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @return A medium field object.
     * @throws VException
     */
    public VMedium CreateMediumField(String inName, EnumSet<EVFlag> inFlags, String inMethod) throws VException {
        return CreateMediumFieldImp(m_pImp, inName, EVFlag.sum(inFlags), inMethod);
    }
     
	/**
     * Create a unsigned medium field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateUMediumField (inName, EnumSet.of(EVFlag.fNone), "").
     *
     * @param inName name of the field to add.
     * @return A unsigned medium field object.
     * @throws VException
     */
    public VUMedium CreateUMediumField(String inName) throws VException {
        return CreateUMediumFieldImp(m_pImp, inName, EVFlag.fNone.value(), "");
    }

	/**
     * Create a unsigned medium field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateUMediumField (inName, inFlags, "").
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @return A unsigned medium field object.
     * @throws VException
     */
    public VUMedium CreateUMediumField(String inName, EnumSet<EVFlag> inFlags) throws VException {
        return CreateUMediumFieldImp(m_pImp, inName, EVFlag.sum(inFlags), "");
    }

	/**
     * Create a unsigned medium field in the table.
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @return A unsigned medium field object.
     * @throws VException
     */
    public VUMedium CreateUMediumField(String inName, EnumSet<EVFlag> inFlags, String inMethod) throws VException {
        return CreateUMediumFieldImp(m_pImp, inName, EVFlag.sum(inFlags), inMethod);
    }
    
	/**
     * Create a long field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateLongField (inName, EnumSet.of(EVFlag.fNone), "").
     *
     * @param inName name of the field to add.
     * @return A long field object.
     * @throws VException
     */
    public VLong CreateLongField(String inName) throws VException {
        // Goes through the three-argument overload, so the loop adds fNone's value. The result is
        // the same flag word the other one-argument creators pass directly as
        // EVFlag.fNone.value().
        return CreateLongField(inName, EnumSet.of(EVFlag.fNone), "");
    }

    /**
     * Create a long field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateLongField (inName, inFlags, "").
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @return A long field object.
     * @throws VException
     */
    public VLong CreateLongField(String inName, EnumSet<EVFlag> inFlags) throws VException {
        return CreateLongField(inName, inFlags, "");
    }

    /**
     * Create a long field in the table.
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @return A long field object.
     * @throws VException
     */
    public VLong CreateLongField(String inName, EnumSet<EVFlag> inFlags, String inMethod) throws VException {
        // Builds the native flag word by adding each flag's value in a loop, where the sibling
        // creators call EVFlag.sum instead. An EnumSet holds each flag once, so no flag is counted
        // twice. An empty set gives 0, and a null set throws NullPointerException from the loop.
        // For example, flags with values 1 and 4 give 5; a sum equals a bitwise OR only while no
        // two flags share a bit. The int is widened to long when it reaches CreateLongFieldImp.
        int flags = 0;
        for(EVFlag f: inFlags) {
            flags += f.value();
        }
        return CreateLongFieldImp(m_pImp, inName, flags, inMethod);
    }

	/**
     * Create a unsigned long field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateULongField (inName, EnumSet.of(EVFlag.fNone), "").
     *
     * @param inName name of the field to add.
     * @return A unsigned long field object.
     * @throws VException
     */
    public VULong CreateULongField(String inName) throws VException {
        return CreateULongFieldImp(m_pImp, inName, EVFlag.fNone.value(), "");
    }

	/**
     * Create a unsigned long field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateULongField (inName, inFlags, "").
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @return A unsigned long field object.
     * @throws VException
     */
    public VULong CreateULongField(String inName, EnumSet<EVFlag> inFlags) throws VException {
        return CreateULongFieldImp(m_pImp, inName, EVFlag.sum(inFlags), "");
    }

	/**
     * Create a unsigned long field in the table.
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @return A unsigned long field object.
     * @throws VException
     */
    public VULong CreateULongField(String inName, EnumSet<EVFlag> inFlags, String inMethod) throws VException {   
    	return CreateULongFieldImp(m_pImp, inName, EVFlag.sum(inFlags), inMethod);
    }

	/**
     * Create a long long field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateLLongField (inName, EnumSet.of(EVFlag.fNone), "").
     *
     * @param inName name of the field to add.
     * @return A long long field object.
     * @throws VException
     */
    public VLLong CreateLLongField(String inName) throws VException {
        return CreateLLongFieldImp(m_pImp, inName, EVFlag.fNone.value(), "");
    }

	/**
     * Create a long long field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateLLongField (inName, inFlags, "").
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @return A long long field object.
     * @throws VException
     */
    public VLLong CreateLLongField(String inName, EnumSet<EVFlag> inFlags) throws VException {
        return CreateLLongFieldImp(m_pImp, inName, EVFlag.sum(inFlags), "");
    }

	/**
     * Create a long long field in the table.
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @return A long long field object.
     * @throws VException
     */
    public VLLong CreateLLongField(String inName, EnumSet<EVFlag> inFlags, String inMethod) throws VException {
        return CreateLLongFieldImp(m_pImp, inName, EVFlag.sum(inFlags), inMethod);
    }

	/**
     * Create a unsigned long long field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateULLongField (inName, EnumSet.of(EVFlag.fNone), "").
     *
     * @param inName name of the field to add.
     * @return A unsigned long long field object.
     * @throws VException
     */
    public VULLong CreateULLongField(String inName) throws VException {
        return CreateULLongFieldImp(m_pImp, inName, EVFlag.fNone.value(), "");
    }

	/**
     * Create a unsigned long long field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateULLongField (inName, inFlags, "").
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @return A unsigned long long field object.
     * @throws VException
     */
    public VULLong CreateULLongField(String inName, EnumSet<EVFlag> inFlags) throws VException {
        return CreateULLongFieldImp(m_pImp, inName, EVFlag.sum(inFlags), "");
    }

	/**
     * Create a unsigned long long field in the table.
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @return A unsigned long long field object.
     * @throws VException
     */
    public VULLong CreateULLongField(String inName, EnumSet<EVFlag> inFlags, String inMethod) throws VException {
        return CreateULLongFieldImp(m_pImp, inName, EVFlag.sum(inFlags), inMethod);
    }
     
	/**
     * Create a float field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateFloatField (inName, EnumSet.of(EVFlag.fNone), "", 0, 0).
     *
     * @param inName name of the field to add.
     * @return A float field object.
     * @throws VException
     */
    public VFloat CreateFloatField(String inName) throws VException {
        // Precision and scale both default to 0 when they are not given.
        return CreateFloatFieldImp(m_pImp, inName, EVFlag.fNone.value(), "", 0, 0);
    }

	/**
     * Create a float field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateFloatField (inName, inFlags, "", 0, 0).
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @return A float field object.
     * @throws VException
     */
    public VFloat CreateFloatField(String inName, EnumSet<EVFlag> inFlags) throws VException {
        return CreateFloatFieldImp(m_pImp, inName, EVFlag.sum(inFlags), "", 0, 0);
    }

	/**
     * Create a float field in the table.
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @return A float field object.
     * @throws VException
     */
    public VFloat CreateFloatField(String inName, EnumSet<EVFlag> inFlags, String inMethod) throws VException {
         return CreateFloatFieldImp(m_pImp, inName, EVFlag.sum(inFlags), inMethod, 0, 0);
    }

	/**
     * Create a float field in the table.
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @param inPrecision precision of the field.
     * @return A float field object.
     * @throws VException
     */
	public VFloat CreateFloatField(String inName, EnumSet<EVFlag> inFlags, String inMethod, long inPrecision) throws VException {
        // Only precision is set here; scale stays 0.
        return CreateFloatFieldImp(m_pImp, inName, EVFlag.sum(inFlags), inMethod, inPrecision, 0);
    }

	/**
     * Create a float field in the table.
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @param inPrecision precision of the field.
     * @param inScale scale of the field.
     * @return A float field object.
     * @throws VException
     */
    public VFloat CreateFloatField(String inName, EnumSet<EVFlag> inFlags, String inMethod, long inPrecision, long inScale) throws VException {
         return CreateFloatFieldImp(m_pImp, inName, EVFlag.sum(inFlags), inMethod, inPrecision, inScale);
    }

	/**
     * Create a double field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateDoubleField (inName, EnumSet.of(EVFlag.fNone), "", 0, 0).
     *
     * @param inName name of the field to add.
     * @return A double field object.
     * @throws VException
     */
    public VDouble CreateDoubleField(String inName) throws VException {
        // Precision and scale both default to 0 when they are not given.
        return CreateDoubleFieldImp(m_pImp, inName, EVFlag.fNone.value(), "", 0, 0);
    }

	/**
     * Create a double field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateDoubleField (inName, inFlags, "", 0, 0).
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @return A double field object.
     * @throws VException
     */
    public VDouble CreateDoubleField(String inName, EnumSet<EVFlag> inFlags) throws VException {
        return CreateDoubleFieldImp(m_pImp, inName, EVFlag.sum(inFlags), "", 0, 0);
    }

	/**
     * Create a double field in the table.
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @return A double field object.
     * @throws VException
     */
    public VDouble CreateDoubleField(String inName, EnumSet<EVFlag> inFlags, String inMethod) throws VException {
         return CreateDoubleFieldImp(m_pImp, inName, EVFlag.sum(inFlags), inMethod, 0, 0);
    }

	/**
     * Create a double field in the table.
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @param inPrecision precision of the field.
     * @return A double field object.
     * @throws VException
     */
	public VDouble CreateDoubleField(String inName, EnumSet<EVFlag> inFlags, String inMethod, long inPrecision) throws VException {
        // Only precision is set here; scale stays 0.
        return CreateDoubleFieldImp(m_pImp, inName, EVFlag.sum(inFlags), inMethod, inPrecision, 0);
    }

	/**
     * Create a double field in the table.
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @param inPrecision precision of the field.
     * @param inScale scale of the field.
     * @return A double field object.
     * @throws VException
     */
    public VDouble CreateDoubleField(String inName, EnumSet<EVFlag> inFlags, String inMethod, long inPrecision, long inScale) throws VException {
        return CreateDoubleFieldImp(m_pImp, inName, EVFlag.sum(inFlags), inMethod, inPrecision, inScale);
    }

	/**
     * Create a date field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateDateField (inName, EnumSet.of(EVFlag.fNone), "").
     *
     * @param inName name of the field to add.
     * @return A date field object.
     * @throws VException
     */
    public VDate CreateDateField(String inName) throws VException {
        return CreateDateFieldImp(m_pImp, inName, EVFlag.fNone.value(), "");
    }

	/**
     * Create a date field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateDateField (inName, inFlags, "").
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @return A date field object.
     * @throws VException
     */
    public VDate CreateDateField(String inName, EnumSet<EVFlag> inFlags) throws VException {
        return CreateDateFieldImp(m_pImp, inName, EVFlag.sum(inFlags), "");
    }

	/**
     * Create a date field in the table.
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @return A date field object.
     * @throws VException
     */
    public VDate CreateDateField(String inName, EnumSet<EVFlag> inFlags, String inMethod) throws VException {
       return CreateDateFieldImp(m_pImp, inName, EVFlag.sum(inFlags), inMethod);
    }

	/**
     * Create a time field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateTimeField (inName, EnumSet.of(EVFlag.fNone), "").
     *
     * @param inName name of the field to add.
     * @return A time field object.
     * @throws VException
     */
    public VTime CreateTimeField(String inName) throws VException {
        return CreateTimeFieldImp(m_pImp, inName, EVFlag.fNone.value(), "");
    }

	/**
     * Create a time field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateTimeField (inName, inFlags, "").
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @return A time field object.
     * @throws VException
     */
    public VTime CreateTimeField(String inName, EnumSet<EVFlag> inFlags) throws VException {
        return CreateTimeFieldImp(m_pImp, inName, EVFlag.sum(inFlags), "");
    }

	/**
     * Create a time field in the table.
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @return A time field object.
     * @throws VException
     */
    public VTime CreateTimeField(String inName, EnumSet<EVFlag> inFlags, String inMethod) throws VException {
        return CreateTimeFieldImp(m_pImp, inName, EVFlag.sum(inFlags), inMethod);
    }

	/**
     * Create a date/time field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateDateTimeField (inName, EnumSet.of(EVFlag.fNone), "").
     *
     * @param inName name of the field to add.
     * @return A date/time field object.
     * @throws VException
     */
    public VDateTime CreateDateTimeField(String inName) throws VException {
        return CreateDateTimeFieldImp(m_pImp, inName, EVFlag.fNone.value(), "");
    }

	/**
     * Create a date/time field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateDateTimeField (inName, inFlags, "").
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @return A date/time field object.
     * @throws VException
     */
    public VDateTime CreateDateTimeField(String inName, EnumSet<EVFlag> inFlags) throws VException {
        return CreateDateTimeFieldImp(m_pImp, inName, EVFlag.sum(inFlags), "");
    }

	/**
     * Create a date/time field in the table.
     *
     * @param inName name of the field to add.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @return A date/time field object.
     * @throws VException
     */
    public VDateTime CreateDateTimeField(String inName, EnumSet<EVFlag> inFlags, String inMethod) throws VException {
         return CreateDateTimeFieldImp(m_pImp, inName, EVFlag.sum(inFlags), inMethod);
    }

	/**
     * Create a string field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateStringField (inName, inMaxLength, EnumSet.of(EVFlag.fNone), "").
     *
     * @param inName name of the field to add.
     * @param inMaxLength Maximum number of characters permitted in the column.
     * @return A string field object.
     * @throws VException
     */
    public VString CreateStringField(String inName, long inMaxLength) throws VException {
        // The maximum length comes before the flags, matching the parameter order of the native
        // call.
        return CreateStringFieldImp(m_pImp, inName, inMaxLength, EVFlag.fNone.value(), "");
    }

	/**
     * Create a string field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateStringField (inName, inMaxLength, inFlags, "").
     *
     * @param inName name of the field to add.
     * @param inMaxLength Maximum number of characters permitted in the column.
     * @param inFlags a set of field flags.
     * @return A string field object.
     * @throws VException
     */
    public VString CreateStringField(String inName, long inMaxLength, EnumSet<EVFlag> inFlags) throws VException {
        return CreateStringFieldImp(m_pImp, inName, inMaxLength, EVFlag.sum(inFlags), "");
    }

	/**
     * Create a string field in the table.
     *
     * @param inName name of the field to add.
     * @param inMaxLength Maximum number of characters permitted in the column.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @return A string field object.
     * @throws VException
     */
    public VString CreateStringField(String inName, long inMaxLength, EnumSet<EVFlag> inFlags, String inMethod) throws VException {
         return CreateStringFieldImp(m_pImp, inName, inMaxLength, EVFlag.sum(inFlags), inMethod);
    }
     
	/**
     * Create a VARCHAR field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateVarCharField (inName, inMaxLength, EnumSet.of(EVFlag.fNone), "").
     *
     * @param inName name of the field to add.
     * @param inMaxLength Maximum number of characters permitted in the field.
     * @return A VARCHAR field object.
     * @throws VException
     */
    public VVarChar CreateVarCharField(String inName, long inMaxLength) throws VException {
        return CreateVarCharFieldImp(m_pImp, inName, inMaxLength, EVFlag.fNone.value(), "");
    }

	/**
     * Create a VARCHAR field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateVarCharField (inName, inMaxLength, inFlags, "").
     *
     * @param inName name of the field to add.
     * @param inMaxLength Maximum number of characters permitted in the field.
     * @param inFlags a set of field flags.
     * @return A VARCHAR field object.
     * @throws VException
     */
	public VVarChar CreateVarCharField(String inName, long inMaxLength, EnumSet<EVFlag> inFlags) throws VException {
    	return CreateVarCharFieldImp(m_pImp, inName, inMaxLength, EVFlag.sum(inFlags), "");
	}

	/**
     * Create a VARCHAR field in the table.
     *
     * @param inName name of the field to add.
     * @param inMaxLength Maximum number of characters permitted in the field.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @return A VARCHAR field object.
     * @throws VException
     */
    public VVarChar CreateVarCharField(String inName, long inMaxLength, EnumSet<EVFlag> inFlags, String inMethod) throws VException {
         return CreateVarCharFieldImp(m_pImp, inName, inMaxLength, EVFlag.sum(inFlags), inMethod);
    }

	/**
     * Creates a Fixed Binary Field.
     *
     * @param inName Name of the field.
     * @param inMaxLength Maximum number of bytes of the field.
     * @return The Fixed Binary Field added to the VTable.
     */
    public VFixedBinary CreateFixedBinaryField(String inName, long inMaxLength) throws VException {
        // Takes no flags or method name; the native call receives only the name and the length in
        // bytes.
        return CreateFixedBinaryFieldImp(m_pImp, inName, inMaxLength);
    }

	/**
    * Creates a Variable Binary Field.
    *
    * @param inName Name of the field.
    * @param inMaxLength Maximum number of bytes the field can grow to.
    * @return The Variable Binary Field added to the VTable.
    */
	public VVarBinary CreateVarBinaryField(String inName, long inMaxLength) throws VException {
    	// Like the fixed binary creator, this has no flags or method name.
    	return CreateVarBinaryFieldImp(m_pImp, inName, inMaxLength);
	}

	/**
    * Creates a BLOB Field.
    *
    * @param inName Name of the field.
    * @param inSegmentSize Desired block size for storing the BLOB data.
    * @return The Blob Field added to the VTable.
    */
	public VBLOB CreateBLOBField(String inName, long inSegmentSize) throws VException {
    	// inSegmentSize is a storage block size, not a limit on the data length.
    	return CreateBLOBFieldImp(m_pImp, inName, inSegmentSize);
	}

	/**
     * Create a TEXT field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateTextField (inName, inMaxLength, EnumSet.of(EVFlag.fNone), "").
     *
     * @param inName name of the field to add.
     * @param inMaxLength Maximum number of characters permitted in the field.
     * @return A TEXT field object.
     * @throws VException
     */
    public VText CreateTextField(String inName, long inMaxLength) throws VException {
        return CreateTextFieldImp(m_pImp, inName, inMaxLength, EVFlag.fNone.value(), "");
    }

	/**
     * Create a TEXT field in the table.
     * <p/>
     * This method is equivalent to VTable.CreateTextField (inName, inMaxLength, inFlags, "").
     *
     * @param inName name of the field to add.
     * @param inMaxLength Maximum number of characters permitted in the field.
     * @param inFlags a set of field flags.
     * @return A TEXT field object.
     * @throws VException
     */
    public VText CreateTextField(String inName, long inMaxLength, EnumSet<EVFlag> inFlags) throws VException {
        return CreateTextFieldImp(m_pImp, inName, inMaxLength, EVFlag.sum(inFlags), "");
    }

	/**
     * Create a TEXT field in the table.
     *
     * @param inName name of the field to add.
     * @param inMaxLength Maximum number of characters permitted in the field.
     * @param inFlags a set of field flags.
     * @param inMethod name of the method attached to the field.
     * @return A TEXT field object.
     * @throws VException
     */
    public VText CreateTextField(String inName, long inMaxLength, EnumSet<EVFlag> inFlags, String inMethod) throws VException {
        return CreateTextFieldImp(m_pImp, inName, inMaxLength, EVFlag.sum(inFlags), inMethod);
    }

	/**
     * Creates a Picture Field.
     *
     * @param inName Name of the field.
     * @param inSegmentSize Desired block size for storing the Picture data.
     * @return The Picture field added to the VTable.
     */
    public VPicture CreatePictureField(String inName, long inSegmentSize) throws VException {
        // inSegmentSize is a storage block size, as for BLOB fields.
        return CreatePictureFieldImp(m_pImp, inName, inSegmentSize);
    }

	/**
    * Creates an ObjectPtr field that deletes in cascade.
    *
    * @param inName Name of the field.
    * @param inTarget VTable that is the destination of the link.
    * @return The ObjectPtr field added to the VTable.
    */
	public VObjectPtr CreateObjectPtrField(String inName, VTable inTarget) throws VException {
    	// Defaults to EVOnDelete.kCascade, no flags and an empty link name. Use the three-argument
    	// overload for any other deletion rule.
    	return CreateObjectPtrFieldImp(m_pImp, inName, inTarget, EVOnDelete.kCascade.value(), EVFlag.fNone.value(), "");
	}

	/**
    * Creates an ObjectPtr field.
    *
    * @param inName Name of the field.
    * @param inTarget VTable that is the destination of the link.
    * @param inOnDeletion Specfies the action to perform on the link when the destination row of the link is deleted.
    * @return The ObjectPtr field added to the VTable.
    */
	public VObjectPtr CreateObjectPtrField(String inName, VTable inTarget, EVOnDelete inOnDeletion) throws VException {
    	// Flags default to fNone and the link name to "".
    	return CreateObjectPtrFieldImp(m_pImp, inName, inTarget, inOnDeletion.value(), EVFlag.fNone.value(), "");
	}

	/**
    * Creates an ObjectPtr field.
    *
    * @param inName Name of the field.
    * @param inTarget VTable that is the destination of the link.
    * @param inOnDeletion Specfies the action to perform on the link when the destination row of the link is deleted.
    * @param inFlags A set of field flags.
    * @return The ObjectPtr field added to the VTable.
    */
	public VObjectPtr CreateObjectPtrField(String inName, VTable inTarget, EVOnDelete inOnDeletion, EnumSet<EVFlag> inFlags) throws VException {
    	return CreateObjectPtrFieldImp(m_pImp, inName, inTarget, inOnDeletion.value(), EVFlag.sum(inFlags), "");
	}

	/**
    * Creates an ObjectPtr field.
    *
    * @param inName Name of the field.
    * @param inTarget VTable that is the destination of the link.
    * @param inOnDeletion Specfies the action to perform on the link when the destination row of the link is deleted.
    * @param inFlags A set of field flags.
    * @param inLinkName name of the link attached to the field.
    * @return The ObjectPtr field added to the VTable.
    */
	public VObjectPtr CreateObjectPtrField(String inName, VTable inTarget, EVOnDelete inOnDeletion, EnumSet<EVFlag> inFlags, String inLinkName) throws VException {
        // inLinkName goes in the slot that the shorter overloads fill with "".
        return CreateObjectPtrFieldImp(m_pImp, inName, inTarget, inOnDeletion.value(), EVFlag.sum(inFlags), inLinkName);
    }

	/**
     * Drops a field from the table.
     *
     * @param inFld the field to drop
     * @throws VException
     */
    public void DropField(VField inFld) throws VException {
        DropFieldImp(m_pImp, inFld);
    } 

	/**
     * Changes the type of a field.
     *
     * @param inFld Field you want to change.
     * @param inNewType New type of the field to change.
     * @param inParam Additional parameter of the new type, e.g. its maximum length.
     * @return A new field instance of the correct type.
     * @throws VException
     */
    public VField ChangeType(VField inFld, EVFieldType inNewType, long inParam) throws VException {
    	// Use the returned field, not inFld, after the change, because the method doc describes
    	// the result as a new instance of the new type. inParam depends on the new type, for
    	// example a maximum length.
    	return ChangeTypeImp(m_pImp, inFld, inNewType.value(), inParam);
	}
              
	/**
     * Use the specified encryption key for all access calls on the table.
     *
     * @param inKey Key used to encrypt the table
     * @throws VException
     */
    public void UseEncryptionKey(String inKey) throws VException {
        UseEncryptionKeyImp(m_pImp, inKey);
    }

	/**
     * Indicates whether the table requires an encryption key to perform access calls on the table.
     *
     * @return true if a key is required, and false otherwise
     * @throws VException
     */
    public boolean RequiresEncryptionKey() throws VException {
        return RequiresEncryptionKeyImp(m_pImp);
    }

	/**
     * Encrypt specified table with specified key.
     *
     * @param inKey Key used to encrypt the table
     * @throws VException
     */
    public void Encrypt(String inKey) throws VException  {
        EncryptImp(m_pImp, inKey);
    }

	/**
     * Decrypt specified table with specified key.
     *
     * @param inKey Key used to decrypt the table
     * @throws VException
     */
    public void Decrypt(String inKey) throws VException {
        DecryptImp(m_pImp, inKey);
    }

	/**
     * Change encryption key of specified table.
     *
     * @param inOldKey Old encryption key
     * @param inNewKey New encryption key
     * @throws VException
     */
    public void ChangeEncryptionKey(String inOldKey, String inNewKey) throws VException {
        ChangeEncryptionKeyImp(m_pImp, inOldKey, inNewKey);      
    }

	/**
     * Dump a database table, structure and records, in UTF-16.
     *
     * @param inDumpFile Path of the dump file
     * @param inDumpType Table dump format
     * @throws VException
     * @see VTable#Dump(String, EVDumpType, EVDataKind, boolean, String)
     */
    public void Dump(String inDumpFile, EVDumpType inDumpType) throws VException {
        // Defaults to structure plus records, formatted output and UTF-16. LoadDump(String,
        // EVDumpType) also assumes UTF-16, so a file written by this overload can be read back by
        // that one without naming an encoding.
        DumpImp(m_pImp, inDumpFile, inDumpType.value(), EVDataKind.kStructureAndRecords.value(), true, "UTF-16");
    }

	/**
     * Dump a database table in UTF-16.
     *
     * @param inDumpFile Path of the dump file
     * @param inDumpType Table dump format
     * @param inDumpData Dump structure and/or records
     * @throws VException
     * @see VTable#Dump(String, EVDumpType, EVDataKind, boolean, String)
     */
    public void Dump(String inDumpFile, EVDumpType inDumpType, EVDataKind inDumpData) throws VException {
        DumpImp(m_pImp, inDumpFile, inDumpType.value(), inDumpData.value(), true, "UTF-16");
    }

	/**
     * Dump a database table in UTF-16.
     *
     * @param inDumpFile Path of the dump file
     * @param inDumpType Table dump format
     * @param inDumpData Dump structure and/or records
     * @param inFormatDump true to format the dump, and false otherwise
     * @throws VException
     * @see VTable#Dump(String, EVDumpType, EVDataKind, boolean, String)
     */
    public void Dump(String inDumpFile, EVDumpType inDumpType, EVDataKind inDumpData, boolean inFormatDump) throws VException {
        DumpImp(m_pImp, inDumpFile, inDumpType.value(), inDumpData.value(), inFormatDump, "UTF-16");
    }

	/**
     * Dump a database table.
     *
     * @param inDumpFile Path of the dump file
     * @param inDumpType Table dump format
     * @param inDumpData Dump structure and/or records
     * @param inFormatDump true to format the dump, and false otherwise.
     * @param inEncoding Character set used to dump the data
     * @throws VException
     * @see VTable#LoadDump(String, EVDumpType, String)
     */
    public void Dump(String inDumpFile, EVDumpType inDumpType, EVDataKind inDumpData, boolean inFormatDump, String inEncoding) throws VException {
        // To read back a file written in an encoding other than UTF-16, pass the same encoding
        // name to LoadDump(String, EVDumpType, String). The two-argument LoadDump always uses
        // UTF-16.
        DumpImp(m_pImp, inDumpFile, inDumpType.value(), inDumpData.value(), inFormatDump, inEncoding);
    }

	/**
     * Load a database table from a UTF-16 dump.
     *
     * @param inDumpFile Path to the dump file.
     * @param inDumpType Table dump format
     * @throws VException
     * @see VTable#LoadDump(String, EVDumpType, String)
     */
    public void LoadDump(String inDumpFile, EVDumpType inDumpType) throws VException {
    	// Fixed to UTF-16, the encoding that every Dump overload without an encoding argument
    	// writes.
    	LoadDumpImp(m_pImp, inDumpFile, inDumpType.value(), "UTF-16");
	}

	/**
     * Load a database table.
     *
     * @param inDumpFile Path to the dump file.
     * @param inDumpType Table dump format
     * @param inEncoding Character set of the dump file
     * @throws VException
     * @see VTable#Dump(String, EVDumpType, EVDataKind, boolean, String)
     */
    public void LoadDump(String inDumpFile, EVDumpType inDumpType, String inEncoding) throws VException {
        // inEncoding should name the character set the file was dumped with.
        LoadDumpImp(m_pImp, inDumpFile, inDumpType.value(), inEncoding);
    }

	/**
     * Returns a VBitSet with all the records of the table.
     *
     * @return A new VBitSet with all records of the table
     * @see VBitSet
     * @throws VException
     */
    public VBitSet SelectAllRecords() throws VException {
        // Each call returns a new VBitSet holding every record.
        return SelectAllRecordsImp(m_pImp);
    }

	/**
     * Returns an empty VBitSet for the records of the table.
     *
     * @return A new VBitSet with no records of the table
     * @see VBitSet
     * @throws VException
     */
    public VBitSet SelectNoneRecords() throws VException {
    	// Each call returns a new, empty VBitSet sized for this table.
    	return SelectNoneRecordsImp(m_pImp);
    }

	/**
     * Sorts the records in a set, based on a field, in ascending order.
     *
     * @param inSet VSet
     * @param inField VField to sort by. The field should belong to the table.
     * @throws VException
     * @see VArraySet
     * @return a newly VArraySet sorted.
     */
    public VArraySet Sort(VSet inSet, VField inField) throws VException {
    	// Ascending by default. This reaches the same native call as the three-argument overload
    	// with inAscending set to true.
    	return SortImp(m_pImp, inSet, inField, true);
	}

	/**
     * Sorts the records in a set, based on several fields.
     *
     * @param inSet VSet
     * @param inSortKeys Map sort keys, with keys are VField to sort by and value is TRUE to sort the field in ascending order or FALSE to sort the field in descending order.
     * @throws VException
     * @see VArraySet
     * @return a newly VArraySet sorted.
     */
    public VArraySet Sort(VSet inSet, Map inSortKeys) throws VException {
    	// The raw Map goes to native code as it is, and nothing here checks its entry types. Per
    	// the method doc, keys are VField objects and values are Boolean, where true means
    	// ascending.
    	return SortImp(m_pImp, inSet, inSortKeys);
	}

	/**
     * Sorts the records in a set, based on a field, in ascending or descending order.
     *
     * @param inSet VSet
     * @param inField VField to sort by. The field should belong to the table.
     * @param inAscending true if sorting the field in ascending order, false for descending order.
     * @throws VException
     * @see VArraySet
     * @return a newly VArraySet sorted.
   */
    public VArraySet Sort(VSet inSet, VField inField, boolean inAscending) throws VException {
    	return SortImp(m_pImp, inSet, inField, inAscending);
	}

    /**
     * Flushes the pending changes of the table.
     *
     * @throws VException
     */
    public void Flush() throws VException {
        FlushImp(m_pImp);
    }

    //**************************************************************************************************************************************
    //** Native Methods
    //**************************************************************************************************************************************
	private native long newTableImp(String inName) throws VException;

    private native boolean GetBOFImp(long inOID) throws VException;

    private native boolean GetEOFImp(long inOID) throws VException;

    private native int GetCollationAttributeImp(long inOID, int iColAttribute) throws VException;

    private native void SetCollationAttributeImp(long inOID, int iColAttribute, int iColAttributeValue) throws VException;

    private native VDatabase DatabaseImp(long inOID) throws VException;

    private native long GetFieldCountImp(long inOID) throws VException;

    private native long GetRecordCountImp(long inOID) throws VException;

    private native long GetPhysicalRecordCountImp(long inOID) throws VException;

    private native long GetLinkCountImp(long inOID) throws VException;

    private native String GetNameImp(long inOID) throws VException;

    private native void SetNameImp(long inOID, String inName) throws VException;

    private native boolean IsEncryptedImp(long inOID) throws VException;

    private native long GetIDImp(long inOID) throws VException;
    
    private native String GetLocaleNameImp(long inOID) throws VException;

    private native void SetLocaleNameImp(long inOID, String inLocale) throws VException;

    private native long GetRecIDImp(long inOID) throws VException;

    /**
     * The second argument carries the record id from RecID(long), whatever its name says.
     */
    private native void SetRecIDImp(long inOID, long inName) throws VException;

    private native String GetStorageEncodingImp(long inOID) throws VException;

    private native void SetStorageEncodingImp(long inOID, String inName) throws VException;

    private native long GetSizeImp(long inOID) throws VException;

    private native long GetMaxRecordCountImp(long inOID) throws VException;

    private native boolean GetIndexChangesImp(long inOID) throws VException;

    /**
     * The boolean is the IndexChanges setting.
     */
    private native void SetIndexChangesImp(long inOID, boolean inName) throws VException;

    /**
     * The long overload takes a field index, and the String overload takes a field name.
     */
    private native VField FieldImp(long inOID, long inName) throws VException;

    private native VField FieldImp(long inOID, String inName) throws VException;

    /**
     * The long overload takes a link index, and the String overload takes a link name.
     */
    private native VLink LinkImp(long inOID, long inName) throws VException;

    private native VLink LinkImp(long inOID, String inName) throws VException;

    /**
     * iVal is an EVValueAccess code.
     */
    private native void SetBlankImp(long inOID, long iVal) throws VException;

    private native long AddRecordImp(long inOID) throws VException;

    /**
     * iVal is a record id, where 0 means the current record.
     */
    private native void DeleteRecordImp(long inOID, long iVal) throws VException;

    /**
     * A null inSet means all records of the table.
     */
    private native void DeleteAllRecordsImp(long inOID, VSet inSet) throws VException;

    /**
     * iVal is a record id, where 0 means the current record.
     */
    private native void UpdateRecordImp(long inOID, long iVal) throws VException;

    /**
     * A null inSet means all records of the table.
     */
    private native void UpdateAllRecordsImp(long inOID, VSet inSet) throws VException;

    private native void FlushImp(long inOID) throws VException;

    private native boolean FirstRecordImp(long inOID) throws VException;

    private native boolean LastRecordImp(long inOID) throws VException;

    private native boolean PrevRecordImp(long inOID) throws VException;

    private native boolean NextRecordImp(long inOID) throws VException;

    /**
     * The second argument is the record id being checked.
     */
    private native boolean RecordExistsImp(long inOID, long iName) throws VException;

    private native VBoolean CreateBooleanFieldImp(long inOID, String iName, long iFlags, String iMethodName) throws VException;

    private native VByte CreateByteFieldImp(long inOID, String iName, long iFlags, String iMethodName) throws VException;

    private native VShort CreateShortFieldImp(long inOID, String iName, long iFlags, String iMethodName) throws VException;

    private native VUShort CreateUShortFieldImp(long inOID, String iName, long iFlags, String iMethodName) throws VException;

    private native VMedium CreateMediumFieldImp(long inOID, String iName, long iFlags, String iMethodName) throws VException;

    private native VUMedium CreateUMediumFieldImp(long inOID, String iName, long iFlags, String iMethodName) throws VException;

    /**
     * Receives the flag word built by the loop in CreateLongField, widened from int.
     */
    private native VLong CreateLongFieldImp(long inOID, String iName, long iFlags, String iMethodName) throws VException;

    private native VULong CreateULongFieldImp(long inOID, String iName, long iFlags, String iMethodName) throws VException;

    private native VLLong CreateLLongFieldImp(long inOID, String iName, long iFlags, String iMethodName) throws VException;

    private native VULLong CreateULLongFieldImp(long inOID, String iName, long iFlags, String iMethodName) throws VException;

    /**
     * iPrecision and iScale are 0 when the caller did not give them.
     */
    private native VFloat CreateFloatFieldImp(long inOID, String iName, long iFlags, String iMethodName, long iPrecision, long iScale) throws VException;

    private native VDouble CreateDoubleFieldImp(long inOID, String iName, long iFlags, String iMethodName, long iPrecision, long iScale) throws VException;

    private native VDate CreateDateFieldImp(long inOID, String iName, long iFlags, String iMethodName) throws VException;

    private native VTime CreateTimeFieldImp(long inOID, String iName, long iFlags, String iMethodName) throws VException;

    private native VDateTime CreateDateTimeFieldImp(long inOID, String iName, long iFlags, String iMethodName) throws VException;

    private native VString CreateStringFieldImp(long inOID, String iName, long iMaxLength, long iFlags, String iMethodName) throws VException;

    private native VVarChar CreateVarCharFieldImp(long inOID, String iName, long iMaxLength, long iFlags, String iMethodName) throws VException;

    private native VFixedBinary CreateFixedBinaryFieldImp(long inOID, String iName, long iMaxLength) throws VException;

    private native VVarBinary CreateVarBinaryFieldImp(long inOID, String iName, long iMaxLength) throws VException;

    private native VBLOB CreateBLOBFieldImp(long inOID, String iName, long iSegmentSize) throws VException;

    private native VText CreateTextFieldImp(long inOID, String iName, long iMaxLength, long iFlags, String iMethodName) throws VException;

    private native VPicture CreatePictureFieldImp(long inOID, String iName, long iSegmentSize) throws VException;

    /**
     * iOnDeletion is an EVOnDelete code, and iLinkName is "" unless the caller gave one.
     */
    private native VObjectPtr CreateObjectPtrFieldImp(long inOID, String iName, VTable inTarget, long iOnDeletion, long iFlags, String iLinkName) throws VException;

    private native void DropFieldImp(long inOID, VField iField) throws VException;

    /**
     * iNewType is an EVFieldType code, and iParam is passed through unchanged.
     */
    private native VField ChangeTypeImp(long inOID, VField iField, long iNewType, long iParam) throws VException;

    private native void UseEncryptionKeyImp(long inOID, String iKey) throws VException;

    private native boolean RequiresEncryptionKeyImp(long inOID) throws VException;

    private native void EncryptImp(long inOID, String iKey) throws VException;

    private native void DecryptImp(long inOID, String iKey) throws VException;

    private native void ChangeEncryptionKeyImp(long inOID, String iOldKey, String iNewKey) throws VException;

    /**
     * iDumpType and iDataKind are EVDumpType and EVDataKind codes.
     */
    private native void DumpImp(long inOID, String iPath, long iDumpType, long iDataKind, boolean iFormat, String iEncoding) throws VException;

    private native void LoadDumpImp(long inOID, String iPath, long iDumpType, String iEncoding) throws VException;

    private native VBitSet SelectAllRecordsImp(long inOID) throws VException;

    private native VBitSet SelectNoneRecordsImp(long inOID) throws VException;

    /**
     * ascending is true for the two-argument Sort.
     */
    private native VArraySet SortImp(long inOID, VSet inSet, VField inField, boolean ascending) throws VException;

    /**
     * The map's keys are VField objects and its values are Boolean sort directions.
     */
    private native VArraySet SortImp(long inOID, VSet inSet, Map m) throws VException;

}
