package stub;

/** Stand-in for the natives that every engine object shares. */
public final class Common {
	private Common() {
	}

	/** Runs on the finalizer thread or from close(): drops this Java object's handle alone. */
	public static void finalizeImp(Object self, long imp) {
		Handles.drop(imp);
	}
}
