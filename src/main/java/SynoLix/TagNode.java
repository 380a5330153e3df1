package SynoLix;

/**
 * A script element, as matchers name it.
 */
public class TagNode extends ScriptElement {
	public TagNode(String name) {
		super(name);
	}
}
