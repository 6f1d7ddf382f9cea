/*
 * Wraps a native report through the handle in the inherited m_pImp field; instances come back from
 * VProject's MakeNewReport methods, since no constructor is declared here. Each public method
 * converts its arguments, turning enums into codes with value() and filling omitted page indices
 * with 0, then forwards them with the handle to one native method. A report can be previewed as
 * images with adjustable zoom, width and height, or printed to a byte buffer, a disk location, or
 * a local or server printer. Named parameters are set as strings.
 */
package com.midavex.vjava.reports;

import com.midavex.vjava.VObject_AutoCloseable;
import com.midavex.vjava.enums.EVReportPrintType;
import com.midavex.vjava.utils.VException;

import java.awt.image.BufferedImage;

/**
 * <p>Título: VReport</p>
 * <p>Descripción: Objeto para manejar información de un "Report".</p>
 */
public class VReport extends VObject_AutoCloseable
{
  /**
   * The page count comes from native code on every call, and this class caches nothing.
   */
  public long PageCount() throws VException { return GetPageCountImp(this.m_pImp); }

  /**
   * Each getter and setter pair reads or writes one preview setting natively. Java does no
   * validation or caching, so a setter's effect shows only through the matching getter or later
   * native calls.
   */
  public long PreviewZoom() throws VException { return GetPreviewZoomImp(this.m_pImp); }
  public void PreviewZoom(final long inValue) throws VException { SetPreviewZoomImp(this.m_pImp, inValue); }

  public long PreviewWidth() throws VException { return GetPreviewWidthImp(this.m_pImp); }
  public void PreviewWidth(final long inValue) throws VException { SetPreviewWidthImp(this.m_pImp, inValue); }

  public long PreviewHeight() throws VException { return GetPreviewHeightImp(this.m_pImp); }
  public void PreviewHeight(final long inValue) throws VException { SetPreviewHeightImp(this.m_pImp, inValue); }

  /**
   * Both printer lists use one native method and differ only in the inServer flag: false for
   * local, true for server, as in PrintToPrinterImp.
   */
  public String[] LocalPrinters() throws VException { return GetPrintersImp(this.m_pImp, false); }
  public String[] ServerPrinters() throws VException { return GetPrintersImp(this.m_pImp, true); }

  /**
   * Returns an image rendered natively for one page index. The index is passed through unchecked.
   */
  public BufferedImage PreviewPage(final long inPageIndex) throws VException { return PreviewPageImp(this.m_pImp, inPageIndex); }

  /**
   * Omitted page indices are sent as 0. For example, PrintToBuffer(type, 3) sends start 3 and end
   * 0, and native code decides how that range is read. A null print type throws
   * NullPointerException at value().
   */
  public byte[] PrintToBuffer(final EVReportPrintType inPrintType) throws VException { return PrintToBufferImp(this.m_pImp, inPrintType.value(), 0, 0); }
  public byte[] PrintToBuffer(final EVReportPrintType inPrintType, final long inStartPageIndex) throws VException { return PrintToBufferImp(this.m_pImp, inPrintType.value(), inStartPageIndex, 0); }
  public byte[] PrintToBuffer(final EVReportPrintType inPrintType, final long inStartPageIndex, final long inEndPageIndex) throws VException { return PrintToBufferImp(this.m_pImp, inPrintType.value(), inStartPageIndex, inEndPageIndex); }

  /**
   * Same defaults as PrintToBuffer, but output goes to inLocation instead of being returned as
   * bytes.
   */
  public void PrintToDisk(final String inLocation, final EVReportPrintType inPrintType) throws VException { PrintToDiskImp(this.m_pImp, inLocation, inPrintType.value(), 0, 0); }
  public void PrintToDisk(final String inLocation, final EVReportPrintType inPrintType, final long inStartPageIndex) throws VException { PrintToDiskImp(this.m_pImp, inLocation, inPrintType.value(), inStartPageIndex, 0); }
  public void PrintToDisk(final String inLocation, final EVReportPrintType inPrintType, final long inStartPageIndex, final long inEndPageIndex) throws VException { PrintToDiskImp(this.m_pImp, inLocation, inPrintType.value(), inStartPageIndex, inEndPageIndex); }

  /**
   * The local and server families differ only in the final flag. The shortest forms send empty
   * strings for the printer name and options, and 0 for both page indices.
   */
  public void PrintToLocalPrinter() throws VException { PrintToPrinterImp(this.m_pImp, "", "", 0, 0, false); }
  public void PrintToLocalPrinter(final String inPrinter) throws VException { PrintToPrinterImp(this.m_pImp, inPrinter, "", 0, 0, false); }
  public void PrintToLocalPrinter(final String inPrinter, final String inOptions) throws VException { PrintToPrinterImp(this.m_pImp, inPrinter, inOptions, 0, 0, false); }
  public void PrintToLocalPrinter(final String inPrinter, final String inOptions, final long inStartPageIndex) throws VException { PrintToPrinterImp(this.m_pImp, inPrinter, inOptions, inStartPageIndex, 0, false); }
  public void PrintToLocalPrinter(final String inPrinter, final String inOptions, final long inStartPageIndex, final long inEndPageIndex) throws VException { PrintToPrinterImp(this.m_pImp, inPrinter, inOptions, inStartPageIndex, inEndPageIndex, false); }

  /**
   * Server counterpart of the local overloads above, sending true as the final flag.
   */
  public void PrintToServerPrinter() throws VException { PrintToPrinterImp(this.m_pImp, "", "", 0, 0, true); }
  public void PrintToServerPrinter(final String inPrinter) throws VException { PrintToPrinterImp(this.m_pImp, inPrinter, "", 0, 0, true); }
  public void PrintToServerPrinter(final String inPrinter, final String inOptions) throws VException { PrintToPrinterImp(this.m_pImp, inPrinter, inOptions, 0, 0, true); }
  public void PrintToServerPrinter(final String inPrinter, final String inOptions, final long inStartPageIndex) throws VException { PrintToPrinterImp(this.m_pImp, inPrinter, inOptions, inStartPageIndex, 0, true); }
  public void PrintToServerPrinter(final String inPrinter, final String inOptions, final long inStartPageIndex, final long inEndPageIndex) throws VException { PrintToPrinterImp(this.m_pImp, inPrinter, inOptions, inStartPageIndex, inEndPageIndex, true); }

  /**
   * Name and value are both passed as strings, with no type conversion in Java.
   */
  public void SetParameterValue(final String inName, final String inValue) throws VException { SetParameterValueImp(this.m_pImp, inName, inValue); }

  /**
   * Native release routine for the report handle, overriding the superclass hook.
   */
  protected @Override native void finalizeImp(final long inImp);

  private native long GetPageCountImp(final long inImp) throws VException;

  private native long GetPreviewZoomImp(final long inImp) throws VException;
  private native void SetPreviewZoomImp(final long inImp, final long inValue) throws VException;

  private native long GetPreviewWidthImp(final long inImp) throws VException;
  private native void SetPreviewWidthImp(final long inImp, final long inValue) throws VException;

  private native long GetPreviewHeightImp(final long inImp) throws VException;
  private native void SetPreviewHeightImp(final long inImp, final long inValue) throws VException;

  /**
   * One native method serves both printer lists and is selected by inServer.
   */
  private native String[] GetPrintersImp(final long inImp, final boolean inServer) throws VException;

  private native BufferedImage PreviewPageImp(final long inImp, final long inPageIndex) throws VException;

  /**
   * Print type arrives as the long code from EVReportPrintType.value().
   */
  private native byte[] PrintToBufferImp(final long inImp, final long inPrintType, final long inStartPageIndex, final long inEndPageIndex) throws VException;

  private native void PrintToDiskImp(final long inImp, final String inLocation, final long inPrintType, final long inStartPageIndex, final long inEndPageIndex) throws VException;

  /**
   * One native method serves every printer overload, and inServer chooses local or server
   * printing.
   */
  private native void PrintToPrinterImp(final long inImp, final String inPrinter, final String inOptions, final long inStartPageIndex, final long inEndPageIndex, final boolean inServer) throws VException;

  private native void SetParameterValueImp(final long inImp, final String inName, final String inValue) throws VException;
}
