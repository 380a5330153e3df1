package SynoLix;

/**
 * Makes the exceptions the driver's parts throw, their message led by the part they arose in.
 */
class ErrorFactory {
	static ComponentException create(ErrorSource source, String message) {
		return new ComponentException(0, "[" + source + "] " + message);
	}

	/** Makes the exception of the message pattern, each {n} in it replaced by the n-th argument, led by the context. */
	static ComponentException create(Object context, String pattern, Object[] args) {
		return new ComponentException(0, "[" + context + "] " + PropertyUtil.format(pattern, args));
	}
}
