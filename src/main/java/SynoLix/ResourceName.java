package SynoLix;

/**
 * The names a tag goes by.
 */
public class ResourceName extends TagName {
	public ResourceName(String... names) {
		super(names);
	}
}
