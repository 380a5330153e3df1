package SynoLix;

/**
 * The operators of a filter, each with the symbol that lists of supported operators use.
 */
public enum FilterOperator {
	EQUAL("="), NOT_EQUAL("!="), BIGGER(">"), BIGGER_EQUAL(">="), SMALLER("<"), SMALLER_EQUAL("<="),
	IN("IN"), NOT_IN("NOT IN"), IS("IS"), IS_NOT("IS_NOT"), LIKE("LIKE");

	final String symbol;

	FilterOperator(String symbol) {
		this.symbol = symbol;
	}
}
