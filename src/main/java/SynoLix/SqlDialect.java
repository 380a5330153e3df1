package SynoLix;

/**
 * How a data source writes SQL: the quote it puts around identifiers.
 */
public class SqlDialect {
	public final String identifierQuote;

	public SqlDialect(String identifierQuote) {
		this.identifierQuote = identifierQuote;
	}

	/** Returns the identifier in the dialect's quotes, a quote in it doubled. */
	public String quote(String identifier) {
		return identifierQuote + identifier.replace(identifierQuote, identifierQuote + identifierQuote) + identifierQuote;
	}
}
