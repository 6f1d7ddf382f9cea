/*
 * Tests the client library against a server process launched from the test classpath on a free
 * loopback port. The tests cover connections, remote databases, user and database administration,
 * notifications, restart and shutdown. start blocks until the process's first output line begins
 * with Serving, so every test can connect at once. All tests share that one process, its srv
 * folder and the admin/secret account. locateRestartAndShutdown launches a second server in its
 * own folder, so its Shutdown leaves the shared one running.
 */
package com.midavex.vjava.client;

import static org.junit.jupiter.api.Assertions.*;

import com.midavex.vjava.VBinaryLink;
import com.midavex.vjava.VCursor;
import com.midavex.vjava.VDatabase;
import com.midavex.vjava.VSqliteDatabase;
import com.midavex.vjava.enums.EVCursorDirection;
import com.midavex.vjava.enums.EVCursorLocation;
import com.midavex.vjava.enums.EVLockType;
import com.midavex.vjava.VTable;
import com.midavex.vjava.enums.EVFlag;
import com.midavex.vjava.enums.EVReportPrintType;
import com.midavex.vjava.reports.VProject;
import com.midavex.vjava.fields.VLong;
import com.midavex.vjava.VNotification;
import com.midavex.vjava.VNotificationCenter;
import com.midavex.vjava.VNotificationQueue;
import com.midavex.vjava.Valentina;
import com.midavex.vjava.utils.VException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The stand-in server, started as a child process on a free loopback port. */
class ServerTest {
	/**
	 * Static so that it lasts as long as the shared server; both server folders sit inside it.
	 */
	@TempDir
	static Path dir;
	static Process server;
	static int port;

	@BeforeAll
	static void start() throws Exception {
		// Both the local engine and the client side are set up before any connection is made.
		Valentina.Init(1 << 20);
		Valentina.InitClient(1 << 20);
		port = freePort();
		server = start(dir.resolve("srv"), port, "admin", "secret");
	}

	@AfterAll
	static void stop() {
		// Stops the shared server once every test has run; the second server exits on its own
		// through Shutdown.
		server.destroy();
	}

	/**
	 * Port 0 makes the OS pick a free port; the socket is closed on return so a server can bind
	 * that port, and some tests connect to it while nothing listens there.
	 */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return s.getLocalPort();
		}
	}

	/**
	 * Runs stub.Server with the same JVM, native library path and classpath as the tests, passing
	 * the port, the folder and then the optional login and password. Error output is merged so the
	 * first line read is the server's banner, and the test fails unless that line starts with
	 * Serving.
	 */
	static Process start(Path folder, int port, String... admin) throws Exception {
		List<String> cmd = new java.util.ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"-Djava.library.path=" + System.getProperty("java.library.path"), "-cp",
				System.getProperty("java.class.path"), "stub.Server", String.valueOf(port), folder.toString()));
		cmd.addAll(List.of(admin));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
		assertTrue(line != null && line.startsWith("Serving"), line);
		return p;
	}

	/**
	 * UseNotifications is applied before Open, the order every notification test relies on.
	 */
	static VConnection open(String user, String password, boolean notifications) throws VException {
		VConnection c = new VConnection("127.0.0.1", user, password, port);
		if (notifications)
			c.UseNotifications();
		c.Open();
		return c;
	}

	@Test
	void connectAndClose() throws Exception {
		VConnection c = new VConnection("127.0.0.1", "admin", "secret", port);
		assertFalse(c.IsConnected());
		assertEquals("127.0.0.1", c.HostName());
		assertEquals("admin", c.UserName());
		assertEquals(port, c.Port());
		// try-with-resources closes the connection, and the same object can be opened again
		// afterwards.
		try (c) {
			c.Open();
			assertTrue(c.IsConnected());
		}
		assertFalse(c.IsConnected());
		// Without a port argument the connection uses 15432.
		assertEquals(15432, new VConnection("localhost", "a", "b").Port());
		// After UseSSL, the reopened connection still logs in, and the server has created
		// server.p12 in its folder.
		c.UseSSL();
		c.Open();
		assertEquals("admin", new VServer(c).GetUserName(0));
		c.Close();
		assertTrue(Files.exists(dir.resolve("srv/server.p12")));
	}

	@Test
	void refusedConnections() throws Exception {
		VException e = assertThrows(VException.class, () -> open("admin", "wrong", false));
		assertTrue(e.getMessage().contains("password"), e.getMessage());
		// Both failing opens, one given a trailing 2 on a port with no listener and one given port
		// 70000, must fail within two seconds in total.
		long t0 = System.nanoTime();
		assertThrows(VException.class, () -> new VConnection("127.0.0.1", "admin", "secret", freePort(), 2).Open());
		assertThrows(VException.class, () -> new VConnection("127.0.0.1", "admin", "secret", 70000).Open());
		assertTrue(System.nanoTime() - t0 < 2_000_000_000L);
		VConnection c = new VConnection("127.0.0.1", "admin", "secret", port);
		c.UseNotifications();
		// A forced notification port with no listener makes the whole Open fail and leaves the
		// connection disconnected.
		c.ForceUseNotificationPort(freePort());
		assertThrows(VException.class, c::Open);
		assertFalse(c.IsConnected());
	}

	@Test
	void remoteDatabase() throws Exception {
		try (VConnection c = open("admin", "secret", false)) {
			VDatabase db = new VDatabase(c);
			// A remote database is named rather than given a path; the server stores remote1 as
			// remote1.vdb in its folder.
			db.Create("remote1");
			assertTrue(Files.exists(dir.resolve("srv/remote1.vdb")));
			assertTrue(db.IsRemote());
			assertEquals("admin", db.Connection().UserName());
			db.Creator("me");
			db.Close();
			assertFalse(db.IsOpen());
			db.Open("remote1");
			assertEquals("me", db.Creator());
			VTable t = db.CreateTable("T");
			VLong n = t.CreateLongField("n", EnumSet.of(EVFlag.fIndexed));
			for (int i = 1; i <= 3; i++) {
				t.SetBlank();
				n.LongValue(i * 10);
				t.AddRecord();
			}
			assertTrue(t.LastRecord());
			assertEquals(30, n.LongValue());
			// With both inclusive flags true, the range 20 to 30 over 10, 20 and 30 finds 2
			// records.
			assertEquals(2, n.FindRange(true, 20, 30, true).Count());
			assertEquals(3, db.Table("T").RecordCount());
			VTable u = db.CreateTable("U");
			VBinaryLink link = db.CreateBinaryLink("TU", t, u);
			u.SetBlank();
			// The id returned by u's AddRecord is linked to T record 1.
			link.LinkRecords(1, u.AddRecord());
			assertEquals(1, link.CountLinked(1, t, u));
			// Sorting by n with false puts 30, record id 3, first.
			assertEquals(3, t.Sort(t.SelectAllRecords(), Map.of(n, false)).ItemAt(0));
			// Positional ? values are bound in order: the update turns 10 into 11 and reports 1
			// affected record.
			assertEquals(1, db.SqlExecute("UPDATE T SET n = ? WHERE n = ?", new Object[] { 11, 10 }));
			VCursor cur = db.SqlSelect("SELECT n FROM T WHERE n < ?", EVCursorLocation.kClientSide, EVLockType.kReadOnly,
					EVCursorDirection.kForwardOnly, new Object[] { 25 });
			assertEquals(2, cur.RecordCount());
			assertEquals(11, cur.LongField("n").LongValue());
			assertEquals("remote1", db.Name());
			new VDatabase(c).Create("remote2");
			db.Close();
			db.Open("remote1");
			assertEquals(1, c.SqlExecute("DELETE FROM T WHERE n = 30"));
			c.SqlExecute("USE remote1");
			// The cursor is taken while remote1 is current; its update must still succeed after
			// the connection switches to remote2.
			VCursor w = c.SqlSelect("SELECT n FROM T", EVCursorLocation.kClientSide, EVLockType.kNoLocks, EVCursorDirection.kRandom);
			c.SqlExecute("USE remote2");
			w.LongField("n").LongValue(12);
			w.UpdateRecord();
			assertThrows(VException.class, () -> new VDatabase(c).Open("nosuch"));
			assertThrows(VException.class, () -> c.SqlExecute("USE nosuch"));
			// Properties set by either SqlExecute or SqlQuery are read back through
			// VServer.GetVariable, and the unquoted value x is accepted.
			c.SqlExecute("SET PROPERTY Greeting TO 'hello'");
			assertNotNull(c.SqlQuery("SET PROPERTY Other TO x"));
			assertEquals("hello", new VServer(c).GetVariable("Greeting"));
			assertEquals("x", new VServer(c).GetVariable("Other"));
		}
		// The local connection has no server: databases on it are not remote, and VServer refuses
		// it.
		assertFalse(new VDatabase(Valentina.LocalConnection()).IsRemote());
		assertThrows(VException.class, () -> new VServer(Valentina.LocalConnection()));
	}

	@Test
	void administer() throws Exception {
		try (VConnection c = open("admin", "secret", false)) {
			VServer s = new VServer(c);
			assertFalse(s.Version().isEmpty());
			assertTrue(s.ConnectionCount() >= 1);
			s.AddUser("bob", "pw1");
			s.AddUser("carol", "pw2", true);
			assertThrows(VException.class, () -> s.AddUser("bob", "x"));
			// The count of 3 is admin plus the two new users; indexes follow the order of
			// addition, so 1 is bob, 2 is carol and 3 is out of range.
			assertEquals(3, s.UserCount());
			assertEquals("bob", s.GetUserName(1));
			assertFalse(s.GetUserIsAdmin(1));
			assertTrue(s.GetUserIsAdmin(2));
			assertThrows(VException.class, () -> s.GetUserName(3));
			// A password change takes effect at once: the old password is refused.
			s.ChangeUserPassword("bob", "pw3");
			assertThrows(VException.class, () -> open("bob", "pw1", false));
			try (VConnection b = open("bob", "pw3", false)) {
				VServer bs = new VServer(b);
				// Non-admin bob may not list users; the test pins error code 15.
				assertEquals(15, assertThrows(VException.class, bs::UserCount).errorCode());
				assertThrows(VException.class, () -> bs.AddUser("eve", "x", true));
			}
			s.RemoveUser("carol");
			assertThrows(VException.class, () -> s.RemoveUser("carol"));
			assertEquals(2, s.UserCount());

			// The database is made outside the server folder and registered under the alias ext;
			// the client opens it by alias, and Path gives the real file.
			VDatabase outside = new VDatabase();
			outside.Create(dir.resolve("ext1").toString());
			outside.Close();
			long before = s.DatabaseCount();
			s.RegisterDatabase("ext", dir.resolve("ext1.vdb").toString());
			assertEquals(before + 1, s.DatabaseCount());
			VDatabase db = new VDatabase(c);
			db.Open("ext");
			assertEquals(dir.resolve("ext1.vdb").toString(), db.Path());
			Files.copy(Path.of("example/sample.vrp"), dir.resolve("srv/p1.vrp"));
			// The project path is relative to the server folder; the name ext, already taken by
			// the registered database, is refused for a project.
			s.RegisterProject("p1", "p1.vrp");
			assertThrows(VException.class, () -> s.RegisterProject("ext", "p1.vrp"));
			VProject p = new VProject(c, "p1");
			p.Open();
			// Report 1 is printed from a server database and then from a server-side SQLite file
			// given with the sqlite: prefix; each HTML must hold the selected value as cell text.
			byte[] html = p.MakeNewReport(1, db, "SELECT 'Rome', 20").PrintToBuffer(EVReportPrintType.kToHTML);
			assertTrue(new String(html, StandardCharsets.UTF_8).contains(">Rome<"));
			new VSqliteDatabase(c, "lite.sqlite").Create();
			html = p.MakeNewReport(1, "sqlite:lite.sqlite", "SELECT 'Oslo', 3").PrintToBuffer(EVReportPrintType.kToHTML);
			assertTrue(new String(html, StandardCharsets.UTF_8).contains(">Oslo<"));
			db.Close();
			// UnregisterDatabase returns true only the first time, and RegisterDatabase with the
			// unknown name none throws.
			assertTrue(s.UnregisterDatabase("ext"));
			assertFalse(s.UnregisterDatabase("ext"));
			assertThrows(VException.class, () -> s.RegisterDatabase("none"));
			assertTrue(s.UnregisterProject("p1"));
			s.SetVariable("v", "1");
			assertEquals("1", s.GetVariable("v"));
			s.Refresh();
			assertEquals(2, s.UserCount());
		}
	}

	@Test
	void databaseInfoAndCancel() throws Exception {
		try (VConnection a = open("admin", "secret", false); VConnection v = open("admin", "secret", false)) {
			VDatabase db = new VDatabase(v);
			db.Create("watched");
			new VDatabase(a).Create("other");
			// Connection a uses watched and then other, ending on other, so watched then counts
			// only v as a client.
			a.SqlExecute("USE watched");
			a.SqlExecute("USE other");
			VServer s = new VServer(a);
			VDatabaseInfo info = null;
			// DatabaseInfo is scanned by index for the entry named watched.
			for (long i = 0; i < s.DatabaseCount(); i++)
				if (s.DatabaseInfo(i).Name().equals("watched"))
					info = s.DatabaseInfo(i);
			assertEquals(dir.resolve("srv/watched.vdb").toString(), info.Path());
			assertEquals(1, info.ClientCount());
			assertEquals(0, info.CursorCount());
			VClientInfo client = info.ClientInfo(0);
			assertEquals("admin", client.Login());
			assertEquals("127.0.0.1", client.Address());
			assertTrue(client.Port() > 0);
			assertEquals(0, client.CursorCount());
			// -1 is refused as a connection id; cancelling v's id disconnects v, so calls on db
			// fail and Refresh reports no clients.
			assertThrows(VException.class, () -> s.CancelConnection(-1));
			s.CancelConnection(client.ConnectionID());
			assertThrows(VException.class, db::Name);
			assertFalse(v.IsConnected());
			info.Refresh();
			assertEquals(0, info.ClientCount());
		}
	}

	@Test
	void notificationsPassThroughTheServer() throws Exception {
		try (VConnection a = open("admin", "secret", true); VConnection b = open("admin", "secret", true)) {
			VNotificationCenter ca = a.GetNotificationCenter(), cb = b.GetNotificationCenter();
			VNotificationQueue qa = a.GetNotificationQueue();
			ca.Subscribe("news");
			ca.Subscribe("other");
			// After other is dropped, b's Channels reports only news, the one channel a still
			// holds.
			assertArrayEquals(new String[] { "news", "other" }, ca.SubscribedChannels());
			ca.UnSubscribe("other");
			assertArrayEquals(new String[] { "news" }, cb.Channels());
			assertNull(qa.GetNotification());
			// WaitForNotification blocks, so it runs on a pool thread; a VException becomes null
			// and fails the later checks.
			CompletableFuture<VNotification> got = CompletableFuture.supplyAsync(() -> {
				try {
					return qa.WaitForNotification();
				} catch (VException e) {
					return null;
				}
			});
			// a never subscribed to sports, so the first notification a receives is news; the wait
			// is capped at 5 seconds.
			cb.Notify("sports", "not for a");
			cb.Notify("news", "hello");
			VNotification n = got.get(5, TimeUnit.SECONDS);
			assertEquals("news", n.Channel());
			assertEquals("hello", n.Payload());
			assertFalse(n.IsSystem());
			assertTrue(n.InitiatorClientID() > 0);
			assertFalse(n.TimeStamp().isEmpty());
			assertNull(qa.GetNotification());
			ca.UnSubscribeAll();
			assertEquals(0, ca.SubscribedChannels().length);
			assertTrue(qa.IsOpen());
			// Closing this queue object makes it unusable, yet GetNotificationQueue then returns
			// an open queue.
			qa.Close();
			assertFalse(qa.IsOpen());
			assertThrows(VException.class, qa::GetNotification);
			assertTrue(a.GetNotificationQueue().IsOpen());
		}
		// A connection opened without UseNotifications has no notification center.
		try (VConnection c = open("admin", "secret", false)) {
			assertThrows(VException.class, c::GetNotificationCenter);
		}
	}

	@Test
	void localNotifications() throws Exception {
		// Without a connection, the center and queue work in the same process: a notification to a
		// subscribed channel reaches a queue created before it.
		VNotificationCenter c = new VNotificationCenter();
		VNotificationQueue q = new VNotificationQueue();
		c.Subscribe("local");
		c.Notify("local", "p");
		assertTrue(new VNotificationQueue().IsOpen());
		assertEquals("p", q.GetNotification().Payload());
		VNotification n = new VNotification();
		assertEquals("", n.Channel());
		assertEquals(0, n.InitiatorClientID());
		c.UnSubscribeAll();
		q.Close();
	}

	@Test
	void shutdownClientClosesConnections() throws Exception {
		VConnection c = open("admin", "secret", false);
		// ShutdownClient disconnects existing connections; the client is set up again so later
		// tests can connect.
		Valentina.ShutdownClient();
		assertFalse(c.IsConnected());
		Valentina.InitClient(1 << 20);
	}

	@Test
	void locateRestartAndShutdown() throws Exception {
		Path other = dir.resolve("srv2");
		int p = freePort();
		// Without login arguments stub.Server exits with status 2; start is not used here because
		// it expects the Serving line.
		Process noAdmin = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), "-Djava.library.path=" + System.getProperty("java.library.path"),
				"stub.Server", String.valueOf(p), other.toString()).start();
		assertEquals(2, noAdmin.waitFor());
		Process second = start(other, p, "root", "pw");
		String address = "127.0.0.1:" + p;
		assertTrue(List.of(Valentina.LocateBonjourService("_vjava._tcp.", "local.")).contains(address));
		VConnection c = new VConnection("127.0.0.1", "root", "pw", p);
		c.UseNotifications();
		c.Open();
		VDatabase db = new VDatabase(c);
		db.Create("r");
		VNotificationQueue q = c.GetNotificationQueue();
		VServer s = new VServer(c);
		// Restart closes open databases and puts a system notification on the queue.
		s.Restart();
		assertFalse(db.IsOpen());
		assertTrue(q.GetNotification().IsSystem());
		// Shutdown ends the process within 10 seconds, removes its address from discovery, and
		// makes later connections fail.
		s.Shutdown();
		assertTrue(second.waitFor(10, TimeUnit.SECONDS));
		assertFalse(List.of(Valentina.LocateBonjourService("_vjava._tcp", "")).contains(address));
		assertThrows(VException.class, () -> new VConnection("127.0.0.1", "root", "pw", p, 1).Open());
	}
}
