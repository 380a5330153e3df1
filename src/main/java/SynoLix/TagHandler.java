package SynoLix;

/**
 * A tag that renders into a context.
 */
public interface TagHandler {
	void render(RenderContext context) throws ProcessingException;
}
