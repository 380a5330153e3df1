package SynoLix;

/**
 * Makes the errors of the FHIR provider, with their numeric codes.
 */
class ErrorUtil {
	/**
	 * Returns the error, its message formatted with the arguments ({0}, {1}, ...).
	 */
	static ConnectorException createError(int code, String message, String... args) {
		return new ConnectorException(String.valueOf(code), PropertyUtil.format(message, args));
	}

	/**
	 * Returns an error of a kind of sign-in.
	 */
	static ConnectorException createError(int code, AuthType type, String message) {
		return new ConnectorException(String.valueOf(code), "[" + type + "] " + message);
	}
}
