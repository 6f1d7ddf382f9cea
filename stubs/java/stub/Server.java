/*
 * Runs a server process on the loopback address that keeps users, registered databases and
 * registered projects in properties files of its folder, shared as static state with the sessions.
 * Each accepted socket gets its own thread: its first byte of 0x16 selects TLS, whose context is
 * built in the background at start and awaited by the first TLS connection, and its hello message
 * either logs in by salted SHA-256 password or attaches an extra socket to an existing session by
 * id and token. A session then reads each call, looks up the native method by class, name and
 * descriptor, maps handle arguments to the objects it keeps, runs the call in this process's
 * engine and returns results as values, handles or PNG images. When a session's first socket ends,
 * the session closes every socket it has, leaves the notification hub and closes the databases it
 * kept.
 */
package stub;

import com.midavex.vjava.VCursor;
import com.midavex.vjava.VDatabase;
import com.midavex.vjava.VObject;
import com.midavex.vjava.VSqliteDatabase;
import com.midavex.vjava.Valentina;
import com.midavex.vjava.client.VConnection;
import com.midavex.vjava.utils.VException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.SequenceInputStream;
import java.io.Writer;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the engine's server program: `java stub.Server PORT FOLDER [ADMIN PASSWORD]`. It listens
 * on 127.0.0.1 at PORT and, for notifications, at PORT+1 (or a free port, told to clients at login),
 * plain or TLS (told apart by the first byte), and runs each connection's calls on this process's own
 * stand-in engine. In FOLDER: its databases, users.properties (salted SHA-256 passwords; the first admin
 * comes from the command line at the first start), databases.properties and projects.properties (the
 * registered ones), and server.p12, its TLS key, made by keytool at its first start. It announces itself
 * to this machine alone with a file in java.io.tmpdir/vjava-services, removed when it stops.
 */
public final class Server {
	static final String kType = "_vjava._tcp", kDomain = "local";
	static final Properties users = new Properties(), dbs = new Properties(), projects = new Properties();
	static final List<Session> sessions = new CopyOnWriteArrayList<>();
	static final VNotificationCenterImp.Hub hub = new VNotificationCenterImp.Hub();
	static volatile boolean shutdown;
	private static final AtomicLong ids = new AtomicLong();
	private static final List<ServerSocket> listeners = new CopyOnWriteArrayList<>();
	private static final Pattern USE = Pattern.compile("(?is)\\s*USE\\s+(\\S+?)\\s*;?\\s*");
	private static File folder;
	private static int notifyPort;
	private static CompletableFuture<SSLContext> tls;
	private static Map<String, Method> natives;

	private Server() {
	}

	public static void main(String[] a) throws Exception {
		if (a.length < 2) {
			System.err.println("usage: stub.Server PORT FOLDER [ADMIN PASSWORD] (the admin at the first start)");
			System.exit(2);
		}
		int port = Integer.parseInt(a[0]);
		folder = new File(a[1]).getAbsoluteFile();
		folder.mkdirs();
		Valentina.Init(0);
		Valentina.InitReports();
		load();
		if (users.isEmpty()) {
			if (a.length < 4) {
				System.err.println("First start: give the first admin's name and password after the folder");
				System.exit(2);
			}
			setUser(a[2], a[3], true);
		}
		tls = CompletableFuture.supplyAsync(Server::tls);
		Engine.locate = Server::locate;
		InetAddress lo = InetAddress.getLoopbackAddress();
		ServerSocket main = new ServerSocket(port, 50, lo), note;
		try {
			note = new ServerSocket(port + 1, 50, lo);
		} catch (IOException | IllegalArgumentException e) {
			note = new ServerSocket(0, 50, lo);
		}
		notifyPort = note.getLocalPort();
		listeners.add(main);
		listeners.add(note);
		File dir = new File(System.getProperty("java.io.tmpdir"), "vjava-services"), ann = new File(dir, port + ".service");
		dir.mkdirs();
		Files.writeString(ann.toPath(), String.join("\n", kType, kDomain, "127.0.0.1:" + port,
				String.valueOf(ProcessHandle.current().pid())));
		Runtime.getRuntime().addShutdownHook(new Thread(ann::delete));
		System.out.println("Serving " + folder + " on 127.0.0.1:" + port + ", notifications on port " + notifyPort);
		ServerSocket n = note;
		new Thread(() -> accept(n)).start();
		accept(main);
		for (Session s : sessions)
			s.end();
		Valentina.Shutdown();
		System.exit(0);
	}

	private static void accept(ServerSocket l) {
		try {
			while (true) {
				Socket s = l.accept();
				new Thread(() -> serve(s)).start();
			}
		} catch (IOException e) {
			// closed: the server stops
		}
	}

	static void stop() {
		for (ServerSocket l : listeners)
			try {
				l.close();
			} catch (IOException e) {
				// closed either way
			}
	}

	/** A new socket: TLS when its first byte opens a TLS handshake, then a login or a notification link. */
	private static void serve(Socket s) {
		Remote.Wire w = null;
		try {
			InputStream in = s.getInputStream();
			int b = in.read();
			Socket t = s;
			if (b == 0x16) {
				t = tls.get().getSocketFactory().createSocket(s, new ByteArrayInputStream(new byte[] { (byte) b }), true);
				in = t.getInputStream();
			} else {
				in = new SequenceInputStream(new ByteArrayInputStream(new byte[] { (byte) b }), in);
			}
			w = new Remote.Wire(t, in);
			Object[] hello = (Object[]) w.read();
			Session session;
			try {
				session = hello[0].equals("login") ? login(hello, s, w) : attach(hello, w);
			} catch (VException e) {
				w.send(new Object[] { e.errorCode(), e.getMessage() });
				w.close();
				return;
			}
			w.send(new Object[] { null, new Object[] { session.handle, session.id, notifyPort, session.token } });
			session.serve(w);
		} catch (Exception e) {
			if (w != null)
				w.close();
			try {
				s.close();
			} catch (IOException x) {
				// closed either way
			}
		}
	}

	private static Session login(Object[] hello, Socket s, Remote.Wire w) throws VException {
		String user = (String) hello[1];
		if (!checkPassword(user, (String) hello[2]))
			throw Err.of(Err.kDenied, "Wrong user name or password");
		Session session = new Session(user, s, w, (Boolean) hello[3]);
		sessions.add(session);
		return session;
	}

	private static Session attach(Object[] hello, Remote.Wire w) throws VException {
		for (Session x : sessions)
			if (hello[1].equals(x.id) && x.token.equals(hello[2])) {
				x.wires.add(w);
				return x;
			}
		throw Err.of(Err.kDenied, "No such connection");
	}

	static synchronized Map<String, Method> natives() {
		if (natives == null) {
			natives = new HashMap<>();
			for (Method m : Bridge.natives)
				natives.put(m.getDeclaringClass().getName() + "#" + m.getName() + "#" + Bridge.descriptor(m), m);
		}
		return natives;
	}

	/** Where a location given by a client lies: a registered name's file, else in the folder. */
	static String locate(String location) {
		String p = dbs.getProperty(location, projects.getProperty(location));
		return p != null ? p : new File(location).isAbsolute() ? location : new File(folder, location).getPath();
	}

	/** Reads the users and the registrations again. */
	static synchronized void load() throws VException {
		for (Object[] f : new Object[][] { { users, "users" }, { dbs, "databases" }, { projects, "projects" } }) {
			File file = new File(folder, f[1] + ".properties");
			Properties fresh = new Properties();
			if (file.isFile())
				try (Reader r = new FileReader(file, StandardCharsets.UTF_8)) {
					fresh.load(r);
				} catch (IOException e) {
					throw Err.of(Err.kIO, e.toString());
				}
			((Properties) f[0]).keySet().retainAll(fresh.keySet());
			((Properties) f[0]).putAll(fresh);
		}
	}

	static synchronized void save(Properties p) throws VException {
		String name = p == users ? "users" : p == dbs ? "databases" : "projects";
		try (Writer w = new FileWriter(new File(folder, name + ".properties"), StandardCharsets.UTF_8)) {
			p.store(w, null);
		} catch (IOException e) {
			throw Err.of(Err.kIO, e.toString());
		}
	}

	/** Restart: closes every database the server has open and reads its files again; tells every connection. */
	static void restart() throws VException {
		for (Db db : Engine.open)
			db.close();
		load();
		hub.post(new VNotificationCenterImp.Notice(0, "server", "restart", true));
	}

	// Users: name=admin|user:salt:hash, by name for an index.

	static synchronized void setUser(String name, String password, boolean admin) throws VException {
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		Base64.Encoder b = Base64.getEncoder();
		users.setProperty(name, (admin ? "admin" : "user") + ":" + b.encodeToString(salt) + ":"
				+ b.encodeToString(hash(salt, password)));
		save(users);
	}

	static String[] user(String name) throws VException {
		String u = users.getProperty(name);
		if (u == null)
			throw Err.of(Err.kNotFound, "No user " + name);
		return u.split(":");
	}

	static List<String> userNames() {
		return new ArrayList<>(new TreeSet<>(users.stringPropertyNames()));
	}

	static boolean isAdmin(String name) {
		return users.getProperty(name, "").startsWith("admin:");
	}

	private static boolean checkPassword(String name, String password) throws VException {
		String u = users.getProperty(name);
		Base64.Decoder d = Base64.getDecoder();
		return u != null && MessageDigest.isEqual(hash(d.decode(u.split(":")[1]), password), d.decode(u.split(":")[2]));
	}

	private static byte[] hash(byte[] salt, String password) throws VException {
		try {
			MessageDigest d = MessageDigest.getInstance("SHA-256");
			d.update(salt);
			return d.digest(password.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw Err.of(Err.kGeneral, e.toString());
		}
	}

	// Databases and projects

	/** The databases the server holds, by name: the files of its folder and the registered ones. */
	static List<String[]> databases() {
		Map<String, String> m = new TreeMap<>();
		String ext = "." + Engine.extension;
		File[] files = folder.listFiles();
		for (File f : files == null ? new File[0] : files)
			if (f.getName().endsWith(ext))
				m.put(f.getName().substring(0, f.getName().length() - ext.length()), f.getPath());
		for (String n : dbs.stringPropertyNames())
			m.put(n, Db.file(n).getAbsolutePath());
		List<String[]> out = new ArrayList<>();
		m.forEach((k, v) -> out.add(new String[] { k, v }));
		return out;
	}

	/** Registers an existing file under a name (no path: the name in the folder). */
	static synchronized void register(Properties p, String name, String path) throws VException {
		String where = path.isEmpty() ? name : path;
		File f = p == dbs ? Db.file(where) : new File(locate(where));
		if ((p == dbs ? projects : dbs).containsKey(name))
			throw Err.of(Err.kExists, "The name " + name + " is registered");
		if (!f.isFile())
			throw Err.of(Err.kNotFound, "The server holds no file " + f);
		p.setProperty(name, f.getAbsolutePath());
		save(p);
	}

	static boolean unregister(Properties p, String name) throws VException {
		boolean had = p.remove(name) != null;
		save(p);
		return had;
	}

	/** The servers of a type that run on this machine, as host:port. */
	static String[] services(String type, String domain) {
		List<String> out = new ArrayList<>();
		File[] fs = new File(System.getProperty("java.io.tmpdir"), "vjava-services").listFiles();
		for (File f : fs == null ? new File[0] : fs)
			try {
				List<String> l = Files.readAllLines(f.toPath());
				if (same(type, l.get(0)) && same(domain, l.get(1))
						&& ProcessHandle.of(Long.parseLong(l.get(3))).map(ProcessHandle::isAlive).orElse(false))
					out.add(l.get(2));
			} catch (IOException | RuntimeException e) {
				// gone meanwhile, or not an announcement
			}
		return out.stream().sorted().toArray(String[]::new);
	}

	private static boolean same(String asked, String have) {
		String a = asked == null ? "" : asked.replaceAll("\\.+$", "");
		return a.isEmpty() || a.equalsIgnoreCase(have);
	}

	/** The server's TLS context, with its own key made by keytool at its first start. */
	private static SSLContext tls() {
		try {
			File ks = new File(folder, "server.p12"), pass = new File(folder, "server.pass");
			if (!ks.isFile()) {
				Files.writeString(pass.toPath(), UUID.randomUUID().toString());
				Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
						"-genkeypair", "-alias", "server", "-keyalg", "EC", "-groupname", "secp256r1", "-dname",
						"CN=localhost", "-validity", "3650", "-storetype", "PKCS12", "-keystore", ks.getPath(),
						"-storepass", Files.readString(pass.toPath())).redirectErrorStream(true)
						.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
				if (p.waitFor() != 0)
					throw new IOException("keytool failed");
			}
			char[] pw = Files.readString(pass.toPath()).toCharArray();
			KeyStore k = KeyStore.getInstance("PKCS12");
			try (InputStream in = Files.newInputStream(ks.toPath())) {
				k.load(in, pw);
			}
			KeyManagerFactory f = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			f.init(k, pw);
			SSLContext c = SSLContext.getInstance("TLS");
			c.init(f.getKeyManagers(), null, null);
			return c;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A database the server holds, with its clients as last counted (VDatabaseInfo). */
	static final class DbInfo {
		final String name, path;
		List<Client> clients;
		long cursors;

		DbInfo(String name, String path) {
			this.name = name;
			this.path = path;
			refresh();
		}

		void refresh() {
			List<Client> c = new ArrayList<>();
			long n = 0;
			for (Session s : sessions) {
				long k = s.cursors(path);
				if (s.opened(path))
					c.add(new Client(s.address, s.id, k, s.user, s.port));
				n += k;
			}
			clients = c;
			cursors = n;
		}
	}

	/** A client of a database (VClientInfo). */
	record Client(String address, long id, long cursors, String login, long port) {
	}

	/** An object the server handed to a connection, with the database it came from. */
	record Kept(Object obj, Db db) {
	}

	/** One connection: its user, the objects it holds (by server handle) and its notifications. */
	static final class Session {
		final long id = ids.incrementAndGet();
		final String user, address, token = UUID.randomUUID().toString();
		final int port;
		final long handle;
		final List<Remote.Wire> wires = new CopyOnWriteArrayList<>();
		final Map<Long, Kept> kept = new ConcurrentHashMap<>();
		final VNotificationCenterImp.Member member;
		private VDatabase used, opened;

		Session(String user, Socket s, Remote.Wire w, boolean notifications) {
			this.user = user;
			address = s.getInetAddress().getHostAddress();
			port = s.getPort();
			wires.add(w);
			handle = Handles.put(this);
			kept.put(handle, new Kept(Bridge.alloc(VConnection.class, handle), null));
			member = notifications ? new VNotificationCenterImp.Member(hub, id) : null;
		}

		VNotificationCenterImp.Member member() throws VException {
			if (member == null)
				throw Err.of(Err.kNotOpen, "This connection does not use notifications (UseNotifications before Open)");
			return member;
		}

		/** Runs the calls of one socket until it closes; the first socket's end ends the session. */
		void serve(Remote.Wire w) {
			try {
				while (true) {
					Object[] msg = (Object[]) w.read();
					Object[] reply;
					try {
						reply = new Object[] { null, call(msg) };
					} catch (VException e) {
						reply = new Object[] { e.errorCode(), e.getMessage() };
					}
					w.send(reply);
					if (shutdown)
						stop();
				}
			} catch (Exception e) {
				// the client left, or was cancelled
			} finally {
				if (w == wires.get(0))
					end();
				w.close();
			}
		}

		private Object call(Object[] msg) throws VException {
			for (long h : (long[]) msg[0])
				kept.remove(h);
			Method m = natives().get(msg[1] + "#" + msg[2] + "#" + msg[3]);
			if (m == null)
				throw Err.of(Err.kGeneral, "The server has no native " + msg[1] + "." + msg[2]);
			Object[] args = (Object[]) msg[4];
			Db db = null;
			for (int k = 0; k < args.length; k++) {
				args[k] = dec(args[k]);
				db = db != null ? db : dbOf(args[k]);
			}
			Object r = Remote.run(m, args);
			if (args.length > 0 && args[0] instanceof VDatabase && (m.getName().equals("OpenImp") || m.getName().equals("CreateImp")))
				opened = (VDatabase) args[0];
			if (!Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("new") && r instanceof Long) {
				kept.put((Long) r, new Kept(Bridge.alloc(args[0].getClass(), (Long) r), db));
				return r;
			}
			if (r instanceof BufferedImage)
				return new Remote.Img(Remote.png((BufferedImage) r));
			if (!(r instanceof VObject))
				return r;
			kept.putIfAbsent(Handles.imp(r), new Kept(r, db));
			return new Remote.Obj(r.getClass().getName(), Handles.imp(r));
		}

		private Object dec(Object x) throws VException {
			if (x instanceof Remote.Img)
				return Remote.image(((Remote.Img) x).png());
			if (x instanceof Map) {
				Map<Object, Object> m = new java.util.LinkedHashMap<>();
				for (Map.Entry<?, ?> e : ((Map<?, ?>) x).entrySet())
					m.put(dec(e.getKey()), dec(e.getValue()));
				return m;
			}
			if (!(x instanceof Remote.Obj))
				return x;
			Remote.Obj o = (Remote.Obj) x;
			if (o.h() != 0) {
				Kept k = kept.get(o.h());
				if (k == null)
					throw Err.of(Err.kBadHandle, "Invalid or released object handle " + o.h());
				return k.obj();
			}
			try {
				return Bridge.alloc(Class.forName(o.cls(), true, Server.class.getClassLoader()), 0);
			} catch (ClassNotFoundException e) {
				throw Err.of(Err.kGeneral, e.toString());
			}
		}

		/** The database an argument belongs to: its own, or the one it came from. */
		private Db dbOf(Object x) {
			Kept k = x instanceof VObject ? kept.get(Handles.imp(x)) : null;
			if (k == null)
				return null;
			if (k.obj() instanceof VDatabase)
				return stateOf(k.obj());
			if (Handles.imp(x) == handle)
				try {
					return stateOf(db());
				} catch (VException e) {
					return null;
				}
			return k.db();
		}

		private static Db stateOf(Object db) {
			try {
				return Handles.get(Handles.imp(db), Db.class);
			} catch (VException e) {
				return null;
			}
		}

		/** USE name: the database of the server that the connection's own SQL goes to. */
		boolean use(String query) throws VException {
			Matcher m = USE.matcher(query);
			if (!m.matches())
				return false;
			VDatabase d = new VDatabase();
			d.Open(m.group(1));
			Db before = used == null ? null : stateOf(used);
			if (used != null && kept.values().stream().noneMatch(k -> k.db() == before && k.obj() instanceof VCursor)) {
				kept.remove(Handles.imp(used));
				if (used.IsOpen())
					used.Close();
			}
			kept.put(Handles.imp(d), new Kept(d, null));
			used = d;
			return true;
		}

		/** The database of the connection's own SQL: the one in USE, else the last one it opened. */
		VDatabase db() throws VException {
			if (used != null && used.IsOpen())
				return used;
			if (opened != null && opened.IsOpen())
				return opened;
			long last = 0;
			VDatabase d = null;
			for (Map.Entry<Long, Kept> e : kept.entrySet())
				if (e.getKey() > last && e.getValue().obj() instanceof VDatabase && ((VDatabase) e.getValue().obj()).IsOpen()) {
					last = e.getKey();
					d = (VDatabase) e.getValue().obj();
				}
			if (d == null)
				throw Err.of(Err.kNotOpen, "No database is open on this connection (USE name)");
			return d;
		}

		boolean opened(String path) {
			for (Kept k : kept.values()) {
				Db d = k.obj() instanceof VDatabase ? stateOf(k.obj()) : null;
				if (d != null && d.isOpen() && path.equals(d.path))
					return true;
			}
			return false;
		}

		long cursors(String path) {
			return kept.values().stream().filter(k -> k.obj() instanceof VCursor && k.db() != null && path.equals(k.db().path))
					.count();
		}

		/** Ends the connection: its sockets, its databases, its notifications. */
		void end() {
			if (!sessions.remove(this))
				return;
			for (Remote.Wire w : wires)
				w.close();
			if (member != null) {
				member.open(false);
				hub.members.remove(member);
			}
			for (Kept k : kept.values())
				if (k.obj() instanceof VDatabase || k.obj() instanceof VSqliteDatabase)
					try {
						if (k.obj() instanceof VDatabase)
							((VDatabase) k.obj()).Close();
						else
							((VSqliteDatabase) k.obj()).Close();
					} catch (VException e) {
						// closed either way
					}
			kept.clear();
		}
	}
}
