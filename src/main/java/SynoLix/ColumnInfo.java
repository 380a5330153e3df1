package SynoLix;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Metadata of a column as a driver or a table's definition gives it: a {@link ColumnMeta}, also read from a row of DatabaseMetaData.getColumns.
 */
public class ColumnInfo extends ColumnMeta {
	public ColumnInfo(String name, int type, String typeName, Hashtable<String, String> properties) {
		super(name, type, typeName, properties);
	}

	public ColumnInfo(ResultSet row) throws SQLException {
		super(row.getString("COLUMN_NAME"), row.getInt("DATA_TYPE"), row.getString("TYPE_NAME"), new Hashtable<String, String>());
		tableName = row.getString("TABLE_NAME");
		length = precision = row.getInt("COLUMN_SIZE");
		scale = row.getInt("DECIMAL_DIGITS");
		nullable = row.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls;
		ordinal = row.getInt("ORDINAL_POSITION");
	}
}
