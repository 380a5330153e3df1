package SynoLix;

/**
 * Turns the text of a value into a value of a column's type.
 */
public interface ValueReader {
	Object read(String text) throws Exception;
}
