package stub;

import com.midavex.vjava.VNotification;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.VNotification (new ones are empty). */
public final class VNotificationImp {
	private VNotificationImp() {
	}

	static VNotificationCenterImp.Notice n(long imp) throws VException {
		return Handles.get(imp, VNotificationCenterImp.Notice.class);
	}

	public static long newVNotificationImp(VNotification self) throws VException {
		return Handles.put(new VNotificationCenterImp.Notice(0, "", "", false));
	}

	public static String GetTimeStampImp(VNotification self, long inImp) throws VException {
		return n(inImp).time();
	}

	public static long GetInitiatorClientIDImp(VNotification self, long inImp) throws VException {
		return n(inImp).from();
	}

	public static String GetChannelImp(VNotification self, long inImp) throws VException {
		return n(inImp).channel();
	}

	public static String GetPayloadImp(VNotification self, long inImp) throws VException {
		return n(inImp).payload();
	}

	public static boolean IsSystemImp(VNotification self, long inImp) throws VException {
		return n(inImp).system();
	}
}
