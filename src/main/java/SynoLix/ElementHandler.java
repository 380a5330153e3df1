package SynoLix;

/**
 * A map-like element that runs in a context.
 */
public interface ElementHandler {
	void execute(ExecutionContext context) throws ServiceException;
}
