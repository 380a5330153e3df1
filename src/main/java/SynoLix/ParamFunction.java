package SynoLix;

/**
 * A function of the script language over an attribute's values and its parameters.
 */
public interface ParamFunction {
	String evaluate(String[] values, String[] params) throws ConnectorException;
}
