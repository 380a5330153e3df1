package SynoLix;

/**
 * An expression over an attribute's text, as map elements name it.
 */
public class AttributeExpression extends Expression {
	public AttributeExpression(String text, ScriptElement element) {
		super(text, element);
	}
}
