package SynoLix;

/**
 * Formats messages with {0}, {1}, ... placeholders.
 */
class MessageFormatter {
	static String format(String pattern, Object... args) {
		return java.text.MessageFormat.format(pattern, args);
	}
}
