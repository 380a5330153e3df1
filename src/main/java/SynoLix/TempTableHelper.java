package SynoLix;

/**
 * Makes the tables a provider stages rows in, and tells their key columns.
 */
public class TempTableHelper {
	/** Creates the table as createSql writes it, with the provider's dialect. */
	public static void createTable(JdbcProvider provider, TableRef table, ColumnInfo[] columns, String kind, String onCommit, TableOptions options) throws Exception {
		String sql = createSql(provider.getDialect(), table, columns, kind, onCommit, options);
		provider.execute(new NativeStatement(SqlStatement.of(sql), 1)).close();
	}

	/**
	 * Returns CREATE {kind} TABLE with the columns, the options' key columns as primary key, and ON COMMIT {onCommit}
	 * ROWS; a null kind or onCommit is left out.
	 */
	static String createSql(SqlDialect dialect, TableRef table, ColumnInfo[] columns, String kind, String onCommit, TableOptions options) {
		SqlSerializer serializer = SqlSerializer.forDialect(dialect);
		StringBuilder sql = new StringBuilder("CREATE ").append(kind == null ? "" : kind + " ").append("TABLE ").append(table.getQualifiedName(dialect)).append(" (");
		StringBuilder keys = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			sql.append(i > 0 ? ", " : "").append(serializer.columnDefinition(ColumnDefs.fromColumn(columns[i])));
			if (isKeyColumn(columns[i], options)) {
				keys.append(keys.length() > 0 ? ", " : "").append(dialect.quote(columns[i].getName()));
			}
		}
		sql.append(keys.length() > 0 ? ", PRIMARY KEY (" + keys + ")" : "").append(")");
		if (onCommit != null) {
			sql.append(" ON COMMIT ").append(onCommit).append(" ROWS");
		}
		return sql.toString();
	}

	/** Returns true if the options name the column among their key columns, ignoring case. */
	public static boolean isKeyColumn(ColumnInfo column, TableOptions options) {
		return options != null && PropertyUtil.containsValue(column.getName(), options.keyColumns);
	}
}
