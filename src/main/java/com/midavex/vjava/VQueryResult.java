/*
 * Reads a native query result. Type and Flags turn integer codes into EVQueryType and
 * EVQueryFlags, while AsCursor and AsULong return the result as a VCursor or as a long. The class
 * declares no constructor of its own.
 */
package com.midavex.vjava;

import com.midavex.vjava.enums.EVQueryFlags;
import com.midavex.vjava.enums.EVQueryType;
import com.midavex.vjava.utils.VException;

public class VQueryResult extends VObject_AutoCloseable
{

    public EVQueryType Type() throws VException {
        return EVQueryType.get(GetTypeImp(m_pImp));
    }

    public EVQueryFlags Flags() throws VException {
        return EVQueryFlags.get(GetFlagsImp(m_pImp));
    }

    /**
     * The VCursor is created natively on each call.
     */
    public VCursor AsCursor() throws VException{
        return AsCursorImp(m_pImp);
    }

    public long AsULong() throws VException { return AsULongImp(m_pImp); }

    @Override protected native void finalizeImp(long inImp);

    private native int GetTypeImp(long inImp) throws VException;
    private native int GetFlagsImp(long inImp) throws VException;
    private native VCursor AsCursorImp(long inImp) throws VException;
    private native long AsULongImp(long inImp) throws VException;

}
