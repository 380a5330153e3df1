package SynoLix;

import java.sql.Types;

/**
 * The names of the column types of FHIR tables and their JDBC types.
 */
class TypeNames {
	private static final String[] NAMES = {"string", "integer", "decimal", "boolean", "date", "datetime"};
	private static final int[] TYPES = {Types.VARCHAR, Types.INTEGER, Types.DECIMAL, Types.BOOLEAN, Types.DATE, Types.TIMESTAMP};

	/** Returns the name of the JDBC type; "string" for another. */
	static String toName(int type) {
		for (int i = 0; i < TYPES.length; i++) if (TYPES[i] == type) return NAMES[i];
		return "string";
	}

	/** Returns the JDBC type of the name, ignoring case; VARCHAR for another. */
	static int toType(String name) {
		for (int i = 0; i < NAMES.length; i++) if (NAMES[i].equalsIgnoreCase(name)) return TYPES[i];
		return Types.VARCHAR;
	}
}
