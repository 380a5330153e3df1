package SynoLix;

/**
 * A checked error of the provider, with a numeric code.
 */
public class ProviderException extends Exception {
	private final int code;

	public ProviderException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
