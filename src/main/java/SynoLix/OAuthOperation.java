package SynoLix;

/**
 * A step of an OAuth flow, run in the driver's processing context on the context's parameters.
 */
public interface OAuthOperation {
	void execute(ProcessingContext context) throws ProviderException;

	String getName();
}
