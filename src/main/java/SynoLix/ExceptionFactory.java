package SynoLix;

/**
 * Makes a ProviderException of an ErrorInfo, its message led by the part the error arose in.
 */
class ExceptionFactory {
	static ProviderException create(ErrorInfo info) {
		return create(null, info);
	}

	static ProviderException create(Exception cause, ErrorInfo info) {
		return new ProviderException(info.code, "[" + info.source + "] " + info.message, cause);
	}
}
