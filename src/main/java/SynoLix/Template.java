package SynoLix;

/**
 * A template that renders in a script's context.
 */
public interface Template {
	TemplateOutput getOutput();

	void render(ExecutionContext context) throws ServiceException;
}
