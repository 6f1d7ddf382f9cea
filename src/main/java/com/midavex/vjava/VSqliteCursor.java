/*
 * Walks the rows of a SQLite result through a native cursor. FirstRecord, LastRecord, NextRecord
 * and PrevRecord move the position and return a boolean from native code, CurrentRecord reads or
 * sets the position by number, and GetValue reads one column of the current row as an Object.
 * Column names, types and source table names are looked up by column index. The class extends
 * VObject, not VObject_AutoCloseable, so its handle reaches finalizeImp only from finalize.
 */
package com.midavex.vjava;

import com.midavex.vjava.utils.VException;

public class VSqliteCursor extends VObject
{
    public VSqliteCursor() throws VException { m_pImp = newSqliteCursorImp(); }

    public long ColumnCount() throws VException { return GetColumnCountImp(m_pImp); }

    public long RecordCount() throws VException { return GetRecordCountImp(m_pImp); }

    public long CurrentRecord() throws VException { return GetCurrentRecordImp(m_pImp); }

    /**
     * Sets the position directly by record number, while the movement methods below step it by one
     * or jump to an end.
     */
    public void CurrentRecord(long inRecordNumber) throws VException {
        SetCurrentRecordImp(m_pImp, inRecordNumber);
    }

    /**
     * The index is passed unchanged, and an out-of-range index surfaces as VException;
     * GetColumnType and GetColumnTableName use the same index.
     */
    public String GetColumnName(long inColumnIndex) throws VException {
        return GetColumnNameImp(m_pImp, inColumnIndex);
    }

    public String GetColumnType(long inColumnIndex) throws VException {
        return GetColumnTypeImp(m_pImp, inColumnIndex);
    }

    public String GetColumnTableName(long inColumnIndex) throws VException {
        return GetColumnTableNameImp(m_pImp, inColumnIndex);
    }

    /**
     * Returns a statement object built natively from this cursor's handle.
     */
    public VSqliteStatement GetSqliteStatement() throws VException { return GetSqliteStatementImp(m_pImp); }

    public boolean FirstRecord() throws VException { return FirstRecordImp(m_pImp); }

    public boolean LastRecord() throws VException { return LastRecordImp(m_pImp); }

    public boolean NextRecord() throws VException { return NextRecordImp(m_pImp); }

    public boolean PrevRecord() throws VException { return PrevRecordImp(m_pImp); }

    /**
     * The value comes back as a plain Object, so callers check or cast its runtime type;
     * GetColumnType gives the declared type as a String.
     */
    public Object GetValue(long inColumnIndex) throws VException {
        return GetValueImp(m_pImp, inColumnIndex);
    }

    @Override protected native void finalizeImp(long inImp);

    private native long newSqliteCursorImp() throws VException;
    private native long GetColumnCountImp(long inImp) throws VException;
    private native long GetRecordCountImp(long inImp) throws VException;
    private native long GetCurrentRecordImp(long inImp) throws VException;
    private native void SetCurrentRecordImp(long inImp, long inRecordNumber) throws VException;
    private native String GetColumnNameImp(long inImp, long inColumnIndex) throws VException;
    private native String GetColumnTypeImp(long inImp, long inColumnIndex) throws VException;
    private native String GetColumnTableNameImp(long inImp, long inColumnIndex) throws VException;
    private native VSqliteStatement GetSqliteStatementImp(long inImp) throws VException;
    private native boolean FirstRecordImp(long inImp) throws VException;
    private native boolean LastRecordImp(long inImp) throws VException;
    private native boolean NextRecordImp(long inImp) throws VException;
    private native boolean PrevRecordImp(long inImp) throws VException;
    private native Object GetValueImp(long inImp, long inColumnIndex) throws VException;

}
