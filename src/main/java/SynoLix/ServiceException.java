package SynoLix;

/**
 * An error of a service, template or operation.
 */
public class ServiceException extends ProcessingException {
	public ServiceException(String code, String message) {
		super(code, message);
	}

	public ServiceException(String code, String message, ScriptElement element) {
		super(code, message, element);
	}

	private boolean recoverable = true;

	/** Sets whether the caller may go on after the error; returns this error. */
	public ServiceException setRecoverable(boolean recoverable) {
		this.recoverable = recoverable;
		return this;
	}

	public boolean isRecoverable() {
		return recoverable;
	}
}
