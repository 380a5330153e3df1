package SynoLix;

/**
 * A script element's attribute, as tag handlers name it.
 */
public class TagAttribute extends NodeAttribute {
	public TagAttribute(String name, String value) {
		super(name, value);
	}
}
