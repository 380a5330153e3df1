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
}
