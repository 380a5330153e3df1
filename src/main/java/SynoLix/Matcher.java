package SynoLix;

/**
 * Matches values against a pattern.
 */
public interface Matcher {
	boolean matches(String value);

	boolean isRecursive();

	DataValue getDefaultType();

	Object clone();
}
