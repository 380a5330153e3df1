package SynoLix;

/**
 * How a data source writes SQL: the quote it puts around identifiers.
 */
public class SqlDialect {
	public final String identifierQuote;

	public SqlDialect(String identifierQuote) {
		this.identifierQuote = identifierQuote;
	}
}
