package SynoLix;

/**
 * A search of a table: the table (its resource) and the filter offered to the server, or null.
 */
public class Request {
	private final TableInfo resource;
	private final FilterExpression filter;

	public Request(TableInfo resource, FilterExpression filter) {
		this.resource = resource;
		this.filter = filter;
	}

	public TableInfo getResource() {
		return resource;
	}

	public FilterExpression getFilter() {
		return filter;
	}
}
