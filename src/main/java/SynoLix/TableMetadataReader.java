package SynoLix;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Reads the columns of a table from its schema: the one the caller hands in, else the file that ships for the table
 * (SynoLix/tables/Name.txt). A line a column: name|type|description|property=value;property=value; # starts a comment.
 */
public class TableMetadataReader {
	private final ConnectionBase connection;
	private final String schema;

	public TableMetadataReader(ConnectionBase connection, String schema) {
		this.connection = connection;
		this.schema = schema;
	}

	/** Returns the table's columns; none if it has no schema. The table name may carry parameters ("Name?..."). */
	public List<ColumnMetadata> getColumns(String catalog, String schemaName, String table, String columnPattern) throws IOException {
		List<ColumnMetadata> columns = new ArrayList<ColumnMetadata>();
		String text = schema != null ? schema : read(table.split("\\?")[0]);
		for (String line : text.split("\r?\n")) {
			if (line.isBlank() || line.startsWith("#")) continue;
			String[] parts = line.split("\\|", -1);
			Hashtable<String, String> properties = new Hashtable<String, String>();
			for (String property : parts.length > 3 && !parts[3].isEmpty() ? parts[3].split(";") : new String[0]) {
				properties.put(property.substring(0, property.indexOf('=')), property.substring(property.indexOf('=') + 1));
			}
			ColumnMetadata column = new ColumnMetadata(parts[0], TypeNames.toType(parts[1]), parts[1], properties);
			column.description = parts.length > 2 ? parts[2] : "";
			columns.add(column);
		}
		return columns;
	}

	private static String read(String table) throws IOException {
		try (InputStream in = TableMetadataReader.class.getResourceAsStream("/SynoLix/tables/" + table + ".txt")) {
			return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
