/*
 * Manages notification channels through a native object that the constructor creates. Channels and
 * SubscribedChannels return channel lists from the native side as String arrays. Subscribe,
 * UnSubscribe and UnSubscribeAll change the subscriptions, and Notify sends a payload on a named
 * channel. Each method forwards to one native call with m_pImp.
 */
package com.midavex.vjava;

import com.midavex.vjava.utils.VException;

public class VNotificationCenter extends VObject_AutoCloseable
{
    public VNotificationCenter() throws VException
    {
        m_pImp = newVNotificationCenterImp();
    }

    public String[] Channels() throws VException { return GetChannelsImp(m_pImp); }

    public String[] SubscribedChannels() throws VException { return GetSubscribedChannelsImp(m_pImp); }

    /**
     * The channel name is passed unchanged; what happens on an unknown or repeated name is decided
     * natively and would surface as VException.
     */
    public void Subscribe(String inChannel) throws VException { SubscribeImp(m_pImp, inChannel); }

    public void UnSubscribe(String inChannel) throws VException { UnSubscribeImp(m_pImp, inChannel); }

    public void UnSubscribeAll() throws VException { UnSubscribeAllImp(m_pImp); }

    /**
     * Sends one channel name and one payload string in a single native call.
     */
    public void Notify(String inChannel, String inPayload) throws VException { NotifyImp(m_pImp, inChannel, inPayload); }

    @Override protected native void finalizeImp(long inImp);

    private native long newVNotificationCenterImp() throws VException;
    private native String[] GetChannelsImp(long inImp) throws VException;
    private native String[] GetSubscribedChannelsImp(long inImp) throws VException;
    private native void SubscribeImp(long inImp, String inChannel) throws VException;
    private native void UnSubscribeImp(long inImp, String inChannel) throws VException;
    private native void UnSubscribeAllImp(long inImp) throws VException;
    private native void NotifyImp(long inImp, String inChannel, String inPayload) throws VException;


}
