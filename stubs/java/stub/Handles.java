package stub;

import com.midavex.vjava.VObject;
import com.midavex.vjava.utils.VException;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the engine's handle table: every object the engine hands out holds a handle (from a
 * counter, never 0) to its state here. One handle per Java object; dropping it (finalizeImp) never
 * drops state that a database or another object still holds.
 */
public final class Handles {
	private static final Map<Long, Object> objects = new ConcurrentHashMap<>();
	private static final AtomicLong next = new AtomicLong();
	private static final Field IMP;

	static {
		try {
			IMP = VObject.class.getDeclaredField("m_pImp");
			IMP.setAccessible(true);
		} catch (NoSuchFieldException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private Handles() {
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

	/** The state behind a project object passed as an argument, or null for a null object. */
	static <T> T of(Object projectObject, Class<T> type) throws VException {
		return projectObject == null ? null : get(imp(projectObject), type);
	}

	/** The handle (m_pImp) of a project object. */
	static long imp(Object projectObject) {
		try {
			return IMP.getLong(projectObject);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	static void drop(long imp) {
		objects.remove(imp);
	}

	/** A new Java object of the project class cls, bound to state through a handle of its own. */
	static <T> T make(Class<T> cls, Object state) {
		return state == null ? null : cls.cast(Bridge.alloc(cls, put(state)));
	}
}
