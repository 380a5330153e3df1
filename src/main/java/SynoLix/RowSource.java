package SynoLix;

/**
 * A result table whose columns are {@link ColumnInfo}s: the rows a batch writes.
 */
public interface RowSource extends ResultTable {
	@Override
	ColumnInfo[] getColumns();
}
