package com.midavex.vjava;

import com.midavex.vjava.enums.EVCursorLocation;
import com.midavex.vjava.utils.VException;

/**
 * Provides access to an SQLite statement.
 * 
 * A statement is a compiled SQL query.
 * 
 *
 */
public class VSqliteStatement extends VObject {

    /**
     * The native statement is created at once. Its handle in m_pImp is what every method below
     * passes to native code, so a constructor that throws leaves no object to call.
     */
    public VSqliteStatement(final String inQuery) throws VException {
        m_pImp = newSqliteStatementImp(inQuery);
    }

    /**
     * 
     * Returns the original query used at construction time.
     * 
     * 
     */
    public String OriginalQuery() throws VException {
        return GetOriginalQueryImp(m_pImp);
    }

    /**
     * 
     * Returns the query of the statement.
     * 
     * 
     */
    public String Query() throws VException {
        // OriginalQuery keeps the constructor text; this reads the statement's current query from
        // native code.
        return GetQueryImp(m_pImp);
    }

    /**
     * 
     * Returns the value of unused SQL query.
     * 
     * If 'Execute all Commands' was used, the return value will be non-empty if
     * there is one or more commands after 'delimeter' keyword.
     * 
     * 
     */
    public String UnusedQuery() throws VException {
        return GetUnusedQueryImp(m_pImp);
    }

    /**
     * 
     * Returns current status of the statement.
     * 
     * 
     */
    public long GetCurrentStatus(long inStatus) throws VException {
        return GetCurrentStatusImp(m_pImp, inStatus);
    }

    /**
     * 
     * Prepare the statement.
     * 
     * This function check for SQL query errors. It will throw an exception if
     * the syntax is wrong.
     * 
     * 
     */
    public void Prepare() throws VException {
        PrepareImp(m_pImp);
    }

    /**
     * 
     * Returns database bound to statement.
     * 
     * 
     */
    public VSqliteDatabase Database() throws VException {
        return DatabaseImp(m_pImp);
    }

    /**
     * 
     * Bind multiple statement parameters to fields in a single row.
     * 
     * After binding all parameters, a call to SqlExecute() should follow.
     * 
     * This will reset current status to kVStmtStatusWaitingExecute, which means that the next call should be either CloseCursor or SqlExecute().
     * 
     * If kVStmtStatusException occurs within this function, it is the responsibility of caller to call CloseCursor() to reset status to 
     * kVStmtStatusWaitingBinds.
     * 
     *
     * @param inBinds
     * 			Value of parameter
     * 
     */
    public void SqlBind(Object[] inBinds) throws VException {
        SqlBindImp(m_pImp, inBinds);
    }

    /**
     * 
     * Bind multiple statement parameters on multiple rows.
     * 
     * After binding all parameters, a call to SqlExecute() should follow.
     * 
     * SqlMultiRowBind can not be used to select data.
     * 
     * This will reset current status to kVStmtStatusWaitingExecute, which means that the next call should be either CloseCursor or SqlExecute().
     * 
     * SqlMultiRowBind throws exception for one of the following cases:
     * <p>
     * 		- When binding multiple rows, some rows does not have the same number of parameters.
     * <p>
     * 		- When binding, one of the row has multiple bindings to the same parameter.
     * <p>
     * 		- After preparing the statement, no parameter was found in query.
     * <p>
     * 		- When binding, all rows failed to bind to parameter. For a parameter to fail, it is necessary that all rows failed to bind to that parameter.
     * 
     *
     * @param inBinds
     * 			Value of parameter
     * 
     */
    public void SqlMultiRowBind(Object[][] inBinds) throws VException {
        // Each inner array is one row of values in parameter order. Example: {{1, "a"}, {2, "b"}}
        // binds two rows of two parameters; adding a row {3} makes the call throw because the row
        // lengths differ.
        SqlMultiRowBindImp(m_pImp, inBinds);
    }

    /**
     * 
     * Executes statement only with parameters already bound.
     * 
     * 
     */
    public long SqlExecute() throws VException {
        return SqlExecuteImp(m_pImp);
    }

    /**
     * 
     * Execute's statement and returns a cursor to iterate over result.
     * 
     * The cursor must be closed by a call to CloseCursor().
     * 
     * This will set current status to kVStmtStatusWaitingCursorClose, which means that the next call should  be CloseCursor.
     * 
     * 
     */
    public VSqliteCursor SqlSelect(EVCursorLocation inCursorLocation) throws VException {
        // A null inCursorLocation throws NullPointerException here, before native code runs. The
        // returned cursor must go back through CloseCursor before the statement accepts new binds.
        return SqlSelectImp(m_pImp, inCursorLocation.value());
    }

    /**
     * 
     * Executes statement only with parameters already bound.
     * If the statement returns a value that can be stored into a cursor, a
     *  virtual cursor is returned. Otherwise, the virtual cursor's row count will be zero and only rows affected count will be meaningful.
     * 
     * 
     */
    public VSqliteQueryResult SqlQuery(EVCursorLocation inCursorLocation) throws VException {
        // A null inCursorLocation throws NullPointerException here, as in SqlSelect. When the
        // cursor holds zero rows, read the rows-affected count instead.
        return SqlQueryImp(m_pImp, inCursorLocation.value());
    }

    /**
     * 
     * Execute's statement and returns the result of select as a json object.
     * 
     * 
     */
    public String SqlSelectAsJSON() throws VException {
        return SqlSelectAsJSONImp(m_pImp);
    }

    /**
     * 
     * Closes a cursor opened by SqlSelect() and resets current status to
     * kVStmtStatusWaitingBinds.
     * 
     * 
     */
    public void CloseCursor(VSqliteCursor inCursor) throws VException {
        // Pass the cursor that SqlSelect returned for this same statement.
        CloseCursorImp(m_pImp, inCursor);
    }

    /**
     * 
     * Execute a SQL statement with several sql commands separated by
     * semicolon(;).
     * 
     * The return value is true if statement returned an error or end of script
     * was reached. The return value is false if statement executed successfully
     * and there is remaining commands beyond the one executed.
     * 
     * This will set current status to kVStmtStatusFinished.
     * 
     * 
     */
    public boolean PrepareAndExecuteOneCommand() throws VException {
        // Typical use is a loop that calls this until it returns true. For "A; B; C" the calls
        // return false, false, true, running A, B and C in turn. An error also yields true, so
        // true alone does not mean every command ran.
        return PrepareAndExecuteOneCommandImp(m_pImp);
    }

    /**
     * 
     * Execute all commands.
     * 
     * This will set current status to kVStmtStatusFinished.
     * 
     * 
     */
    public void PrepareAndExecuteAllCommands() throws VException {
        PrepareAndExecuteAllCommandsImp(m_pImp);
    }

    /**
     * Releases the native statement behind this handle; declared without VException.
     */
    @Override
    protected native void finalizeImp(long imp);

    private native long newSqliteStatementImp(String inQuery) throws VException;

    private native String GetOriginalQueryImp(long imp) throws VException;

    private native String GetQueryImp(long imp) throws VException;

    private native String GetUnusedQueryImp(long imp) throws VException;

    private native long GetCurrentStatusImp(long imp, long inStatus) throws VException;

    private native void PrepareImp(long imp) throws VException;

    private native VSqliteDatabase DatabaseImp(long imp) throws VException;

    private native void SqlBindImp(long imp, Object[] inBinds) throws VException;

    private native void SqlMultiRowBindImp(long imp, Object[][] inBinds) throws VException;

    private native long SqlExecuteImp(long imp) throws VException;

    private native VSqliteCursor SqlSelectImp(long imp, long inCursorLocation) throws VException;

    private native VSqliteQueryResult SqlQueryImp(long imp, long inCursorLocation) throws VException;

    private native String SqlSelectAsJSONImp(long imp) throws VException;

    private native void CloseCursorImp(long imp, VSqliteCursor inCursor) throws VException;

    private native boolean PrepareAndExecuteOneCommandImp(long imp) throws VException;

    private native void PrepareAndExecuteAllCommandsImp(long imp) throws VException;

}
