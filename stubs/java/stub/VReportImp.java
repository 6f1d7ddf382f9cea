package stub;

import com.midavex.vjava.reports.VReport;
import com.midavex.vjava.utils.VException;

import java.awt.image.BufferedImage;
import java.io.File;

/** Stand-in for the engine's natives of com.midavex.vjava.reports.VReport. */
public final class VReportImp {
	private VReportImp() {
	}

	static Report report(long imp) throws VException {
		return Handles.get(imp, Report.class);
	}

	public static long GetPageCountImp(VReport self, long inImp) throws VException {
		return report(inImp).pageCount();
	}

	public static long GetPreviewZoomImp(VReport self, long inImp) throws VException {
		return report(inImp).zoom;
	}

	public static void SetPreviewZoomImp(VReport self, long inImp, long inValue) throws VException {
		report(inImp).zoom = inValue;
	}

	public static long GetPreviewWidthImp(VReport self, long inImp) throws VException {
		return report(inImp).width;
	}

	public static void SetPreviewWidthImp(VReport self, long inImp, long inValue) throws VException {
		report(inImp).width = inValue;
	}

	public static long GetPreviewHeightImp(VReport self, long inImp) throws VException {
		return report(inImp).height;
	}

	public static void SetPreviewHeightImp(VReport self, long inImp, long inValue) throws VException {
		report(inImp).height = inValue;
	}

	/** Local and server printers alike are the printers of the engine this runs in. */
	public static String[] GetPrintersImp(VReport self, long inImp, boolean inServer) throws VException {
		report(inImp);
		return Report.printers();
	}

	public static BufferedImage PreviewPageImp(VReport self, long inImp, long inPageIndex) throws VException {
		return ReportRender.preview(report(inImp), inPageIndex);
	}

	public static byte[] PrintToBufferImp(VReport self, long inImp, long inPrintType, long inStartPageIndex,
			long inEndPageIndex) throws VException {
		return ReportRender.print(report(inImp), inPrintType, inStartPageIndex, inEndPageIndex);
	}

	public static void PrintToDiskImp(VReport self, long inImp, String inLocation, long inPrintType,
			long inStartPageIndex, long inEndPageIndex) throws VException {
		Report.write(new File(String.valueOf(inLocation)),
				ReportRender.print(report(inImp), inPrintType, inStartPageIndex, inEndPageIndex));
	}

	public static void PrintToPrinterImp(VReport self, long inImp, String inPrinter, String inOptions,
			long inStartPageIndex, long inEndPageIndex, boolean inServer) throws VException {
		report(inImp).print(inPrinter, inOptions, inStartPageIndex, inEndPageIndex);
	}

	public static void SetParameterValueImp(VReport self, long inImp, String inName, String inValue)
			throws VException {
		report(inImp).param(inName, inValue);
	}
}
