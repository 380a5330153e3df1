package SynoLix;

/**
 * A script element's attribute, as element nodes name it.
 */
public class NodeAttribute extends ScriptAttribute {
	public NodeAttribute(String name, String value) {
		super(name, value);
	}
}
