package SynoLix;

import java.util.Hashtable;

/**
 * A table name with its parameters, as "Name?key=value&key=value" gives them.
 */
public class ParsedTableName {
	private final String name;
	private final Hashtable<String, String> parameters;

	public ParsedTableName(String name, Hashtable<String, String> parameters) {
		this.name = name;
		this.parameters = parameters;
	}

	public String getName() {
		return name;
	}

	/** Returns the parameter, the name ignoring case, or null. */
	public String getParameter(String key) {
		return parameters.get(key.toLowerCase());
	}
}
