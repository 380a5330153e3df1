package SynoLix;

import java.sql.SQLException;

/**
 * What running a native statement gave: its rows or the count of rows it changed, kept open with its statement.
 */
public class NativeResult {
	private final QueryStatement statement;
	final QueryResult result;

	NativeResult(QueryStatement statement, QueryResult result) {
		this.statement = statement;
		this.result = result;
	}

	/** Closes the statement, and its rows with it. */
	public void close() throws SQLException {
		statement.prepared.close();
	}
}
