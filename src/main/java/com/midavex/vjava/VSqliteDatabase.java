/*
 * Wraps a SQLite database held in a native object, built either from a location string alone or
 * from a VConnection plus a location. Create, Open and Close act on that object, and SqlExecute
 * runs a query string directly. Statements come from CreateStatement, can be fetched by index with
 * SqliteStatement, are counted by StatementCount, and are released with CloseStatement on the same
 * database. Counters such as AffectedRecords, LastInsertedRowID and the status queries read native
 * values on each call.
 */
package com.midavex.vjava;

import com.midavex.vjava.client.VConnection;
import com.midavex.vjava.utils.VException;

public class VSqliteDatabase extends VObject_AutoCloseable
{
    /**
     * Replaces the base close: only CloseImp runs, so m_pImp is not zeroed, IsOpen and Open can
     * still be called afterwards, and the handle reaches finalizeImp only through finalize.
     */
    @Override
    public void close() throws Exception {
        Close();
    }

    /**
     * Builds the native object from inLocation alone; unlike the next constructor, it takes no
     * connection.
     */
    public VSqliteDatabase(String inLocation) throws VException {
        m_pImp = newVSqliteDatabaseImp(inLocation);
    }

    /**
     * Passes the VConnection object to the native side together with the location, using a
     * separate native constructor.
     */
    public VSqliteDatabase(VConnection inConnection, String inLocation) throws VException {
        m_pImp = newVSqliteDatabaseClientImp(inConnection, inLocation);
    }

    public long AffectedRecords() throws VException { return GetAffectedRecordsImp(m_pImp); }

    public long ConnectionCount() throws VException { return GetConnectionCountImp(m_pImp); }

    public long StatementCount() throws VException { return GetStatementCountImp(m_pImp); }

    public long LastInsertedRowID() throws VException { return GetLastInsertedRowIDImp(m_pImp); }

    public boolean IsOpen() throws VException { return IsOpenImp(m_pImp); }

    public boolean IsReadOnly() throws VException { return IsReadOnlyImp(m_pImp); }

    public String Name() throws VException { return GetNameImp(m_pImp); }

    /**
     * Reads the current setting, and the overload below changes it; both go straight to native
     * code with no Java-side state.
     */
    public boolean EnableSharedCache() throws VException { return GetEnableSharedCacheImp(m_pImp); }

    public void EnableSharedCache(boolean inValue) throws VException {
        SetEnableSharedCacheImp(m_pImp, inValue);
    }

    public boolean Exist() throws VException { return ExistImp(m_pImp); }

    /**
     * inStatus is passed unchanged, and the same code can be given to GetHighestStatus.
     */
    public long GetCurrentStatus(long inStatus) throws VException {
        return GetCurrentStatusImp(m_pImp, inStatus);
    }

    public long GetHighestStatus(long inStatus) throws VException {
        return GetHighestStatusImp(m_pImp, inStatus);
    }

    public void Create() throws VException { CreateImp(m_pImp); }

    public void Open() throws VException { OpenImp(m_pImp); }

    public void Close() throws VException { CloseImp(m_pImp); }

    public void ThrowOut() throws VException { ThrowOutImp(m_pImp); }

    /**
     * inLocation names the backup target and is passed unchanged to BackupImp.
     */
    public void Backup(String inLocation) throws VException { BackupImp(m_pImp, inLocation); }

    /**
     * Returns a VSqliteStatement built natively from inQuery; hand it back to CloseStatement on
     * this same database when done.
     */
    public VSqliteStatement CreateStatement(String inQuery) throws VException {
        return CreateStatementImp(m_pImp, inQuery);
    }

    public void CloseStatement(VSqliteStatement inStatement) throws VException {
        CloseStatementImp(m_pImp, inStatement);
    }

    /**
     * inIndex is forwarded as given; StatementCount gives the number of statements the database
     * reports.
     */
    public VSqliteStatement SqliteStatement(long inIndex) throws VException {
        return SqliteStatementImp(m_pImp, inIndex);
    }

    /**
     * Returns nothing; results such as AffectedRecords and LastInsertedRowID are read afterwards
     * through their own getters.
     */
    public void SqlExecute(String inQuery) throws VException { SqlExecuteImp(m_pImp, inQuery); }

    @Override
    protected native void finalizeImp(long inImp);

    private native long newVSqliteDatabaseImp(String inLocation) throws VException;
    private native long newVSqliteDatabaseClientImp(VConnection inConnection, String inLocation) throws VException;
    private native long GetAffectedRecordsImp(long inImp) throws VException;
    private native long GetConnectionCountImp(long inImp) throws VException;
    private native long GetStatementCountImp(long inImp) throws VException;
    private native long GetLastInsertedRowIDImp(long inImp) throws VException;
    private native boolean IsOpenImp(long inImp) throws VException;
    private native boolean IsReadOnlyImp(long inImp) throws VException;
    private native String GetNameImp(long inImp) throws VException;
    private native boolean GetEnableSharedCacheImp(long inImp) throws VException;
    private native void SetEnableSharedCacheImp(long inImp, boolean inValue) throws VException;
    private native boolean ExistImp(long inImp) throws VException;
    private native long GetCurrentStatusImp(long inImp, long inStatus) throws VException;
    private native long GetHighestStatusImp(long inImp, long inStatus) throws VException;
    private native void CreateImp(long inImp) throws VException;
    private native void OpenImp(long inImp) throws VException;
    private native void CloseImp(long inImp) throws VException;
    private native void ThrowOutImp(long inImp) throws VException;
    private native void BackupImp(long inImp, String inLocation) throws VException;
    private native VSqliteStatement CreateStatementImp(long inImp, String inQuery) throws VException;
    private native void CloseStatementImp(long inImp, VSqliteStatement inStatement) throws VException;
    private native VSqliteStatement SqliteStatementImp(long inImp, long inIndex) throws VException;
    private native void SqlExecuteImp(long inImp, String inQuery) throws VException;

}
