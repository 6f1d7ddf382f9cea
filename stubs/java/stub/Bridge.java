package stub;

import com.midavex.vjava.Valentina;
import com.midavex.vjava.utils.VException;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Stand-in for the engine's JNI entry points: the Java side of stubs/native/bridge.c. bind() walks
 * the project's classes and binds each native method to the stand-in method of the same name in
 * stub.XxxImp (the receiver first for an instance native), else in stub.Common.
 */
public final class Bridge {
	/** The natives bound so far, indexed by the id handed to the C side. */
	static final List<Method> natives = new ArrayList<>();

	private Bridge() {
	}

	static native void register(int id, Class<?> target, String name, String sig, boolean isStatic, Class<?> impl,
			String implSig);

	/** Makes an object of a project class without running its constructor, with m_pImp set. */
	static native Object alloc(Class<?> cls, long imp);

	/** Makes a VException through its package-private constructor. */
	static native Object exception(long code, String message);

	static void bind() throws Exception {
		for (String name : projectClasses()) {
			Class<?> c = Class.forName(name, false, Bridge.class.getClassLoader());
			for (Method m : c.getDeclaredMethods()) {
				if (Modifier.isNative(m.getModifiers())) {
					Method impl = implOf(m);
					if (impl != null) {
						natives.add(m);
						register(natives.size() - 1, c, m.getName(), descriptor(m), Modifier.isStatic(m.getModifiers()),
								impl.getDeclaringClass(), descriptor(impl));
					}
				}
			}
		}
	}

	static Method implOf(Method m) {
		boolean isStatic = Modifier.isStatic(m.getModifiers());
		for (String implName : new String[] { "stub." + m.getDeclaringClass().getSimpleName() + "Imp", "stub.Common" }) {
			Class<?> impl;
			try {
				impl = Class.forName(implName, false, Bridge.class.getClassLoader());
			} catch (ClassNotFoundException e) {
				continue;
			}
			for (Method s : impl.getDeclaredMethods()) {
				Class<?>[] p = s.getParameterTypes();
				int off = isStatic ? 0 : 1;
				if (!s.getName().equals(m.getName()) || !Modifier.isStatic(s.getModifiers())
						|| s.getReturnType() != m.getReturnType() || p.length != m.getParameterCount() + off
						|| (!isStatic && !p[0].isAssignableFrom(m.getDeclaringClass())))
					continue;
				Class<?>[] q = m.getParameterTypes();
				boolean same = true;
				for (int i = 0; i < q.length; i++)
					same &= p[i + off] == q[i];
				if (same)
					return s;
			}
		}
		return null;
	}

	static String descriptor(Method m) {
		StringBuilder b = new StringBuilder("(");
		for (Class<?> p : m.getParameterTypes())
			b.append(p.descriptorString());
		return b.append(')').append(m.getReturnType().descriptorString()).toString();
	}

	/** The names of the classes of package com.midavex.vjava and below, from a folder or a jar. */
	private static List<String> projectClasses() throws Exception {
		File where = new File(Valentina.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		List<String> entries = new ArrayList<>();
		if (where.isDirectory()) {
			try (Stream<Path> s = Files.walk(where.toPath())) {
				s.forEach(p -> entries.add(where.toPath().relativize(p).toString().replace(File.separatorChar, '/')));
			}
		} else {
			try (JarFile jar = new JarFile(where)) {
				jar.stream().forEach(e -> entries.add(e.getName()));
			}
		}
		List<String> names = new ArrayList<>();
		for (String e : entries)
			if (e.startsWith("com/midavex/vjava/") && e.endsWith(".class"))
				names.add(e.substring(0, e.length() - 6).replace('/', '.'));
		return names;
	}

	/** A call on a remote object (negative handle): the arguments arrive as raw bits and references. */
	static Object forward(int id, long[] prims, Object[] refs) throws VException {
		Method m = natives.get(id);
		int off = Modifier.isStatic(m.getModifiers()) ? 0 : 1;
		Object[] args = new Object[refs.length];
		for (int k = 0; k < args.length; k++)
			args[k] = k < off ? refs[k] : unbits(m.getParameterTypes()[k - off], prims[k], refs[k]);
		return Remote.call(m, args);
	}

	private static Object unbits(Class<?> t, long x, Object ref) {
		if (!t.isPrimitive())
			return ref;
		if (t == boolean.class)
			return x != 0;
		if (t == float.class)
			return Float.intBitsToFloat((int) x);
		if (t == double.class)
			return Double.longBitsToDouble(x);
		if (t == char.class)
			return (char) x;
		if (t == byte.class)
			return (byte) x;
		if (t == short.class)
			return (short) x;
		if (t == int.class)
			return (int) x;
		return x;
	}

	/** The raw bits of a boxed primitive result, for the C side. */
	static long bits(Object o) {
		if (o instanceof Boolean)
			return (Boolean) o ? 1 : 0;
		if (o instanceof Character)
			return (Character) o;
		if (o instanceof Float)
			return Float.floatToRawIntBits((Float) o);
		if (o instanceof Double)
			return Double.doubleToRawLongBits((Double) o);
		return o == null ? 0 : ((Number) o).longValue();
	}
}
