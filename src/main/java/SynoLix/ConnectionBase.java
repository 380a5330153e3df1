package SynoLix;

/**
 * A connection with its property table (only what FhirTableProvider reads; joined with issue 8's at merge).
 */
public class ConnectionBase {
	private final ConnectionProperties properties;

	public ConnectionBase(ConnectionProperties properties) {
		this.properties = properties;
	}

	public String getProperty(String name) {
		return properties.getProperty(name);
	}
}
