package SynoLix;

/**
 * Number helpers of the script functions.
 */
class NumberUtil {
	/**
	 * Parses a number into result[0]; returns false if the text is not a number.
	 */
	static boolean tryParse(String text, double[] result) {
		try {
			result[0] = Double.parseDouble(text.trim());
			return true;
		} catch (NumberFormatException | NullPointerException e) {
			return false;
		}
	}

	static void failInvalidNumber(String function, String text) throws ScriptException {
		throw FunctionErrors.create(function, "Invalid number: {0}", new Object[] { text });
	}

	/**
	 * Returns the smallest whole number not below the value.
	 */
	static long ceil(double value) {
		return (long) Math.ceil(value);
	}
}
