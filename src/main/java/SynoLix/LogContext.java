package SynoLix;

/**
 * What a log line is about.
 */
public enum LogContext {
	SQL;

	/** Returns the context for the connection of the id, such as "SQL c1". */
	public String forId(String id) {
		return name() + " " + id;
	}
}
