package SynoLix;

/**
 * A SELECT statement, as far as a query builder sees it: the ORDER BY items the server does.
 */
public class SelectStatement {
	private final java.util.List<OrderItem> orderBy = new java.util.ArrayList<OrderItem>();

	public java.util.List<OrderItem> getOrderBy() {
		return orderBy;
	}
}
