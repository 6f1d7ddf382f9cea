/*
 * Describes one database attached to the V server through the native handle m_pImp. Counts, name
 * and path are read through that handle on each call, and ClientInfo wraps one connected client as
 * a VClientInfo. Refresh passes the same handle to native code, so the getters that follow read
 * whatever state it leaves behind.
 */
package com.midavex.vjava.client;

import com.midavex.vjava.VObject;
import com.midavex.vjava.utils.VException;

/**
 *
 * Classe d'informations sur une Base de données connectée à un serveur V
 * Construit par la classe VServer
 */
public class VDatabaseInfo extends VObject
{
  public long ClientCount() throws VException {
    return GetClientCountImp(m_pImp);
  }

  public long CursorCount() throws VException {
    return GetCursorCountImp(m_pImp);
  }

  public String Name() throws VException {
    return GetNameImp(m_pImp);
  }

  public String Path() throws VException {
    return GetPathImp(m_pImp);
  }

  /**
   * inIndex reaches native code with no Java-side range check, so any bounds test happens there.
   */
  public VClientInfo ClientInfo(long inIndex) throws VException {
    return ClientInfoImp(m_pImp, inIndex);
  }

  public void Refresh() throws VException {
    RefreshImp(m_pImp);
  }

  /**
   * Native override of VObject's finalization hook, given the handle itself.
   */
  @Override
  protected native void finalizeImp(long imp);

  private native long GetClientCountImp( long imp ) throws VException;
  private native long GetCursorCountImp( long imp ) throws VException;
  private native String GetNameImp( long imp ) throws VException;
  private native String GetPathImp( long imp ) throws VException;
  /**
   * Returns a new Java wrapper object built natively rather than a raw handle.
   */
  private native VClientInfo ClientInfoImp(long imp, long inIndex) throws VException;
  private native void RefreshImp( long imp ) throws VException;
}
