package stub;

import com.midavex.vjava.VNotification;
import com.midavex.vjava.VNotificationQueue;
import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's natives of com.midavex.vjava.VNotificationQueue: a connection's queue. */
public final class VNotificationQueueImp {
	private VNotificationQueueImp() {
	}

	/** The local connection's queue, open again. */
	public static long newVNotificationQueueImp(VNotificationQueue self) throws VException {
		VNotificationCenterImp.LOCAL_MEMBER.open(true);
		return Handles.put(VNotificationCenterImp.LOCAL_MEMBER);
	}

	public static void CloseImp(VNotificationQueue self, long inImp) throws VException {
		VNotificationCenterImp.m(inImp).open(false);
	}

	public static boolean GetIsOpenImp(VNotificationQueue self, long inImp) throws VException {
		return VNotificationCenterImp.m(inImp).isOpen();
	}

	/** The next notification, or null when none is waiting. */
	public static VNotification GetNotificationImp(VNotificationQueue self, long inImp) throws VException {
		return Handles.make(VNotification.class, VNotificationCenterImp.m(inImp).take(false));
	}

	public static VNotification GetWaitForNotificationImp(VNotificationQueue self, long inImp) throws VException {
		return Handles.make(VNotification.class, VNotificationCenterImp.m(inImp).take(true));
	}
}
