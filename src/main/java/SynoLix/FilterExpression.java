package SynoLix;

/**
 * A filter tree: a comparison (operator, column, value), or AND, OR or NOT over other filters.
 */
public class FilterExpression {
	final FilterOperator operator;
	final Operand column;
	final Operand value;
	final String logical;
	final FilterExpression[] children;

	public FilterExpression(FilterOperator operator, Operand column, Operand value) {
		this.operator = operator;
		this.column = column;
		this.value = value;
		this.logical = null;
		this.children = new FilterExpression[0];
	}

	public FilterExpression(String logical, FilterExpression... children) {
		this.operator = null;
		this.column = null;
		this.value = null;
		this.logical = logical;
		this.children = children;
	}
}
