/*
 * Exposes one client connected to a database on the V server. Each accessor hands the native
 * handle m_pImp, inherited from VObject, to a matching native getter and returns its value
 * unchanged. No Java state is kept or cached here, so every call reads through that handle.
 */
package com.midavex.vjava.client;

import com.midavex.vjava.VObject;
import com.midavex.vjava.utils.VException;

/**
 * 
 * Infos sur un client connecté à une base de données du serveur V
 *	Construit par VDatabaseInfo::ClientInfo(...)
 */
public class VClientInfo extends VObject
{

  public String Address() throws VException
  {
    return GetAddressImp( m_pImp );
  }

  public long ConnectionID() throws VException
  {
    return GetConnectionIDImp( m_pImp );
  }

  public long CursorCount() throws VException
  {
    return GetCursorCountImp( m_pImp );
  }

  public String Login() throws VException
  {
    return GetLoginImp( m_pImp );
  }

  public long Port() throws VException
  {
    return GetPortImp( m_pImp );
  }

  /**
   * Native override of VObject's finalization hook, which receives the handle as a parameter.
   */
  @Override
  protected native void finalizeImp(long inImp);

  /**
   * The native getters take the handle explicitly rather than reading m_pImp, so the Java wrapper
   * chooses which handle is queried.
   */
  private native String GetAddressImp( long imp ) throws VException;
  private native long GetConnectionIDImp( long imp ) throws VException;
  private native long GetCursorCountImp( long imp ) throws VException;
  private native String GetLoginImp( long imp ) throws VException;
  private native long GetPortImp( long imp ) throws VException;
}
