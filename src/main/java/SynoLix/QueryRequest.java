package SynoLix;

/**
 * A request to prepare a query.
 */
public class QueryRequest {
	final Query query;

	/** The flags are the caller's; none are read yet. */
	public QueryRequest(Query query, int flags) {
		this.query = query;
	}
}
