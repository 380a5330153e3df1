package SynoLix;

/**
 * Makes the tables a provider stages rows in, and tells their key columns.
 */
public class TempTableHelper {
	/**
	 * Creates the table of the kind ("GLOBAL TEMPORARY") with the columns, its key columns as primary key, and ON
	 * COMMIT {onCommit} ROWS; PRESERVE, which keeps the rows as a temporary table does by default, is not written.
	 */
	public static void createTable(JdbcProvider provider, TableRef table, ColumnInfo[] columns, String kind, String onCommit, TableOptions options) throws Exception {
		SqlSerializer serializer = SqlSerializer.forDialect(provider.getDialect());
		StringBuilder sql = new StringBuilder("CREATE ").append(kind).append(" TABLE ").append(provider.getQualifiedName(table)).append(" (");
		StringBuilder keys = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			sql.append(i > 0 ? ", " : "").append(serializer.columnDefinition(ColumnDefs.fromColumn(columns[i])));
			if (isKeyColumn(columns[i], options)) {
				keys.append(keys.length() > 0 ? ", " : "").append(provider.quoteIdentifier(columns[i].getName()));
			}
		}
		sql.append(keys.length() > 0 ? ", PRIMARY KEY (" + keys + ")" : "").append(")");
		if (!PropertyUtil.equalsIgnoreCase(onCommit, "PRESERVE")) {
			sql.append(" ON COMMIT ").append(onCommit).append(" ROWS");
		}
		provider.execute(new NativeStatement(SqlStatement.of(sql.toString()), 1)).close();
	}

	/** Returns true if the options name the column among their key columns, ignoring case. */
	public static boolean isKeyColumn(ColumnInfo column, TableOptions options) {
		return options != null && PropertyUtil.containsValue(column.getName(), options.keyColumns);
	}
}
