package SynoLix;

/**
 * A restriction tag, which takes the handlers of its children.
 */
public interface Restriction {
	void attachChild(ScriptElement child) throws ScriptException;
}
