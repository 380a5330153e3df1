package SynoLix;

/**
 * The settings a statement runs with: its timeout in seconds (0 for none) and its transaction mode (0 lets each
 * statement commit on its own; any other runs a batch in one transaction).
 */
public class StatementSettings {
	public int timeout;
	public int transactionMode = 1;

	public StatementSettings copy() {
		StatementSettings copy = new StatementSettings();
		copy.timeout = timeout;
		copy.transactionMode = transactionMode;
		return copy;
	}
}
