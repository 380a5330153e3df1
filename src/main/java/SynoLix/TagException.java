package SynoLix;

/**
 * An error of a tag handler.
 */
public class TagException extends ProcessingException {
	public TagException(String code, String message, ScriptElement element) {
		super(code, message, element);
	}
}
