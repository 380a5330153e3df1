package SynoLix;

import java.sql.SQLException;
import java.util.Vector;

/**
 * The values of a query's parameters.
 */
public class ParameterList extends Vector<Parameter> {
	/**
	 * Returns the value of the parameter of the name, ignoring case.
	 *
	 * @throws SQLException if the list has none
	 */
	public Object getValue(String name) throws SQLException {
		for (Parameter parameter : this) {
			if (parameter.name.equalsIgnoreCase(name)) {
				return parameter.value;
			}
		}
		throw new SQLException("No value is given for the parameter " + name + ".");
	}
}
