package SynoLix;

/**
 * An attribute of a script element: its name and its text.
 */
public class ScriptAttribute {
	private final String name;
	private final String value;

	public ScriptAttribute(String name, String value) {
		this.name = name;
		// Held as given; a null name or value is neither checked nor replaced.
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
