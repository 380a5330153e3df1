package SynoLix;

/**
 * Writes a script's items to the response.
 */
public interface ResponseHandler {
	void writeResponse(ScriptContext context, ScriptItem item) throws ScriptException;

	void finishResponse(ScriptContext context) throws ScriptException;
}
