package SynoLix;

/**
 * Base of the matcher tags: the tag, the expressions for the item, attribute and value it compares, the action and operator, and the last result.
 */
abstract class AbstractMatcher {
	protected TagNode node;
	protected Expression itemExpression;
	protected Expression attrExpression;
	protected Expression valueExpression;
	protected String action;
	protected String operator;
	protected Boolean cachedResult;

	public abstract String getName();

	/**
	 * Compares the attribute of the item (the current item when none is named) with the value by the operator,
	 * keeps the answer as the last result and returns it.
	 */
	public boolean evaluate(ScriptContext context) {
		ScriptItem item = itemExpression == null ? context.getCurrentItem() : context.findItem(itemExpression.evaluate(context));
		String actual = item == null ? null : item.get(attrExpression.evaluate(context));
		String value = valueExpression.evaluate(context);
		boolean equal = operator.endsWith("ignorecase") ? value.equalsIgnoreCase(actual) : value.equals(actual);
		cachedResult = operator.startsWith("not") != equal;
		return cachedResult;
	}
}
