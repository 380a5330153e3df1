package SynoLix;

/**
 * The operators of a filter, each named by the symbol that lists of supported operators and FhirUtil.mapFilterOperator use.
 */
public final class FilterOperator {
	public static final FilterOperator EQUAL = new FilterOperator("="), NOT_EQUAL = new FilterOperator("!="), BIGGER = new FilterOperator(">"),
			BIGGER_EQUAL = new FilterOperator(">="), SMALLER = new FilterOperator("<"), SMALLER_EQUAL = new FilterOperator("<="),
			IN = new FilterOperator("IN"), NOT_IN = new FilterOperator("NOT IN"), IS = new FilterOperator("IS"), IS_NOT = new FilterOperator("IS_NOT"),
			LIKE = new FilterOperator("LIKE");

	final String symbol;

	private FilterOperator(String symbol) {
		this.symbol = symbol;
	}

	public String name() {
		return symbol;
	}

	@Override
	public String toString() {
		return symbol;
	}
}
