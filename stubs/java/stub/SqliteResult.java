package stub;

/** Stand-in for the engine's SQLite query result (VSqliteQueryResult): a cursor and the counts of a run. */
final class SqliteResult {
	final SqliteCursor cursor;
	final long lastRowID;
	final long affected;

	SqliteResult(SqliteCursor cursor, long lastRowID, long affected) {
		this.cursor = cursor;
		this.lastRowID = lastRowID;
		this.affected = affected;
	}
}
