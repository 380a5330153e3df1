package SynoLix;

import java.util.Hashtable;

/**
 * A connection over JDBC that runs queries with @name parameters: it prepares each with ? for them in order, and binds
 * their values by name.
 */
public class DataConnection extends JdbcDataAccess {
	private final Hashtable<String, PreparedQuery> registered = new Hashtable<String, PreparedQuery>();

	public DataConnection(DataSourceConfig config) {
		super(config);
	}

	/** Returns the query registered for the request's text, or else prepares it. */
	public PreparedQuery prepare(QueryRequest request) throws Exception {
		PreparedQuery query = registered.get(request.query.text);
		return query != null ? query : new PreparedQuery(prepareStatement(request.query), request.query);
	}

	/** Keeps the query, to be given again by prepare for its text until the connection closes. */
	public void register(PreparedQuery query) {
		registered.put(query.query.text, query);
	}

	/** Runs the query with the list's value of each of its parameters; returns the count of rows changed. No flags are read. */
	public int execute(PreparedQuery query, ParameterList parameters, int flags) throws Exception {
		Object[] values = new Object[query.query.parameters.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = parameters.getValue(query.query.parameters.get(i));
		}
		bindParameters(query.statement.prepared, values);
		return query.statement.prepared.executeUpdate();
	}

	@Override
	public void close() throws Exception {
		registered.clear();
		super.close();
	}
}
