package SynoLix;

/**
 * An error getting a feed.
 */
public class FeedException extends ProcessingException {
	public FeedException(String code, String message) {
		super(code, message);
	}
}
