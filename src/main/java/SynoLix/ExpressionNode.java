package SynoLix;

/**
 * An expression over an attribute's text, as restrictions name it.
 */
public class ExpressionNode extends Expression {
	public ExpressionNode(String text, ScriptElement element) {
		super(text, element);
	}
}
