package SynoLix;

/**
 * An operation that can be interrupted while it runs.
 */
public interface InterruptibleOperation extends Operation {
	/**
	 * Asks the operation to stop while it runs; how and when it stops belongs to the
	 * implementation.
	 */
	void interrupt();
}
