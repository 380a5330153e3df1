package SynoLix;

/**
 * A source of a join: a table or function by name and alias, with its arguments and columns. Built with {@link #builder}.
 */
public final class JoinSource {
	private final String name;
	private final String alias;
	private final String table;
	private final java.util.List<String> arguments;
	private final java.util.List<String> columns;

	private JoinSource(Builder builder) {
		name = builder.name;
		alias = builder.alias;
		table = builder.table;
		arguments = builder.arguments;
		columns = builder.columns;
	}

	public static Builder builder(String name, String alias, String table) {
		return new Builder(name, alias, table);
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public String getTable() {
		return table;
	}

	public java.util.List<String> getArguments() {
		return arguments;
	}

	public java.util.List<String> getColumns() {
		return columns;
	}

	/**
	 * Builds a join source; arguments and columns are empty unless set.
	 */
	public static final class Builder {
		private final String name;
		private final String alias;
		private final String table;
		private java.util.List<String> arguments = java.util.List.of();
		private java.util.List<String> columns = java.util.List.of();

		private Builder(String name, String alias, String table) {
			this.name = name;
			this.alias = alias;
			this.table = table;
		}

		public Builder arguments(java.util.List<String> arguments) {
			this.arguments = arguments;
			return this;
		}

		public Builder columns(java.util.List<String> columns) {
			this.columns = columns;
			return this;
		}

		public JoinSource build() {
			return new JoinSource(this);
		}
	}
}
