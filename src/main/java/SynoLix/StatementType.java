package SynoLix;

/**
 * The kind of an SQL statement.
 */
public enum StatementType {
	UNKNOWN
}
