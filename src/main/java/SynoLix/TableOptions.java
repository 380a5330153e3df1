package SynoLix;

/**
 * How a table is made or merged: the columns that key its rows; none to key them on all columns.
 */
public class TableOptions {
	public final String[] keyColumns;

	public TableOptions(String... keyColumns) {
		this.keyColumns = keyColumns;
	}
}
