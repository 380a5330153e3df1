package SynoLix;

import java.sql.Types;

/**
 * What the driver knows of SQL types beyond their numbers.
 */
public class DataTypeInfo {
	/**
	 * Returns true for numbers and booleans, which text formats write as literals rather than as strings.
	 */
	public boolean isLiteral(int sqlType) {
		switch (sqlType) {
		case Types.BIT:
		case Types.BOOLEAN:
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.REAL:
		case Types.FLOAT:
		case Types.DOUBLE:
		case Types.DECIMAL:
		case Types.NUMERIC:
			return true;
		default:
			return false;
		}
	}
}
