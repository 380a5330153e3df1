package SynoLix;

/**
 * A rule that runs in a script's context, such as a restriction.
 */
public interface AccessRule {
	void execute(ScriptContext context) throws ConnectorException;
}
