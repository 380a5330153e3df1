package SynoLix;

/**
 * An error of a matcher tag.
 */
public class TemplateException extends ProcessingException {
	public TemplateException(String code, String message, ScriptElement element) {
		super(code, message, element);
	}
}
