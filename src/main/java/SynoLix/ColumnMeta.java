package SynoLix;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Metadata of a column: where it comes from, its names, its SQL type (java.sql.Types) with length, precision and
 * scale, its flags, its properties (such as ArrayValueType for an array column) and its type hints.
 */
public class ColumnMeta implements TypeMeta {
	protected String catalogName = "";
	protected String schemaName = "";
	protected String tableName = "";
	protected String baseTableName = "";
	protected String baseColumnName = "";
	protected final String name;
	protected String label;
	protected final int type;
	protected final String typeName;
	protected int length;
	protected int precision;
	protected int scale;
	protected boolean nullable = true;
	protected boolean autoIncrement;
	protected boolean readOnly;
	protected boolean keyFlag;
	protected boolean unique;
	protected String defaultValue;
	protected String description = "";
	protected int ordinal;
	protected int flags;
	protected List<Hashtable<String, String>> types = new ArrayList<Hashtable<String, String>>();
	private final Hashtable<String, String> properties;

	/**
	 * A column known by name and type, with its properties; the rest is left at its default.
	 */
	public ColumnMeta(String name, int type, String typeName, Hashtable<String, String> properties) {
		this.name = name;
		this.label = name;
		this.type = type;
		this.typeName = typeName;
		this.properties = properties;
	}

	/** Returns the column's property of the name, or null. */
	public String getProperty(String name) {
		return properties.get(name);
	}

	public String getCatalogName() {
		return catalogName;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public String getTableName() {
		return tableName;
	}

	public String getBaseTableName() {
		return baseTableName;
	}

	public String getBaseColumnName() {
		return baseColumnName;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	/** Returns the SQL type, one of java.sql.Types. */
	public int getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}

	public int getLength() {
		return length;
	}

	public int getPrecision() {
		return precision;
	}

	public int getScale() {
		return scale;
	}

	public boolean getNullable() {
		return nullable;
	}

	public boolean getAutoIncrement() {
		return autoIncrement;
	}

	public boolean getReadOnly() {
		return readOnly;
	}

	public boolean getKeyFlag() {
		return keyFlag;
	}

	public boolean getUnique() {
		return unique;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public String getDescription() {
		return description;
	}

	public int getOrdinal() {
		return ordinal;
	}

	public int getFlags() {
		return flags;
	}

	@Override
	public List<Hashtable<String, String>> getTypes() {
		return types;
	}

	public Hashtable<String, String> getProperties() {
		return properties;
	}
}
