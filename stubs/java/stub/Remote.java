package stub;

import com.midavex.vjava.VObject;
import com.midavex.vjava.client.VConnection;
import com.midavex.vjava.utils.VException;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Stand-in for the engine's client side: a server connection (Link) and the one path that forwards a
 * call on a remote object to the stand-in server (stub.Server) as (class, native, descriptor,
 * arguments) and brings back its result or its VException. A remote object holds a negative handle
 * that maps here to (link, handle on the server). Over TLS the client accepts the certificate of a
 * server on loopback (the server's own self-signed one); other hosts need a certificate the JDK trusts.
 */
final class Remote {
	/** A project object on the wire: its class and its handle on the server (0: one to be made there). */
	record Obj(String cls, long h) implements Serializable {
	}

	/** A picture on the wire, as PNG. */
	record Img(byte[] png) implements Serializable {
	}

	/** What a negative handle stands for. */
	record Ref(Link link, long h) {
	}

	private static final ObjectInputFilter FILTER = ObjectInputFilter.Config.createFilter("java.**;stub.Remote$*;!*");
	private static final Map<Long, Ref> refs = new ConcurrentHashMap<>();
	private static final Set<Link> links = ConcurrentHashMap.newKeySet();
	private static final AtomicLong next = new AtomicLong();
	private static final Map<Method, Method> impls = new ConcurrentHashMap<>();
	static volatile boolean clientInitialized;

	private Remote() {
	}

	/** A call on a remote object, from the bridge (args[0] is the receiver of an instance native). */
	static Object call(Method m, Object[] args) throws VException {
		boolean inst = !Modifier.isStatic(m.getModifiers());
		if (m.getName().equals("finalizeImp")) {
			Ref r = refs.remove(args[1]);
			if (r != null)
				r.link.drops.add(r.h);
			return null;
		}
		Ref r = inst && args.length > 1 && args[1] instanceof Long ? refs.get(args[1]) : null;
		for (int k = 0; r == null && k < args.length; k++)
			r = args[k] instanceof VObject ? refs.get(Handles.imp(args[k])) : null;
		if (r == null)
			throw Err.of(Err.kBadHandle, "Invalid or released remote object handle");
		if (m.getName().equals("IsRemoteImp"))
			return true;
		if (m.getName().equals("GetConnectionImp"))
			return Handles.make(VConnection.class, r.link);
		return r.link.call(m, args);
	}

	/** Runs the native name of self's class on the server of link, with self as its receiver. */
	static Object on(Link link, Object self, String name, Object... params) throws VException {
		Object[] args = new Object[params.length + 1];
		args[0] = self;
		System.arraycopy(params, 0, args, 1, params.length);
		return link.call(nativeOf(self.getClass(), name, params.length), args);
	}

	/**
	 * A new object through a connection: a server connection asks the server to make it with the
	 * constructor native ctor of self's class (a negative handle here); the local connection runs it here.
	 */
	static long make(Object self, VConnection conn, String ctor, Object... params) throws VException {
		Object s = Handles.of(conn, Object.class);
		if (s instanceof Link)
			return (Long) on((Link) s, self, ctor, params);
		Object[] args = new Object[params.length + 1];
		args[0] = self;
		System.arraycopy(params, 0, args, 1, params.length);
		return (Long) run(nativeOf(self.getClass(), ctor, params.length), args);
	}

	/** Runs the stand-in method of a native here. */
	static Object run(Method m, Object[] args) throws VException {
		Method impl = impls.computeIfAbsent(m, Bridge::implOf);
		if (impl == null)
			throw Err.of(Err.kGeneral, "No stand-in for " + m.getDeclaringClass().getSimpleName() + "." + m.getName());
		try {
			return impl.invoke(null, args);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof VException)
				throw (VException) e.getCause();
			throw Err.of(Err.kGeneral, String.valueOf(e.getCause()));
		} catch (IllegalAccessException e) {
			throw Err.of(Err.kGeneral, e.toString());
		}
	}

	private static Method nativeOf(Class<?> c, String name, int params) throws VException {
		for (Method m : Bridge.natives)
			if (m.getDeclaringClass().isAssignableFrom(c) && m.getName().equals(name) && m.getParameterCount() == params)
				return m;
		throw Err.of(Err.kGeneral, "No native " + name);
	}

	/** ShutdownClient: closes every server connection. */
	static void closeAll() {
		for (Link l : links)
			l.close();
	}

	static byte[] png(BufferedImage image) throws VException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", b);
		} catch (IOException e) {
			throw Err.of(Err.kIO, e.toString());
		}
		return b.toByteArray();
	}

	static BufferedImage image(byte[] png) throws VException {
		try {
			return ImageIO.read(new ByteArrayInputStream(png));
		} catch (IOException e) {
			throw Err.of(Err.kIO, e.toString());
		}
	}

	/** One socket with object streams: a message out, its reply in ({null, value} or {code, message}). */
	static final class Wire {
		final Socket socket;
		private final ObjectOutputStream out;
		private final ObjectInputStream in;

		Wire(Socket socket, InputStream is) throws IOException {
			this.socket = socket;
			out = new ObjectOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			out.flush();
			in = new ObjectInputStream(new BufferedInputStream(is));
			in.setObjectInputFilter(FILTER);
		}

		void send(Object message) throws IOException {
			out.writeObject(message);
			out.reset();
			out.flush();
		}

		Object read() throws IOException, ClassNotFoundException {
			return in.readObject();
		}

		synchronized Object ask(Object[] message) throws VException {
			Object[] r;
			try {
				send(message);
				r = (Object[]) read();
			} catch (IOException | ClassNotFoundException e) {
				close();
				throw Err.of(Err.kIO, "The connection to the server is lost: " + e);
			}
			if (r[0] != null)
				throw Err.of((Long) r[0], (String) r[1]);
			return r[1];
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// closed either way
			}
		}
	}

	/** A VConnection to a server: its settings, its sockets once open, and its session there. */
	static final class Link {
		final String host, user, password;
		final long port, timeout;
		volatile boolean ssl, notifications;
		volatile long notifyPort;
		private volatile Wire main, notify;
		private volatile long session;
		final Queue<Long> drops = new ConcurrentLinkedQueue<>();

		Link(String host, String user, String password, long port, long timeout) {
			this.host = host;
			this.user = user;
			this.password = password;
			this.port = port;
			this.timeout = timeout;
		}

		synchronized void open() throws VException {
			close();
			try {
				main = wire(port);
				Object[] r = (Object[]) main.ask(new Object[] { "login", user, password, notifications });
				session = (Long) r[0];
				if (notifications) {
					notify = wire(notifyPort != 0 ? notifyPort : (Integer) r[2]);
					notify.ask(new Object[] { "attach", r[1], r[3] });
					notify.socket.setSoTimeout(0);
				}
				main.socket.setSoTimeout(0);
				links.add(this);
			} catch (IOException | IllegalArgumentException e) {
				close();
				throw Err.of(Err.kIO, "No server reached at " + host + ":" + port + ": " + e.getMessage());
			} catch (VException e) {
				close();
				throw e;
			}
		}

		private Wire wire(long p) throws IOException {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(host, (int) p), (int) (timeout * 1000));
			s.setSoTimeout((int) (timeout * 1000));
			if (ssl) {
				s = tls(s.getInetAddress().isLoopbackAddress()).createSocket(s, host, (int) p, true);
				((SSLSocket) s).startHandshake();
			}
			return new Wire(s, s.getInputStream());
		}

		private static SSLSocketFactory tls(boolean loopback) throws IOException {
			TrustManager any = new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			};
			try {
				SSLContext c = SSLContext.getInstance("TLS");
				c.init(null, loopback ? new TrustManager[] { any } : null, null);
				return c.getSocketFactory();
			} catch (GeneralSecurityException e) {
				throw new IOException(e);
			}
		}

		synchronized void close() {
			for (Wire w : new Wire[] { main, notify })
				if (w != null)
					w.close();
			main = notify = null;
			links.remove(this);
		}

		boolean isOpen() {
			Wire w = main;
			return w != null && !w.socket.isClosed();
		}

		/** Sends a native call with its arguments to the server; the result comes back as made here. */
		Object call(Method m, Object[] args) throws VException {
			Wire w = m.getName().equals("GetWaitForNotificationImp") && notify != null ? notify : main;
			if (w == null)
				throw Err.of(Err.kNotOpen, "The connection is not open");
			boolean inst = !Modifier.isStatic(m.getModifiers());
			Object[] a = new Object[args.length];
			for (int k = 0; k < a.length; k++)
				a[k] = enc(k == 0 && inst ? m.getDeclaringClass() : null, args[k]);
			if (inst && m.getParameterCount() > 0 && m.getParameterTypes()[0] == long.class
					&& args[1].equals(Handles.imp(args[0])))
				a[1] = ((Obj) a[0]).h;
			List<Long> d = new ArrayList<>();
			for (Long h; (h = drops.poll()) != null;)
				d.add(h);
			Object r;
			try {
				r = w.ask(new Object[] { d.stream().mapToLong(Long::longValue).toArray(), m.getDeclaringClass().getName(), m.getName(), Bridge.descriptor(m), a });
			} catch (VException e) {
				if (w.socket.isClosed())
					close();
				throw e;
			}
			if (inst && m.getName().startsWith("new") && m.getReturnType() == long.class)
				return handle((Long) r);
			return dec(r);
		}

		private long handle(long h) {
			long n = -next.incrementAndGet();
			refs.put(n, new Ref(this, h));
			return n;
		}

		private Object enc(Class<?> as, Object x) throws VException {
			if (x instanceof BufferedImage)
				return new Img(png((BufferedImage) x));
			if (x instanceof Map) {
				Map<Object, Object> m = new java.util.LinkedHashMap<>();
				for (Map.Entry<?, ?> e : ((Map<?, ?>) x).entrySet())
					m.put(enc(null, e.getKey()), enc(null, e.getValue()));
				return m;
			}
			if (!(x instanceof VObject))
				return x;
			long h = Handles.imp(x);
			String cls = (as != null ? as : x.getClass()).getName();
			Ref r = refs.get(h);
			if (h == 0 || r != null && r.link == this)
				return new Obj(cls, h == 0 ? 0 : r.h);
			if (h > 0 && Handles.get(h, Object.class) == this)
				return new Obj(cls, session);
			throw Err.of(Err.kBadArgument, "An object of this process or of another connection can't go to the server");
		}

		private Object dec(Object x) throws VException {
			if (x instanceof Img)
				return image(((Img) x).png());
			if (!(x instanceof Obj))
				return x;
			Obj o = (Obj) x;
			if (o.h == session)
				return Handles.make(VConnection.class, this);
			try {
				return Bridge.alloc(Class.forName(o.cls, true, Remote.class.getClassLoader()), handle(o.h));
			} catch (ClassNotFoundException e) {
				throw Err.of(Err.kGeneral, e.toString());
			}
		}
	}
}
