package stub;

import com.midavex.vjava.utils.VException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the engine's handle table: every object the engine hands out holds a handle (from a
 * counter, never 0) to its state here. One handle per Java object; dropping it (finalizeImp) never
 * drops state that a database or another object still holds.
 */
public final class H {
	private static final Map<Long, Object> objects = new ConcurrentHashMap<>();
	private static final AtomicLong next = new AtomicLong();

	private H() {
	}

	static long put(Object state) {
		long h = next.incrementAndGet();
		objects.put(h, state);
		return h;
	}

	/** The state behind a handle, of the type the caller needs. */
	static <T> T get(long imp, Class<T> type) throws VException {
		Object o = objects.get(imp);
		if (!type.isInstance(o))
			throw Err.of(Err.kBadHandle, "Invalid or released object handle " + imp);
		return type.cast(o);
	}

	static void drop(long imp) {
		objects.remove(imp);
	}

	/** A new Java object of the project class cls, bound to state through a handle of its own. */
	static <T> T make(Class<T> cls, Object state) {
		return state == null ? null : cls.cast(Bridge.alloc(cls, put(state)));
	}
}
