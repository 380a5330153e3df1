package SynoLix;

/**
 * A tag that renders into a context.
 */
public interface TagHandler extends AccessRule {
	void render(RenderContext context) throws ProcessingException;

	/**
	 * Renders the tag into the context, which is to be a RenderContext.
	 */
	@Override
	default void execute(ScriptContext context) throws ConnectorException {
		AccessRule.run(this::render, (RenderContext) context);
	}
}
