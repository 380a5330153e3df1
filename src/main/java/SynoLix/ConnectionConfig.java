package SynoLix;

import java.util.Hashtable;
import java.util.Map;

/**
 * The configuration connections are made from: user, password and properties (by name in lower case), and the custom
 * properties the first session made from it kept.
 */
public class ConnectionConfig {
	private final String user;
	private final String password;
	private final Hashtable<String, String> properties = new Hashtable<String, String>();
	private Hashtable customProperties;

	public ConnectionConfig(String user, String password, Map<String, String> properties) {
		this.user = user;
		this.password = password;
		properties.forEach((name, value) -> this.properties.put(name.toLowerCase(), value));
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public Hashtable<String, String> getProperties() {
		return properties;
	}

	/** Returns the custom properties, or null before a session kept some. */
	public Hashtable getCustomProperties() {
		return customProperties;
	}

	public void setCustomProperties(Hashtable customProperties) {
		this.customProperties = customProperties;
	}
}
