package SynoLix;

/**
 * An error with a code naming where it arose, and a message.
 */
public class ProcessingException extends Exception {
	private final String code;

	public ProcessingException(String code, String message) {
		super(message);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
