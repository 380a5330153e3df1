package SynoLix;

/**
 * A filter that the server is asked to apply: its column, value and operator.
 */
public class PushedFilter {
	private final String name;
	private final String value;
	private final FilterOperator operator;
	private final ColumnInfo column;

	public PushedFilter(String name, String value, FilterOperator operator, ColumnInfo column) {
		this.name = name;
		this.value = value;
		this.operator = operator;
		this.column = column;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public FilterOperator getOperator() {
		return operator;
	}

	public ColumnInfo getColumn() {
		return column;
	}
}
