package SynoLix;

/**
 * Receives the items an operation writes.
 */
public interface ItemHandler {
	void handleItem(ScriptContext context, ScriptItem item) throws ScriptException;
}
