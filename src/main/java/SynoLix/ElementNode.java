package SynoLix;

/**
 * A script element, as map elements name it.
 */
public class ElementNode extends ScriptElement {
	public ElementNode(String name) {
		super(name);
	}
}
