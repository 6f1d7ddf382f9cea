package stub;

import com.midavex.vjava.VDatabase;
import com.midavex.vjava.client.VConnection;
import com.midavex.vjava.reports.VProject;
import com.midavex.vjava.reports.VReport;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.reports.VProject. */
public final class VProjectImp {
	private VProjectImp() {
	}

	static ReportProject project(long imp) throws VException {
		return Handles.get(imp, ReportProject.class);
	}

	public static long newVProjectImp(VProject self, String inProjectLocation) throws VException {
		return Handles.put(new ReportProject(Engine.locate.apply(inProjectLocation)));
	}

	/** A project on the connection's server, by the name it was registered with (RegisterProject). */
	public static long newVProjectImp(VProject self, VConnection inConnection, String inProjectName)
			throws VException {
		return Remote.make(self, inConnection, "newVProjectImp", inProjectName);
	}

	public static void OpenImp(VProject self, long inImp) throws VException {
		project(inImp).open();
	}

	public static void CloseImp(VProject self, long inImp) throws VException {
		project(inImp).close();
	}

	public static long GetReportCountImp(VProject self, long inImp) throws VException {
		return project(inImp).reports().size();
	}

	public static String GetReportNameImp(VProject self, long inImp, long inIndex) throws VException {
		return project(inImp).report(inIndex).name;
	}

	public static VReport MakeNewReportImp(VProject self, long inImp, long inIndex, VDatabase inDatabase,
			String inQuery, long inCursorLocation, long inLockType, long inCursorDirection, Object[] inBinds)
			throws VException {
		return make(project(inImp).report(inIndex), Handles.of(inDatabase, Db.class), null, inQuery, inBinds);
	}

	public static VReport MakeNewReportImp(VProject self, long inImp, String inName, VDatabase inDatabase,
			String inQuery, long inCursorLocation, long inLockType, long inCursorDirection, Object[] inBinds)
			throws VException {
		return make(project(inImp).report(inName), Handles.of(inDatabase, Db.class), null, inQuery, inBinds);
	}

	public static VReport MakeNewReportImp(VProject self, long inImp, long inIndex, String inDatabaseSource,
			String inQuery, Object[] inBinds) throws VException {
		return make(project(inImp).report(inIndex), null, inDatabaseSource, inQuery, inBinds);
	}

	public static VReport MakeNewReportImp(VProject self, long inImp, String inName, String inDatabaseSource,
			String inQuery, Object[] inBinds) throws VException {
		return make(project(inImp).report(inName), null, inDatabaseSource, inQuery, inBinds);
	}

	private static VReport make(ReportProject.Def def, Db db, String source, String query, Object[] binds)
			throws VException {
		return Handles.make(VReport.class, new Report(def, db, source, query, binds));
	}
}
