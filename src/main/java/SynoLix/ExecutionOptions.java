package SynoLix;

/**
 * The options a query or batch is run with, each on or off by number; the cursors made so far read none of them.
 */
public class ExecutionOptions {
	private final java.util.Hashtable<Integer, Boolean> options = new java.util.Hashtable<Integer, Boolean>();

	public void set(int option, boolean enabled) {
		options.put(option, enabled);
	}

	/** Returns true if the option is set, on or off. */
	public boolean contains(int option) {
		return options.containsKey(option);
	}

	public boolean isEnabled(int option) {
		return Boolean.TRUE.equals(options.get(option));
	}
}
