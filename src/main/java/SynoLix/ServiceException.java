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
}
