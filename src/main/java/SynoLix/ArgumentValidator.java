package SynoLix;

/**
 * Checks of the arguments a method is given.
 */
class ArgumentValidator {
	/**
	 * Returns the value; throws IllegalArgumentException naming the argument if it is null.
	 */
	static <T> T requireNonNull(T value, String name) {
		if (value == null) {
			throw new IllegalArgumentException("The argument '" + name + "' must not be null.");
		}
		return value;
	}
}
