package SynoLix;

/**
 * An error of a connector or its functions.
 */
public class ConnectorException extends ProcessingException {
	public ConnectorException(String code, String message) {
		super(code, message);
	}
}
