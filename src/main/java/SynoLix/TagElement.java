package SynoLix;

/**
 * A script element, as tag handlers name it.
 */
public class TagElement extends ScriptElement {
	public TagElement(String name) {
		super(name);
	}
}
