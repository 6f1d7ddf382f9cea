package stub;

import com.midavex.vjava.utils.VException;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.UnaryOperator;

/** Stand-in for the engine's global state: start and stop, open databases, properties and the log. */
final class Engine {
	static final long kFormatVersion = 1;
	static final String kVersion = "1.0.0 (stand-in)";
	static final int kLogErrors = 1, kLogFunctions = 2, kLogParams = 3;

	static volatile boolean initialized;
	static long cacheSize;
	static volatile int debugLevel;
	static volatile boolean flushEachLog;
	static volatile String extension = "vdb";
	static final List<Db> open = new CopyOnWriteArrayList<>();
	static final Map<String, String> properties = new ConcurrentSkipListMap<>(String.CASE_INSENSITIVE_ORDER);
	/** Where a database location given by a caller lies (the stand-in server puts names in its folder). */
	static volatile UnaryOperator<String> locate = UnaryOperator.identity();
	private static Writer log;

	private Engine() {
	}

	static void check() throws VException {
		if (!initialized)
			throw Err.of(Err.kNotInitialized, "The engine is not initialized");
	}

	/** Serials: empty ones run unregistered; there is no licence server here, so any other is refused. */
	static void checkSerials(String... serials) throws VException {
		for (String s : serials)
			if (s != null && !s.isEmpty())
				throw Err.of(Err.kLicence, "The serial number could not be verified: no licence server");
	}

	/** SET PROPERTY name TO value, as the local connection takes it. */
	static synchronized void property(String name, String value) {
		properties.put(name, value);
		if (name.equalsIgnoreCase("LogFilesLocation"))
			closeLog();
	}

	/** Writes one line to the log in the LogFilesLocation folder, when the debug level reaches it. */
	static synchronized void log(int level, String line) {
		String folder = properties.get("LogFilesLocation");
		if (!initialized || level > debugLevel || folder == null)
			return;
		try {
			if (log == null)
				log = new FileWriter(Path.of(folder, "vjava.log").toFile(), true);
			log.write(LocalDateTime.now() + " " + line + System.lineSeparator());
			if (flushEachLog)
				log.flush();
		} catch (IOException e) {
			closeLog();
		}
	}

	static synchronized void closeLog() {
		try {
			if (log != null)
				log.close();
		} catch (IOException e) {
			// the log is gone either way
		}
		log = null;
	}
}
