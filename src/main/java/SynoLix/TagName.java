package SynoLix;

/**
 * The names a tag goes by ("map", "rsb:map", "api:map", "arc:map", ...).
 */
public class TagName {
	private final String[] names;

	public TagName(String... names) {
		this.names = names;
	}

	/**
	 * Returns the name the element uses, or the first name if it uses none of them.
	 */
	public String getName(ScriptElement element) {
		for (String name : names) {
			if (name.equalsIgnoreCase(element.name)) {
				return name;
			}
		}
		return names[0];
	}
}
