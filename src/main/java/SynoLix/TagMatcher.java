package SynoLix;

/**
 * The names a tag goes by.
 */
public class TagMatcher extends TagName {
	public TagMatcher(String... names) {
		super(names);
	}
}
