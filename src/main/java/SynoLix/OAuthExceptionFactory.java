package SynoLix;

/**
 * Makes the ProviderExceptions of the OAuth flows.
 */
class OAuthExceptionFactory extends ExceptionFactory {
	static ProviderException create(int code, ErrorSource source, String message) {
		return create(new ErrorInfo(source, code, message));
	}
}
