package SynoLix;

import java.util.Hashtable;

/**
 * A column of a table as a provider defines it: a {@link ColumnInfo} of its table, with a description and whether it is shown.
 */
public class ColumnDefinition extends ColumnInfo {
	boolean visible = true;

	ColumnDefinition(String name, String dataType, Hashtable<String, String> properties) {
		super(name, TypeNames.toType(dataType), dataType, properties);
	}

	public boolean isVisible() {
		return visible;
	}

	/** Builds a column: its table, name, description, properties, type name, nullability and visibility. */
	public static class Builder {
		private String table = "";
		private String name;
		private String description = "";
		private Hashtable properties = new Hashtable();
		private String dataType = "string";
		private boolean nullable = true;
		private boolean visible = true;

		public Builder table(String table) {
			this.table = table;
			return this;
		}

		public Builder name(String name) {
			this.name = name;
			return this;
		}

		public Builder description(String description) {
			this.description = description;
			return this;
		}

		public Builder properties(Hashtable properties) {
			this.properties = properties;
			return this;
		}

		public Builder dataType(String dataType) {
			this.dataType = dataType;
			return this;
		}

		public Builder nullable(boolean nullable) {
			this.nullable = nullable;
			return this;
		}

		public Builder visible(boolean visible) {
			this.visible = visible;
			return this;
		}

		@SuppressWarnings("unchecked")
		public ColumnDefinition build() {
			ColumnDefinition column = new ColumnDefinition(name, dataType, properties);
			column.tableName = table;
			column.description = description;
			column.nullable = nullable;
			column.visible = visible;
			return column;
		}
	}
}
