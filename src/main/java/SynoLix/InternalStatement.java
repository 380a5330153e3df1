package SynoLix;

import java.sql.PreparedStatement;

/**
 * A statement the driver runs on a connection for its own ends, the rows of a result table bound to its parameters
 * as one batch.
 */
abstract class InternalStatement {
	protected final DbConnection connection;
	protected DriverLogger logger = new DriverLogger();

	/** The view factory and row limit are for statements that read; none made so far do. */
	protected InternalStatement(DbConnection connection, ViewInfoFactory viewInfoFactory, int maxRows) {
		this.connection = connection;
	}

	protected abstract String buildSql(SqlQuery sql, ColumnMeta[] paramColumns, Integer[] paramToColumnMap, StatementSettings settings) throws Exception;

	protected abstract PreparedStatement prepareStatement(SqlQuery sql, ColumnMeta[] paramColumns, Integer[] paramToColumnMap, StatementSettings settings) throws Exception;

	protected abstract void addBatchRow(PreparedStatement statement, Object[] paramValues, int[] typeVector) throws Exception;

	public abstract BatchResult executeUpsert(ResultTable table, SqlQuery sql, ColumnMeta[] paramColumns, Integer[] paramToColumnMap, StatementSettings settings) throws Exception;

	/**
	 * Adds each row of the table, parameter i taking the value of the table's column paramToColumnMap[i], and runs them
	 * as one batch within the settings' timeout; returns the count of rows run.
	 */
	protected BatchResult executeBatch(PreparedStatement statement, ResultTable table, ColumnMeta[] paramColumns, Integer[] paramToColumnMap, StatementSettings settings) throws Exception {
		statement.setQueryTimeout(settings.timeout);
		int[] types = new int[paramColumns.length];
		for (int i = 0; i < types.length; i++) {
			types[i] = paramColumns[i].getType();
		}
		while (table.next()) {
			Object[] values = new Object[paramColumns.length];
			for (int i = 0; i < values.length; i++) {
				values[i] = table.getValue(paramToColumnMap[i]);
			}
			addBatchRow(statement, values, types);
		}
		BatchResult result = new BatchResult();
		result.rowCount = statement.executeBatch().length;
		return result;
	}
}
