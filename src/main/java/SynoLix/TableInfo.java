package SynoLix;

/**
 * A table of a data source: a row of DatabaseMetaData.getTables, its values by their JDBC column names (TABLE_NAME, TABLE_TYPE ...)
 * and other properties; a query's table also holds its ORDER BY items.
 */
public class TableInfo extends Row {
	private final java.util.List<OrderItem> orderBy = new java.util.ArrayList<OrderItem>();

	public String getName() {
		return get("TABLE_NAME");
	}

	public java.util.List<OrderItem> getOrderBy() {
		return orderBy;
	}

	/**
	 * Returns the resource type the table reads: its parent table's (other:parenttable), else its own name.
	 */
	public String getTypeName() {
		return PropertyUtil.ifEmpty(get("other:parenttable"), getName());
	}
}
