package stub;

import com.midavex.vjava.utils.VException;

import java.sql.SQLException;

/** Stand-in for the engine's error reporting: every failure is a VException with a code and a message. */
final class Err {
	static final long kGeneral = 1;
	static final long kBadHandle = 2;
	static final long kNotOpen = 3;
	static final long kBadIndex = 4;
	static final long kNotFound = 5;
	static final long kSql = 6;
	static final long kConstraint = 7;
	static final long kWrongKey = 8;
	static final long kLicence = 9;
	static final long kIO = 10;
	static final long kBadArgument = 11;
	static final long kExists = 12;
	static final long kReadOnly = 13;
	static final long kNotInitialized = 14;
	static final long kDenied = 15;

	private Err() {
	}

	static VException of(long code, String message) {
		Engine.log(Engine.kLogErrors, "Error " + code + ": " + message);
		return (VException) Bridge.exception(code, message);
	}

	/** SQLite's own message; a broken constraint keeps its own code. */
	static VException of(SQLException e) {
		String m = e.getMessage() == null ? e.toString() : e.getMessage();
		return of(m.contains("CONSTRAINT") ? kConstraint : kSql, m);
	}

	static VException badIndex(long index, long count) {
		return of(kBadIndex, "Index " + index + " out of range 0.." + (count - 1));
	}
}
