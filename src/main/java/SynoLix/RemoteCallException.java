package SynoLix;

/**
 * A remote call that cannot be made as asked.
 */
public class RemoteCallException extends ProcessingException {
	public RemoteCallException(String code, String message) {
		super(code, message);
	}
}
