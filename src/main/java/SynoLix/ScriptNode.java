package SynoLix;

/**
 * A script element that runs in a context.
 */
public interface ScriptNode extends AccessRule {
	void execute(ScriptContext context) throws ScriptException;
}
