package SynoLix;

/**
 * Readies the table a batch writes to.
 */
public class BatchTableHelper {
	/** Drops the table, if there is one. */
	public static void resetTable(DataConnection connection, TableRef table) throws Exception {
		run(connection, "DROP TABLE IF EXISTS " + table.getQualifiedName(connection.getDialect()));
	}

	/** Creates the table with the columns, of the kind and ON COMMIT as TempTableHelper writes them; no options are read. */
	public static void prepareTable(DataConnection connection, TableRef table, ColumnInfo[] columns, String kind, String onCommit, ExecutionOptions options) throws Exception {
		run(connection, TempTableHelper.createSql(connection.getDialect(), table, columns, kind, onCommit, null));
	}

	private static void run(DataConnection connection, String sql) throws Exception {
		QueryStatement statement = connection.prepareStatement(new SqlQuery(sql));
		try {
			connection.executeStatement(statement);
		} finally {
			connection.closeStatement(statement);
		}
	}
}
