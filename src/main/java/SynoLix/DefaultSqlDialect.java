package SynoLix;

/**
 * Standard SQL: identifiers in double quotes.
 */
public class DefaultSqlDialect extends SqlDialect {
	public DefaultSqlDialect() {
		super("\"");
	}
}
