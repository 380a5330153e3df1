package SynoLix;

/**
 * An error getting or reading a feed: a failed call, an error the server sends, a response that cannot be read
 * or a path it does not have.
 */
public class FeedException extends ScriptException {
	public FeedException(String code, String message) {
		super(code, message);
	}
}
