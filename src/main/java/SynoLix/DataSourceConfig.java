package SynoLix;

import java.util.HashMap;

/**
 * The configuration of a data source: the properties it is reached with, such as url, user, password and driver.
 */
public class DataSourceConfig {
	private final HashMap<String, String> properties;

	public DataSourceConfig(HashMap<String, String> properties) {
		this.properties = properties;
	}

	public HashMap<String, String> getProperties() {
		return properties;
	}
}
