package com.midavex.vjava;

import com.midavex.vjava.client.VConnection;
import com.midavex.vjava.enums.EVColAttribute;
import com.midavex.vjava.enums.EVColAttributeValue;
import com.midavex.vjava.enums.EVConnectionVariable;
import com.midavex.vjava.enums.EVConnectionVariableValue;
import com.midavex.vjava.enums.EVCursorDirection;
import com.midavex.vjava.enums.EVCursorLocation;
import com.midavex.vjava.enums.EVDataKind;
import com.midavex.vjava.enums.EVDateFormat;
import com.midavex.vjava.enums.EVDbMode;
import com.midavex.vjava.enums.EVDumpType;
import com.midavex.vjava.enums.EVLinkType;
import com.midavex.vjava.enums.EVLockType;
import com.midavex.vjava.enums.EVOnDelete;
import com.midavex.vjava.enums.EVOnUpdate;
import com.midavex.vjava.enums.EVOs;
import com.midavex.vjava.enums.EVStorageType;
import com.midavex.vjava.enums.EVTableKind;
import com.midavex.vjava.enums.EVVerboseLevel;
import com.midavex.vjava.utils.VException;

/**
 * Java front for a native database object. The constructors store a native handle in m_pImp, and
 * every public member passes that handle to a private native method. Enum arguments cross the
 * boundary as numeric codes through value(), and codes coming back are mapped to enums through
 * get(). Nothing is cached on the Java side, so every property read or write goes to the native
 * object.
 */
public class VDatabase extends VObject_AutoCloseable {
	
	@Override
	public void close() throws Exception {
		
			// Maps AutoCloseable onto Close(), so a try-with-resources block closes the database
			// files when it exits. A VException thrown by Close() propagates out of here as a
			// plain Exception.
			this.Close();
	}
	
	
	// *********************************************
	// Constructors
	// *********************************************
	
	/**
	 * Construct a database with a storage type
	 * 
	 * @param inStorageType Storage type
	 * @throws VException
	 */

	public VDatabase(EVStorageType inStorageType) throws VException {
		// A null inStorageType throws NullPointerException on value() before any native call. If
		// newDatabaseImp throws, the constructor fails and no VDatabase exists, so m_pImp is never
		// seen unset.
		m_pImp = newDatabaseImp(inStorageType.value());
	}

	/**
	 * Construct a database with the default storage type
	 * 
	 * @throws VException
	 */
	public VDatabase() throws VException {
		// Same as the storage-type constructor, with kDefault filled in.
		m_pImp = newDatabaseImp(EVStorageType.kDefault.value());
	}

	/**
	 * Construct a database associated to an existing connection.
	 * 
	 * @param inConnection A VConnection object
	 * @throws VException
	 */
	public VDatabase(VConnection inConnection) throws VException {
		// The handle comes from the connection rather than from a storage type. IsRemote and
		// Connection report on this binding through the native side.
		m_pImp = newDatabaseClientImp(inConnection);
	}

	
	// *********************************************
	// Properties
	// *********************************************
	
	/**
	 * Century bound used for two-digit years
	 * 
	 * @return the CenturyBound
	 * @throws VException

	 */
	public long CenturyBound() throws VException {
		return this.GetCenturyBoundImp(m_pImp);
	}

	/**
	 * Set century bound used for two-digit years
	 * 
	 * @param inCenturyBound the centuryBound to set
	 * @throws VException

	 */
	public void CenturyBound(long inCenturyBound) throws VException {
		this.SetCenturyBoundImp(m_pImp, inCenturyBound);
	}

	/**
	 * Creator as Java String
	 * @return Creator Java String
	 * @throws VException
	 */
	public String Creator() throws VException {
		return this.GetCreatorImp(m_pImp);
	}

	/**
	 * @param inCreator Creator as Java String to set
	 * @throws VException
	 */
	public void Creator(String inCreator) throws VException {
		this.SetCreatorImp(m_pImp, inCreator);
	}

	/**
	 * Database collation attribute values
	 * @param inColAttribute Collation attribute
	 * @return EVColAttributeValue Collation attribute value
	 * @throws VException
	 */
	public EVColAttributeValue CollationAttribute(EVColAttribute inColAttribute) throws VException {
		// The native getter returns a raw int code, which EVColAttributeValue.get turns back into
		// the enum. A null inColAttribute throws NullPointerException before the native call.
		return EVColAttributeValue
				.get(GetCollationAttributeImp(m_pImp, inColAttribute.value()));
	}

	/**
	 * Set database collation attribute value
	 * @param inColAttribute Collation attribute
	 * @param inColAttributeValue Collation attribute value
	 * @throws VException
	 */
	public void CollationAttribute(EVColAttribute inColAttribute, EVColAttributeValue inColAttributeValue) throws VException {
		// Both the attribute and its value travel as numeric codes. Null for either enum throws
		// NullPointerException here.
		this.SetCollationAttributeImp(m_pImp, inColAttribute.value(), inColAttributeValue.value());
	}

	/**
	 * Server connection of the database
	 * If the database is associated to a server, return corresponding connection
	 * @return A VConnection object
	 * @throws VException
	 */
	public VConnection Connection() throws VException {
		return this.GetConnectionImp(m_pImp);
	}

	/**
	 * Get SQL Connection Variable
	 * @param inVariable Connection variable
	 * @return EVConnectionVariableValue Connection variable value
	 * @throws VException
	 */
	public EVConnectionVariableValue ConnectionVariable(EVConnectionVariable inVariable) throws VException {

		// This native getter returns a long code, while the collation and date-format getters
		// return int. Each code is mapped back through its own enum's get.
		return EVConnectionVariableValue
				.get(GetConnectionVariableImp(m_pImp, inVariable.value()));
	}

	/**
	 * Set SQL Connection Variable
	 * @param inVariable Connection variable
	 * @param inValue Connection variable value
	 * @throws VException
	 */
	public void ConnectionVariable(EVConnectionVariable inVariable, EVConnectionVariableValue inValue)
			throws VException {
		// A null inVariable or inValue throws NullPointerException before the native call.
		this.SetConnectionVariableImp(m_pImp, inVariable.value(), inValue.value());
	}

	/**
	 * Get Date format
	 * @return EVDateFormat Date format
	 * @throws VException
	 */
	public EVDateFormat DateFormat() throws VException {
		// The date format arrives as an int code and is mapped through EVDateFormat.get. The
		// setter sends value() to a long parameter.
		return EVDateFormat.get(this.GetDateFormatImp(m_pImp));
	}

	/**
	 * Set date format
	 * @param dateFormat Date format
	 * @throws VException
	 */
	public void DateFormat(EVDateFormat dateFormat) throws VException {
		this.SetDateFormatImp(m_pImp, dateFormat.value());
	}

	/**
	 * Separator for date Year, Month and Day items
	 * @return Date separator as Java String
	 * @throws VException
	 */
	public String DateSep() throws VException {
		return this.GetDateSepImp(m_pImp);
	}

	/**
	 * Set separator for date Year, Month and Day items
	 * @param inSep Date separator as Java String
	 * @throws VException
	 */
	public void DateSep(String inSep) throws VException {
		this.SetDateSepImp(m_pImp, inSep);
	}

	/**
	 * Number of indexes in database
	 * @return Number of indexes
	 * @throws VException
	 */
	public long IndexCount() throws VException {
		return GetIndexCountImp(m_pImp);
	}

	/**
	 * Return the current IO encoding used with the db
	 * @return IO encoding as Java String
	 * @throws VException
	 */
	public String IOEncoding() throws VException {
		return this.GetIOEncodingImp(m_pImp);
	}

	/**
	 * Set the current IO encoding used with the db
	 * @param inEncoding IO encoding as Java String
	 * @throws VException
	 */
	public void IOEncoding(String inEncoding) throws VException {
		this.SetIOEncodingImp(m_pImp, inEncoding);
	}

	/**
	 * Is db encrypted?
	 * @return boolean Is db encrypted ?
	 */
	public boolean IsEncrypted() throws VException {
		return this.IsEncryptedImp(m_pImp);
	}

	/**
	 * Is the structure encrypted?
	 * @return true if the structure is encrypted
	 * @throws VException
	 */
	public boolean IsStructureEncrypted() throws VException {
		return this.IsStructureEncryptedImp(m_pImp);
	}

	/**
	 * Are the files of this database open
	 * @return boolean If the files of this database are open
	 */
	public boolean IsOpen() throws VException {
		return this.IsOpenImp(m_pImp);
	}

	/**
	 * Is db opened in read only mode
	 * @return boolean to indicate if db is opened in read only mode
	 * @throws VException
	 */
	public boolean IsReadOnly() throws VException {
		return this.IsReadOnlyImp(m_pImp);
	}

	/**
	 * Is the database on another machine
	 * Is the database on another machine (accessed via VConnection object)?
	 * @return boolean to indicate if database on other machine
	 * @throws VException
	 */
	public boolean IsRemote() throws VException {
		return this.IsRemoteImp(m_pImp);
	}

	/**
	 * Last inserted record ID
	 * @return Last inserted record ID
	 * @throws VException
	 */
	public long LastInsertedRecID() throws VException {
		return this.GetLastInsertedRecIDImp(m_pImp);
	}

	/**
	 * Locale name associated with the VDatabase
	 * @return Locale name associated with the VDatabase
	 * @throws VException
	 */
	public String LocaleName() throws VException {
		return this.GetLocaleNameImp(m_pImp);
	}

	/**
	 * Set Locale name associated with the VDatabase
	 * @param inLocaleName Locale name associated with the VDatabase
	 * @throws VException
	 */
	public void LocaleName(String inLocaleName) throws VException {
		this.SetLocaleNameImp(m_pImp, inLocaleName);
	}

	/**
	 * Mode of database
	 * @return EVDbMode Database mode value
	 * @throws VException
	 */
	public EVDbMode Mode() throws VException {
		return EVDbMode.get(this.GetModeImp(m_pImp));
	}

	/**
	 * Get Database name as Java String
	 * @return Database name as Java String
	 * @throws VException
	 */
	public String Name() throws VException {
		return this.GetNameImp(m_pImp);
	}

	/**
	 * Get Database path as Java String
	 * @return Database path as Java String
	 * @throws VException
	 */
	public String Path() throws VException {
		return this.GetPathImp(m_pImp);
	}

	/**
	 * Schema version number of the database (user defined)
	 * @return schema version number
	 * @throws VException
	 */
	public long SchemaVersion() throws VException {
		return this.GetSchemaVersionImp(m_pImp);
	}

	/**
	 * Set schema version number of the database (user defined)
	 * @param inVersion schema version number
	 * @throws VException
	 */
	public void SchemaVersion(long inVersion) throws VException {
		this.SetSchemaVersionImp(m_pImp, inVersion);
	}

	/**
	 * Segment size
	 * @return Segment size
	 * @throws VException
	 */
	public long SegmentSize() throws VException {
		return this.GetSegmentSizeImp(m_pImp);
	}

	/**
	 * Size of database
	 * @return database size
	 * @throws VException
	 */
	public long Size() throws VException {
		return this.GetSizeImp(m_pImp);
	}

	/**
	 * Get storage encoding used with with the db
	 * @return Storage encoding as Java String
	 * @throws VException
	 */
	public String StorageEncoding() throws VException {
		return this.GetStorageEncodingImp(m_pImp);
	}

	/**
	 * Set Storage encoding used with with the db
	 * @param inEncoding Storage encoding as Java String
	 * @throws VException
	 */
	public void StorageEncoding(String inEncoding) throws VException {
		this.SetStorageEncodingImp(m_pImp, inEncoding);
	}

	/**
	 * Number of tables in database
	 * @return Number of tables
	 * @throws VException
	 */
	public long TableCount() throws VException {
		return this.GetTableCountImp(m_pImp);
	}

	/**
	 * Separator for time items (hour, minutes, seconds)
	 * @return Time separator
	 * @throws VException
	 */
	public String TimeSep() throws VException {
		return this.GetTimeSepImp(m_pImp);
	}

	/**
	 * Set Separator for time items (hour, minutes, seconds)
	 * @param inTimeSep Time separator
	 * @throws VException
	 */
	public void TimeSep(String inTimeSep) throws VException {
		this.SetTimeSepImp(m_pImp, inTimeSep);
	}

	/**
	 * Number of types in database
	 * @return Number of types
	 * @throws VException
	 */
	public long TypeCount() throws VException {
		return this.GetTypeCountImp(m_pImp);
	}

	// *********************************************
	// Methods
	// *********************************************

	/**
	 * Create a database file 
	 * By default, the database is created in kDsc_Dat_Blb_Ind mode with a segment size of 32768.
	 * @param inLocation Database filename
	 * @throws VException
	 */
	public void Create(String inLocation) throws VException {
		// These are the defaults: kDsc_Dat_Blb_Ind mode, segment size 32768 (2^15) and kOsDefault.
		// The shorter Create overloads each repeat them inline rather than calling a longer
		// overload, so a changed default must be edited in every overload that uses it.
		this.CreateImp(m_pImp, inLocation, EVDbMode.kDsc_Dat_Blb_Ind.value(), 32768, EVOs.kOsDefault.value());
	}

	/**
	 * Create a VDatabase
	 * @param inLocation Database filename
	 * @param inMode VDatabase Mode
	 * @throws VException
	 */
	public void Create(String inLocation, EVDbMode inMode) throws VException {
		// Keeps the 32768 segment size and kOsDefault, and only the mode varies.
		this.CreateImp(m_pImp, inLocation, inMode.value(), 32768, EVOs.kOsDefault.value());
	}

	/**
	 * Create a VDatabase
	 * @param inLocation Database filename
	 * @param inMode VDatabase Mode
	 * @param inSegmentSize Segment size
	 * @throws VException
	 */
	public void Create(String inLocation, EVDbMode inMode, long inSegmentSize) throws VException {
		// Only the native OS stays at kOsDefault.
		this.CreateImp(m_pImp, inLocation, inMode.value(), inSegmentSize, EVOs.kOsDefault.value());
	}

	/**
	 * Create a VDatabase
	 * @param inLocation Database filename
	 * @param inMode VDatabase Mode
	 * @param inSegmentSize Segment size
	 * @param inNativeOS Database native OS
	 * @throws VException
	 */
	public void Create(String inLocation, EVDbMode inMode, long inSegmentSize, EVOs inNativeOS) throws VException {
		this.CreateImp(m_pImp, inLocation, inMode.value(), inSegmentSize, inNativeOS.value());
	}

	/**
	 * Open an existing database
	 * @param inLocation Database filename
	 * @throws VException
	 */
	public void Open(String inLocation) throws VException {
		OpenImp(m_pImp, inLocation);
	}

	/**
	 * Close this VDatabase 
	 * @throws VException
	 */
	public void Close() throws VException {
		CloseImp(m_pImp);
	}

	/**
	 * Close database and delete it
	 * @throws VException
	 */
	public void ThrowOut() throws VException {
		ThrowOutImp(m_pImp);
	}

	/**
	 * Write the database information currently in memory to disk
	 * @throws VException
	 */
	public void Flush() throws VException {
		FlushImp(m_pImp);
	}

	/**
	 * Sets the file types for the four components of the VDatabase.
	 * 
	 * @param inDescType
	 * @param inDatType
	 * @param inBlbType
	 * @param inIndType
	 * @throws VException
	 */
	public void SetMacTypes(String inDescType, String inDatType, String inBlbType, String inIndType) throws VException {
		SetMacTypesImp(m_pImp, inDescType, inDatType, inBlbType, inIndType);
	}

	/**
	 * Make a clone of this database
	 * @param inTargetDb Path of the new database
	 * @throws VException 
	 */
	public void Clone(String inTargetDb) throws VException {
		// Passes true, so this overload copies records as well as structure. Use the boolean
		// overload to copy the structure only.
		CloneImp(m_pImp, inTargetDb, true);
	}

	/**
	 * Make a clone of this database
	 * @param inTargetDb Path of the new database
	 * @param inLoadRecords Should the records be copied?
	 * @throws VException 
	 */
	public void Clone(String inTargetDb, boolean inLoadRecords) throws VException {
		CloneImp(m_pImp, inTargetDb, inLoadRecords);
	}

	/**
	 * Duplicate a database into another database
	 * The target database is filled with the structure (and records) of this database.
	 * @param inTargetDb database to fill.
	 * @throws VException 
	 */
	public void Clone(VDatabase inTargetDb) throws VException {
		// CloneDBImp receives the target VDatabase object itself, not its handle. The target must
		// therefore be a live VDatabase.
		CloneDBImp(m_pImp, inTargetDb, true);
	}

	/**
	 * Duplicate a database into another database
	 * The target database is filled with the structure (and records) of this database.
	 * @param inTargetDb database to fill.
	 * @param inLoadRecords Should the records be copied?
	 * @throws VException 
	 */
	public void Clone(VDatabase inTargetDb, boolean inLoadRecords) throws VException {
		CloneDBImp(m_pImp, inTargetDb, inLoadRecords);
	}

	/**
	 * Create a table
	 * @param inName Name of Table to create
	 * @return Table that has been Created
	 * @throws VException
	 */
	public VTable CreateTable(String inName) throws VException {
		// Defaults to a permanent table (kTblPermanent) with kDefault storage.
		return CreateTableImp(m_pImp, inName, EVTableKind.kTblPermanent.value(), EVStorageType.kDefault.value());
	}

	/**
	 * Create a table
	 * @param inName Name of Table to create
	 * @param inTableKind Table Kind
	 * @return Table that has been Created
	 * @throws VException
	 */
	public VTable CreateTable(String inName, EVTableKind inTableKind) throws VException {
		// Storage stays kDefault, and only the table kind varies.
		return CreateTableImp(m_pImp, inName, inTableKind.value(), EVStorageType.kDefault.value());
	}

	/**
	 * Create a table
	 * @param inName Name of Table to create
	 * @param inTableKind Table Kind
	 * @param inStorageType Storage Type
	 * @return Table that has been Created
	 * @throws VException
	 */
	public VTable CreateTable(String inName, EVTableKind inTableKind, EVStorageType inStorageType) throws VException {
		return CreateTableImp(m_pImp, inName, inTableKind.value(), inStorageType.value());
	}

	/**
	 * Drop a table from this database
	 * @param inTable Table to drop
	 * @throws VException
	 */
	public void DropTable(VTable inTable) throws VException {
		DropTableImp(m_pImp, inTable);
	}

	/**
	 * Create a Foreign Key Link
	 * 
	 * @param inName     new link name.
	 * @param inKeyField key field 
	 * @param inPtrField pointer field 
	 * @return the new Link.
	 * @throws VException
	 */
	public VLink CreateForeignKeyLink(String inName, VField inKeyField, VField inPtrField) throws VException {
		// Foreign-key defaults: on delete kSetNull, on update kCascade, and a non-temporary link.
		// The shorter overloads fill in these same values inline.
		return CreateForeignKeyLinkImp(m_pImp, inName, inKeyField, inPtrField, EVOnDelete.kSetNull.value(),
				EVOnUpdate.kCascade.value(), false);
	}

	/**
	 * Create a Foreign Key Link
	 * 
	 * @param inName     new link name.
	 * @param inKeyField key field 
	 * @param inPtrField pointer field 
	 * @param inOnDelete Action to perform on delete
	 * @return the new Link.
	 * @throws VException
	 */
	public VLink CreateForeignKeyLink(String inName, VField inKeyField, VField inPtrField, EVOnDelete inOnDelete)
			throws VException {
		// On update stays kCascade, and the link is not temporary.
		return CreateForeignKeyLinkImp(m_pImp, inName, inKeyField, inPtrField, inOnDelete.value(),
				EVOnUpdate.kCascade.value(), false);
	}

	/**
	 * Create a Foreign Key Link
	 * 
	 * @param inName     new link name.
	 * @param inKeyField key field 
	 * @param inPtrField pointer field 
	 * @param inOnDelete Action to perform on delete
	 * @param inOnUpdate Action to perform on update
	 * @return the new Link.
	 * @throws VException
	 */
	public VLink CreateForeignKeyLink(String inName, VField inKeyField, VField inPtrField, EVOnDelete inOnDelete, EVOnUpdate inOnUpdate)
			throws VException {
		// The link is never temporary through this overload.
		return CreateForeignKeyLinkImp(m_pImp, inName, inKeyField, inPtrField, inOnDelete.value(), inOnUpdate.value(),
				false);
	}

	/**
	 * Create a Foreign Key Link
	 * 
	 * @param inName     new link name.
	 * @param inKeyField key field 
	 * @param inPtrField pointer field 
	 * @param inOnDelete Action to perform on delete
	 * @param inOnUpdate Action to perform on update
	 * @param inTemporary create a temporary link.
	 * @return the new Link.
	 * @throws VException
	 */
	public VLink CreateForeignKeyLink(String inName, VField inKeyField, VField inPtrField, EVOnDelete inOnDelete, EVOnUpdate inOnUpdate,
			boolean inTemporary) throws VException {
		return CreateForeignKeyLinkImp(m_pImp, inName, inKeyField, inPtrField, inOnDelete.value(), inOnUpdate.value(),
				inTemporary);
	}

	/**
	 * Create a VBinaryLink.
	 * 
	 * @param inName       the link name.
	 * @param inLeftTable  the left table of the link.
	 * @param inRightTable the right table of the link.
	 * @return the new binary link.
	 * @throws VException
	 */

	public VBinaryLink CreateBinaryLink(String inName, VTable inLeftTable, VTable inRightTable) throws VException {
		// Binary-link defaults: left power kOne, right power kMany, on delete kSetNull, storage
		// kDefault, not temporary. Each shorter overload repeats them inline.
		return CreateBinaryLinkImp(m_pImp, inName, inLeftTable, inRightTable, EVLinkType.kOne.value(), EVLinkType.kMany.value(),
				EVOnDelete.kSetNull.value(), EVStorageType.kDefault.value(), false);
	}

	/**
	 * Create a VBinaryLink.
	 * 
	 * @param inName       the link name.
	 * @param inLeftTable  the left table of the link.
	 * @param inRightTable the right table of the link.
	 * @param inLeftPower  the cardinality on the left side of the link.
	 * @return the new binary link.
	 * @throws VException
	 */

	public VBinaryLink CreateBinaryLink(String inName, VTable inLeftTable, VTable inRightTable, EVLinkType inLeftPower)
			throws VException {
		// Right power stays kMany. On delete, storage and temporary keep their defaults.
		return CreateBinaryLinkImp(m_pImp, inName, inLeftTable, inRightTable, inLeftPower.value(),
				EVLinkType.kMany.value(), EVOnDelete.kSetNull.value(), EVStorageType.kDefault.value(), false);
	}

	/**
	 * Create a VBinaryLink.
	 * 
	 * @param inName       the link name.
	 * @param inLeftTable  the left table of the link.
	 * @param inRightTable the right table of the link.
	 * @param inLeftPower  the cardinality on the left side of the link.
	 * @param inRightPower the cardinality on the right side of the link.
	 * @return the new binary link.
	 * @throws VException
	 */

	public VBinaryLink CreateBinaryLink(String inName, VTable inLeftTable, VTable inRightTable, EVLinkType inLeftPower,
			EVLinkType inRightPower) throws VException {
		// On delete stays kSetNull, storage stays kDefault, and the link is not temporary.
		return CreateBinaryLinkImp(m_pImp, inName, inLeftTable, inRightTable, inLeftPower.value(), inRightPower.value(),
				EVOnDelete.kSetNull.value(), EVStorageType.kDefault.value(), false);
	}

	/**
	 * Create a VBinaryLink.
	 * 
	 * @param inName       the link name.
	 * @param inLeftTable  the left table of the link.
	 * @param inRightTable the right table of the link.
	 * @param inLeftPower  the cardinality on the left side of the link.
	 * @param inRightPower the cardinality on the right side of the link.
	 * @param inOnDelete   Action to perform on delete
	 * @return the new binary link.
	 * @throws VException
	 */

	public VBinaryLink CreateBinaryLink(String inName, VTable inLeftTable, VTable inRightTable, EVLinkType inLeftPower,
			EVLinkType inRightPower, EVOnDelete inOnDelete) throws VException {
		// Storage stays kDefault, and the link is not temporary.
		return CreateBinaryLinkImp(m_pImp, inName, inLeftTable, inRightTable, inLeftPower.value(), inRightPower.value(),
				inOnDelete.value(), EVStorageType.kDefault.value(), false);
	}

	/**
	 * Create a VBinaryLink.
	 * 
	 * @param inName        the link name.
	 * @param inLeftTable   the left table of the link.
	 * @param inRightTable  the right table of the link.
	 * @param inLeftPower   the cardinality on the left side of the link.
	 * @param inRightPower  the cardinality on the right side of the link.
	 * @param inOnDelete    Action to perform on delete
	 * @param inStorageType Storage type
	 * @return the new binary link.
	 * @throws VException
	 */
	public VBinaryLink CreateBinaryLink(String inName, VTable inLeftTable, VTable inRightTable, EVLinkType inLeftPower,
			EVLinkType inRightPower, EVOnDelete inOnDelete, EVStorageType inStorageType) throws VException {
		// The link is never temporary through this overload.
		return CreateBinaryLinkImp(m_pImp, inName, inLeftTable, inRightTable, inLeftPower.value(), inRightPower.value(),
				inOnDelete.value(), inStorageType.value(), false);
	}

	/**
	 * Create a VBinaryLink.
	 * 
	 * @param inName        the link name.
	 * @param inLeftTable   the left table of the link.
	 * @param inRightTable  the right table of the link.
	 * @param inLeftPower   the cardinality on the left side of the link.
	 * @param inRightPower  the cardinality on the right side of the link.
	 * @param inOnDelete    Action to perform on delete
	 * @param inStorageType Storage type
	 * @param inTemporary   Create a Temporary Link
	 * @return the new binary link.
	 * @throws VException
	 */
	public VBinaryLink CreateBinaryLink(String inName, VTable inLeftTable, VTable inRightTable, EVLinkType inLeftPower,
			EVLinkType inRightPower, EVOnDelete inOnDelete, EVStorageType inStorageType, boolean inTemporary) throws VException {
		return CreateBinaryLinkImp(m_pImp, inName, inLeftTable, inRightTable, inLeftPower.value(), inRightPower.value(),
				inOnDelete.value(), inStorageType.value(), inTemporary);
	}

	/**
	 * Drop a Link from this database.
	 * 
	 * @param inLink link to be dropped.
	 * @throws VException
	 */

	public void DropLink(VLink inLink) throws VException {
		DropLinkImp(m_pImp, inLink);
	}

	/**
	 * Returns a table object.
	 * 
	 * @param inIndex table index in database.
	 * @return found table.
	 * @throws VException
	 */

	public VTable Table(long inIndex) throws VException {
		return TableImp(m_pImp, inIndex);
	}

	/**
	 * Returns a table object.
	 * 
	 * @param inName table name.
	 * @return found table.
	 * @throws VException
	 */

	public VTable Table(String inName) throws VException {
		return TableByNameImp(m_pImp, inName);
	}

	/**
	 * Returns a link object.
	 * 
	 * @param inIndex link index in database.
	 * @return found link.
	 * @throws VException
	 */

	public VLink Link(long inIndex) throws VException {
		return LinkImp(m_pImp, inIndex);
	}

	/**
	 * Returns a link object.
	 * 
	 * @param inName link name.
	 * @return found link.
	 * @throws VException
	 */
	public VLink Link(String inName) throws VException {
		return LinkByNameImp(m_pImp, inName);
	}

	/**
	 * Returns a type object.
	 * 
	 * @param inIndex type index in database.
	 * @return found type.
	 * @throws VException
	 */
	public VType Type(long inIndex) throws VException {
		return TypeImp(m_pImp, inIndex);
	}

	/**
	 * Returns a type object.
	 * 
	 * @param inName type name.
	 * @return found type.
	 * @throws VException
	 */
	public VType Type(String inName) throws VException {
		return TypeByNameImp(m_pImp, inName);
	}

	/**
	 * Create a VIndexStyle.
	 * 
	 * @param inName IndexStyle name.
	 * @return the new VIndexStyle.
	 * @throws VException
	 */
	public VIndexStyle CreateIndexStyle(String inName) throws VException {
		return CreateIndexStyleImp(m_pImp, inName);
	}

	/**
	 * Drop an Index Style from this database.
	 * 
	 * @param inStyle Index Style to drop.
	 * @throws VException
	 */
	public void DropIndexStyle(VIndexStyle inStyle) throws VException {
		DropIndexStyleImp(m_pImp, inStyle);
	}

	
	/**
	 * Returns an Index Style
	 * 
	 * @param inName Index Style name
	 * @return the Index Style
	 */
	public VIndexStyle IndexStyle(String inName) throws VException {
		return IndexStyleImp(m_pImp, inName);
	}

	// *********************************************
	// SQL
	// *********************************************
	
	/**
	 * Execute an SQL statement.
	 * @param inQuery SQL statement
	 * @return result of the execution
	 * @throws VException
	 */
	public long SqlExecute(String inQuery) throws VException {

		// The binds argument is null here, which is the same native call the binds overload makes
		// when a caller passes null.
		return SqlExecuteImp(m_pImp, inQuery, null);

	}

	/**
	 * Execute an SQL statement with bound values.
	 * @param inQuery SQL statement
	 * @param inBinds bound values
	 * @return result of the execution
	 * @throws VException
	 */
	public long SqlExecute(String inQuery, Object[] inBinds) throws VException {

		return SqlExecuteImp(m_pImp, inQuery, inBinds);

	}

	/**
	 * Run an SQL SELECT and return a cursor.
	 * @param inQuery SQL query
	 * @return cursor
	 * @throws VException
	 */
	public VCursor SqlSelect(String inQuery) throws VException {

		// SqlSelect and SqlQuery share these defaults: kClientSide location, kReadOnly lock,
		// kForwardOnly direction and null binds. Each shorter overload repeats them inline.
		return SqlSelectImp(m_pImp, inQuery, EVCursorLocation.kClientSide.value(), EVLockType.kReadOnly.value(),
				EVCursorDirection.kForwardOnly.value(), null);

	}

	/**
	 * @param inQuery SQL query
	 * @param inCursorLocation cursor location
	 * @return cursor
	 * @throws VException
	 */
	public VCursor SqlSelect(String inQuery, EVCursorLocation inCursorLocation) throws VException {

		// The lock stays kReadOnly, the direction stays kForwardOnly, and no values are bound.
		return SqlSelectImp(m_pImp, inQuery, inCursorLocation.value(), EVLockType.kReadOnly.value(),
				EVCursorDirection.kForwardOnly.value(), null);

	}

	/**
	 * 
	 * @param inQuery SQL query
	 * @param inCursorLocation cursor location
	 * @param inLockType lock type
	 * @return cursor
	 * @throws VException
	 */
	public VCursor SqlSelect(String inQuery, EVCursorLocation inCursorLocation, EVLockType inLockType) throws VException {

		// The direction stays kForwardOnly, and no values are bound.
		return SqlSelectImp(m_pImp, inQuery, inCursorLocation.value(), inLockType.value(),
				EVCursorDirection.kForwardOnly.value(), null);

	}

	/**
	 * 
	 * @param inQuery SQL query
	 * @param inCursorLocation cursor location
	 * @param inLockType lock type
	 * @param inCursorDirection cursor direction
	 * @return cursor
	 * @throws VException
	 */
	public VCursor SqlSelect(String inQuery, EVCursorLocation inCursorLocation, EVLockType inLockType,
			EVCursorDirection inCursorDirection) throws VException {

		// Binds are null, and only the binds overload passes caller values.
		return SqlSelectImp(m_pImp, inQuery, inCursorLocation.value(), inLockType.value(), inCursorDirection.value(),
				null);

	}

	/**
	 * 
	 * @param inQuery SQL query
	 * @param inCursorLocation cursor location
	 * @param inLockType lock type
	 * @param inCursorDirection cursor direction
	 * @param inBinds bound values
	 * @return cursor
	 * @throws VException
	 */
	public VCursor SqlSelect(String inQuery, EVCursorLocation inCursorLocation, EVLockType inLockType,
			EVCursorDirection inCursorDirection, Object[] inBinds) throws VException {

		return SqlSelectImp(m_pImp, inQuery, inCursorLocation.value(), inLockType.value(), inCursorDirection.value(),
				inBinds);

	}

	/**
	 * Run an SQL query and return its result.
	 * @param inQuery SQL query
	 * @return query result
	 * @throws VException
	 */
	public VQueryResult SqlQuery(String inQuery) throws VException {
		// Uses the same defaults as SqlSelect but returns a VQueryResult instead of a VCursor.
		return SqlQueryImp(m_pImp, inQuery, EVCursorLocation.kClientSide.value(), EVLockType.kReadOnly.value(),
				EVCursorDirection.kForwardOnly.value(), null);

	}

	/**
	 * 
	 * @param inQuery SQL query
	 * @param inCursorLocation cursor location
	 * @return query result
	 * @throws VException
	 */
	public VQueryResult SqlQuery(String inQuery, EVCursorLocation inCursorLocation) throws VException {

		// The lock stays kReadOnly, the direction stays kForwardOnly, and no values are bound.
		return SqlQueryImp(m_pImp, inQuery, inCursorLocation.value(), EVLockType.kReadOnly.value(),
				EVCursorDirection.kForwardOnly.value(), null);

	}

	/**
	 * 
	 * @param inQuery SQL query
	 * @param inCursorLocation cursor location
	 * @param inLockType lock type
	 * @return query result
	 * @throws VException
	 */
	public VQueryResult SqlQuery(String inQuery, EVCursorLocation inCursorLocation, EVLockType inLockType)
			throws VException {

		// The direction stays kForwardOnly, and no values are bound.
		return SqlQueryImp(m_pImp, inQuery, inCursorLocation.value(), inLockType.value(),
				EVCursorDirection.kForwardOnly.value(), null);

	}

	/**
	 * 
	 * @param inQuery SQL query
	 * @param inCursorLocation cursor location
	 * @param inLockType lock type
	 * @param inCursorDirection cursor direction
	 * @return query result
	 * @throws VException
	 */
	public VQueryResult SqlQuery(String inQuery, EVCursorLocation inCursorLocation, EVLockType inLockType,
			EVCursorDirection inCursorDirection) throws VException {

		// Binds are null, and only the binds overload passes caller values.
		return SqlQueryImp(m_pImp, inQuery, inCursorLocation.value(), inLockType.value(), inCursorDirection.value(),
				null);

	}

	/**
	 * 
	 * @param inQuery SQL query
	 * @param inCursorLocation cursor location
	 * @param inLockType lock type
	 * @param inCursorDirection cursor direction
	 * @param inBinds bound values
	 * @return query result
	 * @throws VException
	 */
	public VQueryResult SqlQuery(String inQuery, EVCursorLocation inCursorLocation, EVLockType inLockType,
			EVCursorDirection inCursorDirection, Object[] inBinds) throws VException {

		return SqlQueryImp(m_pImp, inQuery, inCursorLocation.value(), inLockType.value(), inCursorDirection.value(),
				inBinds);

	}

	// *********************************************
	// Encryption
	// *********************************************
	

	/**
	 * Change the encryption key for this database's records.
	 * 
	 * @param inOldKey old encryption key
	 * @param inNewKey new encryption key
	 * @throws VException
	 */
	public void ChangeEncryptionKey(String inOldKey, String inNewKey) throws VException {
		// The single-key encryption overloads (ChangeEncryptionKey, Encrypt, Decrypt,
		// UseEncryptionKey) always pass kRecordsOnly. To work on the structure, a caller must use
		// the overload that takes an EVDataKind.
		this.ChangeEncryptionKeyImp(m_pImp, inOldKey, inNewKey, EVDataKind.kRecordsOnly.value());
	}

	/**
	 * Change the encryption key for this database's structure or records.
	 * 
	 * @param inOldKey old encryption key.
	 * @param inNewKey new encryption key.
	 * @param inForData kind of data the key is used for
	 * @throws VException
	 */
	public void ChangeEncryptionKey(String inOldKey, String inNewKey, EVDataKind inForData) throws VException {
		this.ChangeEncryptionKeyImp(m_pImp, inOldKey, inNewKey, inForData.value());
	}

	/**
	 * Allows you to set an encryption key for the records of this database.
	 * 
	 * @param inKey encryption key.
	 * @throws VException
	 */
	public void Encrypt(String inKey) throws VException {
		// Encrypts records only (kRecordsOnly).
		this.EncryptImp(m_pImp, inKey, EVDataKind.kRecordsOnly.value());
	}

	/**
	 * Allows you to set an encryption key for this database, for the kind of
	 * data given by inForData.
	 * 
	 * @param inKey       encryption key.
	 * @param inForData   kind of data the key is used for
	 * @throws VException
	 */
	public void Encrypt(String inKey, EVDataKind inForData) throws VException {
		this.EncryptImp(m_pImp, inKey, inForData.value());
	}

	/**
	 * Removes the encryption of the records of this database.
	 * 
	 * @param inKey encryption key.
	 * @throws VException
	 */
	public void Decrypt(String inKey) throws VException {
		// Decrypts records only (kRecordsOnly). The key is passed as given.
		this.DecryptImp(m_pImp, inKey, EVDataKind.kRecordsOnly.value());
	}

	/**
	 * Removes the encryption of this database for the kind of data given by
	 * inForData.
	 * 
	 * @param inKey       encryption key.
	 * @param inForData  kind of data the key is used for
	 * @throws VException
	 */
	public void Decrypt(String inKey, EVDataKind inForData) throws VException {
		this.DecryptImp(m_pImp, inKey, inForData.value());
	}

	
	/**
	 * Does the open database data require an encryption key to be read?
	 * 
	 * @return true if an encryption key is required.
	 *         
	 * @throws VException
	 */
	public boolean RequiresEncryptionKey() throws VException {
		return this.RequiresEncryptionKeyImp(m_pImp);
	}

	/**
	 * Allows you to give an encryption key for reading the encrypted records
	 * in the database.
	 * 
	 * @param inKey encryption key to use for reading.
	 * @throws VException
	 */
	public void UseEncryptionKey(String inKey) throws VException {
		// Supplies the key for records only (kRecordsOnly). Structure needs the EVDataKind
		// overload.
		this.UseEncryptionKeyImp(m_pImp, inKey, EVDataKind.kRecordsOnly.value());
	}

	/**
	 * Allows you to give an encryption key for reading the encrypted structure
	 * or records in the database.
	 * 
	 * @param inKey       encryption key to use for reading
	 * @param inForData   kind of data the key is used for
	 * @throws VException
	 */
	public void UseEncryptionKey(String inKey, EVDataKind inForData) throws VException {
		this.UseEncryptionKeyImp(m_pImp, inKey, inForData.value());
	}

	
	// *********************************************
	// Dump
	// *********************************************
	
	/**
	 * Dump the structure and records of the database to a file, encoded as UTF-16.
	 * 
	 * @param inDumpFile        filename and path of the dump.
	 * @param inDumpType tells in what format to dump the database.
	  * @throws VException
	 */
	public void Dump(String inDumpFile, EVDumpType inDumpType) throws VException {
		// The dump overloads without an encoding always write UTF-16, and the shortest one dumps
		// kStructureAndRecords unformatted. A dump written with another encoding must be read back
		// with the LoadDump overload that takes the same encoding.
		this.DumpImp(m_pImp, inDumpFile, inDumpType.value(), EVDataKind.kStructureAndRecords.value(), false, "UTF-16");
	}

	/**
	 * Dump (a portion of) your database to a file, encoded as UTF-16.
	 * 
	 * @param inDumpFile File name
	 * @param inDumpType Dump format
	 * @param inDumpData Data to dump
	 * @throws VException
	 */
	public void Dump(String inDumpFile, EVDumpType inDumpType, EVDataKind inDumpData) throws VException {
		// The output encoding stays UTF-16, and records are not formatted.
		this.DumpImp(m_pImp, inDumpFile, inDumpType.value(), inDumpData.value(), false, "UTF-16");
	}

	/**
	 * Dump (a portion of) your database to a file, encoded as UTF-16.
	 * 
	 * @param inDumpFile   File name
	 * @param inDumpType   Dump format
	 * @param inDumpData   Data to dump
	 * @param inFormatDump if true, the records will be formatted for easy reading
	 * @throws VException
	 */
	public void Dump(String inDumpFile, EVDumpType inDumpType, EVDataKind inDumpData, boolean inFormatDump)
			throws VException {
		// The output encoding stays UTF-16.
		this.DumpImp(m_pImp, inDumpFile, inDumpType.value(), inDumpData.value(), inFormatDump, "UTF-16");
	}

	/**
	 * Dump (a portion of) your database to a file.
	 * 
	 * @param inDumpFile   File name
	 * @param inDumpType   Dump format
	 * @param inDumpData   Data to dump
	 * @param inFormatDump if true, the records will be formatted for easy reading
	 * @param inEncoding   the encoding to use when writing the text of the dump
	 * @throws VException
	 */
	public void Dump(String inDumpFile, EVDumpType inDumpType, EVDataKind inDumpData, boolean inFormatDump,
			String inEncoding) throws VException {
		this.DumpImp(m_pImp, inDumpFile, inDumpType.value(), inDumpData.value(), inFormatDump, inEncoding);
	}

	/**
	 * Load the given dump file into a database, reading it as UTF-16.
	 * 
	 * @param inDumpFile Dump file name
	 * @param inNewDb    Target db
	 * @param inDumpType format of the dump file
	 * @throws VException
	 */
	public void LoadDump(String inDumpFile, String inNewDb, EVDumpType inDumpType) throws VException {
		// Reading is fixed to UTF-16 here, matching the default used by Dump. The dump is loaded
		// into the database at inNewDb, and this instance only supplies the handle for the native
		// call.
		this.LoadDumpImp(m_pImp, inDumpFile, inNewDb, inDumpType.value(), "UTF-16");

	}

	/**
	 * Load the given dump file into a database.
	 * 
	 * @param inDumpFile Dump file name
	 * @param inNewDb    Target db
	 * @param inDumpType format of the dump file
	 * @param inEncoding the encoding to use for reading the text of the dump
	 * @throws VException
	 */
	public void LoadDump(String inDumpFile, String inNewDb, EVDumpType inDumpType, String inEncoding)
			throws VException {
		this.LoadDumpImp(m_pImp, inDumpFile, inNewDb, inDumpType.value(), inEncoding);

	}

	
	// *********************************************
	// Misc
	// *********************************************

	/**
	 * Check the integrity of the database.
	 * 
	 * @return true if no error.
	 * @throws VException
	 */

	public boolean Diagnose() throws VException {
		// The verbose level defaults to kNone, and an empty string is passed for the file.
		return this.DiagnoseImp(m_pImp, EVVerboseLevel.kNone.value(), "");
	}

	/**
	 * Check the integrity of the database.
	 * 
	 * @param inVerboseLevel Indicates the level of detail returned from
	 *                       Diagnose()
	 * @return true if no error
	 * @throws VException
	 */

	
	public boolean Diagnose(EVVerboseLevel inVerboseLevel) throws VException {
		// An empty string is passed for the file. Only the three-argument overload names a report
		// file.
		return this.DiagnoseImp(m_pImp, inVerboseLevel.value(), "");
	}

	/**
	 * Check the integrity of the database.
	 * 
	 * @param inVerboseLevel Indicates the level of detail returned from
	 *                       Diagnose()
	 * @param inFile         file that receives the report
	 * @return true if no error
	 * @throws VException
	 */

	public boolean Diagnose(EVVerboseLevel inVerboseLevel, String inFile) throws VException {

		return this.DiagnoseImp(m_pImp, inVerboseLevel.value(), inFile);
	}

	
	// *********************************************
	// Internal use
	// *********************************************
	
	
	@Override
	protected native void finalizeImp(long imp);

// *********************************************
// Binding
// *********************************************

	private native long newDatabaseImp(long inStorageType) throws VException;

	private native long newDatabaseClientImp(VConnection inConnection) throws VException;

	/**
	 * Every binding below takes the native handle as its first argument and receives enum codes as
	 * int or long.
	 */
	private native long GetCenturyBoundImp(long imp) throws VException;

	private native void SetCenturyBoundImp(long imp, long inCenturyBound) throws VException;

	private native String GetCreatorImp(long imp) throws VException;

	private native void SetCreatorImp(long imp, String inCreator) throws VException;

	/**
	 * The collation attribute code goes in as int and comes out as int. The setter takes both
	 * codes as int.
	 */
	private native int GetCollationAttributeImp(long imp, int inColAttribute) throws VException;

	private native void SetCollationAttributeImp(long imp, int inColAttribute, int inColAttributeValue)
			throws VException;

	/**
	 * The getter returns int while SetDateFormatImp takes long. The Java wrappers convert through
	 * EVDateFormat in both directions.
	 */
	private native int GetDateFormatImp(long imp) throws VException;

	private native void SetDateFormatImp(long imp, long dateFormat) throws VException;

	private native String GetDateSepImp(long imp) throws VException;

	private native void SetDateSepImp(long imp, String inSep) throws VException;

	private native long GetIndexCountImp(long imp) throws VException;

	private native boolean IsEncryptedImp(long imp) throws VException;

	private native boolean IsStructureEncryptedImp(long imp) throws VException;

	private native boolean IsOpenImp(long imp) throws VException;

	private native boolean IsReadOnlyImp(long imp) throws VException;

	private native boolean IsRemoteImp(long imp) throws VException;

	private native long GetLastInsertedRecIDImp(long imp) throws VException;

	private native long GetTableCountImp(long imp) throws VException;

	private native long GetTypeCountImp(long imp) throws VException;

	private native String GetNameImp(long imp) throws VException;

	private native String GetPathImp(long imp) throws VException;

	private native String GetStorageEncodingImp(long imp) throws VException;

	private native void SetStorageEncodingImp(long imp, String inEncoding) throws VException;

	private native String GetIOEncodingImp(long imp) throws VException;

	private native void SetIOEncodingImp(long imp, String inEncoding) throws VException;

	private native String GetLocaleNameImp(long imp) throws VException;

	private native void SetLocaleNameImp(long imp, String inLocaleName) throws VException;

	private native long GetSchemaVersionImp(long imp) throws VException;

	private native void SetSchemaVersionImp(long imp, long inVersion) throws VException;

	/**
	 * The mode code is returned as int and mapped through EVDbMode.get in Mode().
	 */
	private native int GetModeImp(long imp) throws VException;

	private native long GetSegmentSizeImp(long imp) throws VException;

	private native long GetSizeImp(long imp) throws VException;

	private native String GetTimeSepImp(long imp) throws VException;

	private native void SetTimeSepImp(long imp, String inTimeSep) throws VException;

	private native VConnection GetConnectionImp(long imp) throws VException;

	private native long GetConnectionVariableImp(long imp, long inVariable) throws VException;

	private native void SetConnectionVariableImp(long imp, long inVariable, long inValue) throws VException;

	/**
	 * Mode, segment size and native OS all arrive as long. The Create overloads supply every one
	 * of them.
	 */
	private native void CreateImp(long imp, String inLocation, long inMode, long inSegmentSize, long inNativeOS)
			throws VException;

	private native void OpenImp(long imp, String inLocation) throws VException;

	private native void CloseImp(long imp) throws VException;

	private native void ThrowOutImp(long imp) throws VException;

	private native void FlushImp(long imp) throws VException;

	private native void SetMacTypesImp(long imp, String inDescType, String inDatType, String inBlbType,
			String inIndType) throws VException;

	private native void CloneImp(long imp, String inTargetDb, boolean inLoadRecords) throws VException;

	/**
	 * Receives the Java VDatabase object rather than a handle, unlike the path-based CloneImp.
	 */
	private native void CloneDBImp(long imp, VDatabase inTargetDb, boolean inLoadRecords) throws VException;

	private native VTable CreateTableImp(long imp, String inName, long inTableKind, long inStorageType)
			throws VException;

	private native void DropTableImp(long imp, VTable inTable) throws VException;

	private native VLink CreateForeignKeyLinkImp(long imp, String inName, VField inKeyField, VField inPtrField,
			long inOnDelete, long inOnUpdate, boolean inTemporary) throws VException;

	private native VBinaryLink CreateBinaryLinkImp(long imp, String inName, VTable inLeftTable, VTable inRightTable,
			long inLeftPower, long inRightPower, long inOnDelete, long inStorageType, boolean inTemporary)
			throws VException;

	private native void DropLinkImp(long imp, VLink inLink) throws VException;

	private native VTable TableImp(long imp, long inIndex) throws VException;

	private native VTable TableByNameImp(long imp, String inName) throws VException;

	private native VLink LinkImp(long imp, long inIndex) throws VException;

	private native VLink LinkByNameImp(long imp, String inName) throws VException;

	private native VType TypeImp(long imp, long inIndex) throws VException;

	private native VType TypeByNameImp(long imp, String inName) throws VException;

	private native VIndexStyle CreateIndexStyleImp(long imp, String inName) throws VException;

	private native void DropIndexStyleImp(long imp, VIndexStyle inStyle) throws VException;

	private native VIndexStyle IndexStyleImp(long imp, String inName) throws VException;

	/**
	 * inBinds is null whenever the caller used the overload without bound values.
	 */
	private native long SqlExecuteImp(long imp, String inQuery, Object[] inBinds) throws VException;

	/**
	 * inBinds is null for every SqlSelect overload except the last.
	 */
	private native VCursor SqlSelectImp(long imp, String inQuery, long inCursorLocation, long inLockType,
			long inCursorDirection, Object[] inBinds) throws VException;

	/**
	 * inBinds is null for every SqlQuery overload except the last.
	 */
	private native VQueryResult SqlQueryImp(long imp, String inQuery, long inCursorLocation, long inLockType,
			long inCursorDirection, Object[] inBinds) throws VException;

	private native void ChangeEncryptionKeyImp(long imp, String inOldKey, String inNewKey, long inForData)
			throws VException;

	private native void EncryptImp(long imp, String inKey, long inForData) throws VException;

	private native void DecryptImp(long imp, String inKey, long inForData) throws VException;

	private native boolean RequiresEncryptionKeyImp(long imp) throws VException;

	private native void UseEncryptionKeyImp(long imp, String inKey, long inForData) throws VException;

	/**
	 * inEncoding is always non-empty from the wrappers except the last Dump overload, which passes
	 * the caller's string.
	 */
	private native void DumpImp(long imp, String inDumpFile, long inDumpType, long inDumpData, boolean inFormatDump,
			String inEncoding) throws VException;

	private native void LoadDumpImp(long imp, String inDumpFile, String inNewDb, long inDumpType, String inEncoding)
			throws VException;

	/**
	 * inFile is "" from the two shorter Diagnose overloads.
	 */
	private native boolean DiagnoseImp(long imp, long inVerboseLevel, String inFile) throws VException;

}
