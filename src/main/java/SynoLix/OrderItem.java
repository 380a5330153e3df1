package SynoLix;

/**
 * An ORDER BY item: a column and its direction.
 */
public class OrderItem {
	private final String columnName;
	private final SortOrder order;

	public OrderItem(String columnName, SortOrder order) {
		this.columnName = columnName;
		this.order = order;
	}

	public String getColumnName() {
		return columnName;
	}

	public SortOrder getOrder() {
		return order;
	}
}
