package SynoLix;

/**
 * An error of a connector, its functions or its scripts.
 */
public class ConnectorException extends SearchException {
	public ConnectorException(String code, String message) {
		super(code, message);
	}

	public ConnectorException(String code, String message, ScriptElement element) {
		super(code, message, element);
	}

	public ConnectorException(String code, String message, Throwable cause) {
		super(code, message, cause);
	}
}
