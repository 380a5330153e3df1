package SynoLix;

/**
 * How a feed url is called: its HTTP method (GET unless POST or PUT).
 */
public class ConnectionSetting {
	public String method;

	public ConnectionSetting(String method) {
		this.method = method;
	}
}
