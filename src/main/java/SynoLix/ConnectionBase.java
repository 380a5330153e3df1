package SynoLix;

import java.util.Hashtable;

/**
 * A connection of the driver, by id: its properties by name, ignoring case, its options, and the SQL dialect it writes.
 */
public abstract class ConnectionBase {
	protected final String id;
	/** The properties, by name in lower case. */
	protected final Hashtable<String, Object> propertyTable = new Hashtable<String, Object>();
	private final ConnectionOptions options = new ConnectionOptions();

	public ConnectionBase(String id) {
		this.id = id;
	}

	public abstract SqlDialect createDialect();

	/** Sets the property; a null value removes it. */
	public void setProperty(String name, Object value) {
		if (value == null) {
			propertyTable.remove(name.toLowerCase());
		} else {
			propertyTable.put(name.toLowerCase(), value);
		}
	}

	/** Returns the property's value as text, or null. */
	public String getProperty(String name) {
		Object value = propertyTable.get(name.toLowerCase());
		return value == null ? null : value.toString();
	}

	public void setUser(String user) {
		setProperty("user", user);
	}

	public void setPassword(String password) {
		setProperty("password", password);
	}

	public ConnectionOptions getOptions() {
		return options;
	}
}
