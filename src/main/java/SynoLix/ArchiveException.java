package SynoLix;

/**
 * Thrown by an archive reader, with the error code it set.
 */
public class ArchiveException extends ComponentException {
	public ArchiveException(int code, String message) {
		super(code, message);
	}
}
