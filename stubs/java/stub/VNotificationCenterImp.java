package stub;

import com.midavex.vjava.VNotificationCenter;
import com.midavex.vjava.utils.VException;

import java.time.LocalDateTime;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the engine's natives of com.midavex.vjava.VNotificationCenter, and its notification
 * hub: each connection is a member with its channels and its queue (a center and a queue are two views
 * of it); a notification reaches the queue of every member subscribed to its channel, the sender's
 * too, and a system one reaches every member. This process has its own hub with one member (the local
 * connection, new VNotificationCenter(), new VNotificationQueue()); the server has one for its connections.
 */
public final class VNotificationCenterImp {
	static final Hub LOCAL = new Hub();
	static final Member LOCAL_MEMBER = new Member(LOCAL, 0);

	private VNotificationCenterImp() {
	}

	static final class Hub {
		final List<Member> members = new CopyOnWriteArrayList<>();

		void post(Notice n) {
			for (Member m : members)
				if (n.system() || m.channels.contains(n.channel()))
					m.put(n);
		}
	}

	static final class Member {
		final Hub hub;
		final long clientID;
		final Set<String> channels = new ConcurrentSkipListSet<>();
		private final Deque<Notice> queue = new ArrayDeque<>();
		private boolean open = true;

		Member(Hub hub, long clientID) {
			this.hub = hub;
			this.clientID = clientID;
			hub.members.add(this);
		}

		synchronized void put(Notice n) {
			if (open) {
				queue.add(n);
				notifyAll();
			}
		}

		/** The next notification, or null when none waits; with wait, blocks until one comes or Close. */
		synchronized Notice take(boolean wait) throws VException {
			try {
				while (open && wait && queue.isEmpty())
					wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (!open)
				throw Err.of(Err.kNotOpen, "The notification queue is closed");
			return queue.poll();
		}

		synchronized boolean isOpen() {
			return open;
		}

		synchronized void open(boolean open) {
			this.open = open;
			if (!open)
				queue.clear();
			notifyAll();
		}
	}

	record Notice(String time, long from, String channel, String payload, boolean system) {
		Notice(long from, String channel, String payload, boolean system) {
			this(LocalDateTime.now().toString(), from, channel, payload, system);
		}
	}

	static Member m(long imp) throws VException {
		return Handles.get(imp, Member.class);
	}

	public static long newVNotificationCenterImp(VNotificationCenter self) throws VException {
		return Handles.put(LOCAL_MEMBER);
	}

	public static String[] GetChannelsImp(VNotificationCenter self, long inImp) throws VException {
		Set<String> all = new TreeSet<>();
		for (Member x : m(inImp).hub.members)
			all.addAll(x.channels);
		return all.toArray(new String[0]);
	}

	public static String[] GetSubscribedChannelsImp(VNotificationCenter self, long inImp) throws VException {
		return m(inImp).channels.toArray(new String[0]);
	}

	public static void SubscribeImp(VNotificationCenter self, long inImp, String inChannel) throws VException {
		m(inImp).channels.add(inChannel);
	}

	public static void UnSubscribeImp(VNotificationCenter self, long inImp, String inChannel) throws VException {
		m(inImp).channels.remove(inChannel);
	}

	public static void UnSubscribeAllImp(VNotificationCenter self, long inImp) throws VException {
		m(inImp).channels.clear();
	}

	public static void NotifyImp(VNotificationCenter self, long inImp, String inChannel, String inPayload)
			throws VException {
		Member m = m(inImp);
		m.hub.post(new Notice(m.clientID, inChannel, inPayload, false));
	}
}
