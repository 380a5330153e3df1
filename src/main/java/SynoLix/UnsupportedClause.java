package SynoLix;

/**
 * A part of a query that the server is not asked to do: a filter or an ORDER BY item.
 */
public class UnsupportedClause {
	private final Object clause;
	private final ClauseType type;

	public UnsupportedClause(Object clause, ClauseType type) {
		this.clause = clause;
		this.type = type;
	}

	public Object getClause() {
		return clause;
	}

	public ClauseType getType() {
		return type;
	}
}
