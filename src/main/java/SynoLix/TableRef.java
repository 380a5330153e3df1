package SynoLix;

import java.util.function.UnaryOperator;

/**
 * A table by catalog, schema and name; the catalog and schema may be null or empty. Built with {@link #of}.
 */
public class TableRef {
	private final String catalog;
	private final String schema;
	private final String name;

	private TableRef(String catalog, String schema, String name) {
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
	}

	public static Builder of(String catalog, String schema, String name) {
		return new Builder(new TableRef(catalog, schema, name));
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}

	/** Returns catalog, schema and name, those that are set, joined by dots. */
	public String getFullName() {
		return join(part -> part);
	}

	/** Returns the full name with each part quoted as the dialect quotes identifiers. */
	public String getQualifiedName(SqlDialect dialect) {
		return join(dialect::quote);
	}

	private String join(UnaryOperator<String> write) {
		StringBuilder text = new StringBuilder();
		for (String part : new String[] { catalog, schema, name }) {
			if (!PropertyUtil.isEmpty(part)) {
				text.append(text.length() > 0 ? "." : "").append(write.apply(part));
			}
		}
		return text.toString();
	}

	/**
	 * Builds a table reference.
	 */
	public static final class Builder {
		private final TableRef table;

		private Builder(TableRef table) {
			this.table = table;
		}

		public TableRef build() {
			return table;
		}
	}
}
