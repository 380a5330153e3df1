package SynoLix;

/**
 * The options of a connection: whether it only reads the driver's configuration (DriverConfigOnly).
 */
public class ConnectionOptions {
	private boolean configOnly;

	public boolean isConfigOnly() {
		return configOnly;
	}

	public void setConfigOnly(boolean configOnly) {
		this.configOnly = configOnly;
	}
}
