/*
 * Script function CEILING: it parses the first parameter as a number and returns the NumberUtil
 * ceiling of it as text, ignoring any further parameters.
 */
package SynoLix;

public class CeilingFunction extends FunctionBase implements ScriptFunction {
	@Override
	public String evaluate(String[] paramList) throws ScriptException {
		if (paramList.length < 1) {
			throw FunctionErrors.create("CEILING", "At least one parameter is required.", new Object[0]); 
		}
		// One-slot array that tryParse fills with the parsed value.
		double[] doubleValStorage = new double[1];
		if (!NumberUtil.tryParse(paramList[0], doubleValStorage)) {
			NumberUtil.failInvalidNumber("CEILING", paramList[0]);
		}
		return "" + NumberUtil.ceil(doubleValStorage[0]);
	}
}
