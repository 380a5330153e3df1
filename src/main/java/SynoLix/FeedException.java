package SynoLix;

/**
 * An error reading a FHIR feed: a response that cannot be read or a path it does not have.
 */
public class FeedException extends ScriptException {
	public FeedException(String code, String message) {
		super(code, message);
	}
}
