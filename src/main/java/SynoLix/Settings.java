package SynoLix;

/**
 * Named values passed to and returned from a script.
 */
public class Settings extends ScriptItem {
	public String getValue(String name) {
		return get(name);
	}
}
