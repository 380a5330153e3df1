package SynoLix;

/**
 * The clauses of a query that a builder may leave to the client.
 */
public enum ClauseType {
	Where, OrderBy
}
