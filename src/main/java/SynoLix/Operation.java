package SynoLix;

/**
 * An operation that scripts call by name; the caller supplies it.
 */
public interface Operation {
	void execute(OperationCall call) throws ScriptException;

	String getDescription();
}
