package SynoLix;

/**
 * A rule that runs in a script's context, such as a restriction; the handler of any tag is one.
 */
public interface AccessRule {
	void execute(ScriptContext context) throws ConnectorException;

	/**
	 * A handler's own method, run in its kind of context.
	 */
	interface Method<C> {
		void run(C context) throws ProcessingException;
	}

	/**
	 * Runs the handler's own method in the context, giving its errors as ConnectorExceptions.
	 */
	static <C> void run(Method<C> method, C context) throws ConnectorException {
		try {
			method.run(context);
		} catch (ConnectorException e) {
			throw e;
		} catch (ProcessingException e) {
			throw new ConnectorException(e.getCode(), e.getMessage(), e);
		}
	}
}
