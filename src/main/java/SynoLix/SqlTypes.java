package SynoLix;

import java.sql.JDBCType;

/**
 * SQL type names and their java.sql.Types numbers.
 */
class SqlTypes {
	/**
	 * Returns the java.sql.Types number of a type name ("INTEGER", "date"), ignoring case.
	 */
	static int parseType(String name) {
		for (JDBCType type : JDBCType.values()) {
			if (type.getName().equalsIgnoreCase(String.valueOf(name).trim())) {
				return type.getVendorTypeNumber();
			}
		}
		throw ErrorFactory.create(ErrorSource.CORE, "Unknown SQL type '" + name + "'.");
	}
}
