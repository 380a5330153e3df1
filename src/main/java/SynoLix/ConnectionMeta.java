package SynoLix;

/**
 * What a connection knows of a query's table: its columns.
 */
public class ConnectionMeta {
	final ColumnList columns;

	public ConnectionMeta(ColumnList columns) {
		this.columns = columns;
	}
}
