package SynoLix;

/**
 * The kinds of SQL statement.
 */
public enum StatementType {
	SELECT, UNKNOWN
}
