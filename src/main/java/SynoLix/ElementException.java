package SynoLix;

/**
 * An error of a map element.
 */
public class ElementException extends ServiceException {
	public ElementException(String code, String message, ScriptElement element) {
		super(code, message, element);
	}
}
