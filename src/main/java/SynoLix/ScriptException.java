package SynoLix;

/**
 * An error of a script function, formatter or tag.
 */
public class ScriptException extends ConnectorException {
	public ScriptException(String code, String message) {
		super(code, message);
	}

	public ScriptException(String code, String message, ScriptElement element) {
		super(code, message, element);
	}

	public ScriptException(String code, String message, Throwable cause) {
		super(code, message, cause);
	}
}
