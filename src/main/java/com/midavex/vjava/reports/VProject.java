/*
 * Wraps a native report project reached through a long handle held in the inherited m_pImp field.
 * One of two native constructors creates that handle, either from a project location or from a
 * project name looked up through a VConnection, and every later call passes it back to native
 * code. Callers open the project, list its reports by index with ReportCount and ReportName, and
 * build VReport objects with MakeNewReport. A report is picked by index or by name and is fed
 * either by a VDatabase with cursor settings or by a database source string. close() lets
 * try-with-resources end the project through Close.
 */
package com.midavex.vjava.reports;

import com.midavex.vjava.VDatabase;
import com.midavex.vjava.VObject_AutoCloseable;
import com.midavex.vjava.client.VConnection;
import com.midavex.vjava.enums.EVCursorDirection;
import com.midavex.vjava.enums.EVCursorLocation;
import com.midavex.vjava.enums.EVLockType;
import com.midavex.vjava.utils.VException;

/**
 * <p>Título: VProject</p>
 * <p>Descripción: Objeto para manejar información de un "Project" de informes.</p>
 */
public class VProject extends VObject_AutoCloseable
{
  /**
   * close() delegates to Close, so try-with-resources ends the project the same way an explicit
   * Close does, and a VException from native code escapes as the declared Exception.
   */
  public @Override void close() throws Exception { this.Close(); }

  /**
   * Each constructor stores only the handle that newVProjectImp returns. If the native call
   * throws, the assignment never runs and no handle is stored.
   */
  public VProject(final String inProjectLocation)  throws VException { this.m_pImp = newVProjectImp(inProjectLocation); }
  /**
   * Identifies the project by name through an existing connection instead of by location.
   */
  public VProject(final VConnection inConnection, final String inProjectName)  throws VException { this.m_pImp = newVProjectImp(inConnection, inProjectName); }

  /**
   * Open and Close only forward the handle. This class keeps no open or closed flag, so the order
   * of calls is enforced, if at all, on the native side.
   */
  public void Open() throws VException { OpenImp(this.m_pImp); }
  public void Close() throws VException { CloseImp(this.m_pImp); }

  /**
   * ReportCount and ReportName let callers enumerate reports. No bounds check is made here, so an
   * index outside the count is handled only by native code, as in the index-based MakeNewReport
   * overloads.
   */
  public long ReportCount() throws VException { return GetReportCountImp(this.m_pImp); }
  public String ReportName(final long inIndex) throws VException { return GetReportNameImp(this.m_pImp, inIndex); }

  /**
   * Shortest VDatabase overload fills in the defaults. For example, MakeNewReport(2, db, q)
   * becomes MakeNewReportImp(handle, 2, db, q, kClientSide.value(), kReadOnly.value(),
   * kForwardOnly.value(), null), so no bind values are sent.
   */
  public VReport MakeNewReport(final long inIndex, final VDatabase inDatabase, final String inQuery) throws VException { return MakeNewReportImp(this.m_pImp, inIndex, inDatabase, inQuery, EVCursorLocation.kClientSide.value(), EVLockType.kReadOnly.value(), EVCursorDirection.kForwardOnly.value(), null); }
  public VReport MakeNewReport(final long inIndex, final VDatabase inDatabase, final String inQuery, final EVCursorLocation inCursorLocation) throws VException { return MakeNewReportImp(this.m_pImp, inIndex, inDatabase, inQuery, inCursorLocation.value(), EVLockType.kReadOnly.value(), EVCursorDirection.kForwardOnly.value(), null); }
  /**
   * Each longer overload replaces one more default with the caller's value, in the order cursor
   * location, lock type, direction, binds. Enums are turned into codes with value() before the
   * native call, so a null enum argument throws NullPointerException here.
   */
  public VReport MakeNewReport(final long inIndex, final VDatabase inDatabase, final String inQuery, final EVCursorLocation inCursorLocation, final EVLockType inLockType) throws VException { return MakeNewReportImp(this.m_pImp, inIndex, inDatabase, inQuery, inCursorLocation.value(), inLockType.value(), EVCursorDirection.kForwardOnly.value(), null); }
  public VReport MakeNewReport(final long inIndex, final VDatabase inDatabase, final String inQuery, final EVCursorLocation inCursorLocation, final EVLockType inLockType, final EVCursorDirection inCursorDirection) throws VException { return MakeNewReportImp(this.m_pImp, inIndex, inDatabase, inQuery, inCursorLocation.value(), inLockType.value(), inCursorDirection.value(), null); }
  public VReport MakeNewReport(final long inIndex, final VDatabase inDatabase, final String inQuery, final EVCursorLocation inCursorLocation, final EVLockType inLockType, final EVCursorDirection inCursorDirection, final Object[] inBinds) throws VException { return MakeNewReportImp(this.m_pImp, inIndex, inDatabase, inQuery, inCursorLocation.value(), inLockType.value(), inCursorDirection.value(), inBinds); }

  /**
   * Name-based VDatabase overloads mirror the index ones and pick the report by name with the same
   * defaults.
   */
  public VReport MakeNewReport(final String inName, final VDatabase inDatabase, final String inQuery) throws VException { return MakeNewReportImp(this.m_pImp, inName, inDatabase, inQuery, EVCursorLocation.kClientSide.value(), EVLockType.kReadOnly.value(), EVCursorDirection.kForwardOnly.value(), null); }
  public VReport MakeNewReport(final String inName, final VDatabase inDatabase, final String inQuery, final EVCursorLocation inCursorLocation) throws VException { return MakeNewReportImp(this.m_pImp, inName, inDatabase, inQuery, inCursorLocation.value(), EVLockType.kReadOnly.value(), EVCursorDirection.kForwardOnly.value(), null); }
  /**
   * Takes a lock type but still sends kForwardOnly. To choose a direction by name, use the
   * seven-argument overload, whose bind array may be null.
   */
  public VReport MakeNewReport(final String inName, final VDatabase inDatabase, final String inQuery, final EVCursorLocation inCursorLocation, final EVLockType inLockType) throws VException { return MakeNewReportImp(this.m_pImp, inName, inDatabase, inQuery, inCursorLocation.value(), inLockType.value(), EVCursorDirection.kForwardOnly.value(), null); }
  public VReport MakeNewReport(final String inName, final VDatabase inDatabase, final String inQuery, final EVCursorLocation inCursorLocation, final EVLockType inLockType, final EVCursorDirection inCursorDirection, final Object[] inBinds) throws VException { return MakeNewReportImp(this.m_pImp, inName, inDatabase, inQuery, inCursorLocation.value(), inLockType.value(), inCursorDirection.value(), inBinds); }

  /**
   * Database-source overloads pass the source string straight to native code and send no cursor,
   * lock or direction codes. The shorter form sends null binds.
   */
  public VReport MakeNewReport(final long inIndex, final String inDatabaseSource, final String inQuery) throws VException { return MakeNewReportImp(this.m_pImp, inIndex, inDatabaseSource, inQuery, null); }
  public VReport MakeNewReport(final long inIndex, final String inDatabaseSource, final String inQuery, final Object[] inBinds) throws VException { return MakeNewReportImp(this.m_pImp, inIndex, inDatabaseSource, inQuery, inBinds); }

  /**
   * Same as the index-based source overloads, with the report chosen by name.
   */
  public VReport MakeNewReport(final String inName, final String inDatabaseSource, final String inQuery) throws VException { return MakeNewReportImp(this.m_pImp, inName, inDatabaseSource, inQuery, null); }
  public VReport MakeNewReport(final String inName, final String inDatabaseSource, final String inQuery, final Object[] inBinds) throws VException { return MakeNewReportImp(this.m_pImp, inName, inDatabaseSource, inQuery, inBinds); }

  /**
   * Native release routine for the handle, overriding the superclass hook that receives it.
   */
  protected @Override native void finalizeImp(final long inImp);

  private native long newVProjectImp(final String inProjectLocation) throws VException;
  private native long newVProjectImp(final VConnection inConnection, final String inProjectName) throws VException;

  private native void OpenImp(final long inImp) throws VException;
  private native void CloseImp(final long inImp) throws VException;

  private native long GetReportCountImp(final long inImp) throws VException;
  private native String GetReportNameImp(final long inImp, final long inIndex) throws VException;

  /**
   * Native entry points take the handle first. The two VDatabase forms receive the cursor settings
   * as raw long codes, and the two source-string forms receive none.
   */
  private native VReport MakeNewReportImp(final long inImp, final long inIndex, final VDatabase inDatabase, final String inQuery, final long inCursorLocation, final long inLockType, final long inCursorDirection, final Object[] inBinds) throws VException;
  private native VReport MakeNewReportImp(final long inImp, final String inName, final VDatabase inDatabase, final String inQuery, final long inCursorLocation, final long inLockType, final long inCursorDirection, final Object[] inBinds) throws VException;
  private native VReport MakeNewReportImp(final long inImp, final long inIndex, final String inDatabaseSource, final String inQuery, final Object[] inBinds) throws VException;
  private native VReport MakeNewReportImp(final long inImp, final String inName, final String inDatabaseSource, final String inQuery, final Object[] inBinds) throws VException;
}
