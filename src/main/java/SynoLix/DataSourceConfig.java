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

	private SchemaMetadata metadata;

	/** Returns where the columns of the source's tables are read: the first provider made from this, unless set. */
	public SchemaMetadata getMetadata() {
		return metadata;
	}

	public void setMetadata(SchemaMetadata metadata) {
		this.metadata = metadata;
	}
}
