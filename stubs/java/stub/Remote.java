package stub;

import com.midavex.vjava.utils.VException;

import java.lang.reflect.Method;

/** Stand-in for the engine's client side: forwards a call on a remote object to the stand-in server. */
final class Remote {
	private Remote() {
	}

	static Object call(Method nativeMethod, Object[] args) throws VException {
		throw Err.of(Err.kNotOpen, "No server connection for " + nativeMethod.getName());
	}
}
