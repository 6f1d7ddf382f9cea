package stub;

import com.midavex.vjava.utils.VException;

/** Stand-in for the engine's record that a field reads and writes other than its table's current one: a cursor's row. */
interface Row {
	Object value(Fld f) throws VException;

	void value(Fld f, Object v) throws VException;
}
