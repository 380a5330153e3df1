package SynoLix;

/**
 * A function of the script language over its parameters.
 */
public interface ScriptFunction {
	String evaluate(String[] params) throws ScriptException;
}
