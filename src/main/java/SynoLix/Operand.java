package SynoLix;

/**
 * A side of a filter: a column (value is its name), a value, or a list of values (value is "").
 */
public class Operand {
	public final ColumnInfo column;
	public final String value;
	public final java.util.List<String> values;

	public Operand(ColumnInfo column) {
		this(column, column.getName(), java.util.List.of());
	}

	public Operand(String value) {
		this(null, value, java.util.List.of());
	}

	public Operand(java.util.List<String> values) {
		this(null, "", values);
	}

	private Operand(ColumnInfo column, String value, java.util.List<String> values) {
		this.column = column;
		this.value = value;
		this.values = values;
	}

	/**
	 * Returns the column this operand names, or null for a value.
	 */
	public ColumnInfo getColumnRef() {
		return column;
	}
}
