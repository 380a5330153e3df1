package SynoLix;

/**
 * A script element that cannot be parsed or run as written.
 */
public class ScriptParseException extends ScriptException {
	public ScriptParseException(String code, String message, ScriptElement element) {
		super(code, message, element);
	}
}
