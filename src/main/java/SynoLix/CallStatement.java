package SynoLix;

/**
 * A statement of a script that runs in its context.
 */
public interface CallStatement {
	void execute(ScriptContext context, boolean flag) throws ScriptException;
}
