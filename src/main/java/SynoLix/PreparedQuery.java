package SynoLix;

/**
 * A query prepared on a {@link DataConnection}.
 */
public class PreparedQuery {
	final QueryStatement statement;
	final Query query;

	PreparedQuery(QueryStatement statement, Query query) {
		this.statement = statement;
		this.query = query;
	}
}
