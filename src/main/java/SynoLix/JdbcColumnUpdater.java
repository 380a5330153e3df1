package SynoLix;

/**
 * A column updater of a JDBC source: it reads the table's columns from the schema metadata and alters, through
 * alterColumn, each that is shorter, or of less precision or scale, than the new column of its name.
 */
public abstract class JdbcColumnUpdater implements ColumnUpdater {
	protected final NativeDataSource source;
	protected final SchemaMetadata metaData;
	protected final String logContext;
	private final int growth;

	/** Growth is the least factor the length of a column grows by. */
	public JdbcColumnUpdater(NativeDataSource source, SchemaMetadata metaData, int growth) {
		this.source = source;
		this.metaData = metaData;
		this.growth = growth;
		this.logContext = PropertyUtil.getClassName(this);
	}

	@Override
	public int updateColumns(TableRef table, ColumnInfo[] columns) throws Exception {
		int altered = 0;
		for (ColumnInfo current : metaData.getColumns(table.getCatalog(), table.getSchema(), table.getName(), null)) {
			for (ColumnInfo column : columns) {
				if (PropertyUtil.equalsIgnoreCase(column.getName(), current.getName()) && (column.getLength() > current.getLength()
						|| column.getPrecision() > current.getPrecision() || column.getScale() > current.getScale())) {
					int factor = (column.getLength() + current.getLength() - 1) / Math.max(1, current.getLength());
					alterColumn(table, column, current, Math.max(growth, factor));
					altered++;
				}
			}
		}
		return altered;
	}

	/** Alters the current column to hold the new column's values; a column's length is multiplied by the factor. */
	protected abstract void alterColumn(TableRef table, ColumnInfo column, ColumnInfo currentColumn, int factor) throws Exception;
}
