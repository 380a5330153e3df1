package SynoLix;

/**
 * A slot of a script context's items that holds a plain value: the one under "" holds the signed-in user.
 */
public class MapEntry {
	public Object value;
}
