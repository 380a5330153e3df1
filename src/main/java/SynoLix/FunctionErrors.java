package SynoLix;

/**
 * Makes the errors of script functions.
 */
class FunctionErrors {
	/**
	 * Returns the error of a function, its message formatted with the arguments ({0}, {1}, ...).
	 */
	static ScriptException create(String function, String message, Object[] args) {
		return new ScriptException(function, java.text.MessageFormat.format(message, args));
	}
}
