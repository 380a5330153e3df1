package SynoLix;

/**
 * A statement of a script that runs in its context.
 */
public interface CallStatement extends AccessRule {
	void execute(ScriptContext context, boolean flag) throws ScriptException;

	@Override
	default void execute(ScriptContext context) throws ScriptException {
		execute(context, false);
	}
}
