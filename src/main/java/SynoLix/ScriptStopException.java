package SynoLix;

/**
 * Stops a script run; operations pass it on as it is.
 */
public class ScriptStopException extends ScriptException {
	public ScriptStopException(String code, String message) {
		super(code, message);
	}
}
