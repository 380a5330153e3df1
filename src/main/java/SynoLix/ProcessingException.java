package SynoLix;

/**
 * An error with a code naming where it arose, and a message; a script's errors also name the element they arose at.
 */
public class ProcessingException extends Exception {
	private final String code;
	private ScriptElement element;

	public ProcessingException(String code, String message) {
		super(message);
		this.code = code;
	}

	public ProcessingException(String code, String message, ScriptElement element) {
		this(code, message);
		this.element = element;
	}

	public ProcessingException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public ScriptElement getElement() {
		return element;
	}
}
