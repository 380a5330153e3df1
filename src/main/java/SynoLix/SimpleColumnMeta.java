/*
 * Constructs column metadata from values the caller supplies: name, type and type name go to the
 * ColumnMeta constructor, and every other field is assigned directly from its matching argument,
 * with no lookup or checks.
 */
package SynoLix;

import java.util.Hashtable;
import java.util.List;

/**
 * Column metadata with every part given, and no properties.
 */
public class SimpleColumnMeta extends ColumnMeta {
	public SimpleColumnMeta(String catalogName, String schemaName, String tableName, String baseTableName,
			String baseColumnName, String name, String label, int type, String typeName, int length, int precision,
			int scale, boolean nullable, boolean autoIncrement, boolean readOnly, boolean keyFlag, boolean unique,
			String defaultValue, String description, int ordinal, int flags, List<Hashtable<String, String>> types) {
		// Each instance gets its own new table, so properties added to one column never appear on
		// another.
		super(name, type, typeName, new Hashtable<String, String>());
		this.catalogName = catalogName;
		this.schemaName = schemaName;
		this.tableName = tableName;
		this.baseTableName = baseTableName;
		this.baseColumnName = baseColumnName;
		this.label = label;
		this.length = length;
		this.precision = precision;
		this.scale = scale;
		this.nullable = nullable;
		this.autoIncrement = autoIncrement;
		this.readOnly = readOnly;
		this.keyFlag = keyFlag;
		this.unique = unique;
		this.defaultValue = defaultValue;
		this.description = description;
		this.ordinal = ordinal;
		this.flags = flags;
		// The caller's list is stored by reference, so later changes to it also show here.
		this.types = types;
	}
}
