package SynoLix;

/**
 * Headers or response values set by name.
 */
public interface HeaderMap {
	void set(String name, String value);
}
