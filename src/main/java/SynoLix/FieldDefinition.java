package SynoLix;

import java.util.Hashtable;

/**
 * A field of a feed record: a column with its name, SQL type and properties.
 */
public class FieldDefinition extends ColumnInfo {
	public FieldDefinition(String name, int type, String typeName, Hashtable<String, String> properties) {
		super(name, type, typeName, properties);
	}
}
