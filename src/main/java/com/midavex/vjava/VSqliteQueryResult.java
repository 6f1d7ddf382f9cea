/*
 * Holds a native SQLite query result and exposes its cursor, last inserted row ID and
 * affected-record count through three getters. Like VQueryResult, it declares no constructor and
 * inherits close from VObject_AutoCloseable, which passes the handle to finalizeImp and zeroes it.
 */
package com.midavex.vjava;

import com.midavex.vjava.utils.VException;

public class VSqliteQueryResult extends VObject_AutoCloseable
{
    /**
     * The returned cursor is a VObject wrapper, so it is not closed together with this result.
     */
    public VSqliteCursor GetCursor() throws VException { return GetCursorImp(m_pImp); }

    public long GetLastInsertedRowID() throws VException {
        return GetLastInsertedRowIDImp(m_pImp);
    }

    public long GetAffectedRecords() throws VException { return GetAffectedRecordsImp(m_pImp); }

    @Override protected native void finalizeImp(long inImp);

    private native VSqliteCursor GetCursorImp(long inImp) throws VException;
    private native long GetLastInsertedRowIDImp(long inImp) throws VException;
    private native long GetAffectedRecordsImp(long inImp) throws VException;
}
