package SynoLix;

import java.sql.Types;

/**
 * Makes column definitions from column metadata.
 */
public class ColumnDefs {
	/** Returns the column's definition: its length as size for text and binary types, its precision and scale for decimals. */
	public static ColumnDef fromColumn(ColumnInfo column) {
		ColumnDef definition = new ColumnDef(column.getName(), column.getType(), column.getTypeName());
		switch (column.getType()) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.NCHAR:
		case Types.NVARCHAR:
		case Types.BINARY:
		case Types.VARBINARY:
			definition.size = "" + column.getLength();
			break;
		case Types.DECIMAL:
		case Types.NUMERIC:
			definition.size = "" + column.getPrecision();
			definition.scale = "" + column.getScale();
			break;
		default:
			break;
		}
		return definition;
	}
}
