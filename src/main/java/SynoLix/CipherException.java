package SynoLix;

/**
 * Thrown when a cipher is used with wrong arguments or in the wrong order.
 */
public class CipherException extends Exception {
	public CipherException(String message) {
		super(message);
	}
}
