package SynoLix;

/**
 * Aborts a script run; operations pass it on as it is.
 */
public class ScriptAbortException extends ScriptException {
	public ScriptAbortException(String code, String message) {
		super(code, message);
	}
}
