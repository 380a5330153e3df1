package SynoLix;

/**
 * A map-like element that runs in a context.
 */
public interface ElementHandler extends AccessRule {
	void execute(ExecutionContext context) throws ServiceException;

	/**
	 * Runs the element in the context, which is to be an ExecutionContext.
	 */
	@Override
	default void execute(ScriptContext context) throws ConnectorException {
		AccessRule.run(this::execute, (ExecutionContext) context);
	}
}
