package SynoLix;

/**
 * Makes the exceptions the driver's parts throw, their message led by the part they arose in.
 */
class ErrorFactory {
	static ComponentException create(ErrorSource source, String message) {
		return new ComponentException(0, "[" + source + "] " + message);
	}
}
