package SynoLix;

/**
 * The context a query is built in: its table.
 */
public class SqlContext {
	/**
	 * Fixed at construction; package code reads the field directly.
	 */
	final TableInfo table;

	public SqlContext(TableInfo table) {
		this.table = table;
	}
}
