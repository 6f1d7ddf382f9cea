/*
 * Holds one notification as a native object and exposes its time stamp, initiating client ID,
 * channel, payload and system flag through read-only getters. The public constructor allocates a
 * fresh native object, while VNotificationQueue returns instances built by its own native methods.
 */
package com.midavex.vjava;

import com.midavex.vjava.utils.VException;

public class VNotification extends VObject_AutoCloseable
{
    public VNotification() throws VException
    {
        m_pImp = newVNotificationImp();
    }

    /**
     * The time stamp arrives as a String, not as a numeric or date type, so any parsing is left to
     * the caller.
     */
    public String TimeStamp() throws VException { return GetTimeStampImp(m_pImp); }

    public long InitiatorClientID() throws VException { return GetInitiatorClientIDImp(m_pImp); }

    public String Channel() throws VException { return GetChannelImp(m_pImp); }

    public String Payload() throws VException { return GetPayloadImp(m_pImp); }

    /**
     * The flag is read from the native object on each call.
     */
    public boolean IsSystem() throws VException { return IsSystemImp(m_pImp); }

    @Override protected native void finalizeImp(long inImp);

    private native long newVNotificationImp() throws VException;
    private native String GetTimeStampImp(long inImp) throws VException;
    private native long GetInitiatorClientIDImp(long inImp) throws VException;
    private native String GetChannelImp(long inImp) throws VException;
    private native String GetPayloadImp(long inImp) throws VException;
    private native boolean IsSystemImp(long inImp) throws VException;
}
