package SynoLix;

/**
 * What an error is: the part of the driver it arose in, its numeric code and its message.
 */
public class ErrorInfo {
	final ErrorSource source;
	final int code;
	final String message;

	public ErrorInfo(ErrorSource source, int code, String message) {
		this.source = source;
		this.code = code;
		this.message = message;
	}
}
