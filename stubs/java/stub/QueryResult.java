package stub;

/** Stand-in for the engine's query result: a cursor for a select, else a count of records. */
final class QueryResult {
	final int type;
	final int flags;
	final Object cursor;
	final long count;

	QueryResult(int type, int flags, Object cursor, long count) {
		this.type = type;
		this.flags = flags;
		this.cursor = cursor;
		this.count = count;
	}
}
