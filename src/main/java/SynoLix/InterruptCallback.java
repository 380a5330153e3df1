package SynoLix;

/**
 * Told of interruptible operations while they run (the interruptcallback setting).
 */
public interface InterruptCallback {
	void register(InterruptibleOperation operation);

	void unregister(InterruptibleOperation operation);
}
