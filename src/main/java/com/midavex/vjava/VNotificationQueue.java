/*
 * Wraps a native notification queue. GetNotification and WaitForNotification each return a
 * VNotification produced by native code, and IsOpen reports the queue state that Close changes.
 */
package com.midavex.vjava;

import com.midavex.vjava.utils.VException;

public class VNotificationQueue extends VObject_AutoCloseable {

    /**
     * Replaces the base close, which calls finalizeImp and zeroes m_pImp. Here only CloseImp runs,
     * so m_pImp keeps its value, IsOpen can still be called after a try-with-resources block, and
     * the handle reaches finalizeImp only through finalize.
     */
    @Override
    public void close() throws Exception {
        Close();
    }

    public VNotificationQueue() throws VException { m_pImp = newVNotificationQueueImp(); }

    public void Close() throws VException { CloseImp(m_pImp); }

    public boolean IsOpen() throws VException { return GetIsOpenImp(m_pImp); }

    public VNotification GetNotification() throws VException { return GetNotificationImp(m_pImp); }

    /**
     * Uses a separate native call from GetNotification; the two differ only on the native side.
     */
    public VNotification WaitForNotification() throws VException { return GetWaitForNotificationImp(m_pImp); }

    @Override protected native void finalizeImp(long inImp);

    private native long newVNotificationQueueImp() throws VException;
    private native void CloseImp(long inImp) throws VException;
    private native boolean GetIsOpenImp(long inImp) throws VException;
    private native VNotification GetNotificationImp(long inImp) throws VException;
    private native VNotification GetWaitForNotificationImp(long inImp) throws VException;
}
