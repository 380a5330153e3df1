package SynoLix;

/**
 * The names a tag goes by.
 */
public class ElementNameSet extends TagName {
	public ElementNameSet(String... names) {
		super(names);
	}
}
