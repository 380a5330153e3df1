package SynoLix;

/**
 * The names a tag goes by.
 */
public class MatcherDefinition extends TagName {
	public MatcherDefinition(String... names) {
		super(names);
	}
}
