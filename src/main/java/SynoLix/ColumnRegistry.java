package SynoLix;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The columns built for each table, by the table's element's TableName.
 */
class ColumnRegistry {
	private static final Hashtable<String, ArrayList<ColumnDefinition>> TABLES = new Hashtable<String, ArrayList<ColumnDefinition>>();

	static void registerColumns(ArrayList<ColumnDefinition> columns, DataElement table) {
		TABLES.put(table.getAttribute("TableName"), columns);
	}

	static ArrayList<ColumnDefinition> getColumns(String tableName) {
		return TABLES.get(tableName);
	}
}
